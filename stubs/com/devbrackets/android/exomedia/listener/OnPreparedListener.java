package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia 4's OnPreparedListener (com.devbrackets.android.exomedia.listener), which
 * is not served: told when the media is ready to play.
 */
public interface OnPreparedListener {

    void onPrepared();
}
