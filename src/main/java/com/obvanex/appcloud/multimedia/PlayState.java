/*
 * Integer codes for AudioPlayer's state; getPlayPosition reports a real position only in PLAYING
 * or PAUSED.
 */
package com.obvanex.appcloud.multimedia;

/**
 * 播放状态
 */
public final class PlayState {
	public static final int IDLE = 0;
	public static final int PREPARING = 1;
	public static final int PLAYING = 2;
	public static final int PAUSED = 3;
	public static final int STOPPED = 4;
}
