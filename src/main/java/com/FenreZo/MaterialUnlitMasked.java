package com.FenreZo;

import android.opengl.GLES20;

import rajawali.materials.AMaterial;

/**
 * Alpha-tested unlit material. Texels with alpha below 0.5 are discarded and write neither colour
 * nor depth. The tint blend is the same as in MaterialUnlitBasic.
 */
public class MaterialUnlitMasked extends AMaterial 
{
	protected static final String mVShader = 
			"uniform mat4 uMVPMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"	gl_Position = uMVPMatrix * aPosition;\n" +
			"	vTextureCoord = aTextureCoord;\n" +
			"}\n";

	// Specify modified fragment shader code (treat textured object as not lit!)
	protected static final String mFShader = 
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"uniform sampler2D uDiffuseTexture;\n" +
			"uniform vec3 uColTint;\n" + //the colour tint of the material to apply to diffuse or colour
			"void main() {\n" +
				"	vec4 tex = texture2D(uDiffuseTexture, vTextureCoord);\n" +

				"	if(tex.a < 0.5)\n" +
				"		discard;\n" +//alpha mask
			"	gl_FragColor = tex;\n" +
			"	vec3 target = gl_FragColor.rgb * uColTint.rgb;\n" +
			"	gl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n" + //blend
			"}\n";

	protected int muColTintHandle;
	/**
	 * These start at zero until setMatLightColor runs, and they are stored doubled.
	 */
	private float mColTintR, mColTintG, mColTintB;
	
	public MaterialUnlitMasked() 
	{
		super(mVShader, mFShader, false);
		setShaders();
	}
	
	public MaterialUnlitMasked(String vertexShader, String fragmentShader) 
	{
		super(vertexShader, fragmentShader, false);
		setShaders();
	}
	
	@Override
	public void setShaders(String vertexShader, String fragmentShader) 
	{
		super.setShaders(vertexShader, fragmentShader);
		muColTintHandle 		= getUniformLocation("uColTint");
	}
	
	@Override
	public void useProgram() 
	{
		super.useProgram();

		// The tint is uploaded on every use, so stored changes apply at the next draw.
		GLES20.glUniform3f(muColTintHandle, mColTintR, mColTintG, mColTintB);
		//blending shader will handle alpha
	}

	//set the colour tint of the material
	public void setMatLightColor(float Rin, float Gin, float Bin)
	{
		//emissive only so * 2.0
		mColTintR = Rin*2.0f;
		mColTintG = Gin*2.0f;
		mColTintB = Bin*2.0f;
	}

}
