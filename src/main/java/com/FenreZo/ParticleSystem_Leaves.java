/*
 * Drives a GL_POINTS particle emitter whose per-point start offsets, lifetime phases and
 * velocities are generated on the CPU and then animated by the shader through a time uniform. The
 * setters only record values and raise bNeedsUpdate when something changes. render calls
 * initEmitter on the first draw and updateEmitter afterwards when flagged; both rebuild the data
 * through buildVertexData. setShaderParams then pushes the buffers, time, lifespan, camera
 * position and point size to the material every frame. emissionSize, velocityVector and the
 * texture must be set before the first render, because initialisation reads them.
 */
package com.FenreZo;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.Geometry3D;
import rajawali.materials.TextureInfo;
import rajawali.math.Number3D;
import rajawali.util.ObjectColorPicker;

public class ParticleSystem_Leaves extends BaseObject3D
{

	protected boolean bInitialized = false;
	protected boolean bNeedsUpdate = false;

	protected int numParticles;
	protected float mTime = 0.0f;

	protected float mLifeSpan = 1.0f;

	protected Number3D emissionSize;
	protected Number3D velocityVector;
	protected float velocityMul;
	protected float velocityRandMul;
	protected Random randomFactory;
	protected FloatBuffer mVelocityBuffer;
	protected FloatBuffer mEmitParamsBuffer;
	
	protected MaterialParticleLeaves mParticleShader;
	protected TextureInfo mParticleTexture;
	
	protected float mPointSize = 10.0f;
	
	
	protected void initEmitter() //use member variables for all the constructor stuff
	{
		mParticleShader = new MaterialParticleLeaves();
		mParticleShader.addTexture(mParticleTexture);

		setMaterial(mParticleShader);
		
		randomFactory = new Random();

		setDrawingMode(GLES20.GL_POINTS);

		setTransparent(true);

		buildVertexData(false);

		bInitialized = true;
		bNeedsUpdate = false;
	}

	protected void updateEmitter()
	{
		buildVertexData(true);
		bNeedsUpdate = false;
	}

	
	/**
	 * Each particle gets an offset drawn uniformly from [-size, size] on each axis, plus a
	 * lifetime phase in [0,1). Its direction is the shared velocityVector, nudged randomly and
	 * renormalised, so successive particles drift from one another. Its speed is velocityMul times
	 * a factor in [0.25,1); with velocityMul 2, speeds range from 0.5 to 2.
	 */
	private void buildVertexData(boolean bIsUpdate) {
		float[] emitParams = new float[numParticles*4];
		float[] velocity = new float[numParticles*3];
		float[] vertices = new float[numParticles*3];
		float[] normals = new float[numParticles*3];
		float[] textureCoords = new float[numParticles*2];
		int[] indices = new int[numParticles];
		
		velocityVector.normalize();//length shouldnt be used in system anyway
		
		int index = 0;
		float LifeSpanPhase = 0.0f;
		
		for(int i = 0; i < numParticles; i++)
		{
			index = i*4;
			
			LifeSpanPhase = randomFactory.nextFloat();
			emitParams[index] =(randomFactory.nextFloat()*2.0f-1.0f) * emissionSize.x;
			emitParams[index+1] =(randomFactory.nextFloat()*2.0f-1.0f) * emissionSize.y;
			emitParams[index+2] =(randomFactory.nextFloat()*2.0f-1.0f) * emissionSize.z;
			emitParams[index+3] =LifeSpanPhase;
			
			index = i*3;
			vertices[index] =0.0f;
			vertices[index+1] =0.0f;
			vertices[index+2] =0.0f;
			
			velocityVector.x += (randomFactory.nextFloat()*2.0f - 1.0f)*velocityRandMul;
			velocityVector.y += (randomFactory.nextFloat()*2.0f - 1.0f)*velocityRandMul;
			velocityVector.z += (randomFactory.nextFloat()*2.0f - 1.0f)*velocityRandMul;
			velocityVector.normalize();
			float velocityMagnitude = velocityMul * (randomFactory.nextFloat()*0.75f+0.25f);
			
			velocity[index] = velocityVector.x * velocityMagnitude;
			velocity[index+1] = velocityVector.y * velocityMagnitude;
			velocity[index+2] = velocityVector.z * velocityMagnitude;
			
			//normals attrib not used
			normals[index] =0.0f;
			normals[index+1] =0.0f;
			normals[index+2] =1.0f;
			
			index = i*2;
			textureCoords[index] =0.0f;
			textureCoords[index+1] =0.0f;

			indices[i] = i;
		}
		
		if(bIsUpdate)
		{
			// On rebuild, the old buffers are cleared and the geometry is replaced, so the new
			// particle count starts from empty storage.
			mVelocityBuffer.clear();
			mEmitParamsBuffer.clear();
			mGeometry = new Geometry3D();
		}
		
		//create a ByteBuffer from the float array
		mVelocityBuffer = ByteBuffer.allocateDirect(velocity.length * 4 ).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVelocityBuffer.put(velocity).position(0);
		
		mEmitParamsBuffer = ByteBuffer.allocateDirect(emitParams.length * 4 ).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mEmitParamsBuffer.put(emitParams).position(0);
		

		// emitParams goes to the geometry as well as to its own direct buffer.
		setData(vertices, normals, textureCoords, emitParams, indices);
	}






	/**
	 * Rebuilding happens only when the count actually changes, and it is deferred until the next
	 * render.
	 */
	public void setNumParticles(int numIn)
	{
		if(numParticles != numIn)
		{
			numParticles = numIn;
			bNeedsUpdate = true;
		}		
	}
	public void setVelocityVector(Number3D numIn)
	{
		// The first call always accepts; after that, vectors differing by less than 0.0001 in
		// length are treated as equal and cause no rebuild.
		if(velocityVector == null || Number3D.subtract(velocityVector, numIn).length()>0.0001f)
		{
			velocityVector = numIn;
			bNeedsUpdate = true;
		}
	}
	public void setVelocityRandMul(float numIn)
	{
		if(velocityRandMul != numIn)
		{
			velocityRandMul = numIn;
			bNeedsUpdate = true;
		}		
	}
	public void setVelocityMul(float numIn)
	{
		if(velocityMul != numIn)
		{
			velocityMul = numIn;
			bNeedsUpdate = true;
		}		
	}
	public void setEmissionSize(Number3D numIn)
	{
		if(emissionSize == null || Number3D.subtract(emissionSize, numIn).length()>0.0001f)
		{
			emissionSize = numIn;
			bNeedsUpdate = true;
		}
	}



	/**
	 * These values are only stored here and reach the material in setShaderParams each frame.
	 */
	public void setPointSize(float pointSize)
	{
		mPointSize = pointSize;
	}

	public void setTime(float time) {
		mTime = time;
	}


	public void setLifeSpan(float LifeSpanIN) {
		mLifeSpan = LifeSpanIN;
	}


	public void setParticleTexture(TextureInfo particleTexture) {
		mParticleTexture = particleTexture;
	}

	/**
	 * The material exists only after initEmitter, so a tint set before the first render is
	 * dropped.
	 */
	public void setMatLightColor(float Rin, float Gin, float Bin)
	{
		if(bInitialized && mParticleShader != null)
			mParticleShader.setMatLightColor(Rin, Gin, Bin);
	}

	@Override
	protected void setShaderParams(final Camera camera) {
		super.setShaderParams(camera);
		
		// The buffers built in buildVertexData are rebound on every draw, since attribute pointers
		// belong to the current GL state.
		mParticleShader.setVelocity(mVelocityBuffer);
		mParticleShader.setEmitParams(mEmitParamsBuffer);
		mParticleShader.setTime(mTime);
		mParticleShader.setLifeSpan(mLifeSpan);

		mParticleShader.setCameraPosition(camera.getPosition());
		mParticleShader.setPointSize(mPointSize);
	}





	/**
	 * Creating the emitter lazily means the material and buffers are built during the first
	 * render, and later parameter changes are applied just before a draw.
	 */
	@Override
	public void render(final Camera camera, final float[] projMatrix, final float[] vMatrix, final float[] parentMatrix, final ObjectColorPicker.ColorPickerInfo pickerInfo)
	{
		if(!bInitialized)
			initEmitter();
		else if(bNeedsUpdate) 
			updateEmitter();

		super.render(camera, projMatrix, vMatrix, parentMatrix,pickerInfo);
	}
}
