package cn.ezandroid.ezfilter.video.player;

/**
 * Stand-in for EZFilter's IMediaPlayer: the player behind a video input, and its listeners.
 */
public interface IMediaPlayer {

    /**
     * Playback position in milliseconds.
     */
    int getCurrentPosition();

    interface OnPreparedListener {

        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {

        void onCompletion(IMediaPlayer player);
    }
}
