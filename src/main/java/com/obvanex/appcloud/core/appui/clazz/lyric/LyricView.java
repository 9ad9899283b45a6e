/*
 * Shows LRC lyrics for the current track. LyricLoader parses a file into a map from time in
 * milliseconds to text, and a timer feeds the playback position through seekTo. onDraw then
 * centres the line at or before that position, with earlier lines stacked above it and later lines
 * below. The loader is one static instance shared by every LyricView, so setItem or release on any
 * view clears the lyrics for all of them; with no lyrics, the track title is drawn instead.
 */
package com.obvanex.appcloud.core.appui.clazz.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词视图：显示播放位置所在的歌词行（居中高亮）和前后各行
 */
public class LyricView extends View {

	/** 歌词读取器，读入的歌词由歌词视图显示 */
	public static final LyricLoader lyricLoader = new LyricLoader();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MediaItem item;
	/** 播放位置（毫秒），由歌词定时器设置 */
	private volatile long position;

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 16 is scaled by the display density, so the text is about 16dp tall on any screen.
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	/** 换曲目，上一首的歌词不再显示 */
	public final void setItem(MediaItem item) {
		this.item = item;
		this.position = 0;
		// Clears the shared loader, so lyrics must be loaded again for the new track.
		lyricLoader.clear();
		postInvalidate();
	}

	/**
	 * Only stores the position and does not invalidate, so the highlight moves on a later redraw.
	 */
	public final void seekTo(long position) {
		this.position = position;
	}

	/** 播放位置所在的歌词行，没有时为 null */
	public final String getCurrentLine() {
		return lyricLoader.lineAt(position);
	}

	public final void release() {
		item = null;
		lyricLoader.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// x and y are the view centre; h, twice the text size, is the gap between line baselines.
		float x = getWidth() / 2f, y = getHeight() / 2f, h = paint.getTextSize() * 2;
		ArrayList lines = new ArrayList(lyricLoader.lines.values());
		if (lines.isEmpty()) {
			paint.setColor(Color.WHITE);
			if (item != null)
				canvas.drawText(item.getTitle(), x, y, paint);
			return;
		}
		int cur = lyricLoader.indexAt(position);
		for (int i = 0; i < lines.size(); i++) {
			paint.setColor(i == cur ? Color.YELLOW : Color.LTGRAY);
			canvas.drawText((String) lines.get(i), x, y + (i - cur) * h, paint);
		}
	}

	/**
	 * 读取LRC歌词：每行以一个或多个 [mm:ss.xx] 开头，其他标签（[ti:..] 等）不读
	 */
	public static final class LyricLoader {
		private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
		/** 时间（毫秒） -> 歌词 */
		final TreeMap<Long, String> lines = new TreeMap<Long, String>();

		public final void load(File file) {
			clear();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
				for (String s; (s = in.readLine()) != null;) {
					// Removes the byte-order mark, which would otherwise sit before the first tag
					// and stop it matching at position 0.
					s = s.replace("\uFEFF", "");
					Matcher m = TIME.matcher(s);
					ArrayList<Long> times = new ArrayList<Long>();
					int end = 0;
					// Only tags packed together at the start of the line count: m.start() == end
					// stops at the first gap, so a timestamp inside the text is kept as text.
					while (m.find() && m.start() == end) {
						// The fraction is padded with zeros and cut to three digits, giving
						// milliseconds: "45" becomes 450 and "5" becomes 500, so [01:02.45] gives
						// 60000 + 2000 + 450 = 62450.
						String fraction = m.group(3) == null ? "0" : m.group(3);
						times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000
								+ Integer.parseInt((fraction + "00").substring(0, 3)));
						end = m.end();
					}
					// A line with several tags is stored once for each time. A line without a
					// leading time tag, such as [ti:..], adds nothing, and a repeated time
					// overwrites the earlier text.
					for (Long t : times)
						lines.put(t, s.substring(end).trim());
				}
			} catch (Exception e) {
				// Lines read before the failure stay in the map.
				Log.w("LyricView", "lyric not read: " + file, e);
			}
		}

		final void clear() {
			lines.clear();
		}

		/** 位置之前（含）最后一行的序号，第一行之前为 -1 */
		public final int indexAt(long position) {
			// headMap with true includes a key equal to position. For times 0, 5000 and 9000,
			// position 6000 gives 2 - 1 = 1, and position 0 gives 0.
			return lines.headMap(position, true).size() - 1;
		}

		public final String lineAt(long position) {
			java.util.Map.Entry<Long, String> entry = lines.floorEntry(position);
			// floorEntry picks the greatest time not after position, the same line that indexAt
			// counts to.
			return entry == null ? null : entry.getValue();
		}
	}
}
