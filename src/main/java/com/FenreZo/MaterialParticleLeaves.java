/*
 * Animates leaf particles entirely in the vertex shader: each point starts at its position plus an
 * emit offset, moves along its velocity for the fraction of life given by uTime, and shrinks with
 * camera distance. Only the tint is stored and uploaded in useProgram; setPointSize, setTime,
 * setLifeSpan and setCameraPosition call glUniform at once, which in OpenGL ES writes to the
 * program currently in use, so they belong after useProgram. setVelocity and setEmitParams bind
 * the per-vertex buffers behind the attributes the shader reads.
 */
package com.FenreZo;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import rajawali.materials.AMaterial;
import rajawali.math.Number3D;

public class MaterialParticleLeaves extends AMaterial 
{
	protected float mPointSize;
	protected int muPointSizeHandle;
	
	protected float[] mCamPos;	
	protected int muCamPosHandle;

	protected float[] mDistanceAtt;
	protected int muDistanceAttHandle;

	protected int maVelocityHandle;

	protected int muTimeHandle;
	
	protected int muLifeSpanHandle;
	/**
	 * Divides the time in setTime and, once setLifeSpan runs, also becomes uLifeSpan; that uniform
	 * is uploaded only by setLifeSpan.
	 */
	private float lifeSpanExtent = 5.0f;
	
	protected int maEmitParamsHandle;	
	
	// tint from material color
	private float mColTintR;
	private float mColTintG;
	private float mColTintB;	
	protected int muColTintHandle;
	
	/**
	 * aEmitParams: xyz offsets the spawn point and w shifts each particle's phase. Age
	 * fract(uTime + w) runs from 0 to 1, and motion is velocity * age * uLifeSpan. Size grows over
	 * the first 1/16 of life and shrinks over the second half, so age 0.75 gives half size.
	 */
	protected static final String mVShader =
			"uniform mat4 uMVPMatrix;\n"
			+"uniform float uPointSize;\n"
			+"uniform mat4 uMMatrix;\n"
			+"uniform vec3 uCamPos;\n"
			+"uniform vec3 uDistanceAtt;\n"
			+"uniform float uTime;\n"
			+"uniform float uLifeSpan;\n"
			
			+"attribute vec4 aPosition;\n"
			+"attribute vec2 aTextureCoord;\n"
			+"attribute vec4 aVelocity;\n"
			+"attribute vec4 aEmitParams;\n"
			
			+"varying vec2 vTextureCoord;\n"
						
			+"varying float vColors;\n"			
			+"void main() {\n"
			
			+"\tvec4 position = vec4(aPosition);\n"
						
			+"\tfloat lifeSpanLinear = fract(uTime + aEmitParams.w);\n"			
			+"\tfloat lifeSpan = lifeSpanLinear * uLifeSpan;\n"
			+"\tposition.x += aEmitParams.x + aVelocity.x * lifeSpan;\n"
			+"\tposition.y += aEmitParams.y + aVelocity.y * lifeSpan;\n"
			+"\tposition.z += aEmitParams.z + aVelocity.z * lifeSpan;\n"
			
			+"\tgl_Position = uMVPMatrix * position;\n"
						
			+"\tfloat pdist = length(uCamPos - position.xyz);\n"
			+"\tgl_PointSize = uPointSize / sqrt(uDistanceAtt.x + uDistanceAtt.y * pdist + uDistanceAtt.z * pdist * pdist);\n"
	
			+"\tvTextureCoord = aTextureCoord;\n"
			
			+"\tvColors = clamp(lifeSpanLinear * 16.0, 0.0, 1.0);\n"
			+"\tvColors *= clamp((1.0 - lifeSpanLinear) * 2.0, 0.0, 1.0);\n"
			+"\tgl_PointSize *= vColors;\n"
			+"}\n";
	
	/**
	 * Samples at gl_PointCoord, so each point sprite shows the whole texture whatever
	 * aTextureCoord holds, then applies the same tint formula as the other leaf materials.
	 */
	protected static final String mFShader = 
			"precision mediump float;\n"
			+"varying vec2 vTextureCoord;\n"
				
			+"varying float vColors;\n"
			
			+"uniform sampler2D uDiffuseTexture;\n"
			+"uniform vec3 uColTint;\n"
			+"void main() {\n"		
			+"\tvec4 result = texture2D(uDiffuseTexture, gl_PointCoord);\n"
			+"\tgl_FragColor = result;\n"
			
			+"\tvec3 target = gl_FragColor.rgb * uColTint.rgb;\n"
			+"\tgl_FragColor.rgb = target + gl_FragColor.rgb *(gl_FragColor.rgb - target);\n"	
			+"}\n";
	
	public MaterialParticleLeaves() {
		super(mVShader, mFShader, false);
		
		mPointSize = 10;
		
		// Attenuation (1,1,1) makes size uPointSize / sqrt(1 + d + d*d): at camera distance 2, 10
		// / sqrt(7) is about 3.8 pixels before the age scaling.
		mDistanceAtt = new float[3];
		mDistanceAtt[0] = 1;
		mDistanceAtt[1] = 1;
		mDistanceAtt[2] = 1;
		
		mCamPos = new float[3];

		setShaders();
	}
	
	public void setPointSize(float pointSize) {
		mPointSize = pointSize;
		GLES20.glUniform1f(muPointSizeHandle, mPointSize);
	}
	
	public void setVelocity(FloatBuffer velocity) 
	{
		// Rewound because glVertexAttribPointer reads from the buffer's current position; stride 0
		// means tightly packed xyz triples, one per vertex.
		velocity.position(0);
		GLES20.glVertexAttribPointer(maVelocityHandle, 3, GLES20.GL_FLOAT, false, 0, velocity);
		GLES20.glEnableVertexAttribArray(maVelocityHandle);
	}

	public void setEmitParams(FloatBuffer emitParams) 
	{
		// Four floats per vertex: offset xyz and phase w.
		emitParams.position(0);		
		GLES20.glVertexAttribPointer(maEmitParamsHandle, 4, GLES20.GL_FLOAT, false, 0, emitParams);
		GLES20.glEnableVertexAttribArray(maEmitParamsHandle);
	}
	
	
	/**
	 * With the default extent 5, time 12 gives uTime 2.4; a particle with phase 0 is then at age
	 * 0.4, which the shader scales to 2 units of travel when uLifeSpan is also 5.
	 */
	public void setTime(float time) 
	{		
		// normalise time to the particle life span
		time = time / lifeSpanExtent;
		
		GLES20.glUniform1f(muTimeHandle, time);
	}
	
	public void setLifeSpan(float lifeSpanIn)
	{
		this.lifeSpanExtent = lifeSpanIn;
		
		GLES20.glUniform1f(muLifeSpanHandle, lifeSpanExtent);
	}
	
	public void setCameraPosition(Number3D cameraPos) 
	{
		mCamPos[0] = cameraPos.x;
		mCamPos[1] = cameraPos.y;
		mCamPos[2] = cameraPos.z;
		GLES20.glUniform3fv(muCamPosHandle, 1, mCamPos, 0);
		// Also the only place uDistanceAtt is sent to the shader.
		GLES20.glUniform3fv(muDistanceAttHandle, 1, mDistanceAtt, 0);
	}
	
	@Override
	public void setShaders(String vertexShader, String fragmentShader) {
		super.setShaders(vertexShader, fragmentShader);

		muPointSizeHandle = GLES20.glGetUniformLocation(mProgram, "uPointSize");
		muCamPosHandle = GLES20.glGetUniformLocation(mProgram, "uCamPos");
		muDistanceAttHandle = GLES20.glGetUniformLocation(mProgram, "uDistanceAtt");
		
		maVelocityHandle = GLES20.glGetAttribLocation(mProgram, "aVelocity");
		maEmitParamsHandle = GLES20.glGetAttribLocation(mProgram, "aEmitParams");
		
		muTimeHandle = GLES20.glGetUniformLocation(mProgram, "uTime");
		muLifeSpanHandle = GLES20.glGetUniformLocation(mProgram, "uLifeSpan");
		
		muColTintHandle = getUniformLocation("uColTint");
	}

	@Override
	public void useProgram() 
	{
		super.useProgram();		

		GLES20.glUniform3f(muColTintHandle, mColTintR, mColTintG, mColTintB);		
	}
	
	/**
	 * Doubled so 0.5 gives a neutral tint; stored until the next useProgram.
	 */
	public void setMatLightColor(float Rin, float Gin, float Bin)
	{
		//lighting
		mColTintR = Rin * 2.0f;
		mColTintG = Gin * 2.0f;
		mColTintB = Bin * 2.0f;
	}	
}
