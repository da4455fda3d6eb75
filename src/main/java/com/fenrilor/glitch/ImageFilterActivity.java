/*
 * An Android screen loads a picture named in its launch intent, decodes it off the main thread at
 * a size bounded by the screen times a quality factor, and shows it through a GPUImage surface. A
 * horizontal list picks an effect, and the effect's glitch type decides how it runs. GLES effects
 * are shader renderers drawn into the GL surface. Hex, canvas and pixel effects each work on a
 * copy of the bitmap shown in an ImageView laid over the surface. Settings callbacks, touch
 * handlers, apply and save all route to whichever effect object matches the current type. Apply
 * makes the effect's output the new base image and returns to no effect; save writes a JPEG and
 * opens a preview; in GIF mode a timer redraws auto-animated effects.
 */
package com.fenrilor.glitch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrilor.glitch.adapter.EffectAdapter;
import com.fenrilor.glitch.effect.EffectFactory;
import com.fenrilor.glitch.effect2.Effect;
import com.fenrilor.glitch.hex.HexEffectFactory;
import com.fenrilor.glitch.hex.JpegEffect;
import com.fenrilor.glitch.pixels.PixelEffect;
import com.fenrilor.glitch.pixels.PixelEffectFactory;
import com.fenrilor.glitch.gles.AnimatedRenderer;
import com.fenrilor.glitch.gles.Renderer;
import com.fenrilor.glitch.settings.EffectSettings;
import com.fenrilor.glitch.util.AdCallback;
import com.fenrilor.glitch.util.BitmapUtils;
import com.fenrilor.glitch.util.MediaUtils;
import com.fenrilor.glitch.util.PreferenceHelper;
import com.fenrilor.glitch.util.ProUnlockedEvent;
import com.fenrilor.glitch.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only one effect object is live at a time: currentEffect's glitch type decides whether
 * currentFilter, hexEffect, canvasGlitch or pixelGlitch is read. Each handler below switches on
 * that type before touching an object, so a stale object of another type is ignored rather than
 * cleared.
 */
public class ImageFilterActivity extends ProUpgradeActivity {

    /**
     * Set from the "selected_image_path" extra in onCreate. It is decoded again by resetImage and
     * handed on to the manual GIF screen.
     */
    private String imagePath = null;
    /**
     * Holds the current base image and filter for glSurfaceView; requestRender redraws the
     * surface, and getBitmapWithFilterApplied renders the same pair offscreen.
     */
    private GPUImage gpuImage;

    @BindView(R.id.render_view)
    GLSurfaceView glSurfaceView;

    @BindView(R.id.image_view)
    ImageView mImageView;

    @BindView(R.id.progress_bar)
    ProgressBar mLoadingProgressBar;

    @BindView(R.id.button_apply)
    Button mApplyButton;

    @BindView(R.id.button_done)
    Button mDoneButton;

    @BindView(R.id.layout_category)
    LinearLayout mCategoryLayout;

    @BindView(R.id.button_hide)
    ImageButton mHideButton;

    @BindView(R.id.button_gif)
    Button mGIFButton;

    @BindView(R.id.button_reset)
    Button mResetButton;

    @BindView(R.id.text_unlock_filter)
    TextView mUnlockFilterText;

    @BindView(R.id.layout_unlock_pro)
    View mUnlockProLayout;

    @BindView(R.id.layout_effects)
    View mEffectsLayout;

    @BindView(R.id.list_effects)
    RecyclerView mEffectList;

    @BindView(R.id.layout_effect_setting)
    View mEffectSettingLayout;

    @BindView(R.id.text_watch_ad)
    TextView mWatchAdText;

    /**
     * Multiplier on the screen size used as the decode bound. onCreate maps quality index 0, 1 and
     * 2 to 1, 2 and 4; any other index leaves the value as it was, and because the field is static
     * it keeps its value across instances. Example: on a 1080x1920 screen at index 1, images are
     * decoded to fit within 2160x3840.
     */
    public static int qualityScale = 2;

    private Handler handler = new Handler();
    /**
     * Base image every effect is built from. The loader thread sets it first; applyBitmap and
     * resetImage replace it later.
     */
    private Bitmap currentBitmap;
    /**
     * Renderer installed in gpuImage. The loader sets it to the no-effect renderer, and
     * selectEffect replaces it for GLES effects.
     */
    private Renderer currentFilter;
    private JpegEffect hexEffect;
    private Effect canvasGlitch;
    private PixelEffect pixelGlitch;
    /**
     * Starts at the no-effect type. Its glitch type routes every settings change, touch, apply and
     * save.
     */
    private EffectType currentEffect = EffectType.EFFECT_TYPE_NONE;

    /**
     * Read from the "is_gif_activity" extra. It swaps the apply, done and reset buttons for the
     * GIF button and turns on the GIF redraw timer.
     */
    private boolean isGifActivity = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Image size scaled so the shorter side is 720. selectEffect passes it to each new renderer
     * through setSize.
     */
    private float previewWidth;
    private float previewHeight;
    /**
     * Orientation-corrected image size from loadImageInfo, with width and height swapped for 90
     * and 270 degree EXIF rotations. It falls back to 720x1280 when the EXIF read fails.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set true on the UI thread once loading finishes, and false while resetImage decodes. GIF
     * timer ticks do nothing while it is false.
     */
    private boolean readyToRender;
    /**
     * Each start makes a new Timer. Cancelled timers are not set back to null, so cancel may run
     * again on a timer that is already dead.
     */
    private Timer gifTimer;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        ButterKnife.bind(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // Example: a stored index of 2 sets qualityScale to 4, so later decodes allow four times
        // the screen size on each side.
        int qualityIndex = PreferenceHelper.getImageQuality(this);
        if (qualityIndex == 0) {
            qualityScale = 1;
        } else if (qualityIndex == 1) {
            qualityScale = 2;
        } else if (qualityIndex == 2) {
            qualityScale = 4;
        }

        // The "watch an ad" text is shown only when rewarded ads are switched on in AppConfig.
        if (!AppConfig.rewardedAdsEnabled) {
            mWatchAdText.setVisibility(View.GONE);
        }

        imagePath = getIntent().getStringExtra("selected_image_path");
        isGifActivity = getIntent().getBooleanExtra("is_gif_activity", false);

        if (isGifActivity) {
            mDoneButton.setVisibility(View.GONE);
            mApplyButton.setVisibility(View.GONE);
            mResetButton.setVisibility(View.GONE);
            mGIFButton.setVisibility(View.VISIBLE);
        } else {
            mDoneButton.setVisibility(View.VISIBLE);
            mApplyButton.setVisibility(View.VISIBLE);
            mResetButton.setVisibility(View.VISIBLE);
            mGIFButton.setVisibility(View.GONE);
        }


        // CENTER_INSIDE fits the whole image in the surface without cropping.
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(glSurfaceView);
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        int mainBGColor = ContextCompat.getColor(this, R.color.background);

        // Color channels are 0 to 255 but GL wants 0 to 1. Example: a red value of 51 becomes 51 /
        // 255 = 0.2.
        gpuImage.setBackgroundColor(1.0f * Color.red(mainBGColor) / 255,
                1.0f * Color.green(mainBGColor) / 255,
                1.0f * Color.blue(mainBGColor) / 255);

        // Runs decode and setup off the main thread, in this order: read dimensions, decode, fix
        // the ImageView layout, install image and filter, resize the surface, attach touch
        // listeners, and finally hide the progress bar and set readyToRender. GIF ticks and the UI
        // rely on that last flag to know the image is ready.
        Thread loaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File baseFile = new File(imagePath);
                // Fills imageWidth, imageHeight and the preview size before the decode. It runs
                // again after a successful decode, which reads the same file.
                loadImageInfo(baseFile);

                // Scales the file down to fit within the screen size times qualityScale.
                currentBitmap = BitmapUtils.decodeScaledBitmap(baseFile.getAbsolutePath(),
                        screenWidth * qualityScale, screenHeight * qualityScale);
                // On decode failure the error toast and finish are posted to the UI thread, and
                // the return stops every later step, so the listeners are never attached.
                if (currentBitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MediaUtils.showErrorToast(ImageFilterActivity.this);
                            finish();
                        }
                    });
                    return;
                }
                loadImageInfo(baseFile);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateImageLayout();
                    }
                });

                // Installing the no-effect renderer here means currentFilter is non-null before
                // the GL touch listener can fire.
                currentFilter = EffectFactory.createRenderer(ImageFilterActivity.this, EffectType.EFFECT_TYPE_NONE);
                gpuImage.setImage(currentBitmap);
                gpuImage.setFilter(currentFilter);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shrinks one side of the surface to match the image aspect ratio, using
                        // the surface's current measured size. Example: a 1000x500 image has a
                        // ratio of 0.5; on a 1080x1920 surface (ratio 1.78) the height becomes
                        // 1080 * 0.5 = 540 and the width stays as laid out.
                        float ratio = imageHeight * 1.0f / imageWidth;
                        ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                        int layoutWidth = glSurfaceView.getWidth();
                        int layoutHeight = glSurfaceView.getHeight();
                        if (ratio < layoutHeight * 1.0f / layoutWidth) {
                            layoutParams.height = (int) (1.0f * layoutWidth * ratio);
                        } else {
                            layoutParams.width = (int) (1.0f * layoutHeight / ratio);
                        }
                        glSurfaceView.setLayoutParams(layoutParams);
                    }
                });
                // Touches on the overlay image act only for hex, canvas and pixel effects. Every
                // event is consumed, even when no effect runs.
                mImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!currentEffect.usesNonGles()) {
                            return true;
                        }
                        // The hex effect is applied again on every touch event, without using the
                        // touch position or action.
                        if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_HEX) {
                            hexEffect.apply();
                            mImageView.setImageBitmap(hexEffect.getBitmap());
                        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_CANVAS) {
                            float touchX = event.getX();
                            float touchY = event.getY();

                            // Divides by the view size to turn pixel coordinates into fractions
                            // from 0 to 1. Example: a tap at x = 540 on a 1080-wide view gives
                            // 0.5.
                            touchX /= v.getWidth();
                            touchY /= v.getHeight();

                            canvasGlitch.drawAt(touchX, touchY, event.getAction());
                            mImageView.setImageBitmap(canvasGlitch.getBitmap());
                        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_PIXELS) {
                            float touchX = event.getX();
                            float touchY = event.getY();

                            touchX /= v.getWidth();
                            touchY /= v.getHeight();

                            pixelGlitch.setPoint(touchX, touchY, event.getAction());
                            pixelGlitch.apply();
                            mImageView.setImageBitmap(pixelGlitch.getBitmap());
                        }
                        return true;
                    }
                });
                // Sends the normalized touch point and action to the renderer, redraws, and stores
                // a point in the effect's settings object. For reversible effects the stored point
                // is the one the animated renderer reports, not the raw touch.
                glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float touchX = event.getX();
                        float touchY = event.getY();

                        touchX /= v.getWidth();
                        touchY /= v.getHeight();

                        currentFilter.setPoint(touchX, touchY, event.getAction());
                        gpuImage.requestRender();
                        EffectSettings setting = currentEffect.getProcessor();
                        if (currentEffect.isReversible()) {
                            // The cast assumes every reversible effect type builds an
                            // AnimatedRenderer.
                            AnimatedRenderer animatedRenderer = (AnimatedRenderer) currentFilter;
                            PointF point = animatedRenderer.getPoint();
                            setting.setPoint(point);
                        } else {
                            setting.setPoint(new PointF(touchX, touchY));
                        }
                        return true;
                    }
                });
                // Runs last, so readyToRender turns true only after the image, filter and
                // listeners are in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingProgressBar.setVisibility(View.GONE);
                        readyToRender = true;
                    }
                });
            }
        });
        loaderThread.start();

        // The effect list is built on the main thread while the loader is still decoding.
        onCategorySelected(EffectCategory.ALL, false);
        populateCategoryTabs(mCategoryLayout, isGifActivity);

        maybeShowAd();
        updateBannerVisibility(false);
    }

    /**
     * Routes an integer setting to the live effect of the current type. GLES renderers take the
     * value, update and redraw themselves, then return early because their output goes to the GL
     * surface. Hex runs apply again before its bitmap is read, while canvas and pixel effects have
     * their bitmap read straight after the parameter is set. A missing effect object leaves the
     * display unchanged.
     */
    @Override
    protected void onIntChanged(String label, int value) {
        Bitmap nextBitmap = null;
        ImageView targetImage = mImageView;
        switch (currentEffect.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (currentFilter != null) {
                    currentFilter.setIntParam(label, value);
                    currentFilter.update();
                    gpuImage.requestRender();
                    glSurfaceView.invalidate();
                }
                return;
            case GLITCH_TYPE_HEX:
                if (hexEffect != null) {
                    hexEffect.setIntParam(label, value);
                    hexEffect.apply();
                    targetImage = mImageView;
                    nextBitmap = hexEffect.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_CANVAS:
                if (canvasGlitch != null) {
                    canvasGlitch.setIntParam(label, value);
                    targetImage = mImageView;
                    nextBitmap = canvasGlitch.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_PIXELS:
                if (pixelGlitch != null) {
                    pixelGlitch.setIntParam(label, value);
                    targetImage = mImageView;
                    nextBitmap = pixelGlitch.getBitmap();
                    break;
                }
                return;
            default:
                return;
        }

        // Only bitmap-based effects reach this line; each of them shows its output in the overlay
        // ImageView.
        targetImage.setImageBitmap(nextBitmap);
    }

    /**
     * Routes a float setting the same way onIntChanged routes integers: GLES redraws through
     * gpuImage, hex applies again, and canvas and pixel bitmaps are read straight after the value
     * is set.
     */
    @Override
    protected void onFloatChanged(String label, float value) {
        Bitmap processedBitmap = null;
        ImageView targetImage = mImageView;
        switch (currentEffect.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (currentFilter != null) {
                    currentFilter.setFloatParam(label, value);
                    currentFilter.update();
                    gpuImage.requestRender();
                }
                return;
            case GLITCH_TYPE_HEX:
                if (hexEffect != null) {
                    hexEffect.setFloatParam(label, value);
                    hexEffect.apply();
                    targetImage = mImageView;
                    processedBitmap = hexEffect.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_CANVAS:
                if (canvasGlitch != null) {
                    canvasGlitch.setFloatParam(label, value);
                    targetImage = mImageView;
                    processedBitmap = canvasGlitch.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_PIXELS:
                if (pixelGlitch == null) return;
                pixelGlitch.setFloatParam(label, value);
                targetImage = mImageView;
                processedBitmap = pixelGlitch.getBitmap();
                break;
            default:
                return;
        }
        targetImage.setImageBitmap(processedBitmap);
    }

    /**
     * Routes a float-array setting, such as a color. GLES renderers and canvas effects take it
     * through setFloatArrayParam, while hex and pixel effects use setArrayParam.
     */
    @Override
    protected void onColorChanged(String label, float[] value) {
        Bitmap processedBitmap = null;
        ImageView targetImage = mImageView;
        switch (currentEffect.getGlitchType()) {
            case GLITCH_TYPE_GLES:
                if (currentFilter != null) {
                    currentFilter.setFloatArrayParam(label, value);
                    currentFilter.update();
                    gpuImage.requestRender();
                }
                return;
            case GLITCH_TYPE_HEX:
                if (hexEffect != null) {
                    hexEffect.setArrayParam(label, value);
                    hexEffect.apply();
                    targetImage = mImageView;
                    processedBitmap = hexEffect.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_CANVAS:
                if (canvasGlitch != null) {
                    canvasGlitch.setFloatArrayParam(label, value);
                    targetImage = mImageView;
                    processedBitmap = canvasGlitch.getBitmap();
                    break;
                }
                return;
            case GLITCH_TYPE_PIXELS:
                if (pixelGlitch != null) {
                    pixelGlitch.setArrayParam(label, value);
                    targetImage = mImageView;
                    processedBitmap = pixelGlitch.getBitmap();
                    break;
                }
                return;
            default:
                return;
        }
        targetImage.setImageBitmap(processedBitmap);
    }


    @Override
    public void onCategorySelected(EffectCategory category, boolean fromTab) {
        // The layout manager is created only on the first call, not from a tab. That call lists every
        // category whatever category was passed in.
        if (!fromTab) {
            mEffectList.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mEffectList.setLayoutManager(layoutManager);
            effects = getVisibleEffects(false, isGifActivity, EffectCategory.ALL);
        } else {
            // Passing isGifActivity lets the list depend on the screen's mode as well as on the
            // tab.
            effects = getVisibleEffects(false, isGifActivity, category);
        }

        setupEffectList();
    }

    /**
     * Finds the current effect's position in the new list by code; the loop keeps the last match.
     * That item is marked enabled, a new adapter is installed, and the list scrolls to it. When
     * nothing matches, the position stays at -1, nothing is marked and no scroll happens.
     */
    private void setupEffectList() {
        int currentPos = -1;
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getCode() == currentEffect.getCode()) {
                currentPos = i;
            }
        }
        if (currentPos > -1) {
            effects.get(currentPos).setEnabled(true);
        }

        effectAdapter = new EffectAdapter(this, effects);
        effectAdapter.setSelectable(true);

        mEffectList.setAdapter(effectAdapter);
        if (currentPos > -1) {
            mEffectList.scrollToPosition(currentPos);
        }

        // List clicks go to selectEffect, which either switches effect or toggles the settings
        // panel of the current one.
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectType type) {
                selectEffect(type);
            }
        });
    }

    private Bitmap readGlPixels(int x, int y, int w, int h, GL10 gl) {
        // Two buffers of w * h ints each: rawPixels receives the raw read and flippedPixels holds the
        // reordered rows.
        // Holding both doubles the memory used for a full-surface capture.
        int[] rawPixels = new int[w * h];
        int[] flippedPixels = new int[w * h];
        IntBuffer buffer = IntBuffer.wrap(rawPixels);
        buffer.position(0);
        try {
            // Reads from the GL context current on the calling thread, so this must run on the GL
            // render thread, which captureAndApply arranges. A GLException makes the method return
            // null.
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            // GL rows start at the bottom and pixels are RGBA: flip vertically and swap red/blue
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    // Worked example: pix 0xFF0000FF gives pb 0x00 and pr 0x00FF0000, so argb is
                    // 0xFF000000 | 0x00FF0000 = 0xFFFF0000; alpha and green keep their places, and
                    // the lowest and third bytes trade places. Row i lands at row
                    // h - 1 - i.
                    int pix = rawPixels[i * w + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int argb = (pix & 0xff00ff00) | pr | pb;
                    flippedPixels[(h - i - 1) * w + j] = argb;
                }
            }
        } catch (GLException e) {
            Log.e(logTag, "readGlPixels: " + e.getMessage(), e);
            return null;
        }

        // The bitmap uses the surface's pixel size, not the image's.
        return Bitmap.createBitmap(flippedPixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * queueEvent runs the read on the GL render thread, where the EGL context is current. The
     * capture covers the whole surface, and the result goes back to the UI thread: null shows an
     * error toast, and anything else becomes the new base image through applyBitmap.
     */
    private void captureAndApply() {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
                final Bitmap snapshotBitmap = readGlPixels(0, 0, glSurfaceView.getWidth(),
                        glSurfaceView.getHeight(), gl);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (snapshotBitmap == null) {
                            logError("[apply] glSurfaceView.queueEvent = null");
                            Toast.makeText(ImageFilterActivity.this, R.string.text_an_error, Toast.LENGTH_SHORT).show();
                        } else {
                            applyBitmap(snapshotBitmap);
                        }
                    }
                });
            }
        });
    }

    private void reportNullOutput() {
        logError("render pipeline output = null");
    }

    /**
     * Renders the current filter offscreen at the base image's size. An animated renderer's scale
     * is multiplied by the ratio of image size to on-screen canvas size during the render, then
     * put back. Example: a 1080 canvas, a 2160 image and a scale of 1.5 render at 3.0 and restore
     * 1.5. Other renderers render as they are.
     */
    private Bitmap renderCurrentBitmap() {
        if (currentFilter instanceof AnimatedRenderer) {
            AnimatedRenderer renderer = (AnimatedRenderer) currentFilter;
            int canvasSize = Math.max(glSurfaceView.getMeasuredWidth(), glSurfaceView.getMeasuredHeight());
            float imageSize = Math.max(currentBitmap.getWidth(), currentBitmap.getHeight());
            float scale = renderer.getScale();
            // scale up from preview size to full image size while rendering
            float newScale = imageSize * 1.0f / canvasSize * scale;
            renderer.setScale(newScale);
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
            renderer.setScale(scale);
            return bitmap;
        }
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * Picks which side of the ImageView fills its parent by comparing aspect ratios with the
     * screen minus 80 dp. Example: at density 3 on 1080x1920, the available area is 1080x1680
     * (ratio 0.643). A 1000x2000 image (ratio 0.5) gets wrap width and match height; a 2000x1000
     * image keeps match width and wrap height. Nothing changes while currentBitmap is null.
     */
    private void updateImageLayout() {
        if (currentBitmap == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int availableHeight = (int) (metrics.heightPixels - density * 80.0f);
        int availableWidth = metrics.widthPixels;
        if (currentBitmap.getWidth() * 1.0f / currentBitmap.getHeight() <= availableWidth * 1.0f / availableHeight) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
    }

    /**
     * Can be called from any thread: the UI changes are posted, while the base image swap happens
     * on the calling thread. Afterwards the screen returns to no effect, so the applied result
     * becomes the starting point for the next effect.
     */
    private void applyBitmap(final Bitmap nextBitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mApplyButton.setEnabled(false);
            }
        });
        currentBitmap = nextBitmap;
        gpuImage.setImage(nextBitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgressBar.setVisibility(View.GONE);
                mApplyButton.setEnabled(true);
                selectEffect(EffectType.EFFECT_TYPE_NONE);
            }
        });
    }

    private void selectEffect(EffectType selectedEffect) {
        // A different code switches effects. A code at or below zero always takes this branch,
        // even when it is already current, so such an effect is rebuilt instead of having its
        // settings panel toggled.
        if (selectedEffect.getCode() <= 0 || currentEffect.getCode() != selectedEffect.getCode()) {
            mEffectSettingLayout.setVisibility(View.GONE);
            // Clears the enabled flag on every listed item before setting it on the new one, so at
            // most one list item is enabled.
            for (EffectType item : effects) {
                item.setEnabled(false);
            }
            currentEffect = selectedEffect;
            currentEffect.setEnabled(true);
            effectAdapter.notifyDataSetChanged();
            mUnlockFilterText.setText("Unlock " + currentEffect.getLabel() + " by upgrading to Pro");
            mUnlockProLayout.setVisibility(View.GONE);
            // The pro overlay is shown only for flagged effects while pro is locked; the effect
            // itself is still built and shown below.
            if (currentEffect.isFlagged() && !proUnlocked) {
                mUnlockProLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Picking the current effect again only opens or closes its settings panel, and only
            // when the effect has settings; nothing is rebuilt.
            if (selectedEffect.getProcessor().hasSettings()) {
                if (mEffectSettingLayout.getVisibility() == View.GONE) {
                    mEffectSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    mEffectSettingLayout.setVisibility(View.GONE);
                }
            }
            return;
        }

        logEffectPicked("Image", currentEffect.getLabel());

        // Each bitmap-based effect is created from the current base image and shown in the overlay
        // ImageView. Each branch calls showEffectSettings itself and returns, so the shared call
        // at the end runs only for GLES effects.
        if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_HEX) {
            hexEffect = HexEffectFactory.create(currentEffect, currentBitmap);
            mImageView.setVisibility(View.VISIBLE);

            hexEffect.applySettings(currentEffect.getProcessor());
            hexEffect.apply();
            mImageView.setImageBitmap(hexEffect.getBitmap());

            showEffectSettings(currentEffect.getProcessor());
            return;

        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_CANVAS) {
            canvasGlitch = com.fenrilor.glitch.effect2.EffectFactory.createEffect(currentEffect, currentBitmap);
            mImageView.setVisibility(View.VISIBLE);

            mImageView.setImageBitmap(canvasGlitch.getBitmap());

            showEffectSettings(currentEffect.getProcessor());
            canvasGlitch.applySettings(currentEffect.getProcessor());
            return;

        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_PIXELS) {
            // The pixel effect starts out showing the unmodified base image; its output appears
            // after a touch or a settings change.
            pixelGlitch = PixelEffectFactory.create(currentEffect, currentBitmap);
            mImageView.setVisibility(View.VISIBLE);

            mImageView.setImageBitmap(currentBitmap);

            mImageView.setImageBitmap(currentBitmap);
            showEffectSettings(currentEffect.getProcessor());
            pixelGlitch.applySettings(currentEffect.getProcessor());
            return;
        } else {
            // Hiding the overlay lets the GL surface show through. A new renderer receives the
            // stored settings and the preview size before it is installed.
            mImageView.setVisibility(View.GONE);
            currentFilter = EffectFactory.createRenderer(this, currentEffect);

            currentFilter.applySettings(currentEffect.getProcessor());
            currentFilter.setSize(previewWidth, previewHeight);

            // Example: a 720x1280 image gives an aspect of 1280 / 720 = 1.78.
            if (currentEffect.isReversible()) {
                ((AnimatedRenderer) currentFilter).setAspect(1.0f * imageHeight / imageWidth);
            }

            gpuImage.setFilter(currentFilter);

            // In GIF mode, only auto-type effects get a new timer, after any old one is cancelled.
            // The no-effect code, the none type and every other type just cancel the existing
            // timer.
            if (isGifActivity) {
                if (currentEffect.getCode() == 0 || currentEffect.getGifType() == GifType.GIF_TYPE_NONE) {
                    if (gifTimer != null) {
                        gifTimer.cancel();
                    }
                } else if (currentEffect.getGifType() == GifType.GIF_TYPE_AUTO) {
                    if (gifTimer != null) {
                        gifTimer.cancel();
                    }
                    startGifTimer();
                } else if (gifTimer != null) {
                    gifTimer.cancel();
                }
            }
        }
        showEffectSettings(currentEffect.getProcessor());
    }

    /**
     * A java.util.Timer cannot be restarted once cancelled, so each start makes a new one.
     */
    private void startGifTimer() {
        // Ticks every 100 ms after a 100 ms delay, about ten frames per second, on the Timer's own
        // thread. Each tick advances the renderer with update and asks for a redraw.
        gifTimer = new Timer();
        gifTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!readyToRender) {
                    return;
                }
                if (currentFilter != null) {
                    currentFilter.update();
                }
                if (gpuImage != null) {
                    gpuImage.requestRender();
                }
            }
        }, 100L, 100L);
    }

    /**
     * Decodes the whole file without sampling just to read its size, then corrects the size for
     * EXIF rotation and derives the preview size. If the decode returns null or runs out of
     * memory, an error toast is shown and the size fields keep their previous values.
     */
    private void loadImageInfo(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError error) {
            logError(error.getMessage());
            error.printStackTrace();
        }

        if (bitmap == null) {
            MediaUtils.showErrorToast(ImageFilterActivity.this);
            return;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        // EXIF rotations of 90 and 270 swap width and height. Rotation 180 and normal orientation
        // keep the decoded size.
        try {
            int imgOrientation = new ExifInterface(imageFile.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (imgOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageWidth = imgHeight;
                    imageHeight = imgWidth;
                    Rotation rotation = Rotation.ROTATION_90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageWidth = imgWidth;
                    imageHeight = imgHeight;
                    rotation = Rotation.ROTATION_180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageWidth = imgHeight;
                    imageHeight = imgWidth;
                    rotation = Rotation.ROTATION_270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    imageWidth = imgWidth;
                    imageHeight = imgHeight;
                    rotation = Rotation.NORMAL;
                    break;
            }
            // Scales so the shorter side becomes 720. Example: 3000x4000 gives previewWidth 720
            // and previewHeight 4000 * 720 / 3000 = 960. A square image takes the else branch and
            // both sides become 720.
            if (imageWidth < imageHeight) {
                previewWidth = 720;
                previewHeight = imageHeight * 720.0f / imageWidth;
            } else {
                previewHeight = 720;
                previewWidth = imageWidth * 720.0f / imageHeight;
            }

        } catch (IOException e) {
            logError(e.getMessage());
            e.printStackTrace();
            // This fallback leaves the preview size unchanged.
            imageWidth = 720;
            imageHeight = 1280;
        }
    }

    /**
     * Opens the preview screen for the saved file and logs the effect that produced it.
     */
    private void openPreview(String filePath, boolean isGif) {
        Intent intent = new Intent(this, PreviewImageAndGifActivity.class);
        intent.putExtra("image_path", filePath);
        intent.putExtra("is_gif", isGif);
        startActivity(intent);
        logEffectResult("Image", currentEffect.getLabel());
    }

    /**
     * Names the file from the current time in milliseconds and keeps the name in
     * MyApplication.tmpImageName. An existing file with that name is deleted first. The bitmap is
     * written as JPEG at quality 100, and the preview opens only if no IOException occurs; on
     * failure the error is logged and nothing opens.
     */
    private void saveBitmap(final Bitmap saveBitmap) {
        MyApplication.tmpImageName = "GLITCHO_IMG_" + System.currentTimeMillis() + ".jpg";

        File newFile = new File(AppConfig.getSaveDirectory(), MyApplication.tmpImageName);
        FileOutputStream out;
        if (newFile.exists()) {
            newFile.delete();
        }

        try {
            newFile.getParentFile().mkdirs();
            out = new FileOutputStream(newFile);
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            openPreview(newFile.getAbsolutePath(), false);
        } catch (IOException e) {
            e.printStackTrace();
            logError(e.getMessage());
        }
    }

    void back() {
        onBackPressed();
    }

    /**
     * Leaving needs confirmation: "yes" finishes the activity and "no" does nothing.
     */
    @Override
    public void onBackPressed() {
        MediaUtils.showConfirmDialog(
                this,
                "Are you sure?",
                getResources().getString(android.R.string.yes),
                getResources().getString(android.R.string.no), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }

                }, true);
    }

    /**
     * After confirmation, decodes the original file again with the same bounds as the first load.
     * readyToRender stays false meanwhile so GIF ticks skip. Because currentEffect is already the
     * no-effect type before selectEffect runs, selectEffect rebuilds only if that type's code is
     * at or below zero; otherwise it takes the settings-toggle branch.
     */
    void resetImage() {
        MediaUtils.showConfirmDialog(
                this,
                "Reset to original image?",
                getResources().getString(android.R.string.yes),
                getResources().getString(android.R.string.no), new Runnable() {
                    @Override
                    public void run() {
                        readyToRender = false;
                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                        File baseFile = new File(imagePath);
                        // A failed decode keeps the bitmap being edited.
                        Bitmap original = BitmapUtils.decodeScaledBitmap(baseFile.getAbsolutePath(), screenWidth * qualityScale, screenHeight * qualityScale);
                        if (original == null) {
                            mLoadingProgressBar.setVisibility(View.GONE);
                            MediaUtils.showErrorToast(ImageFilterActivity.this);
                            readyToRender = true;
                            return;
                        }
                        currentBitmap = original;
                        currentEffect = EffectType.EFFECT_TYPE_NONE;
                        EffectFactory.createRenderer(ImageFilterActivity.this, currentEffect);
                        gpuImage.setImage(currentBitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectEffect(EffectType.EFFECT_TYPE_NONE);
                                mLoadingProgressBar.setVisibility(View.GONE);
                                readyToRender = true;
                            }
                        });
                    }
                }, null, true);
    }

    /**
     * Toggles the effect list. Hiding the list also closes the settings panel, and the hide button
     * is turned 180 degrees while the list is hidden.
     */
    void hideFilters() {
        if (mEffectsLayout.getVisibility() == View.VISIBLE) {
            mEffectsLayout.setVisibility(View.GONE);
            mEffectSettingLayout.setVisibility(View.GONE);
            mHideButton.setRotation(180);
        } else {
            mEffectsLayout.setVisibility(View.VISIBLE);
            mHideButton.setRotation(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the surface after returning, provided a filter is installed.
        if (currentFilter != null) {
            gpuImage.requestRender();
        }
        // onPause cancelled the auto GIF preview's timer.
        if (isGifActivity && currentEffect.getGifType() == GifType.GIF_TYPE_AUTO) {
            startGifTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer thread while the screen is not visible.
        if (gifTimer != null) {
            gifTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Locked pro effects open the unlock dialog instead. Otherwise, after confirmation, the output
     * of the live effect becomes the new base image. Bitmap-based effects use their own bitmap.
     * GLES effects render offscreen at image size. A null result falls back to a GL surface
     * capture, which is at surface size.
     */
    void applyPhoto() {
        if (currentEffect.isFlagged() && !proUnlocked) {
            showUnlockFilterDialog(currentEffect.getLabel());
        } else {
            MediaUtils.showConfirmDialog(this,
                    "Apply current effect?",
                    getResources().getString(android.R.string.yes),
                    getResources().getString(android.R.string.no),
                    new Runnable() {
                        @Override
                        public void run() {
                            if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_HEX && hexEffect != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                                        mApplyButton.setEnabled(false);
                                    }
                                });
                                currentBitmap = hexEffect.getBitmap();
                                if (currentBitmap == null) {
                                    captureAndApply();
                                } else {
                                    applyBitmap(currentBitmap);
                                }
                            } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_CANVAS && canvasGlitch != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                                        mApplyButton.setEnabled(false);
                                    }
                                });
                                currentBitmap = canvasGlitch.getBitmap();
                                if (currentBitmap == null) {
                                    captureAndApply();
                                } else {
                                    applyBitmap(currentBitmap);
                                }
                            } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_PIXELS && pixelGlitch != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingProgressBar.setVisibility(View.VISIBLE);
                                        mApplyButton.setEnabled(false);
                                    }
                                });
                                currentBitmap = pixelGlitch.getBitmap();
                                if (currentBitmap == null) {
                                    captureAndApply();
                                } else {
                                    applyBitmap(currentBitmap);
                                }
                            } else {
                                Bitmap renderedBitmap = renderCurrentBitmap();
                                if (renderedBitmap == null) {
                                    logError("[apply] render pipeline output = null");
                                    captureAndApply();
                                } else {
                                    applyBitmap(renderedBitmap);
                                }
                            }
                        }
                    }, null, true);
        }
    }

    /**
     * Same routing as applyPhoto, but a null output is only logged and nothing is saved or
     * captured.
     */
    void saveImage() {
        if (currentEffect.isFlagged() && !proUnlocked) {
            showUnlockFilterDialog(currentEffect.getLabel());
        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_HEX && hexEffect != null) {
            Bitmap effectBitmap = hexEffect.getBitmap();
            if (effectBitmap == null) {
                reportNullOutput();
            } else {
                saveBitmap(effectBitmap);
            }
        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_CANVAS && canvasGlitch != null) {
            Bitmap effectBitmap = canvasGlitch.getBitmap();
            if (effectBitmap == null) {
                reportNullOutput();
            } else {
                saveBitmap(effectBitmap);
            }
        } else if (currentEffect.getGlitchType() == GlitchType.GLITCH_TYPE_PIXELS && pixelGlitch != null) {
            Bitmap effectBitmap = pixelGlitch.getBitmap();
            if (effectBitmap == null) {
                reportNullOutput();
            } else {
                saveBitmap(effectBitmap);
            }
        } else {
            Bitmap renderedBitmap = renderCurrentBitmap();
            if (renderedBitmap == null) {
                reportNullOutput();
            } else {
                saveBitmap(renderedBitmap);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. It clears the lock flag on every listed effect,
     * hides the banner if present, and records that pro is unlocked for later checks.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProUnlockedEvent event) {
        if (effects != null) {
            for (EffectType item : effects) {
                item.setFlagged(false);
                effectAdapter.notifyDataSetChanged();
            }
        }

        View adsContainer = findViewById(R.id.banner_container);
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }

        proUnlocked = true;
        mUnlockProLayout.setVisibility(View.GONE);
    }

    void unlockPro() {
        showUnlockFilterDialog(currentEffect.getLabel());
    }

    /**
     * A rewarded ad unlocks the current effect. The reward is ignored if the activity is
     * finishing, and is otherwise handled on the UI thread; closing the ad does nothing.
     */
    void watchAnAd() {
        requestAd(new AdCallback() {
            @Override
            public void onAdFailed() {
                ToastUtils.makeText(getApplicationContext(), "Cannot load ad!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdRewarded() {
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageFilterActivity.this.onAdRewarded();
                    }
                });
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Unlocks only the current effect by clearing its flag; other flagged effects stay locked.
     */
    @Override
    protected void onAdRewarded() {
        super.onAdRewarded();
        ToastUtils.makeText(this, currentEffect.getLabel() + " is unlocked!", Toast.LENGTH_SHORT).show();
        currentEffect.setFlagged(false);
        effectAdapter.notifyDataSetChanged();
        mUnlockProLayout.setVisibility(View.GONE);
    }

    /**
     * Locked pro effects open the unlock dialog instead. Passing currentEffect as an extra
     * requires EffectType to be Serializable or Parcelable.
     */
    void goToManualGif() {
        if (currentEffect.isFlagged() && !proUnlocked) {
            showUnlockFilterDialog(currentEffect.getLabel());
        } else {
            Intent intent = new Intent(this, ManualGifActivity.class);
            intent.putExtra("selected_image_path", imagePath);
            intent.putExtra("effect_type", currentEffect);
            startActivity(intent);
        }
    }

    /**
     * Tag for the GL read error log.
     */
    private static String logTag = ImageFilterActivity.class.getSimpleName();

    /**
     * Replaced each time setupEffectList runs; onAdRewarded and onMessageEvent refresh it.
     */
    private EffectAdapter effectAdapter;

    /**
     * The effects currently listed. selectEffect clears their enabled flags, and onMessageEvent
     * clears their lock flags.
     */
    List<EffectType> effects;
    private long lastTouchTime = System.currentTimeMillis();
}
