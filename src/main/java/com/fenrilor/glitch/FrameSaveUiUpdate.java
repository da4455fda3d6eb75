/*
 * Carries the next frame index back to the UI thread, where saveFrames schedules that frame or, at
 * ten, builds the GIF.
 */
package com.fenrilor.glitch;

class FrameSaveUiUpdate implements Runnable {

    final FrameSaveCallback callback;
    final int nextIndex;

    FrameSaveUiUpdate(FrameSaveCallback frameSaveCallback, int nextIndex) {
        callback = frameSaveCallback;
        this.nextIndex = nextIndex;
    }

    public void run() {
        callback.task.activity.saveFrames(callback.task.dialog, nextIndex);
    }
}
