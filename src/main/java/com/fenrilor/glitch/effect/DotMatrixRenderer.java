/*
 * Renders the input texture mapped onto a SurfaceModel grid drawn as points, lines or triangles
 * into the first frame buffer, then hands the output texture to listeners. Rotation is kept in
 * baseMatrix, the committed orientation, and modelMatrix, the current one. Every change multiplies
 * modelMatrix by zoomMatrix and queues the product as the MVP uniform, while setFrustumScale
 * queues the projection. Touch input rotates the grid: ACTION_DOWN records the start, ACTION_MOVE
 * rotates relative to baseMatrix, and ACTION_UP commits the result. The setters handle drawType,
 * clearColor, zoom, pointSize and density themselves and send every other key to the shader
 * uniforms.
 */
package com.fenrilor.glitch.effect;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.fenrilor.glitch.mesh.SurfaceModel;
import com.fenrilor.glitch.mesh.SurfaceModel.DrawMode;
import com.fenrilor.glitch.settings.EffectSettings;
import com.u.securekeys.SecureEnvironment;
import cn.ezandroid.ezfilter.core.OnTextureAcceptableListener;

public class DotMatrixRenderer extends GlitchFilter {

    /**
     * Pointer position at the last ACTION_DOWN; ACTION_MOVE measures the drag distance from it.
     */
    protected float touchDownX, touchDownY;

    /**
     * Uniform locations looked up in onInit; the queued upload Runnables read these fields when
     * they run, not when they are created.
     */
    protected int mvpLocation;
    protected int projectionLocation;
    /**
     * RGB used by drawFrame as the clear color, with alpha fixed at 1; setVec3 replaces the array
     * reference.
     */
    private float clearColor[] = new float[]{0f, 0f, 0f};

    /**
     * Passed to glLineWidth in drawFrame.
     */
    private float pointSize = 1f;
	/**
	 * Grid resolution given to SurfaceModel; 50 equals the density default of 10 under setFloat's
	 * times-five rule, so applying the default does not rebuild the mesh.
	 */
	private int dotDensity = 50;
    protected DrawMode drawMode = DrawMode.DRAW_TRIANGLES;

    /**
     * GL enum values read once per instance from SecureEnvironment and passed directly to the
     * GLES20 calls in drawFrame and setupVertexAttributes.
     */
    int blendSrcFactor = (int)SecureEnvironment.a("gg1");
    int blendDstFactor = (int)SecureEnvironment.a("gg2");
    int clearBitA = (int)SecureEnvironment.a("gg3");
    int clearBitB = (int)SecureEnvironment.a("gg4");
    int blendEnableCap = (int)SecureEnvironment.a("gg5");
    int drawEnableCap = (int)SecureEnvironment.a("gg6");
    int pointsMode = (int)SecureEnvironment.a("gg7");
    int linesMode = (int)SecureEnvironment.a("gg8");
    int trianglesMode = (int)SecureEnvironment.a("gg9");
    int framebufferTarget = (int)SecureEnvironment.a("gg10");
    int indexType = (int)SecureEnvironment.a("gg11");
    int vertexType = (int)SecureEnvironment.a("gg12");

	protected float frustumScale = 1f;

    /**
     * modelMatrix is the current rotation, baseMatrix the rotation committed at the last ACTION_UP
     * or setBaseMatrix, and zoomMatrix a uniform scale; every MVP upload is modelMatrix times
     * zoomMatrix.
     */
    private float modelMatrix[] = new float[16];
    private float zoomMatrix[];
    private float baseMatrix[];

	protected SurfaceModel mesh;

    public DotMatrixRenderer(Context context, EffectSettings config){
        super(context, config);

        Matrix.setIdentityM(modelMatrix, 0); // initialize model matrix to identity.
        zoomMatrix = new float[16];
        Matrix.setIdentityM(zoomMatrix, 0); // initialize zoom matrix to identity.
        baseMatrix = new float[16];
        // baseMatrix starts as an identity copy, so the first drag rotates an unrotated grid.
        System.arraycopy(modelMatrix, 0, baseMatrix, 0, modelMatrix.length);
        mesh = new SurfaceModel(frustumScale, dotDensity);
    }

    /**
     * Returns a copy so callers cannot change the renderer's rotation state.
     */
    public float[] getModelMatrix(){
        float copy[] = new float[16];
        System.arraycopy(modelMatrix, 0, copy, 0, modelMatrix.length);
        return copy;
    }

	public void setFrustumScale(float scale){
		this.frustumScale = scale;
        float proj[] = new float[4*4];
        // Width is fixed at 1 while height scales with the factor: scale 2 gives bottom -1 and top
        // 1. Near 3 and far 9 bracket the grid, which the -6 translation places midway between
        // them.
        Matrix.frustumM(proj, 0, -0.5f, 0.5f, -0.5f*frustumScale, 0.5f*frustumScale, 3, 9);
        Matrix.translateM(proj,0,  0f, 0f, -6f);
		// The mesh is rebuilt because SurfaceModel is built from the frustum scale.
		mesh = new SurfaceModel(frustumScale, dotDensity);
        uploadProjectionMatrix(proj);
	}

    @Override
    public void setCenter(float x, float y, int action){
        if(action == MotionEvent.ACTION_DOWN){
            touchDownX = x;
            touchDownY = y;

        } else if(action == MotionEvent.ACTION_MOVE) {
            final float deltaX = x - touchDownX;
            final float deltaY = y - touchDownY;
            // Skips the work when the pointer has not moved, which also keeps the rotation axis
            // from being the zero vector.
            if (Math.abs(deltaX) > 0.0 || Math.abs(deltaY) > 0.0) { // only update when necessary.
                final float r = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // from rotation formula about arbitrary axis:
                float rotation[] = new float[16];
                Matrix.setIdentityM(rotation, 0);
                // Rotates r*90 degrees about (deltaY, -deltaX, 0), which is perpendicular to the
                // drag: a drag of 0.1 along x gives r = 0.1 and a 9 degree turn about the y axis.
                Matrix.rotateM(rotation, 0, -(r * 90.0f), deltaY, -deltaX, 0.0f);
                // multiply rotation with baseMatrix, store in modelMatrix
                Matrix.multiplyMM(modelMatrix, 0, rotation, 0, baseMatrix, 0);  // because it's translation-free this works...
                // multiply with zoom
                float finalMatrix[] = new float[16];
                Matrix.multiplyMM(finalMatrix, 0, modelMatrix, 0, zoomMatrix, 0);
                uploadMvpMatrix(finalMatrix);
            }
        } else if(action == MotionEvent.ACTION_UP) {
            // Commits the dragged rotation so the next drag continues from this orientation.
            System.arraycopy(modelMatrix, 0, baseMatrix, 0, modelMatrix.length);
        } else {
            // Any other action sets an absolute rotation from the offset to (0.5, 0.5) and ignores
            // baseMatrix: a point at (0.8, 0.5) gives r = 0.3 and 27 degrees.
            final float deltaX = x -0.5f;
            final float deltaY = y -0.5f;
            final float r = (float)Math.sqrt(deltaX*deltaX+deltaY*deltaY);
            // from rotation formula about arbitrary axis:
            Matrix.setIdentityM(modelMatrix,0);
            Matrix.rotateM(modelMatrix,0,-(r*90.0f),deltaY,-deltaX,0.0f);
            float finalMatrix[]  = new float[16];
            Matrix.multiplyMM(finalMatrix, 0, modelMatrix, 0, zoomMatrix, 0);
            uploadMvpMatrix(finalMatrix);
        }

    }

    /**
     * Set properties from provided settings:
     * @param config the config object
     */
    @Override
    public void applyConfig(EffectSettings config){
        super.applyConfig(config);
        // Replaces the rotation only when the settings supply one, as DotMatrixEffect does;
        // otherwise the current matrices stay as they are.
        if(config.getBaseMatrix() != null){
            setBaseMatrix(config.getBaseMatrix());
        }
    }

    @Override
    public void setInt(String key, int value){
        if(key.equals("drawType")){
            // The choice value is used as a DrawMode ordinal, so the option numbering must follow
            // DrawMode's declaration order; a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            drawMode = DrawMode.values()[value];
        } else {
            setIntUniform(key, value);
        }
    }

    @Override
    public void setVec3(String key, float[] value){
        if (key.equals("clearColor")) {
            // Stores the caller's array itself, not a copy, so later changes to that array show up
            // in the next frame.
            clearColor = value;
        } else {
            setVec3Uniform(key, value);
        }
    }

    /**
     * The GL call is wrapped in a Runnable given to post instead of being made here; the array is
     * captured by reference, so every caller passes a newly allocated one.
     */
    protected void uploadMvpMatrix(final float mvpMatrix[]){
        post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
            }
        });
    }

    protected void uploadProjectionMatrix(final float projMatrix[]){
        post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(projectionLocation, 1, false, projMatrix, 0);
            }
        });

    }

	/**
	 * Set the base rotation matrix
	 * @param baseMat new base matrix
	 */
	public void setBaseMatrix(float baseMat[]){
		// Null is ignored and the current rotation is kept; any other array needs at least 16
		// elements.
		if(baseMat == null)
			return;

		// Both the current and the committed rotation are replaced, so the next drag starts from
		// this matrix.
		System.arraycopy(baseMat, 0, modelMatrix, 0, modelMatrix.length);
		System.arraycopy(baseMat, 0, baseMatrix, 0, modelMatrix.length);

		float tempMatrix[] = new float[16];
		Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, zoomMatrix, 0);
		uploadMvpMatrix(tempMatrix);
	}

	/**
	 * Set a float parameter
	 * @param key param name
	 * @param value value
	 */
    @Override
    public void setFloat(String key, float value){
        if(key.equals("zoom")){
            Matrix.setIdentityM(zoomMatrix, 0); // initialize zoom matrix to identity
            // Scales all three axes equally, so zoom 2 doubles the grid; it is rebuilt from
            // identity each time so that successive values do not compound.
            Matrix.scaleM(zoomMatrix, 0, value, value, value);
            float finalMatrix[] = new float[16];
            Matrix.multiplyMM(finalMatrix, 0, modelMatrix, 0, zoomMatrix, 0);
            uploadMvpMatrix(finalMatrix);

        } else if(key.equals("pointSize")){
            pointSize = value;

        } else if(key.equals("density")){
        	// The cast happens before the multiply, so density 10.7 floors to 10 and gives 50; the
        	// mesh is rebuilt only when that count changes.
        	int next = (int) Math.floor(value) * 5;
			if (next != dotDensity) {
                dotDensity = next;
                mesh = new SurfaceModel(frustumScale, dotDensity);
            }
        } else {
           // Keys not handled above go to the shader as float uniforms.
           setFloatUniform(key, value);
        }
    }

    /**
     * Set vertex attributes
     */
    @Override
	protected void setupVertexAttributes(){
        // Positions are three 4-byte components per vertex (stride 12) and texture coordinates are
        // two (stride 8); texCoordIndex picks which texture coordinate set is used.
        GLES20.glVertexAttribPointer(positionAttribute, 3, vertexType, false, 3 * 4, mesh.vertices);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glVertexAttribPointer(texCoordAttribute, 2, vertexType, false, 2 * 4, mesh.texCoords[texCoordIndex]);
        GLES20.glEnableVertexAttribArray(texCoordAttribute);
    }

    /**
     * Bind the shared frame buffer, and draw a frame to it
     */
    @Override
    protected void drawFrame(){
        // clear and use the frame buffer.
        GLES20.glBindFramebuffer(framebufferTarget, frameBuffers[0]);
        // With no input texture nothing is drawn and listeners are not notified.
        if(inputTexture == 0) return;
        // The viewport stays unchanged until the output size is known.
        if(outputWidth != 0 && outputHeight != 0){
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
        }
        GLES20.glUseProgram(program);

        GLES20.glBlendFunc(blendSrcFactor, blendDstFactor);
        GLES20.glEnable(blendEnableCap);

        // Alpha is always 1 whatever clearColor holds; the two clear bits are OR'd into a single
        // glClear mask.
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f); // clear with the configured color.
        GLES20.glClear(clearBitA | clearBitB);

        GLES20.glEnable(drawEnableCap);
        // pointSize sets the width used by the line modes.
        GLES20.glLineWidth(pointSize);

        // send vertex data to the vertex attribute:
        bindVertexData();

        // draw the requested element:
        switch(drawMode){
            case DRAW_POINTS:
                // Each mode draws its own prebuilt index buffer from mesh, indexes 0 to 4 in the
                // same order as the drawType options in DotMatrixEffect.
                GLES20.glDrawElements(pointsMode, mesh.indexCounts[0], indexType, mesh.indices[0]);
                break;
            case DRAW_GRID_LINES:
                GLES20.glDrawElements(linesMode, mesh.indexCounts[1], indexType, mesh.indices[1]);
                break;
            case DRAW_SCAN_LINES:
                GLES20.glDrawElements(linesMode, mesh.indexCounts[2], indexType, mesh.indices[2]);
                break;
            case DRAW_DIAGONAL_LINES:
                GLES20.glDrawElements(linesMode, mesh.indexCounts[3], indexType, mesh.indices[3]);
                break;
            // Covers DRAW_TRIANGLES and any mode not listed above, drawing index set 4.
            default:
                GLES20.glDrawElements(trianglesMode, mesh.indexCounts[4], indexType, mesh.indices[4]);
                break;
        }

        // unbind the frame buffer
        GLES20.glBindFramebuffer(framebufferTarget, 0);

        // Listeners are walked while holding the listeners lock, and each non-null listener
        // receives the first output texture with this filter as its source.
        synchronized (listeners) {
            for (OnTextureAcceptableListener listener : listeners) {
                if (listener != null && outputTextures != null && outputTextures.length > 0) {
                    listener.onTextureAcceptable(outputTextures[0], this);
                }
            }
        }
    }

    @Override
    protected void onInit(){
        super.onInit();
        // These lookups use program, so they must follow super.onInit; the uniform names come from
        // SecureEnvironment.
        projectionLocation = GLES20.glGetUniformLocation(program, SecureEnvironment.b("e60"));
        mvpLocation = GLES20.glGetUniformLocation(program, SecureEnvironment.b("f60"));
    }
}
