// Stand-in for the 3D engine's geometry: a mesh's arrays in the buffers GL reads.
package rajawali;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers only positions, texture coordinates and indices; the engine's geometry also buffers
 * normals and colours.
 */
public class Geometry3D {
	FloatBuffer mVertices;
	FloatBuffer mTextureCoords;
	ShortBuffer mIndices;
	int mNumIndices;

	void setData(float[] vertices, float[] textureCoords, int[] indices) {
		mVertices = floatBuffer(vertices);
		mTextureCoords = floatBuffer(textureCoords);
		mIndices = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int index : indices)
			mIndices.put((short) index);
		mIndices.position(0);
		mNumIndices = indices.length;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
