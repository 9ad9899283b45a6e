/*
 * Keeps NodeBean url/attribute pairs in memory and in an XML file in the app cache directory: an
 * items element with one item element per bean, carrying url and attribute attributes. The single
 * instance loads the file when first created. addItem and findItem work only on the in-memory
 * list, and nothing reaches disk until save rewrites the whole file. The file directory is static
 * and set by the constructor, so the file helpers need an instance to exist first.
 */
package com.obvanex.appcloud.cache;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.obvanex.appcloud.core.appui.beans.NodeBean;

public final class UiAttriStore {
	
	public static String cacheDir = null;
	public static String fileName = "uiAttri.xml";
	
	private List items;
	private Context context;
	private static UiAttriStore instance;
	
	private UiAttriStore(Context context) {
		this.context = context.getApplicationContext();
		
		cacheDir = PathUtils.getCachePath(this.context, "");
		
		items = loadItems();
	}
	
	public static UiAttriStore getInstance(Context context) {
		if (instance == null) {
			instance = new UiAttriStore(context);
		}
		return instance;
	}
	
	/**
	 * The query URL is normalized but stored URLs are compared as they are, so an item is found
	 * only if it was added with an already normalized url; the first match wins.
	 */
	public final synchronized NodeBean findItem(String url) {
		
		if (items == null) {
			return null;
		}
		
		if (items.size() == 0) {
			return null;
		}
		
		if (url == null) {
			return null;
		}
		
		if (url.trim().length() == 0) {
			return null;
		}
		
		String normalizedUrl = AppConstants.normalizeUrl(url);
		
		NodeBean foundBean = null;
		Iterator it = items.iterator();
		while(it.hasNext()) {
			NodeBean bean = (NodeBean)it.next();
			if (bean.getUrl().equals(normalizedUrl)) {
				foundBean = bean;
				break;
			}
		}
		
		return foundBean;
	}
	
	/**
	 * Writes the current list, replacing the file's earlier contents.
	 */
	public final void save() {
		saveItems(items);
	}
	
	/**
	 * An item with exactly the same url is removed and the new bean appended, so each url appears
	 * once and the list order follows the last update. Null beans are ignored.
	 */
	public final synchronized void addItem(NodeBean bean) {
		if (bean == null) {
			return;
		}
		String url = bean.getUrl();
		
		if (items == null) {
			items = new ArrayList();
		}
		
		synchronized(instance) {
			NodeBean foundBean = null;
			Iterator it = items.iterator();
			while(it.hasNext()) {
				NodeBean oldBean = (NodeBean)it.next();
				if (oldBean.getUrl().equals(url)) {
					foundBean = oldBean;
					break;
				}
			}
			
			if (foundBean != null) {
				items.remove(foundBean);
			}
			
			items.add(bean);
		}
	}
	
	/**
	 * Never returns null: a missing or unreadable file, or XML that fails to parse, gives an empty
	 * list.
	 */
	private synchronized List loadItems() {
				
		List beans = new ArrayList();
		
		try {
			InputStream in = openCacheFile();
			beans = parseXml(in);
			if (beans != null) {
				// ok
			} else {
				beans = new ArrayList();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return beans;
	}
	
    /**
     * Reads the whole file into memory and closes it before parsing, so the parser works on a byte
     * array.
     */
    private static InputStream openCacheFile() throws IOException {
    	
        File f = new File(cacheDir + File.separator + fileName);
        
        FileInputStream in = new FileInputStream(f);
        
        ByteArrayOutputStream baos = null;
        byte[] bytes = new byte[1024];
        int len = bytes.length;
        baos = new ByteArrayOutputStream();
        while ((len = in.read(bytes)) != -1) {
        	baos.write(bytes, 0, len);
        }
        bytes = baos.toByteArray();
        
        InputStream buffered = new ByteArrayInputStream(bytes);
        
        baos.close();
        in.close();
        
        return buffered;
    }
    
	/**
	 * Returns null when any exception occurs, discarding items parsed so far instead of returning
	 * a partial list.
	 */
	private static List parseXml(InputStream is) {
		
		XmlPullParser parser = Xml.newPullParser();
		
		List beans = null;
		String tag = null;
		NodeBean bean = null;

		try {
			
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT) {
				
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The parser starts at START_DOCUMENT, so the list exists before any tag is
					// seen.
					beans = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Tag names match ignoring case; other elements, including the items wrapper,
					// are passed over.
					if (tag.equalsIgnoreCase("item")) {
						bean = new NodeBean();
						String str = parser.getAttributeValue(null, "url");
						if (str == null) {
							// A missing attribute becomes a single space, so loaded beans are
							// never given null values.
							str = " ";
						}
						bean.setUrl(str);
						
						str = parser.getAttributeValue(null, "attribute");
						if (str == null) {
							str = " ";
						}
						bean.setAttribute(str);
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equalsIgnoreCase("item")) {
						// A bean is added only at its closing tag.
						if (bean != null) {
							beans.add(bean);
							bean = null;
						}
					}
					break;
				default:
					break;
				}
								
				eventType = parser.next();				
			}
			
			is.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			beans = null;
		}
		
		return beans;
	}
	
	private synchronized void saveItems(List items) {
		
		try {
			// An IOException is only printed; the caller is not told.
			File file = new File(cacheDir + File.separator + fileName);	
			FileOutputStream fos = new FileOutputStream(file);
			// UTF-8 here matches the encoding parseXml declares.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			BufferedWriter bw = new BufferedWriter(osw);
			writeXml(items, bw);
			bw.flush();
			bw.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static String writeXml(List items, Writer writer) {
		XmlSerializer serializer = Xml.newSerializer();  
		String rel = null;
		
		try {
			serializer.setOutput(writer);
			// The serializer escapes attribute values, so urls containing quotes or ampersands
			// round-trip through parseXml.
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", "items");
			Iterator it = items.iterator();
			while(it.hasNext()) {
				NodeBean bean = (NodeBean)it.next();
				
				serializer.startTag("", "item");
				serializer.attribute("", "url", bean.getUrl().toString());
				serializer.attribute("", "attribute", bean.getAttribute().toString());
				serializer.endTag("", "item");
				
			}
			serializer.endTag("", "items");
			
			serializer.endDocument();
			rel = writer.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return rel;
	}
}
