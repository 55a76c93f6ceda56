package com.FenreZo;

import android.opengl.GLES20;

import rajawali.materials.AMaterial;

/**
 * Unlit textured material. Without TEXTURED defined, the fragment shader outputs solid red. The
 * blend computes c*t + c*(c - c*t): with t = 2, c = 0.5 gives 0.75 and c = 1 stays 1.
 */
public class MaterialUnlitBasic extends AMaterial 
{
	protected static final String mVShader = 
			"uniform mat4 uMVPMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTextureCoord;\n" +
			"varying vec2 vTextureCoord;\n" +
			"varying vec4 vColor;\n" +
			"void main() {\n" +
			"	gl_Position = uMVPMatrix * aPosition;\n" +
			"	vTextureCoord = aTextureCoord;\n" +
			"}\n";

	// Specify modified fragment shader code (treat textured object as not lit!)
	protected static final String mFShader = 
			"precision mediump float;\n" +
			"varying vec2 vTextureCoord;\n" +
			"varying vec4 vColor;\n" +
			"uniform sampler2D uDiffuseTexture;\n" +
			"uniform vec3 uColTint;\n" + //the colour tint of the material to apply to diffuse or colour
			"void main() {\n" +
			"#ifdef TEXTURED\n"+
			"	gl_FragColor = texture2D(uDiffuseTexture, vTextureCoord);\n" +
			"	vec3 target = gl_FragColor.rgb * uColTint.rgb;\n" +
			"	gl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n" + //blend
			"#else\n" +
			"	gl_FragColor = vec4(1.0,0.0,0.0,1.0);\n" +
			"#endif\n" +
			"}\n";
			//no lighting in shader

	protected int muColTintHandle;
	/**
	 * The tint starts at zero, which gives c*c (0.5 becomes 0.25) until setMatLightColor is
	 * called. Inputs are stored doubled, so 1.0 becomes a tint of 2.0.
	 */
	private float mColTintR, mColTintG, mColTintB;
	
	public MaterialUnlitBasic() 
	{
		super(mVShader, mFShader, false);
		setShaders();
	}
	
	public MaterialUnlitBasic(String vertexShader, String fragmentShader) 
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

		// setMatLightColor only stores the tint, so a change shows on the next draw.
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
