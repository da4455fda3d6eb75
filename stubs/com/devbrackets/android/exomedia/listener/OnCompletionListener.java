package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia 4's OnCompletionListener (com.devbrackets.android.exomedia.listener), which
 * is not served: told when playback reached the end of the media.
 */
public interface OnCompletionListener {

    void onCompletion();
}
