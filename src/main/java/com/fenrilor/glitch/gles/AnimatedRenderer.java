package com.fenrilor.glitch.gles;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.fenrilor.glitch.mesh.SurfaceModel;
import com.fenrilor.glitch.mesh.SurfaceModel.DrawMode;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * GPUImage twin of DotMatrixRenderer: draws the picture on a SurfaceModel mesh (points, lines or
 * triangles) with the effect's own vertex shader, turned by the touch point and zoomed. It keeps
 * its point and its scale, the factor that widens points and lines when the picture is rendered
 * larger than the preview. update() steps through frameCount frames and starts again, so the
 * animation loops like a GIF of that many frames.
 */
public class AnimatedRenderer extends Renderer {

    /**
     * The matrix uniforms shared with DotMatrixRenderer: projection and model-view.
     */
    private static final String PROJECTION_UNIFORM = SecureEnvironment.b("e60");
    private static final String MVP_UNIFORM = SecureEnvironment.b("f60");

    private final int frameCount;
    private int frame;
    private float scale = 1.0f;
    private float aspect = 1.0f;
    private float zoom = 1.0f;
    private float pointSize = 1.0f;
    private int density = 50;
    private DrawMode drawMode = DrawMode.DRAW_TRIANGLES;
    private float[] clearColor = new float[]{0f, 0f, 0f};
    private final float[] modelMatrix = new float[16];
    private SurfaceModel mesh = new SurfaceModel(aspect, density);

    public AnimatedRenderer(int frameCount, String effectId, String fragmentShader, String vertexShader) {
        super(effectId, vertexShader, fragmentShader);
        this.frameCount = frameCount;
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * A base rotation in the settings is used until the first touch sets a point.
     */
    @Override
    public void applySettings(EffectSettings settings) {
        synchronized (this) {
            super.applySettings(settings);
            if (settings.getPoint() == null && settings.getBaseMatrix() != null) {
                System.arraycopy(settings.getBaseMatrix(), 0, modelMatrix, 0, 16);
            }
        }
    }

    /**
     * The mesh turns away from the viewer as the point leaves the centre: a point 0.3 from it
     * turns it 27 degrees about the axis across the drag, the same formula DotMatrixEffect's base
     * rotation follows.
     */
    @Override
    public void setPoint(float x, float y, int action) {
        synchronized (this) {
            super.setPoint(x, y, action);
            float dx = x - 0.5f;
            float dy = y - 0.5f;
            float r = (float) Math.sqrt(dx * dx + dy * dy);
            Matrix.setIdentityM(modelMatrix, 0);
            // At the centre there is no axis to turn about.
            if (r > 0) {
                Matrix.rotateM(modelMatrix, 0, -(r * 90.0f), dy, -dx, 0.0f);
            }
        }
    }

    public PointF getPoint() {
        synchronized (this) {
            return new PointF(point.x, point.y);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        synchronized (this) {
            this.scale = scale;
        }
    }

    /**
     * Height over width of the picture: the mesh and the frustum take its shape.
     */
    public void setAspect(float aspect) {
        synchronized (this) {
            this.aspect = aspect;
            mesh = new SurfaceModel(aspect, density);
        }
    }

    /**
     * The mesh params (drawType, zoom, pointSize, density, clearColor) stay here; every other
     * param goes to the shader by name.
     */
    @Override
    public void setIntParam(String name, int value) {
        if (name.equals("drawType")) {
            drawMode = DrawMode.values()[value];
        } else {
            super.setIntParam(name, value);
        }
    }

    @Override
    public void setFloatParam(String name, float value) {
        synchronized (this) {
            if (name.equals("zoom")) {
                zoom = value;
            } else if (name.equals("pointSize")) {
                pointSize = value;
            } else if (name.equals("density")) {
                // The same steps as DotMatrixRenderer: the floored value times 5.
                int next = (int) Math.floor(value) * 5;
                if (next != density) {
                    density = next;
                    mesh = new SurfaceModel(aspect, density);
                }
            } else {
                super.setFloatParam(name, value);
            }
        }
    }

    @Override
    public void setFloatArrayParam(String name, float[] value) {
        if (name.equals("clearColor")) {
            clearColor = value.clone();
        } else {
            super.setFloatArrayParam(name, value);
        }
    }

    /**
     * Steps to the next of frameCount frames; time runs from 0 to just under 1 and starts again.
     */
    @Override
    public void update() {
        synchronized (this) {
            frame = (frame + 1) % frameCount;
            time = frame * 1.0f / frameCount;
        }
        queueUpload();
    }

    /**
     * Draws the mesh instead of GPUImage's quad. GPUImage's cube and texture buffers are not used.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int program = getProgram();
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        synchronized (this) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glLineWidth(pointSize * scale);

            // Frustum 1 wide and aspect high from 3 to 9, the model 6 away (as DotMatrixRenderer).
            float[] projection = new float[16];
            Matrix.frustumM(projection, 0, -0.5f, 0.5f, -0.5f * aspect, 0.5f * aspect, 3, 9);
            Matrix.translateM(projection, 0, 0f, 0f, -6f);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, PROJECTION_UNIFORM), 1, false, projection, 0);
            float[] zoomMatrix = new float[16];
            Matrix.setIdentityM(zoomMatrix, 0);
            Matrix.scaleM(zoomMatrix, 0, zoom, zoom, zoom);
            float[] mvp = new float[16];
            Matrix.multiplyMM(mvp, 0, modelMatrix, 0, zoomMatrix, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, MVP_UNIFORM), 1, false, mvp, 0);

            int position = getAttribPosition();
            int texCoord = getAttribTextureCoordinate();
            GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 3 * 4, mesh.vertices);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, mesh.texCoords[0]);
            GLES20.glEnableVertexAttribArray(texCoord);
            if (textureId != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(getUniformTexture(), 0);
            }
            bindTexture();

            // Index buffers 0 to 4 follow the DrawMode order.
            int slot = drawMode.ordinal();
            int mode = drawMode == DrawMode.DRAW_POINTS ? GLES20.GL_POINTS
                    : drawMode == DrawMode.DRAW_TRIANGLES ? GLES20.GL_TRIANGLES : GLES20.GL_LINES;
            GLES20.glDrawElements(mode, mesh.indexCounts[slot], GLES20.GL_UNSIGNED_SHORT, mesh.indices[slot]);

            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
