package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia 4's OnErrorListener (com.devbrackets.android.exomedia.listener), which is
 * not served: told when the media cannot be played.
 */
public interface OnErrorListener {

    /**
     * @return true when the error was handled
     */
    boolean onError(Exception e);
}
