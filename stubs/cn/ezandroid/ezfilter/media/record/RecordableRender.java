package cn.ezandroid.ezfilter.media.record;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.ezandroid.ezfilter.core.FBORender;

/**
 * Stand-in for EZFilter's RecordableRender (with the pause/resume the app's copy had): the end point
 * that records the pipeline into a video file. Nothing is encoded here: starting creates (or
 * empties) the file, and stopping finishes it from the input's source file when there is one (a
 * video input), else it stays as it is.
 */
public class RecordableRender extends FBORender {

    private String outputPath;
    private boolean recordVideo;
    private boolean recordAudio;
    private String recordSource;
    private int recordWidth;
    private int recordHeight;
    private volatile boolean recording;
    private volatile boolean paused;

    public RecordableRender(String outputPath, boolean recordVideo, boolean recordAudio) {
        this.outputPath = outputPath;
        this.recordVideo = recordVideo;
        this.recordAudio = recordAudio;
    }

    /**
     * The file a stopped recording is copied from; null for inputs without one (camera).
     */
    public void setRecordSource(String path) {
        recordSource = path;
    }

    public void enableRecordAudio(boolean enable) {
        recordAudio = enable;
    }

    public void setRecordSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    /**
     * True from a successful start until the file is finished, also while paused.
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * False when the output file cannot be created.
     */
    public synchronized boolean startRecording() {
        try {
            new FileOutputStream(outputPath).close();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        paused = false;
        recording = true;
        return true;
    }

    public void pauseRecording() {
        if (recording) {
            paused = true;
        }
    }

    public void resumeRecording() {
        paused = false;
    }

    /**
     * Ends the segment recorded since the last resume. Nothing is buffered here, so there is
     * nothing to write.
     */
    public void flushRecording() {
    }

    /**
     * Finishes the file; isRecording turns false only once it is written.
     */
    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        if (recordSource != null) {
            try {
                Files.copy(new File(recordSource).toPath(), new File(outputPath).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.e("RecordableRender", "cannot finish " + outputPath, e);
            }
        }
        paused = false;
        recording = false;
    }

    /**
     * Stops any recording and clears the pause, ready for a new start.
     */
    public void resetRecording() {
        stopRecording();
        paused = false;
    }
}
