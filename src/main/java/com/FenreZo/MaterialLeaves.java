/*
 * Renders wind-swayed foliage. The vertex shader moves each vertex by a sine of time plus a phase
 * taken from its clip-space position and texture coordinates. The fragment shader cuts out texels
 * with alpha below 0.5 and applies a light tint. setTime and setMatLightColor only store values in
 * fields; useProgram is where those fields and the fixed phase and amount constants reach the GPU,
 * so per-frame values must be set before useProgram. setShaders(String,String) looks up the
 * uniform handles that useProgram writes to.
 */
package com.FenreZo;

import android.opengl.GLES20;

import rajawali.materials.AMaterial;

public class MaterialLeaves extends AMaterial 
{

	private float LeavesTimer = 0;
	/**
	 * Multiplies the caller's time in setTime, so time 1.0 becomes uTime 2.8.
	 */
	private static final float LeavesAnimSpeed = 2.8f;		
	private static final float LeavesPosPhase = 0.09f;
	private static final float LeavesUVPhase = 0.125f;
	/**
	 * Scales sway strength, which the shader takes as max(v, 1 - u) times this; a vertex at u 0 or
	 * v 1 gets the full 3.5.
	 */
	private static final float LeavesAmount = 3.5f;
	private float mColTintR;
	private float mColTintG;
	private float mColTintB;	
	
	protected int muTimeHandle; 
	private int muLeavesPosPhaseHandle;
	private int muLeavesUVPhaseHandle;
	private int muLeavesAmountHandle;
	protected int muColTintHandle;
	
	// shaders
	protected static final String mVShader =
		"uniform mat4 uMVPMatrix;\n"
		+"uniform float uTime;\n"
		+"uniform float uPosPhase;\n"
		+"uniform float uUVPhase;\n"
		+"uniform float uAnimAmount;\n"
		+"attribute vec4 aPosition;\n"
		+"attribute vec2 aTextureCoord;\n"
		+"attribute vec4 aColor;\n"
		+"varying vec2 vTextureCoord;\n"
		+"varying vec4 vColor;\n"
		+"void main() {\n"
		+"\tgl_Position = uMVPMatrix * aPosition;\n"
		+"\tfloat phase = dot(gl_Position.xyz, vec3(uPosPhase,uPosPhase,uPosPhase)) + dot(aTextureCoord.xy, vec2(uUVPhase,uUVPhase));\n"
		+"\tfloat strength = max(aTextureCoord.y, (1.0-aTextureCoord.x)) * uAnimAmount;\n"
		+"\tfloat animLength = sin(uTime + phase) * strength;\n"
		+"\tgl_Position += animLength * normalize(gl_Position - animLength);\n"
		+"\tvTextureCoord = aTextureCoord;\n"
		+"\tvColor = aColor;\n"
		+"}\n";		

	/**
	 * Output is target + c*(c - target) with target = c*tint: a tint of 1 returns the texel c
	 * unchanged, while the zero tint the fields hold before setMatLightColor gives c squared.
	 */
	protected static final String mFShader = 
		"precision mediump float;\n"
		+"varying vec2 vTextureCoord;\n"
		+"varying vec4 vColor;\n"
		+"uniform sampler2D uDiffuseTexture;\n"
		+"uniform vec3 uColTint;\n"
		+"void main() {\n"
		+"\tvec4 tex = texture2D(uDiffuseTexture, vTextureCoord);\n"
		+"\tif(tex.a < 0.5)\n"
		+"\t\tdiscard;\n"
		+"\tgl_FragColor = tex;\n"
		+"\tvec3 target = gl_FragColor.rgb * uColTint.rgb;\n"
		+"\tgl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n"
		+"}\n";
		
		/** 
		 * Constructor for the material. Builds the animated leaves shaders.
		 */
		public MaterialLeaves() 
		{
			super(mVShader, mFShader, false);
			
			setShaders();
		}
					
		public void setTime(float time)
		{
			this.LeavesTimer = LeavesAnimSpeed * time;			
		}		

		@Override
		public void useProgram() 
		{
			super.useProgram();
			
			// update shader values for animation
			GLES20.glUniform1f(muTimeHandle, LeavesTimer);
			GLES20.glUniform1f(muLeavesPosPhaseHandle, LeavesPosPhase);
			GLES20.glUniform1f(muLeavesUVPhaseHandle, LeavesUVPhase);					
			GLES20.glUniform1f(muLeavesAmountHandle, LeavesAmount);		
        	
        	// light tint
			GLES20.glUniform3f(muColTintHandle, mColTintR, mColTintG, mColTintB);
		}	

		/** Set the vertex and fragment shaders. */		 
		@Override
		public void setShaders(String vertexShader, String fragmentShader) 
		{
			super.setShaders(vertexShader, fragmentShader);

			muTimeHandle = getUniformLocation("uTime");	
			muLeavesPosPhaseHandle	= getUniformLocation("uPosPhase");
			muLeavesUVPhaseHandle	= getUniformLocation("uUVPhase");
			muLeavesAmountHandle	= getUniformLocation("uAnimAmount");
			
			muColTintHandle	= getUniformLocation("uColTint");	
		}	

		/**
		 * Doubles each input so that 0.5 maps to the neutral tint 1.0; the value reaches the
		 * shader only at the next useProgram.
		 */
		public void setMatLightColor(float Rin, float Gin, float Bin)
		{
			//lighting
			mColTintR = Rin * 2.0f;
			mColTintG = Gin * 2.0f;
			mColTintB = Bin * 2.0f;
		}
}
