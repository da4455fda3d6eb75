package com.fenrilor.glitch;

import android.app.Dialog;

/**
 * Runs 500 ms after saveFrames. In manual mode it applies the settings of frame frameIndex, or of
 * the nearest earlier set frame (slot 0 is always set). In auto mode each saved frame is one time
 * step later.
 */
class FrameSaveTask implements Runnable {

    final ManualGifActivity activity;
    final Dialog dialog;
    final int frameIndex;
    final String fileName;

    FrameSaveTask(ManualGifActivity manualGifActivity, int frameIndex, String fileName, Dialog dialog) {
        activity = manualGifActivity;
        this.frameIndex = frameIndex;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    public void run() {
        final ManualGifActivity self = activity;

        if (!self.autoGif) {
            if (self.frameStates[frameIndex] != null) {
                self.effectType.setProcessor(self.frameStates[frameIndex].copy());
            } else {
                int prev = frameIndex - 1;
                while (self.frameStates[prev] == null) {
                    prev--;
                }
                self.effectType.setProcessor(self.frameStates[prev].copy());
            }
            self.glesRenderer.applyConfig(activity.effectType.getProcessor());
        } else {
            self.glesRenderer.updateTime();
        }

        activity.mRenderView.requestRender();
        activity.pipeline.output(new FrameSaveCallback(this), true);
        activity.mRenderView.requestRender();
    }
}
