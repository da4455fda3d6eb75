package cn.ezandroid.ezfilter.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for EZFilter's FBORender: a render that draws into its own texture and hands that
 * texture to its targets, the next renders of the pipeline.
 */
public class FBORender extends GLRender {

    private static final AtomicInteger nextTexture = new AtomicInteger(1);

    private final List<OnTextureAcceptableListener> targets = new ArrayList<>();
    private int textureOut;

    /**
     * The list is its own lock.
     */
    protected List<OnTextureAcceptableListener> getTargets() {
        return targets;
    }

    void addTarget(OnTextureAcceptableListener target) {
        synchronized (targets) {
            targets.add(target);
        }
    }

    void clearTargets() {
        synchronized (targets) {
            targets.clear();
        }
    }

    /**
     * A texture name of its own (no GL here, so names are counted), never 0.
     */
    protected static int newTexture() {
        return nextTexture.getAndIncrement();
    }

    @Override
    protected void drawFrame() {
        if (textureOut == 0) {
            textureOut = newTexture();
        }
        synchronized (targets) {
            for (OnTextureAcceptableListener target : targets) {
                target.onTextureAcceptable(textureOut, this);
            }
        }
    }

    /**
     * The frame this render feeds into the pipeline, as a bitmap; null when it has none to give.
     */
    protected Bitmap captureFrame() {
        return null;
    }
}
