// Stand-in for the 3D engine's serialized mesh: the arrays of one mesh, as stored in res/raw.
package rajawali;

import java.io.Serializable;

public class SerializedObject3D implements Serializable {
	private static final long serialVersionUID = 1L;

	final float[] mVertices;
	final float[] mNormals;
	final float[] mTextureCoords;
	final float[] mColors;
	final int[] mIndices;

	public SerializedObject3D(float[] vertices, float[] normals, float[] textureCoords, float[] colors, int[] indices) {
		mVertices = vertices;
		mNormals = normals;
		mTextureCoords = textureCoords;
		mColors = colors;
		mIndices = indices;
	}
}
