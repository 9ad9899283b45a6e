/*
 * Each instance is started once with start. On the worker thread, doInBackground resolves the
 * cache file, may refresh it, decodes it with an optional power-of-two sample size, puts the
 * result in the bitmap cache and returns it. onPostExecute then picks the callback from the
 * listener's runtime type.
 */
package com.obvanex.appcloud.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.obvanex.appcloud.cache.BitmapCache;
import com.obvanex.appcloud.cache.CacheManifest;
import com.obvanex.appcloud.cache.FileUtils;
import com.obvanex.appcloud.net.NetworkUtils;

/**
 * 图片载入器：有网络且允许时下载图片（带上次的 Last-Modified 询问是否更新），存入文件缓存并在
 * CacheManifest 中记下时间戳；没有网络、不允许网络或未更新时读文件缓存。位图放入 BitmapCache 后在主线程
 * 回调 ImageLoadListener 或 ThumbnailLoadListener。
 */
public final class ImageLoader extends AsyncTask<String, Void, Bitmap> {

	private final Context context;
	private final Object param;
	private final boolean networkEnable;
	private final int width, height;
	/** 为 true 时按 width x height 降采样解码 */
	private final boolean sampled;
	/**
	 * Must be an ImageLoadListener or a ThumbnailLoadListener; anything else, including null,
	 * receives no callback.
	 */
	private final Object listener;

	public ImageLoader(Context context, Object param, boolean networkEnable, int width, int height,
			boolean sampled, Object listener) {
		this.context = context;
		this.param = param;
		this.networkEnable = networkEnable;
		this.width = width;
		this.height = height;
		this.sampled = sampled;
		this.listener = listener;
	}

	public ImageLoader(Context context) {
		this(context, null, true, 0, 0, false, null);
	}

	/** 载入 urls[0] */
	public void start(String[] urls) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, urls);
	}

	public boolean isFinished() {
		return getStatus() == Status.FINISHED;
	}

	public void cancel() {
		cancel(true);
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		String url = urls[0];
		if (url == null || url.length() == 0)
			return null;
		BitmapCache cache = BitmapCache.getInstance(context);
		File file = cache.fileOf(url);
		// Download failures are logged and swallowed, so an older cached file can still be decoded
		// below.
		if (networkEnable && NetworkUtils.isAvailable(context))
			download(url, file);
		// If the task was cancelled, decoding is skipped, and AsyncTask calls onCancelled instead
		// of onPostExecute.
		if (isCancelled() || !file.exists())
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (sampled && width > 0 && height > 0) {
			// The first pass reads only the image dimensions, so no pixel memory is allocated.
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 1;
			decode(file, opts);
			// Doubles the sample size while the halved image still covers the target. For example,
			// fitting 1600x1200 into 300x300: 2 gives 800x600, 4 gives 400x300, and 8 would give
			// 200x150, so the loop stops at 4.
			while (opts.outWidth / (opts.inSampleSize * 2) >= width
					&& opts.outHeight / (opts.inSampleSize * 2) >= height)
				opts.inSampleSize *= 2;
			opts.inJustDecodeBounds = false;
		}
		Bitmap bitmap = decode(file, opts);
		// The bitmap may be null here if decoding failed.
		cache.put(url, bitmap);
		return bitmap;
	}

	private static Bitmap decode(File file, BitmapFactory.Options opts) {
		try (InputStream in = new FileInputStream(file)) {
			// Returns null both on I/O errors and when BitmapFactory cannot decode the stream.
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		}
	}

	/** 下载到 file；服务器答 304（未修改）或失败时保留原文件 */
	private void download(String url, File file) {
		CacheManifest manifest = CacheManifest.getInstance();
		try {
			HttpURLConnection conn = NetworkUtils.connect(url);
			String stamp = manifest.getLastModified(url);
			// The conditional header is sent only when a cached file exists and a real stamp is
			// recorded; "0" marks an earlier response that carried no Last-Modified.
			if (file.exists() && !stamp.equals("0"))
				conn.setRequestProperty("If-Modified-Since", stamp);
			// Every non-200 status returns here, so the file and the stamp change only after a
			// full body has been read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;
			byte[] data = FileUtils.readAll(conn.getInputStream());
			stamp = conn.getHeaderField("Last-Modified");
			FileUtils.writeBytes(file, data);
			// Updates and saves to the manifest from concurrent loaders are serialized on the
			// CacheManifest class lock.
			synchronized (CacheManifest.class) {
				manifest.putLastModified(url, stamp == null ? "0" : stamp);
				manifest.saveLastModified();
			}
		} catch (Exception e) {
			Log.i("ImageLoader", "download failed:" + url + " " + e);
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (listener instanceof ImageLoadListener)
			((ImageLoadListener) listener).onLoaded(bitmap, param);
		else if (listener instanceof ThumbnailLoadListener)
			((ThumbnailLoadListener) listener).onThumbnailLoaded(0, bitmap, param);
	}
}
