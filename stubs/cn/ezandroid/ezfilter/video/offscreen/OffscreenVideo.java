package cn.ezandroid.ezfilter.video.offscreen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.ezandroid.ezfilter.core.FBORender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.media.util.MediaUtil;

/**
 * Stand-in for EZFilter's OffscreenVideo (with the bitrate argument the app's copy had): renders a
 * video through filters into a new file. Nothing is decoded or encoded here: a few frames over the
 * duration run the filters' frame hooks and the listener, and the output is a copy of the source.
 */
public class OffscreenVideo {

    private static final int FRAMES = 4;

    private final String videoPath;
    private final int bitrate;
    private final RenderPipeline pipeline = new RenderPipeline();
    private IVideoRenderListener videoRenderListener;

    public interface IVideoRenderListener {

        /**
         * @param time the frame's time in nanoseconds
         */
        void onFrameDraw(long time);
    }

    public OffscreenVideo(String videoPath, int bitrate) {
        this.videoPath = videoPath;
        this.bitrate = bitrate;
        pipeline.setStartPointRender(new FBORender());
        pipeline.addEndPointRender(new GLRender());
    }

    public void setVideoRenderListener(IVideoRenderListener listener) {
        videoRenderListener = listener;
    }

    public void addFilterRender(FBORender filterRender) {
        pipeline.addFilterRender(filterRender);
    }

    /**
     * Throws for a missing or unreadable source, or when the output cannot be written.
     */
    public void save(String output) throws IOException {
        File source = new File(videoPath);
        if (!source.isFile() || !source.canRead()) {
            throw new FileNotFoundException(videoPath);
        }
        long durationNs = MediaUtil.getMetadata(videoPath).duration * 1000000L;
        for (int i = 1; i <= FRAMES; i++) {
            if (videoRenderListener != null) {
                videoRenderListener.onFrameDraw(durationNs * i / FRAMES);
            }
            pipeline.onDrawFrame();
        }
        Files.copy(source.toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
