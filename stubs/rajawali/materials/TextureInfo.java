// Stand-in for the 3D engine's texture record: a GL texture and the sampler it feeds.
package rajawali.materials;

public class TextureInfo {
	final int mTextureId;
	TextureManager.TextureType mTextureType;

	TextureInfo(int textureId, TextureManager.TextureType textureType) {
		mTextureId = textureId;
		mTextureType = textureType;
	}

	public void setTextureType(TextureManager.TextureType textureType) {
		mTextureType = textureType;
	}
}
