// Stand-in for the 3D engine's scene object: a mesh, its material and how it is blended.
package rajawali;

import android.opengl.GLES20;

import rajawali.materials.AMaterial;
import rajawali.math.Number3D;
import rajawali.util.ObjectColorPicker;

public class BaseObject3D {
	protected Geometry3D mGeometry = new Geometry3D();
	private AMaterial mMaterial;
	private int mDrawingMode = GLES20.GL_TRIANGLES;
	private boolean mTransparent;
	private boolean mBlendingEnabled;
	private boolean mDepthMaskEnabled = true;
	private int mBlendFuncSFactor = GLES20.GL_SRC_ALPHA;
	private int mBlendFuncDFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	private boolean mVisible = true;

	public BaseObject3D() {
	}

	public BaseObject3D(SerializedObject3D ser) {
		setData(ser.mVertices, ser.mNormals, ser.mTextureCoords, ser.mColors, ser.mIndices);
	}

	/** The stand-in's shaders read positions and texture coordinates; normals and colours are not kept. */
	public void setData(float[] vertices, float[] normals, float[] textureCoords, float[] colors, int[] indices) {
		mGeometry.setData(vertices, textureCoords, indices);
	}

	public void setMaterial(AMaterial material) {
		mMaterial = material;
	}

	public void setDrawingMode(int drawingMode) {
		mDrawingMode = drawingMode;
	}

	/** Transparent objects blend with what is behind them. */
	public void setTransparent(boolean transparent) {
		mTransparent = transparent;
	}

	public void setBlendingEnabled(boolean blendingEnabled) {
		mBlendingEnabled = blendingEnabled;
	}

	public void setDepthMaskEnabled(boolean depthMaskEnabled) {
		mDepthMaskEnabled = depthMaskEnabled;
	}

	public void setBlendFunc(int sFactor, int dFactor) {
		mBlendFuncSFactor = sFactor;
		mBlendFuncDFactor = dFactor;
	}

	/** The stand-in computes no model matrix, so the position is not kept. */
	public void setPosition(Number3D position) {
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	/** Runs after the material's program is in use, so subclasses can upload their uniforms. */
	protected void setShaderParams(Camera camera) {
	}

	public void render(Camera camera, float[] projMatrix, float[] vMatrix, float[] parentMatrix,
			ObjectColorPicker.ColorPickerInfo pickerInfo) {
		if (!mVisible)
			return;
		mMaterial.useProgram();
		setShaderParams(camera);

		if (mBlendingEnabled || mTransparent) {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(mBlendFuncSFactor, mBlendFuncDFactor);
		} else {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		GLES20.glDepthMask(mDepthMaskEnabled);

		int positionHandle = GLES20.glGetAttribLocation(mMaterial.mProgram, "aPosition");
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, mGeometry.mVertices);
		GLES20.glEnableVertexAttribArray(positionHandle);
		int textureCoordHandle = GLES20.glGetAttribLocation(mMaterial.mProgram, "aTextureCoord");
		GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mGeometry.mTextureCoords);
		GLES20.glEnableVertexAttribArray(textureCoordHandle);
		GLES20.glDrawElements(mDrawingMode, mGeometry.mNumIndices, GLES20.GL_UNSIGNED_SHORT, mGeometry.mIndices);
	}
}
