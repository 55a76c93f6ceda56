// Stand-in for the 3D engine's material base: a GL program made of two shaders, and its textures.
package rajawali.materials;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public abstract class AMaterial {
	public int mProgram;
	private final String mVertexShader;
	private final String mFragmentShader;
	private final List<TextureInfo> mTextures = new ArrayList<TextureInfo>();

	/** No caller passes true for the last argument, and the stand-in gives it no meaning. */
	public AMaterial(String vertexShader, String fragmentShader, boolean unused) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}

	/** Builds the program from the shaders given to the constructor. */
	public void setShaders() {
		setShaders(mVertexShader, mFragmentShader);
	}

	public void setShaders(String vertexShader, String fragmentShader) {
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(mProgram);
	}

	private static int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(mProgram, name);
	}

	public void addTexture(TextureInfo textureInfo) {
		mTextures.add(textureInfo);
	}

	/** Binds the program and each texture, in the order added, to the sampler named for its type. */
	public void useProgram() {
		GLES20.glUseProgram(mProgram);
		for (int i = 0; i < mTextures.size(); i++) {
			TextureInfo texture = mTextures.get(i);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.mTextureId);
			String sampler = texture.mTextureType == TextureManager.TextureType.LOOKUP ? "uLookupTexture" : "uDiffuseTexture";
			GLES20.glUniform1i(getUniformLocation(sampler), i);
		}
	}
}
