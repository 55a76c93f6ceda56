/*
 * Draws scrolling light shafts: the texture is sampled at a quarter of the mesh UV plus a
 * time-driven pan offset, faded toward the mesh edges, and tinted like the leaf materials. setPan
 * and setMatLightColor store values in fields that useProgram uploads, so both must run before
 * useProgram to affect that draw.
 */
package com.FenreZo;

import android.opengl.GLES20;

import rajawali.materials.AMaterial;

public class MaterialLightShafts extends AMaterial 
{

	protected int muPanUV1Handle;
	private float PanUV1X;
	private float PanUV1Y;	
	private static final float PanUV1XSpeed = 0.0213f;
	private static final float PanUV1YSpeed = 0.0026f;
	
	private float mColTintR;
	private float mColTintG;
	private float mColTintB;
	protected int muColTintHandle;
	
	
	// shaders
	protected static final String mVShader =
		"uniform mat4 uMVPMatrix;\n"
		+"attribute vec4 aPosition;\n"
		+"attribute vec2 aTextureCoord;\n"		
		+"varying vec2 vTextureCoord;\n"
		+"void main() {\n"
		+"\tgl_Position = uMVPMatrix * aPosition;\n"
		+"\tvTextureCoord = aTextureCoord;\n"
		+"}\n";		

	/**
	 * Alpha keeps only v below 0 and reaches full strength at v = -0.25 (v = -0.1 gives 0.4);
	 * across u it peaks at 1 for u 0.5 and falls to 0 at u 0 and 1 (u 0.25 gives 0.5).
	 */
	protected static final String mFShader = 
		"precision mediump float;\n"
		+"varying vec2 vTextureCoord;\n" 
		+"uniform sampler2D uDiffuseTexture;\n"
		+"uniform vec2 uPanUV1;\n"
		+"uniform vec3 uColTint;\n"
		+"void main() {\n"		
		+"\tvec4 tex = texture2D(uDiffuseTexture, vTextureCoord*vec2(0.25,0.25) + uPanUV1);\n"		
		+"\ttex.a *= clamp(-vTextureCoord.y*4.0, 0.0, 1.0);\n"
		+"\ttex.a *= clamp(1.0 - abs(vTextureCoord.x * 2.0 - 1.0), 0.0, 1.0);\n"
		+"\tgl_FragColor = tex;\n"	
		+"\tvec3 target = gl_FragColor.rgb * uColTint.rgb;\n"
		+"\tgl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n"		
		+"}\n";	
	
		/** 
		 * Constructor for the material. Builds the panning light shaft shaders.
		 */
		public MaterialLightShafts() 
		{
			super(mVShader, mFShader, false);
			
			setShaders();
		}

		/**
		 * Offsets grow linearly with time, so time 10 pans by (0.213, 0.026) in texture space.
		 */
		public void setPan(float time)
		{
			this.PanUV1X = time * PanUV1XSpeed;
			this.PanUV1Y = time * PanUV1YSpeed;
		}

		/** Set the vertex and fragment shaders. */		 
		@Override
		public void setShaders(String vertexShader, String fragmentShader) 
		{
			super.setShaders(vertexShader, fragmentShader);

			muPanUV1Handle	= getUniformLocation("uPanUV1");
			muColTintHandle	= getUniformLocation("uColTint");		
		}

		@Override
		public void useProgram() 
		{
			super.useProgram();
			
			// panning textures
			GLES20.glUniform2f(muPanUV1Handle, PanUV1X, PanUV1Y);
			
			// light tint
			GLES20.glUniform3f(muColTintHandle, mColTintR, mColTintG, mColTintB);						
		}

		/**
		 * Doubled so input 0.5 gives tint 1, which leaves the texel colour unchanged in the
		 * shader.
		 */
		public void setMatLightColor(float Rin, float Gin, float Bin)
		{
			//lighting
			mColTintR = Rin * 2.0f;
			mColTintG = Gin * 2.0f;
			mColTintB = Bin * 2.0f;
		}		
}
