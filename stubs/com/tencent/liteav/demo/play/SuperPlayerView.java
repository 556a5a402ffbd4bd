// Stand-in for the vendor's video player view (the video SDK can't be had here):
// keeps model, position, mode and state, and reports the stream start on the main thread.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.tencent.liteav.demo.play.view.TCDanmuView;

public class SuperPlayerView extends FrameLayout {
    public interface PlayerViewCallback {
        void hideViews();
        void showViews();
        void onQuit(int playMode);
        void startPlay();
        void setCurrentTime(int currentTime);
        void addDanmu(TCDanmuView danmuView, String data);
        void changeQualityGetCurrentTime(int currentTime);
        void startPlayBegin();
        void sendMsg();
        void pause();
        void resume();
        void changeZiMu(boolean isCh);
        void showStudyNotify(String content);
    }

    public float speedLevel = 1.0f;
    public SuperPlayerModel playingModel;
    public boolean isCh, hasSubtitle, hasSecondSubtitle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerViewCallback callback;
    private int position, mode = SuperPlayerConst.PLAYMODE_WINDOW, state = SuperPlayerConst.PLAYSTATE_END;
    private boolean mute;

    public SuperPlayerView(Context context) { super(context); }
    public SuperPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setPlayerViewCallback(PlayerViewCallback cb) { callback = cb; }

    public void playWithMode(final SuperPlayerModel model) {
        playingModel = model;
        position = 0;
        state = SuperPlayerConst.PLAYSTATE_PLAYING;
        // Nothing is decoded or shown, unlike the vendor player; only the start callbacks are
        // posted, skipped if the callback was released or another model took over.
        handler.post(() -> {
            PlayerViewCallback cb = callback;
            if (cb != null && playingModel == model) {
                cb.startPlay();
                cb.startPlayBegin();
            }
        });
    }

    /**
     * Unlike the vendor player, position never advances while playing; only seekTo and resets
     * change it.
     */
    public int getCurrentPlayTime() { return position; }
    public void seekTo(int seconds) { position = seconds; }
    public int getPlayMode() { return mode; }
    public void requestPlayMode(int mode) { this.mode = mode; }
    public int getPlayState() { return state; }

    public void onPause() {
        if (state != SuperPlayerConst.PLAYSTATE_PLAYING) return;
        state = SuperPlayerConst.PLAYSTATE_PAUSE;
        if (callback != null) callback.pause();
    }

    public void resetPlayer() {
        state = SuperPlayerConst.PLAYSTATE_END;
        playingModel = null;
        position = 0;
    }

    public void release() { callback = null; }
    public void setMute(boolean mute) { this.mute = mute; }
    public boolean isMute() { return mute; }

    public void setIsCh(boolean isCh, boolean hasSubtitle, boolean hasSecondSubtitle) {
        this.isCh = isCh;
        this.hasSubtitle = hasSubtitle;
        this.hasSecondSubtitle = hasSecondSubtitle;
    }
}
