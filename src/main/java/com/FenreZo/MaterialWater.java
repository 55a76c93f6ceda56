package com.FenreZo;

import android.opengl.GLES20;

/**
 * Rippling water. The tint handle, the doubled light tint and its upload come from
 * MaterialUnlitBasic; this adds the panning perturbation.
 */
public class MaterialWater extends MaterialUnlitBasic 
{

	protected int muPanUV1Handle;
	private float PanUV1X;
	private float PanUV1Y;	
	private static final float PanUV1XSpeed = 0.0170f;
	private static final float PanUV1YSpeed = 0.0110f;
	
	// shaders: the vertex shader is MaterialUnlitBasic's

	/**
	 * The perturbation map is read at coordinates panned by uPanUV1. Its red and green, moved from
	 * 0..1 to -1..1, shift where the water texture is read by up to 0.03, so the ripples drift as
	 * the pan grows. The tint blend is the same as in MaterialUnlitBasic.
	 */
	protected static final String mFShader = 
		"precision mediump float;\n"
		+"varying vec2 vTextureCoord;\n" 
		+"uniform sampler2D uDiffuseTexture;\n"
		+"uniform sampler2D uLookupTexture;\n"
		+"uniform vec2 uPanUV1;\n"
		+"uniform vec3 uColTint;\n"
		+"void main() {\n"		
		+"\tvec2 perturb = texture2D(uLookupTexture, vTextureCoord + uPanUV1).rg * 2.0 - 1.0;\n"		
		+"\tvec4 tex = texture2D(uDiffuseTexture, vTextureCoord + perturb * 0.03);\n"		
		+"\tgl_FragColor = tex;\n"	
		+"\tvec3 target = gl_FragColor.rgb * uColTint.rgb;\n"
		+"\tgl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n"		
		+"}\n";	
	
		/** 
		 * Constructor for the material. Builds the rippling water shaders.
		 */
		public MaterialWater() 
		{
			super(MaterialUnlitBasic.mVShader, mFShader);
		}

		/**
		 * Only stored here; useProgram uploads it. The pan grows without wrapping.
		 */
		public void updateParameters(float time)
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
		}

		@Override
		public void useProgram() 
		{
			super.useProgram();
			
			// panning perturbation
			GLES20.glUniform2f(muPanUV1Handle, PanUV1X, PanUV1Y);
		}
}
