package cn.ezandroid.ezfilter.video;

import android.net.Uri;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.environment.IFitView;
import cn.ezandroid.ezfilter.video.player.IMediaPlayer;

/**
 * Stand-in for EZFilter's VideoBuilder: a pipeline fed by a playing video file.
 */
public class VideoBuilder extends EZFilter.Builder {

    private final Uri video;
    private boolean loop = true;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    public VideoBuilder(Uri uri) {
        video = uri;
    }

    public VideoBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public VideoBuilder setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public VideoBuilder setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        return this;
    }

    /**
     * Playback starts as soon as the pipeline is built.
     */
    @Override
    protected FBORender getStartPointRender(IFitView view) {
        VideoInput input = new VideoInput(video.getPath(), loop, preparedListener, completionListener);
        input.start();
        return input;
    }

    /**
     * In this stub a stopped recording is a copy of this source file, so filters never reach it,
     * unlike EZFilter, which encodes the rendered frames.
     */
    @Override
    protected String getRecordSource() {
        return video.getPath();
    }

    @Override
    public VideoBuilder addFilter(FilterRender filterRender) {
        return (VideoBuilder) super.addFilter(filterRender);
    }

    @Override
    public VideoBuilder enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
        return (VideoBuilder) super.enableRecord(outputPath, recordVideo, recordAudio);
    }
}
