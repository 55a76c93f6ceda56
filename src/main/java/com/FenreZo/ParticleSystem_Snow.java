/*
 * A snow emitter drawn as GL points. On the CPU it fills three direct float buffers with each
 * particle's color, velocity and start offset plus phase. Every draw it passes them to
 * MaterialParticleSnow, along with time, lifespan, camera position and point size. Setters that
 * affect generated data only mark the emitter dirty; render builds everything on the first call
 * and rebuilds on later calls while dirty. numParticles, velocityVector, emissionSize and the
 * texture must be set before the first render, since the first build reads them.
 */
package com.FenreZo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import android.opengl.GLES20;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.Geometry3D;
import rajawali.materials.TextureInfo;
import rajawali.math.Number3D;
import rajawali.util.ObjectColorPicker;

public class ParticleSystem_Snow extends BaseObject3D {

	/**
	 * Each particle uses 4 floats in each of the three buffers, 3 in vertices and normals, and 2
	 * in texture coordinates.
	 */
	protected int		 		numParticles;
	protected FloatBuffer 	mVelocityBuffer;
	protected FloatBuffer 	mEmitParamsBuffer;
	protected FloatBuffer 	mColorsBuffer;
	/**
	 * Stored by reference from setVelocityVector and changed in place during each build, so the
	 * caller's object is changed too.
	 */
	protected Number3D			velocityVector;
	protected float				velocityMul;
	/**
	 * Scale of the random sideways jitter added to each particle's direction.
	 */
	protected float				velocityRandMul;
	/**
	 * Half-size of the box for start offsets on each axis.
	 */
	protected Number3D			emissionSize;
	protected Random			randomFactory;
	
	protected boolean		bInitialized = false;	
	protected boolean		bNeedsUpdate = false;
	protected float			mTime = 0.0f;
	protected float			mLifeSpan = 1.0f;
	protected float			mPointSize = 10.0f;
	protected float			mColTintR = 1.0f;
	protected float			mColTintG = 1.0f;
	protected float			mColTintB = 1.0f;
	protected boolean		bRandomizeBaseColor = false;

	protected MaterialParticleSnow		mParticleShader;
	protected TextureInfo			mParticleTexture;
	
	
	/**
	 * The material is created here with mParticleTexture, so the texture has to be set before the
	 * first render.
	 */
	protected void initEmitter()
	{
		mParticleShader = new MaterialParticleSnow();
		mParticleShader.addTexture(mParticleTexture);
		setMaterial(mParticleShader);
		
		randomFactory = new Random();
		setDrawingMode(GLES20.GL_POINTS);
		
		buildVertexData(false /* bIsUpdate */);
		
		bInitialized = true;
		bNeedsUpdate = false;
	}
	
	protected void updateEmitter()
	{
		buildVertexData(true /* bIsUpdate */);
		bNeedsUpdate = false;
	}
	
	private void buildVertexData(boolean bIsUpdate)
	{
		float[] colors = new float[numParticles * 4];
		float[] velocity = new float[numParticles * 4];
		float[] emitParams = new float[numParticles * 4];
		float[] vertices = new float[numParticles * 3];
		float[] normals = new float[numParticles * 3];
		float[] textureCoords = new float[numParticles * 2];
		int[] indices = new int[numParticles];
		
		//Static random base color
		Number3D genColBase;
		
		if (bRandomizeBaseColor)
		{
			genColBase = new Number3D(randomFactory.nextFloat(), randomFactory.nextFloat(), randomFactory.nextFloat());
			genColBase.y += 0.001f;	//Prevent zero length vector
			genColBase.normalize();
		}
		else
		{
			genColBase = new Number3D(mColTintR, mColTintG, mColTintB);
		}
		
		// Starting direction for the drift chain in the loop below.
		velocityVector.normalize();

		for (int i = 0; i < numParticles; i++) {
			int index = i * 4;
			
			//Generate a random color, but constrain it around the base color
			float deviation = 0.1f;
			Number3D genCol = 	new Number3D(randomFactory.nextFloat(), randomFactory.nextFloat(), randomFactory.nextFloat());
			genCol.y += 0.001f;	//Prevent zero length vector
			genCol.normalize();
			
			// Moves 10% of the way from the base toward a random unit color, then doubles, so
			// values can go above 1. Example: base (1,1,1), random (0.577,0.577,0.577) gives
			// 1+(0.577-1)*0.1=0.958, times 2 = 1.915.
			colors[index	  ] = (genColBase.x + (genCol.x - genColBase.x)*deviation) * 2.0f;
			colors[index + 1] = (genColBase.y + (genCol.y - genColBase.y)*deviation) * 2.0f;
			colors[index + 2] = (genColBase.z + (genCol.z - genColBase.z)*deviation) * 2.0f;
			colors[index + 3] = 1.0f;
		
			//normalize velocity, randomize with "randomFactory"
			velocityVector.x += (randomFactory.nextFloat() * 2.0f - 1.0f) * velocityRandMul;
			// The vector carries over between iterations, so each direction is the previous one
			// plus jitter and one unit down. With no jitter, starting at (1,0,0): the first
			// becomes (0.707,-0.707,0) and the second (0.383,-0.924,0), heading toward straight
			// down.
			velocityVector.y += -1.0f;
			velocityVector.z += (randomFactory.nextFloat() * 2.0f - 1.0f) * velocityRandMul;
			velocityVector.normalize();
			
			// Speed is 25% to 100% of velocityMul; with velocityMul 2 that is 0.5 to 2.0.
			float velocityMagnitude = velocityMul * (0.25f + randomFactory.nextFloat() * 0.75f);
			
			velocity[index	  ] = velocityVector.x * velocityMagnitude;
			velocity[index + 1] = velocityVector.y * velocityMagnitude;
			velocity[index + 2] = velocityVector.z * velocityMagnitude;
			velocity[index + 3] = 1.0f;
			
			//Initial life cycle
			float LifeSpanPhase = randomFactory.nextFloat();
			
			// Each offset is uniform in [-size, +size]; with emissionSize.x 5 that is -5 to 5. The
			// w slot holds a phase in [0,1).
			emitParams[index	  ] = (randomFactory.nextFloat() * 2.0f - 1.0f) * emissionSize.x;
			emitParams[index + 1] = (randomFactory.nextFloat() * 2.0f - 1.0f) * emissionSize.y;
			emitParams[index + 2] = (randomFactory.nextFloat() * 2.0f - 1.0f) * emissionSize.z;
			emitParams[index + 3] = LifeSpanPhase;
		
			index = i * 3;
			// Vertices are all at the origin; each particle's offset is held in the emit-params
			// buffer instead.
			vertices[index	  ] = 0.0f;
			vertices[index + 1] = 0.0f;
			vertices[index + 2] = 0.0f;
		
			normals[index	] = 0.0f;
			normals[index + 1] = 0.0f;
			normals[index + 2] = 1.0f;
				
			index = i * 2;
			textureCoords[index	] = 0.0f;
			textureCoords[index + 1] = 0.0f;
			
			indices[i] = i;
		}
		
		// On a rebuild the old buffers are reset, and a new Geometry3D replaces the old one before
		// setData fills it.
		if (bIsUpdate)
		{
			((Buffer) mVelocityBuffer).clear();
			((Buffer) mEmitParamsBuffer).clear();
			((Buffer) mColorsBuffer).clear();
			
			mGeometry = new Geometry3D();
		}
		
		// Direct, native-order buffers at 4 bytes per float; position(0) rewinds them so reading
		// starts at the first particle.
		mVelocityBuffer = ByteBuffer.allocateDirect(velocity.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) mVelocityBuffer.put(velocity)).position(0);
		
		mEmitParamsBuffer = ByteBuffer.allocateDirect(emitParams.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) mEmitParamsBuffer.put(emitParams)).position(0);
		
		mColorsBuffer = ByteBuffer.allocateDirect(colors.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) mColorsBuffer.put(colors)).position(0);

		setData(vertices, normals, textureCoords, colors, indices);
	}
	
	
	/**
	 * Each setter marks the emitter dirty only when the value really changes, so unchanged
	 * preferences trigger no rebuild.
	 */
	public void setNumParticles(int numIn)
	{
		if (numParticles != numIn)
		{
			numParticles = numIn;
			bNeedsUpdate = true;
		}
	}
	
	public void setVelocityMul(float numIn)
	{
		if (velocityMul != numIn)
		{
			velocityMul = numIn;
			bNeedsUpdate = true;
		}
	}
	
	public void setVelocityRandMul(float numIn)
	{
		if (velocityRandMul != numIn)
		{
			velocityRandMul = numIn;
			bNeedsUpdate = true;
		}
	}
	
	public void setVelocityVector(Number3D numIn)
	{
		// On first use, or when the vectors differ by more than 0.0001 in length.
		if (velocityVector == null || Number3D.subtract(velocityVector, numIn).length() > 0.0001f)
		{
			velocityVector = numIn;
			bNeedsUpdate = true;
		}
	}
	
	public void setEmissionSize(Number3D numIn)
	{
		if (emissionSize == null || Number3D.subtract(emissionSize, numIn).length() > 0.0001f)
		{
			emissionSize = numIn;
			bNeedsUpdate = true;
		}
	}
	
	/**
	 * The tint is used as the base color only while bRandomizeBaseColor is false.
	 */
	public void setColorTint(float Rin, float Gin, float Bin)
	{
		if (Math.abs(Rin - mColTintR) > 0.0001f || Math.abs(Gin - mColTintG) > 0.0001f || Math.abs(Bin - mColTintB) > 0.0001f)
		{
			mColTintR = Rin;
			mColTintG = Gin;
			mColTintB = Bin;
			bNeedsUpdate = true;
		}
	}
	
	public void setRandomizeBaseColor(boolean boolIn)
	{
		if (bRandomizeBaseColor != boolIn)
		{
			bRandomizeBaseColor = boolIn;
			bNeedsUpdate = true;
		}
	}
	
	/**
	 * Time, lifespan, point size and texture cause no rebuild; the first three go to the material
	 * on every draw.
	 */
	public void setTime(float time)
	{
		mTime = time;
	}
	
	public void setLifeSpan(float LifeSpanIN)
	{
		mLifeSpan = LifeSpanIN;
	}
	
	public void setPointSize(float pointSize)
	{
		mPointSize = pointSize;
	}
	
	public void setParticleTexture(TextureInfo particleTexture)
	{
		mParticleTexture = particleTexture;
	}
	
	/**
	 * Runs on every draw and passes whichever buffers the latest build created.
	 */
	@Override
	protected void setShaderParams(Camera camera)
	{
		super.setShaderParams(camera);
		
		mParticleShader.setVelocity(mVelocityBuffer);
		mParticleShader.setEmitParams(mEmitParamsBuffer);
		mParticleShader.setColors(mColorsBuffer);
		mParticleShader.setTime(mTime);
		mParticleShader.setLifeSpan(mLifeSpan);
		mParticleShader.setCameraPosition(camera.getPosition());
		mParticleShader.setPointSize(mPointSize);
	}
	
	/**
	 * The first call builds the data and clears any dirty flag set before it, since it already
	 * reads the current values; later calls rebuild only while dirty.
	 */
	@Override
	public void render(Camera camera, float[] projMatrix, float[] vMatrix,
			float[] parentMatrix, ObjectColorPicker.ColorPickerInfo pickerInfo) 
	{
		if (!bInitialized)
		{
			initEmitter();
		}
		else
		if (bNeedsUpdate)
		{			
			updateEmitter();
		}
		
		super.render(camera, projMatrix, vMatrix, parentMatrix, pickerInfo);
	}

};
