// Stand-in for the 3D engine's texture manager: uploads bitmaps as GL textures.
package rajawali.materials;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Uploads each bitmap with linear filtering, repeat wrapping and no mipmaps, where the engine's
 * manager builds mipmaps by default.
 */
public class TextureManager {
	public enum TextureType {
		DIFFUSE, LOOKUP
	}

	public TextureInfo addTexture(Bitmap texture) {
		return addTexture(texture, TextureType.DIFFUSE);
	}

	public TextureInfo addTexture(Bitmap texture, TextureType textureType) {
		int[] textureIds = new int[1];
		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		// ARGB_8888 bitmaps hold their pixels as RGBA bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(texture.getByteCount());
		texture.copyPixelsToBuffer(pixels);
		pixels.position(0);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texture.getWidth(), texture.getHeight(), 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		return new TextureInfo(textureIds[0], textureType);
	}
}
