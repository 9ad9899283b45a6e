/*
 * Static java.io helpers. They read and write UTF-8 text and serialized objects by directory and
 * name, copy assets recursively and delete directories recursively. Text and asset copies go
 * through writeBytes, which writes a sibling .tmp file and renames it over the target. Read
 * methods return null on failure. writeText, writeObject and copyAsset print the stack trace
 * instead of throwing; writeBytes and readAll throw.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 文件读写：文本、序列化对象、assets 复制和目录删除。失败时读方法返回 null，写方法只记录错误
 */
public final class FileUtils {

	/** 读出 dir 下 name 文件的 UTF-8 文本，没有该文件时返回 null */
	public static String readText(String dir, String name) {
		try {
			InputStream in = new FileInputStream(new File(dir, name));
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any IOException, not only a missing file, gives null.
			return null;
		}
	}

	public static void writeText(String dir, String name, String text) {
		try {
			writeBytes(new File(dir, name), text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Object readObject(String dir, String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, name)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Every exception is caught, so a missing file, a corrupt stream or an unknown class
			// all give null.
			return null;
		}
	}

	public static void writeObject(Serializable obj, String dir, String name) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
			out.writeObject(obj);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 把 assets 中的文件或目录 asset 复制为 dest */
	public static void copyAsset(Context context, String asset, String dest) {
		try {
			String[] children = context.getAssets().list(asset);
			// list returns an empty array for a plain file, so a non-empty listing means a
			// directory to recurse into.
			if (children != null && children.length > 0) {
				new File(dest).mkdirs();
				// Children are copied depth first, each under dest with the same name.
				for (String child : children)
					copyAsset(context, asset + "/" + child, dest + File.separator + child);
			} else {
				InputStream in = context.getAssets().open(asset);
				try {
					writeBytes(new File(dest), readAll(in));
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除目录及其内容 */
	public static void deleteDir(String path) {
		delete(new File(path));
	}

	private static void delete(File f) {
		// listFiles is null for a plain file or a missing path, which stops the recursion.
		// Children go first because a non-empty directory cannot be deleted.
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		f.delete();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 8 KB chunks until end of stream; the caller closes the stream.
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** 先写临时文件再改名，读者不会看到写了一半的文件 */
	public static void writeBytes(File f, byte[] data) throws IOException {
		// Creates missing parent directories before writing.
		f.getParentFile().mkdirs();
		File tmp = new File(f.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		// A failed rename leaves the .tmp file behind and is reported as an IOException.
		if (!tmp.renameTo(f))
			throw new IOException("rename failed: " + f);
	}
}
