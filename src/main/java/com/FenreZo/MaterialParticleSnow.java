/*
 * Defines a point-sprite particle material: its vertex shader moves each point along its velocity
 * over a looping lifetime, fades it in and out, and shrinks it with camera distance. Its fragment
 * shader tints a texture by each point's colour and alpha. The constructor builds the program, and
 * setShaders looks up the handles that the setters write to. Every setter issues GL calls at once,
 * so it only takes effect while this program is bound. setTime divides by the lifespan most
 * recently passed to setLifeSpan (5 by default), so the order of those two calls decides which
 * lifespan scales the time.
 */
package com.FenreZo;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import rajawali.materials.AMaterial;
import rajawali.math.Number3D;

public class MaterialParticleSnow extends AMaterial
{



	/**
	 * Worked trace: with uTime 2.3 and aEmitParams.w 0.9, fract(3.2) gives 0.2. Alpha is then
	 * clamp(0.8) times clamp(3.2) = 0.8, so the point is drawn at 80% opacity and 80% of its
	 * attenuated size.
	 */
	protected static final String mVShader =
		"uniform mat4 uMVPMatrix;\n" +
		"uniform float uPointSize;\n" +
		"uniform mat4 uMMatrix;\n" +
		"uniform vec3 uCamPos;\n" +
		"uniform vec3 uDistanceAtt;\n" + //constant, linear and quadratic attenuation factors
		"uniform float uTime;\n" +  //time in lifespans
		"uniform float uLifeSpan;\n" + //lifespan scale

		"attribute vec4 aPosition;\n" +
		"attribute vec2 aTextureCoord;\n" +
		"attribute vec4 aVelocity;\n" +
		"attribute vec4 aEmitParams;\n" +//emission offset and lifespan phase

		"attribute vec4 aColors;\n" +

		"varying vec2 vTextureCoord;\n" +
		"varying vec4 vColors;\n" +
		
		"void main() {\n" +
			"\tvec4 position = vec4(aPosition);\n"+

			"\tfloat lifeSpanLinear = fract(uTime + aEmitParams.w);\n"+//aEmitParams.w: desync per point

			"\tfloat lifeSpan = lifeSpanLinear * uLifeSpan;\n"+//scale lifetime

			"\tposition.x += aEmitParams.x + aVelocity.x * lifeSpan;\n"+
			"\tposition.y += aEmitParams.y + aVelocity.y * lifeSpan;\n"+
			"\tposition.z += aEmitParams.z + aVelocity.z * lifeSpan;\n"+

			//final position
			"\tgl_Position = uMVPMatrix * position;\n" +

			//adjust size by distance of particle from camera
			"\tfloat pdist = length(uCamPos - position.xyz);\n"+
            "\tgl_PointSize = uPointSize / sqrt(uDistanceAtt.x + uDistanceAtt.y * pdist + uDistanceAtt.z * pdist * pdist);\n"+

			"\tvTextureCoord = aTextureCoord;\n" +

			//fade colour in and out from/to transparency at start and end of particle's lifespan
			"\tvColors.rgb = aColors.rgb;\n"+
			"\tvColors.a = clamp(lifeSpanLinear * 4.0, 0.0, 1.0);\n"+//0->1 in first 0.25
			"\tvColors.a *= clamp((1.0 - lifeSpanLinear) * 4.0, 0.0, 1.0);\n"+//1->0 in last 0.25

			"\tgl_PointSize *= vColors.a;\n"+
		"}\n";


	/**
	 * Samples with gl_PointCoord, not vTextureCoord, so the texture always spans the whole point
	 * sprite and the aTextureCoord attribute has no effect on the image.
	 */
	protected static final String mFShader = 
		"precision mediump float;\n" +
		"varying vec2 vTextureCoord;\n" +
		"varying vec4 vColors;\n"+

		"uniform sampler2D uDiffuseTexture;\n" +

		"void main() {\n" +
		"	vec4 result = texture2D(uDiffuseTexture, gl_PointCoord) * vColors;\n" +
		"	gl_FragColor = result;\n" +
		"}\n";

	protected int muPointSizeHandle;
	protected float mPointSize = 10.0f;
	protected int maVelocityHandle;
	protected int maEmitParamsHandle;
	
	/**
	 * With the default (1,1,1), size is divided by sqrt(1 + d + d²); at distance 2 that is sqrt(7)
	 * ≈ 2.65, so a 10-pixel point becomes about 3.8 before the fade.
	 */
	protected float[] mDistanceAtt = new float[]{1.0f,1.0f,1.0f};//constant, linear and quadratic attenuation for point sprites
	protected int muDistanceAttHandle;
	protected int muCamPosHandle;
	protected float[] mCamPos = new float[3];
	
	protected int muTimeHandle;
	
	protected int muLifeSpanHandle;
	/**
	 * Lifespan in time units, kept so setTime can convert elapsed time into whole lifespans.
	 */
	private float lifeSpanExtent = 5.0f;
	
	protected int maColorsHandle;
	protected int muColTintHandle;


	public MaterialParticleSnow()
	{
		super(mVShader, mFShader, false);
		setShaders();
	}





	/**
	 * Uploads immediately, so the program must already be bound by useProgram.
	 */
	public void setPointSize(float pointSize)
	{
		mPointSize = pointSize;
		GLES20.glUniform1f(muPointSizeHandle, mPointSize);
	}




	@Override
	public void useProgram()
	{
		super.useProgram();


		//use the following functions now:
		//setPointSize()
		//setVelocity()
	}




	/**
	 * Rewinds the buffer so GL reads from its first float; the data is read as four tightly packed
	 * floats per point.
	 */
	public void setVelocity(FloatBuffer velocity)
	{
		velocity.position(0);
        GLES20.glVertexAttribPointer(maVelocityHandle, 4, GLES20.GL_FLOAT, false, 0, velocity);
        GLES20.glEnableVertexAttribArray(maVelocityHandle);
	}
	public void setEmitParams(FloatBuffer emitParams)
	{
		emitParams.position(0);
        GLES20.glVertexAttribPointer(maEmitParamsHandle, 4, GLES20.GL_FLOAT, false, 0, emitParams);
        GLES20.glEnableVertexAttribArray(maEmitParamsHandle);
	}
	
	public void setColors(FloatBuffer colors)
	{
		colors.position(0);
        GLES20.glVertexAttribPointer(maColorsHandle, 4, GLES20.GL_FLOAT, false, 0, colors);
        GLES20.glEnableVertexAttribArray(maColorsHandle);
	}

	
	/**
	 * For example, time 12 with lifespan 5 sends 2.4, and the shader's fract keeps only 0.4 plus
	 * each point's phase.
	 */
	public void setTime(float time) {
		time /= lifeSpanExtent; // use this to keep lifespan scaling
		GLES20.glUniform1f(muTimeHandle, time);
	}

	public void setLifeSpan(float lifeSpanIn) {
		lifeSpanExtent = lifeSpanIn; // save the value for setTime scaling
		GLES20.glUniform1f(muLifeSpanHandle, lifeSpanExtent);
	}






	/**
	 * Locations are fetched by name from the program linked by the base call; a name the shaders
	 * lack yields -1, which GL ignores in later uniform calls.
	 */
	@Override
	public void setShaders(String vertexShader, String fragmentShader)
	{
		super.setShaders(vertexShader, fragmentShader);


		muPointSizeHandle = GLES20.glGetUniformLocation(mProgram, "uPointSize");
		muCamPosHandle = GLES20.glGetUniformLocation(mProgram, "uCamPos");
		muDistanceAttHandle = GLES20.glGetUniformLocation(mProgram, "uDistanceAtt");
		maVelocityHandle = GLES20.glGetAttribLocation(mProgram, "aVelocity");
		maEmitParamsHandle = GLES20.glGetAttribLocation(mProgram, "aEmitParams");//w: desync per point
		
		maColorsHandle = GLES20.glGetAttribLocation(mProgram, "aColors");

		muTimeHandle = GLES20.glGetUniformLocation(mProgram, "uTime");
		muLifeSpanHandle = GLES20.glGetUniformLocation(mProgram, "uLifeSpan");

	}




	/**
	 * The attenuation factors reach the shader only through this method, together with the camera
	 * position.
	 */
	public void setCameraPosition(Number3D cameraPos)
	{
		mCamPos[0] = cameraPos.x;
		mCamPos[1] = cameraPos.y;
		mCamPos[2] = cameraPos.z;
		
		GLES20.glUniform3fv(muCamPosHandle, 1, mCamPos, 0);
		GLES20.glUniform3fv(muDistanceAttHandle, 1, mDistanceAtt, 0);
		
	}

}
