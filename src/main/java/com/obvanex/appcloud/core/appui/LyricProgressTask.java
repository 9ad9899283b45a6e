package com.obvanex.appcloud.core.appui;

import java.util.TimerTask;

import com.obvanex.appcloud.core.appui.clazz.lyric.LyricView;

final class LyricProgressTask extends TimerTask {
    final PlayerPanel owner;

    LyricProgressTask(PlayerPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        int pos = this.owner.activity.components.playerApi.getPlayPosition();
        // A position of 0 is sent as 100, so seekTo never gets 0.
        long progress = pos == 0 ? 100 : pos;
        // A run already under way when release() cancels the timer finds no lyric view and stops.
        LyricView lyricView = this.owner.lyricView;
        if (lyricView == null) {
            return;
        }
        lyricView.seekTo(progress);
        // postInvalidate, since this runs on the timer thread, not the UI thread.
        lyricView.postInvalidate();
    }
}
