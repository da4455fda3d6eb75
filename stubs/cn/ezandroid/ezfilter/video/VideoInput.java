package cn.ezandroid.ezfilter.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.media.util.MediaUtil;
import cn.ezandroid.ezfilter.video.player.IMediaPlayer;

/**
 * Stand-in for EZFilter's VideoInput: the start point fed by a video player. Nothing is decoded
 * here: the player keeps a clock over the file's duration (SystemClock, main-looper callbacks).
 * It is prepared on the main looper after the pipeline is built, and without looping it reports
 * completion when the clock reaches the duration.
 */
public class VideoInput extends FBORender {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ClockPlayer player;

    /**
     * This stub opens no player on the file and only reads its duration; prepared is posted to the
     * main looper at once, not after a player has prepared the file.
     */
    VideoInput(String path, boolean loop, final IMediaPlayer.OnPreparedListener preparedListener,
               IMediaPlayer.OnCompletionListener completionListener) {
        player = new ClockPlayer(MediaUtil.getMetadata(path).duration, loop, completionListener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null && !player.released) {
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void destroy() {
        player.release();
    }

    private class ClockPlayer implements IMediaPlayer, Runnable {

        private final long duration;
        private final boolean loop;
        private final OnCompletionListener completionListener;
        private boolean playing;
        private long position;
        private long startedAt;
        private volatile boolean released;

        ClockPlayer(long duration, boolean loop, OnCompletionListener completionListener) {
            this.duration = duration;
            this.loop = loop;
            this.completionListener = completionListener;
        }

        /**
         * The position comes from the uptime clock, not from decoding. With looping on, a duration
         * of 5000 ms and 12000 ms played, it gives 12000 % 5000 = 2000.
         */
        @Override
        public synchronized int getCurrentPosition() {
            long now = position;
            if (playing) {
                now += SystemClock.uptimeMillis() - startedAt;
            }
            if (duration > 0) {
                now = loop ? now % duration : Math.min(now, duration);
            }
            return (int) now;
        }

        synchronized void start() {
            if (playing || released) {
                return;
            }
            if (duration > 0 && position >= duration) {
                position = 0;
            }
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            if (!loop && duration > 0) {
                mainHandler.postDelayed(this, duration - position);
            }
        }

        synchronized void pause() {
            if (playing) {
                position = getCurrentPosition();
                playing = false;
                mainHandler.removeCallbacks(this);
            }
        }

        synchronized void release() {
            pause();
            released = true;
        }

        /**
         * The end of the video.
         */
        @Override
        public void run() {
            synchronized (this) {
                if (!playing) {
                    return;
                }
                position = duration;
                playing = false;
            }
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
    }
}
