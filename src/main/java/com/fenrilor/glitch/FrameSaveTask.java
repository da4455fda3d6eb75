/*
 * Loads one frame's effect settings into the renderer and asks the pipeline for a bitmap of the
 * result, which FrameSaveCallback writes to disk. In manual mode it uses the frame's own slot in
 * frameStates, or else the nearest earlier filled slot. In auto mode it only advances the
 * renderer's time.
 */
package com.fenrilor.glitch;

import android.app.Dialog;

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
        if (!activity.autoGif) {
            if (activity.frameStates[frameIndex] != null) {
                activity.effectType.setProcessor(activity.frameStates[frameIndex].copy());
            } else {
                int prev = frameIndex - 1;
                // Slot 0 is always filled in manual mode, so this search stops at 0 at the latest.
                while (activity.frameStates[prev] == null) {
                    prev--;
                }
                activity.effectType.setProcessor(activity.frameStates[prev].copy());
            }
            activity.glesRenderer.applyConfig(activity.effectType.getProcessor());
        } else {
            activity.glesRenderer.updateTime();
        }

        activity.mRenderView.requestRender();
        // The callback is given this task so it has the index, file name and dialog it needs to
        // write the frame and continue the chain.
        activity.pipeline.output(new FrameSaveCallback(this), true);
        activity.mRenderView.requestRender();
    }
}
