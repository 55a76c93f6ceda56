/*
 * Renders a 3D scene as a live wallpaper on top of RajawaliRenderer. initScene loads the meshes,
 * textures and materials, builds two Catmull-Rom paths for the camera position and its look-at
 * point, creates one snow and three leaf particle systems, applies the light color and adds
 * everything to the scene. Each onDrawFrame advances an accumulated clock, applies pending
 * preferences, passes the time to the animated materials and particles, and eases the camera along
 * both paths toward a 0–1 scroll target. Launcher offsets and touch swipes both write that shared
 * target. Preferences are read only when flagged dirty and the license flag is set.
 */
package com.FenreZo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import java.io.ObjectInputStream;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.SerializedObject3D;
import rajawali.animation.CatmullRomPath3D;
import rajawali.materials.TextureInfo;
import rajawali.materials.TextureManager;
import rajawali.math.Number3D;
import rajawali.renderer.RajawaliRenderer;

public class FenreZoRenderer extends RajawaliRenderer {
	/**
	 * Set at construction, so the first frame's delta spans the whole setup time; onDrawFrame
	 * zeroes any delta over 1000 ms.
	 */
	private long lastFrameTime						= System.currentTimeMillis();	//used for delta time calculations
	
	private MaterialUnlitBasic	landMat;
	private MaterialUnlitBasic	rocksMat;
	private MaterialUnlitBasic	bridgeMat;
	private MaterialUnlitBasic	treeMat;
	private MaterialUnlitBasic	backingMat;
	private MaterialWater		waterMat;
	private MaterialLeaves		mapleBranchMat;
	private MaterialUnlitMasked	nearFoliageMat;
	private MaterialLightShafts	lightShaftsMat;
	
	private BaseObject3D		objLand;
	private BaseObject3D		objRocks;
	private BaseObject3D		objBridge;
	private BaseObject3D		objTree;
	private BaseObject3D		objBacking;
	private BaseObject3D		objWater;
	private BaseObject3D		objMapleBranch;
	private BaseObject3D		objNearFoliage;
	private BaseObject3D		objLightShafts;
	
	
	/**
	 * Fraction of the remaining gap to the target covered each frame. For example, from 0.5 toward
	 * 1.0 the offset goes to 0.55, then 0.595, closing in exponentially.
	 */
	private static final float cameraScrollRate = 0.1f;			//controls speed to catch up with target position
	/**
	 * The seven look-at points pair by index with the seven camera positions below. The same 0–1
	 * offset is passed to calculatePoint on both paths, so position and look-at move together.
	 */
	private static final Number3D cameraLookatPos1 = new Number3D(21.480F,0.149F,-2.838F); //yup, theres a lot of magic number funk ;)
	private static final Number3D cameraLookatPos2 = new Number3D(22.523F,1.782F,-4.456F);
	private static final Number3D cameraLookatPos3 = new Number3D(24.845F,4.814F,-8.004F);
	private static final Number3D cameraLookatPos4 = new Number3D(27.238F,6.447F,-11.528F);
	private static final Number3D cameraLookatPos5 = new Number3D(29.798F,4.774F,-14.996F);
	private static final Number3D cameraLookatPos6 = new Number3D(32.429F,1.667F,-18.439F);
	private static final Number3D cameraLookatPos7 = new Number3D(33.638F,-0.007F,-20.000F);
	
	private static final Number3D cameraPos1 = new Number3D(29.323F,7.266F,40.896F);
	private static final Number3D cameraPos2 = new Number3D(28.028F,5.939F,42.750F);
	private static final Number3D cameraPos3 = new Number3D(25.558F,4.613F,44.997F);
	private static final Number3D cameraPos4 = new Number3D(22.282F,4.690F,45.282F);
	private static final Number3D cameraPos5 = new Number3D(20.176F,5.366F,44.099F);
	private static final Number3D cameraPos6 = new Number3D(18.963F,6.095F,42.630F);
	private static final Number3D cameraPos7 = new Number3D(18.398F,6.519F,41.749F);
	
	/**
	 * Both arrays are indexed by the parsed HandicamAmount and HandicamSpeed preferences, so valid
	 * indices are 0–3. The amount is also a divisor in the sway formula, so every entry must stay
	 * nonzero.
	 */
	private static final float[] handiCamAmount = {0.015f,0.03f,0.06f,0.09f};	//in world units
	private static final float[] handiCamSpeed = {1.0f,2.5f,5.0f,10.0f};	//multiplier on the sway rate
	
	private CatmullRomPath3D cameraPath;
	private CatmullRomPath3D cameraLookatPath;
	private Number3D cameraPosReal = new Number3D(0.0f,0.0f,0.0f);
	private Number3D cameraLookatPosReal = new Number3D(0.0f,0.0f,0.0f);
	private Number3D cameraPosOffset = new Number3D(0.0f,0.0f,0.0f);
	/**
	 * Written by onOffsetsChanged and onTouchEvent, and chased each frame by
	 * cameraScrollOffsetCurrent in onDrawFrame.
	 */
	private float cameraScrollOffsetTarget = 0.5f;			//0 - 1 range, current target offset
	private float cameraScrollOffsetCurrent = 0.5f;			//0 - 1 range, current real offset
	
	private ParticleSystem_Snow snowParticleSystem;	//SNOW
	private static final float snow_ParticleSize = 300f;
	private static final float snow_VelocityMul = 4.80f;
	private static final float snow_VelocityRandMul = 0.25f;
	private static final float snow_LifeSpan = 1.5f;
	/**
	 * Same x and z as cameraLookatPos4, raised 6 units in y.
	 */
	private static final Number3D snow_EmitterPos = new Number3D(27.238F,6.447F+6.0f,-11.528F);
	private static final Number3D snow_EmitterSize = new Number3D(19.501500F,10.650001F,31.147500F);
	private static final Number3D snow_Velocity = new Number3D(0.25,-0.75,0.0);
	/**
	 * Indexed by the parsed SnowNumber preference, so valid indices are 0–4. An index outside that
	 * range throws ArrayIndexOutOfBoundsException in PrefSnowNumber.
	 */
	private static final int snow_Count[] = {64,256,512,1024,4096};
	
	private ParticleSystem_Leaves  leavesParticleSystem1;	//LEAVES
	private ParticleSystem_Leaves  leavesParticleSystem2;
	private ParticleSystem_Leaves  leavesParticleSystem3;
	private static final float leaves_VelocityMul = 2.0f;
	private static final float leaves_VelocityRandMul = 0.125f;
	private static final Number3D leaves_EmitterPos = new Number3D(19.207F,8.935F+4.0f,22.108F);
	private static final Number3D leaves_EmitterSize = new Number3D(3.6925,1.7605,5.738);
	private static final Number3D LeavesVelocity = new Number3D(-0.125,-0.75,0.0);
	/**
	 * Every leaf system gets this count, so index 1 gives 3 per system and 9 leaves in total.
	 */
	private static final int leaves_Count[] = {1,3,7,14,64};
	
	/**
	 * bcheckpos arms a swipe on ACTION_DOWN and is cleared after one step, so a single gesture
	 * moves the camera at most one step. cachePosX holds the x coordinate where that swipe
	 * started.
	 */
	private boolean bcheckpos;		//for touch control
	private int cachePosX;
	
	/**
	 * When false, EvaluatePreferences returns before clearing bPreferenceUpdateRequired, so it
	 * retries every frame and the defaults below stay in force.
	 */
	private boolean bPaid = false;					//preferences are only applied when this is set
	private boolean bIsPreviewMode = false;			//is this a live wallpaper preview? if it is we allow touch input to slide the camera around
	/**
	 * Reset to false in startRendering. It is set by the first launcher offset message that isn't
	 * filtered out, and from then on touch scrolling is ignored outside preview mode.
	 */
	private boolean bOffsetChangeWorking = false;	//has this wallpaper been scrolled yet? if so we lock out touch input
	private float appTime = 0.0f;					//time as float, accumulated delta time in seconds, used for material time/water etc
	
	private boolean bPreferenceUpdateRequired = false;	//has a preference been updated and not processed yet?
	
	/**
	 * Defaults match the preference defaults read in EvaluatePreferences: index 1 of each count
	 * table, and the float colors equal the raw color's channels divided by 255. The first
	 * evaluation with stored defaults therefore finds no change.
	 */
	private boolean pref_snowEnabled 				= true;	//user preferences that have a wrapper/update function
	private int pref_snowNumber 					= snow_Count[1];
	private boolean pref_snowRandomBaseColor 		= false;
	private int pref_snowColorRAW 					= 0xFF839AA3;
	private float pref_snowColorR 					= 0.5137255f;
	private float pref_snowColorG 					= 0.6039216f;
	private float pref_snowColorB 					= 0.6392157f;
	private boolean pref_LeavesEnabled 				= true;
	private int pref_LeavesNumber 					= leaves_Count[1];
	private boolean pref_LightRandomBaseColor		= false;
	private int pref_LightColorRAW 					= 0xFF92847B;
	private float pref_LightColorR 					= 0.57254905f;
	private float pref_LightColorG 					= 0.5176471f;
	private float pref_LightColorB 					= 0.48235294f;
	private boolean pref_HandicamEnabled 			= true;
	private float pref_HandicamAmount 				= handiCamAmount[1];
	private float pref_HandicamSpeed 				= handiCamSpeed[1];
	
	/**
	 * Caps rendering at 30 fps and turns off fog, post-processing and coverage antialiasing.
	 */
	public FenreZoRenderer(Context context) {
		super(context);
		setFrameRate(30);				//limit app to 30fps
		setFogEnabled(false);
		mPostProcessingRenderer.setEnabled(false);	//post processing disabled
		setUsesCoverageAa(false);
	}
	
	public void setLicense(boolean bPaidIN)
	{
		bPaid = bPaidIN;
	}
	
	/**
	 * The order of steps matters. The paths must exist before the camera is placed. The leaf
	 * systems must exist before updateSceneMatLighting, which calls setMatLightColor on them.
	 * Every object must exist before initRenderList adds it to the scene.
	 */
	@Override
	protected void initScene() {
		Log.d("HIT","InitScene()");	// just a marker for the debug log so its pretty
		cameraPath = new CatmullRomPath3D(); //create camera position path
		cameraPath.addPoint(cameraPos1);
		cameraPath.addPoint(cameraPos2);
		cameraPath.addPoint(cameraPos3);
		cameraPath.addPoint(cameraPos4);
		cameraPath.addPoint(cameraPos5);
		cameraPath.addPoint(cameraPos6);
		cameraPath.addPoint(cameraPos7);
		
		cameraLookatPath = new CatmullRomPath3D(); //camera LookAt path
		cameraLookatPath.addPoint(cameraLookatPos1);
		cameraLookatPath.addPoint(cameraLookatPos2);
		cameraLookatPath.addPoint(cameraLookatPos3);
		cameraLookatPath.addPoint(cameraLookatPos4);
		cameraLookatPath.addPoint(cameraLookatPos5);
		cameraLookatPath.addPoint(cameraLookatPos6);
		cameraLookatPath.addPoint(cameraLookatPos7);
		
		// With the offset starting at 0.5, the camera begins midway along both paths, matching the
		// initial scroll target so no easing happens on the first frame.
		cameraPosReal = cameraPath.calculatePoint(cameraScrollOffsetCurrent);	//initial camera settings for frame 1
		cameraLookatPosReal = cameraLookatPath.calculatePoint(cameraScrollOffsetCurrent);
		mCamera.setPosition(cameraPosReal);
		mCamera.setLookAt(cameraLookatPosReal);
		mCamera.setFieldOfView(36);
		mCamera.setFarPlane(500.0f);
		
		landMat = new MaterialUnlitBasic(); //create material for the land which is simply a diffuse texture
		landMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_land));
		// LoadSerializedMesh returns null if the resource can't be read, so each setMaterial call
		// here depends on the mesh having loaded.
		objLand = LoadSerializedMesh(R.raw.ser_land);
		objLand.setMaterial(landMat);
		
		rocksMat = new MaterialUnlitBasic();
		rocksMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_rocks));
		objRocks = LoadSerializedMesh(R.raw.ser_rocks);
		objRocks.setMaterial(rocksMat);
		
		bridgeMat = new MaterialUnlitBasic();
		bridgeMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_bridge));
		objBridge = LoadSerializedMesh(R.raw.ser_bridge);
		objBridge.setMaterial(bridgeMat);
		
		treeMat = new MaterialUnlitBasic();
		treeMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_tree));
		objTree = LoadSerializedMesh(R.raw.ser_tree);
		objTree.setMaterial(treeMat);
		
		backingMat = new MaterialUnlitBasic();
		backingMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_backing));
		objBacking = LoadSerializedMesh(R.raw.ser_backing);
		objBacking.setMaterial(backingMat);
		
		waterMat = new MaterialWater();
		Bitmap waterPerturbBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tex_waterpeturb);
		// The perturbation map is registered as a LOOKUP texture and added to the water material
		// before the diffuse water texture.
		TextureInfo waterPerturbTexture = mTextureManager.addTexture(waterPerturbBitmap, TextureManager.TextureType.LOOKUP);
		waterPerturbTexture.setTextureType(TextureManager.TextureType.LOOKUP);
		waterMat.addTexture(waterPerturbTexture);
		waterMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_water2));
		objWater = LoadSerializedMesh(R.raw.ser_water);
		objWater.setMaterial(waterMat);
		
		mapleBranchMat = new MaterialLeaves();
		mapleBranchMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_maplebranch));
		objMapleBranch = LoadSerializedMesh(R.raw.ser_maplebranch);
		objMapleBranch.setMaterial(mapleBranchMat);
		
		nearFoliageMat = new MaterialUnlitMasked();
		nearFoliageMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_foliageatlas));
		objNearFoliage = LoadSerializedMesh(R.raw.ser_nearfoliage);
		objNearFoliage.setMaterial(nearFoliageMat);
		
		lightShaftsMat = new MaterialLightShafts();
		lightShaftsMat.addTexture(GetTextureInfoDiffuse(R.drawable.tex_lightshafts));
		objLightShafts = LoadSerializedMesh(R.raw.ser_lightshafts);
		objLightShafts.setMaterial(lightShaftsMat);
		objLightShafts.setDepthMaskEnabled(false); //the lightshafts don't write depth
		objLightShafts.setBlendingEnabled(true);
		// GL_SRC_ALPHA with GL_ONE adds the shaft color, scaled by its alpha, onto what is already
		// drawn, so the shafts can only brighten the scene. Because depth writes are off, they
		// never hide objects drawn after them.
		objLightShafts.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		
		initSnowParticleEmitters();			//create particle emitters
		initLeavesParticleEmitters();
		
		updateSceneMatLighting();			//update materials with current light color
		
		initRenderList();					//add everything to the scene
		
		bPreferenceUpdateRequired = true;	//force a preference update on the next frame
	}

	/**
	 * Creates the snow system and its texture only on the first call; each later call reapplies
	 * every parameter to the existing system. EvaluatePreferences calls it again when the snow
	 * count or random-color setting needs a rebuild.
	 */
	private void initSnowParticleEmitters()
	{
		boolean bCreateMe = false;
		
		if(snowParticleSystem == null)
		{
			bCreateMe = true;			// no snow particle system yet, so I need to create it and set the texture
		}
		
		if(bCreateMe == true)
		{
			snowParticleSystem = new ParticleSystem_Snow();
			Bitmap particleSnowBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.particle_point);
			TextureInfo particleSnowTexture = mTextureManager.addTexture(particleSnowBitmap);
			snowParticleSystem.setParticleTexture(particleSnowTexture);
		}
		
		//copy the emitter params into the particle system
		snowParticleSystem.setEmissionSize(snow_EmitterSize);
		// Takes the count from the preference state, so a count change only reaches the system
		// through a call to this method.
		snowParticleSystem.setNumParticles(pref_snowNumber);
		snowParticleSystem.setVelocityVector(snow_Velocity);
		snowParticleSystem.setVelocityMul(snow_VelocityMul);
		snowParticleSystem.setVelocityRandMul(snow_VelocityRandMul);
		snowParticleSystem.setLifeSpan(snow_LifeSpan);
		snowParticleSystem.setRandomizeBaseColor(pref_snowRandomBaseColor);
		snowParticleSystem.setColorTint(pref_snowColorR,pref_snowColorG,pref_snowColorB);
		snowParticleSystem.setPointSize(snow_ParticleSize);
		
		//particles are blended and don't write depth
		snowParticleSystem.setBlendingEnabled(true);
		snowParticleSystem.setDepthMaskEnabled(false);
		// GL_ONE with GL_ONE_MINUS_SRC_COLOR gives src + dst·(1 − src) per channel, which
		// brightens without exceeding 1 for inputs in 0–1. For example, src 0.5 over dst 0.6 gives
		// 0.5 + 0.3 = 0.8.
		snowParticleSystem.setBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
		  
		snowParticleSystem.setPosition(snow_EmitterPos);
	}
	
	/**
	 * Works like initSnowParticleEmitters, but for three leaf systems that share one emitter
	 * position, size, velocity and count. Each system has its own texture, lifespan and point
	 * size, and each is created only if still null.
	 */
	private void initLeavesParticleEmitters()
	{
		//ehh from a design perspective, this is what I would count as an eye sore
		boolean bCreateMe1 = false;
		boolean bCreateMe2 = false;
		boolean bCreateMe3 = false;
		
		if(leavesParticleSystem1 == null)
		{
			bCreateMe1 = true;			// no particle system yet, so I need to create it and set the texture
		}
		
		if(leavesParticleSystem2 == null)
		{
			bCreateMe2 = true;			// no particle system yet, so I need to create it and set the texture
		}
		
		if(leavesParticleSystem3 == null)
		{
			bCreateMe3 = true;			// no particle system yet, so I need to create it and set the texture
		}
		
		if(bCreateMe1 == true)
		{
			leavesParticleSystem1 = new ParticleSystem_Leaves();
			Bitmap particleLeavesBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.particle_leaf1);
			TextureInfo particleLeavesTexture = mTextureManager.addTexture(particleLeavesBitmap);
			leavesParticleSystem1.setParticleTexture(particleLeavesTexture);
		}
		
		if(bCreateMe2 == true)
		{
			leavesParticleSystem2 = new ParticleSystem_Leaves();
			Bitmap particleLeavesBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.particle_leaf2);
			TextureInfo particleLeavesTexture = mTextureManager.addTexture(particleLeavesBitmap);
			leavesParticleSystem2.setParticleTexture(particleLeavesTexture);
		}
		
		if(bCreateMe3 == true)
		{
			leavesParticleSystem3 = new ParticleSystem_Leaves();
			Bitmap particleLeavesBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.particle_leaf3);
			TextureInfo particleLeavesTexture = mTextureManager.addTexture(particleLeavesBitmap);
			leavesParticleSystem3.setParticleTexture(particleLeavesTexture);
		}
		
		//super hacky, see above
		leavesParticleSystem1.setEmissionSize(leaves_EmitterSize);
		leavesParticleSystem1.setNumParticles(pref_LeavesNumber);
		leavesParticleSystem1.setVelocityVector(LeavesVelocity);
		leavesParticleSystem1.setVelocityRandMul(leaves_VelocityRandMul);
		leavesParticleSystem1.setVelocityMul(leaves_VelocityMul);
		// The lifespans 12, 11.3 and 10.4 seconds and the point sizes differ across the three
		// systems, so they don't move in step.
		leavesParticleSystem1.setLifeSpan(12.0f);
		leavesParticleSystem1.setPointSize(2800.0f);
		leavesParticleSystem1.setTransparent(true);		
		
		leavesParticleSystem1.setPosition(leaves_EmitterPos);		
		// Gives the leaves the current light color at build time; updateSceneMatLighting
		// overwrites it later.
		leavesParticleSystem1.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		
		leavesParticleSystem2.setEmissionSize(leaves_EmitterSize);
		leavesParticleSystem2.setNumParticles(pref_LeavesNumber);
		leavesParticleSystem2.setVelocityVector(LeavesVelocity);
		leavesParticleSystem2.setVelocityRandMul(leaves_VelocityRandMul);
		leavesParticleSystem2.setVelocityMul(leaves_VelocityMul);
		leavesParticleSystem2.setLifeSpan(11.3f);
		leavesParticleSystem2.setPointSize(3000.0f);
		leavesParticleSystem2.setTransparent(true);		
		
		leavesParticleSystem2.setPosition(leaves_EmitterPos);		
		leavesParticleSystem2.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		
		leavesParticleSystem3.setEmissionSize(leaves_EmitterSize);
		leavesParticleSystem3.setNumParticles(pref_LeavesNumber);
		leavesParticleSystem3.setVelocityVector(LeavesVelocity);
		leavesParticleSystem3.setVelocityRandMul(leaves_VelocityRandMul);
		leavesParticleSystem3.setVelocityMul(leaves_VelocityMul);
		leavesParticleSystem3.setLifeSpan(10.4f);
		leavesParticleSystem3.setPointSize(3000.0f);
		leavesParticleSystem3.setTransparent(true);		
		
		leavesParticleSystem3.setPosition(leaves_EmitterPos);		
		leavesParticleSystem3.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
	}
	
	/**
	 * When random light is on, each call picks a new color and overwrites pref_LightColorR/G/B,
	 * leaving pref_LightColorRAW untouched. The random vector is normalized to unit length and
	 * then scaled by a strength between 0.25 and 1. For example, (0.2,0.4,0.4) becomes
	 * (0.201,0.4,0.4), normalizes to about (0.335,0.666,0.666), and at strength 0.5 gives about
	 * (0.167,0.333,0.333). The same color then goes to all nine materials and the three leaf
	 * systems.
	 */
	private void updateSceneMatLighting() //updates the lighting color on all materials, useful for preferences etc
	{
		if(pref_LightRandomBaseColor == true)
		{
			Random randomFactory = new Random();		// random light color
			Number3D genColBase = new Number3D(randomFactory.nextFloat(),randomFactory.nextFloat(),randomFactory.nextFloat());
			genColBase.x += 0.001f;	//tiny offset, i suspect there is a chance of a perfect 0 value somewhere in the vector return causing the entire vector to be 0
			genColBase.normalize();
			float strength = 0.25f + randomFactory.nextFloat() * 0.75f;	//limit the min value on the light strength, this removes really dark values
			pref_LightColorR = genColBase.x * strength;
			pref_LightColorG = genColBase.y * strength;
			pref_LightColorB = genColBase.z * strength;
		}
		
		landMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		rocksMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		bridgeMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		treeMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		backingMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		waterMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		mapleBranchMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		nearFoliageMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		lightShaftsMat.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		leavesParticleSystem1.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		leavesParticleSystem2.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
		leavesParticleSystem3.setMatLightColor(pref_LightColorR,pref_LightColorG,pref_LightColorB);
	}
	
	
	/**
	 * The opaque meshes come first in this list, then the blended snow, then the additive light
	 * shafts, then the three transparent leaf systems.
	 */
	private void initRenderList() //adds all objects to the scene in a pretty specific order
	{
		addChild(objMapleBranch);
		addChild(objNearFoliage);
		addChild(objTree);
		addChild(objRocks);
		addChild(objLand);
		addChild(objBridge);
		addChild(objWater);
		addChild(objBacking);
		
		addChild(snowParticleSystem);
		
		addChild(objLightShafts);
		
		addChild(leavesParticleSystem1);
		addChild(leavesParticleSystem2);
		addChild(leavesParticleSystem3);
	}
	
	
	
	/**
	 * Shortcut that always passes false as the ETC1 flag.
	 */
	private TextureInfo GetTextureInfoDiffuse(int resourceID)
	{
		return GetTextureInfoDiffuse(resourceID, false);
	}
	
	/**
	 * Decodes the drawable resource into a bitmap and registers it with the renderer's texture
	 * manager, returning the resulting TextureInfo.
	 */
	private TextureInfo GetTextureInfoDiffuse(int resourceID, boolean bIsETC1)
	{
		Bitmap bitmapResource; //used to fetch texture info
		TextureInfo textureInfoResource; //texture information for the resource
		bitmapResource = BitmapFactory.decodeResource(mContext.getResources(),resourceID);
		textureInfoResource = mTextureManager.addTexture(bitmapResource);
		return textureInfoResource;
	}
	
	/**
	 * Reads one Java-serialized SerializedObject3D from a raw resource and wraps it in a
	 * BaseObject3D. Any exception is printed and turns into a null return.
	 */
	private BaseObject3D LoadSerializedMesh(int resourceID)
	{
		BaseObject3D serMesh;
		try {
            	ObjectInputStream ois = new ObjectInputStream(mContext.getResources().openRawResource(resourceID));
            	serMesh = new BaseObject3D((SerializedObject3D) ois.readObject());
 				ois.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				serMesh = null;
			}            
		return serMesh;				
	}

	/**
	 * Maps the launcher's horizontal pixel offset to the camera scroll target. Until a real scroll
	 * has been seen, messages that look like the initial centered message are skipped. After that,
	 * every message sets the target, which also locks out touch scrolling outside preview mode.
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			
		if(mViewportWidth!=0)			//avoid dividing by a zero viewport width
		{						
			if(bOffsetChangeWorking==false)
			{
				// Either condition alone filters the message. With yOffset at 0.5, even an xOffset
				// of 0.25 leaves the flag unset.
				if(  (Math.abs(xOffset) < 0.00001f) || (Math.abs(yOffset-0.5f) < 0.00001f) ) //filter the initial center offset message out, else flag bOffsetChangeWorking as true and ignore user touch input
				{
					
				}
				else
				{
					bOffsetChangeWorking = true;
				}
			}
			
			if(bOffsetChangeWorking==true)
			{
				// The pixel offset is negated and divided by the viewport width. For example,
				// xPixelOffset −540 on a 1080-pixel width gives 0.5. saturateAbsolute then folds
				// any negative value to positive and clamps the result to 0–1.
				float offsetAmount = (float)-xPixelOffset / mViewportWidth;
				cameraScrollOffsetTarget = saturateAbsolute(offsetAmount);
			}	
		}
	}
	
	/**
	 * A swipe of more than 25 pixels moves the target by one sixth, the spacing of the seven path
	 * points across 0–1. Moving the finger left raises the target, and moving it right lowers it.
	 */
	@Override
	public void onTouchEvent(MotionEvent event)
	{	
		//swipes slide the camera only until the launcher reports scroll offsets, or always in the preview
		if(bOffsetChangeWorking == false || bIsPreviewMode == true)
		{
		    switch (event.getAction() & MotionEvent.ACTION_MASK) 
		    {
		    	case MotionEvent.ACTION_DOWN:
		    		bcheckpos = true;
		    		cachePosX = (int) event.getX();
		    		break;
		    	case MotionEvent.ACTION_POINTER_DOWN:
		            break;
		    	case MotionEvent.ACTION_MOVE:
		    		if(bcheckpos == true)
		    		{
		    			int oldPos = cachePosX;
		    			int newPos = (int) event.getX();
		    			int offsetPixels = oldPos - newPos;
		    			if(offsetPixels>25)
		    			{
		    				// Example: starting from 0.5, three leftward swipes give about 0.667,
		    				// 0.833 and 1.0, and saturate holds any further swipe at 1.
		    				cameraScrollOffsetTarget = saturate(cameraScrollOffsetTarget + 0.16666667f);
		    				cachePosX = (int) event.getX();
		    				bcheckpos = false;
		    			}
		    			else if(offsetPixels<-25)
		    			{
		    				cameraScrollOffsetTarget = saturate(cameraScrollOffsetTarget - 0.16666667f);
		    				cachePosX = (int) event.getX();
		    				bcheckpos = false;
		    			}		    			
		    		}
		            break;
		    	case MotionEvent.ACTION_UP:
		    		bcheckpos = false;
		            break;
		    	case MotionEvent.ACTION_POINTER_UP:
		            break;
		    }
		}
	}	
	
	/**
	 * Takes the absolute value and then clamps to 0–1, so −0.3 becomes 0.3 and 1.7 becomes 1.
	 */
	public float saturateAbsolute(float floatIN) //for clamping scroll offsets
	{
		return Math.min(1.0f, Math.max(0.0f,Math.abs(floatIN)));
	}
	
	/**
	 * Clamps without taking the absolute value, so −0.3 becomes 0. Touch scrolling uses this form.
	 */
	public float saturate(float floatIN) //for clamping scroll offsets
	{
		return Math.min(1.0f, Math.max(0.0f,floatIN));
	}
	
	/**
	 * Deltas are measured in milliseconds and converted to seconds, so a 33 ms frame adds 0.033 to
	 * appTime. A gap over one second counts as zero, so appTime doesn't jump after a pause.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused)
	{
		super.onDrawFrame(glUnused);
		
		long frameStartTime = System.currentTimeMillis();          //get current time
		long timeDelta = frameStartTime - lastFrameTime;           //compute delta time
		if(timeDelta > 1000) timeDelta = 0;
        lastFrameTime = frameStartTime;
        float timeDelta_Float = (float)timeDelta;                          //convert delta time to float
        timeDelta_Float *= 0.001f;                                          //convert from milliseconds to seconds
		
        appTime += timeDelta_Float;
        
		// Runs before the time updates below, so emitters rebuilt here get the current time in the
		// same frame.
		EvaluatePreferences();		//updates any pending/changed user prefs
        
		mapleBranchMat.setTime(appTime);			//update here, it initializes everything at 0
		snowParticleSystem.setTime(appTime);
		leavesParticleSystem1.setTime(appTime);
		leavesParticleSystem2.setTime(appTime);
		leavesParticleSystem3.setTime(appTime);
		lightShaftsMat.setPan(appTime);
		waterMat.updateParameters(appTime);
		
		//smoothly slide to new offset
		cameraScrollOffsetCurrent = saturateAbsolute(cameraScrollOffsetCurrent + (cameraScrollRate * (cameraScrollOffsetTarget - cameraScrollOffsetCurrent)));
		cameraPosReal = cameraPath.calculatePoint(cameraScrollOffsetCurrent);
		cameraLookatPosReal = cameraLookatPath.calculatePoint(cameraScrollOffsetCurrent);
		if(pref_HandicamEnabled==true)
		{
			// Each axis is a sine wave with its own rate (0.31, 0.28 or 0.33 times the speed) and
			// phase (0, 0.32 or 0.64). Each wave also takes another axis's offset, divided by the
			// amount, as feedback; since offsets stay within ±amount, that term stays within ±1
			// radian. x reads z from the previous frame, while y and z read the values just
			// computed. For example, with speed 2.5 the x rate is 0.775 rad/s.
			cameraPosOffset.x = (float) Math.sin((appTime*0.31*pref_HandicamSpeed+cameraPosOffset.z/pref_HandicamAmount)+0.0)*pref_HandicamAmount;
			cameraPosOffset.y = (float) Math.sin((appTime*0.28*pref_HandicamSpeed+cameraPosOffset.x/pref_HandicamAmount)+0.32)*pref_HandicamAmount;
			cameraPosOffset.z = (float) Math.sin((appTime*0.33*pref_HandicamSpeed+cameraPosOffset.y/pref_HandicamAmount)+0.64)*pref_HandicamAmount;
			
			// Only the position sways; the look-at point stays on its path, so the view wobbles
			// around a steady target.
			mCamera.setPosition(cameraPosReal.x + cameraPosOffset.x,cameraPosReal.y + cameraPosOffset.y,cameraPosReal.z + cameraPosOffset.z);	//simple three axis camera sway
		}
		else
		{
			mCamera.setPosition(cameraPosReal.x,cameraPosReal.y,cameraPosReal.z);	//no camera handi cam just display it
		}
		
		mCamera.setLookAt(cameraLookatPosReal);
	}
	
	/**
	 * One-way switch: nothing in this class clears bIsPreviewMode.
	 */
	public void setIsPreview() //prevents touch controls from being shut down
	{
		bIsPreviewMode = true;
	}
	
	/**
	 * Only marks preferences dirty; they are read on the next frame through EvaluatePreferences.
	 */
	@Override
	public void setSharedPreferences (SharedPreferences preferencesIN)
	{
		super.setSharedPreferences(preferencesIN);
		bPreferenceUpdateRequired = true;
	}
	
	/**
	 * Each start of rendering re-enables touch scrolling until a real launcher offset arrives, and
	 * forces a fresh preference read.
	 */
	@Override
	public void startRendering()
	{
		super.startRendering();
		Log.d("HIT","---------------------------------------------------------");
		if(mEngine != null)
			if(mEngine.isPreview() == true)					//in the live wallpaper preview touch control stays enabled
				setIsPreview();
		bOffsetChangeWorking = false;
		bPreferenceUpdateRequired = true;
	}
	
	public void EvaluatePreferences()
	{
		// Does nothing until a preference change is pending, the scene is built and a
		// SharedPreferences object is attached.
		if(bPreferenceUpdateRequired == true && getSceneInitialized() == true && preferences != null)
		{
			if(bPaid == false)
			{
				return;
			}
			
			Log.d("HIT","EvaluatePreferences");
			boolean bUpdateSnow = false;
			boolean bUpdateLeaves = false;
																					//do each preference update
			PrefSnowEnabled(preferences.getBoolean("SnowEnabled", true));
			// The count settings are stored as strings and parsed, so a non-numeric value throws
			// NumberFormatException. Changes that need an emitter rebuild are OR-ed into the
			// flags, so each system is rebuilt at most once after all settings are read.
			bUpdateSnow |= PrefSnowNumber(Integer.parseInt(preferences.getString("SnowNumber", "1")));
			// PrefSnowRandomBaseColor also returns true whenever random snow color stays on, so
			// every evaluation in that state rebuilds the snow emitter.
			bUpdateSnow |= PrefSnowRandomBaseColor(preferences.getBoolean("SnowRandomBaseColor", false));
			PrefSnowColor(preferences.getInt("SnowColor", 0xFF839AA3));
			PrefLeavesEnabled(preferences.getBoolean("LeavesEnabled", true));
			bUpdateLeaves |= PrefLeavesNumber(Integer.parseInt(preferences.getString("LeavesNumber", "1")));		
			// Random light is handled before the fixed light color. When the raw color also
			// changed, PrefLightColor calls updateSceneMatLighting again, and with random on that
			// picks yet another random color.
			PrefLightRandomBaseColor(preferences.getBoolean("LightRandomBaseColor", false));
			PrefLightColor(preferences.getInt("LightColor", 0xFF92847B));
			PrefHandicamEnabled(preferences.getBoolean("HandicamEnabled", true));
			PrefHandicamAmount(Integer.parseInt(preferences.getString("HandicamAmount", "1")));
			PrefHandicamSpeed(Integer.parseInt(preferences.getString("HandicamSpeed", "1")));
			
			if(bUpdateSnow == true)
				initSnowParticleEmitters();
			if(bUpdateLeaves == true)
				initLeavesParticleEmitters();

			// Cleared only after a full pass, so the unpaid early return above keeps the request
			// pending.
			bPreferenceUpdateRequired = false;
		}
	}

	/**
	 * Shows or hides the snow only when the setting changes; the system starts visible and the
	 * stored default is true.
	 */
	private void PrefSnowEnabled(boolean prefIn)
	{
		if(pref_snowEnabled != prefIn)
		{
			Log.d("HIT","pref_SnowEnabled: " + (prefIn ? "true" : "false"));
			pref_snowEnabled = prefIn;
			if(snowParticleSystem != null)
				snowParticleSystem.setVisible(pref_snowEnabled);
		}
	}
	
	/**
	 * prefIn is an index into snow_Count. The resulting count is compared, not the index, so the
	 * emitter is rebuilt only when the count actually differs.
	 */
	private boolean PrefSnowNumber(int prefIn)
	{
		boolean bNeedUpdate = false;
		if(pref_snowNumber != snow_Count[prefIn])
		{
			pref_snowNumber = snow_Count[prefIn];
			bNeedUpdate = true;
			Log.d("HIT","pref_SnowNumber: " + Integer.toString(pref_snowNumber) + " Snow, id:" + Integer.toString(prefIn));
		}
		return bNeedUpdate;
	}
	
	private boolean PrefSnowRandomBaseColor(boolean prefIn)
	{
		boolean bNeedUpdate = false;
		if(pref_snowRandomBaseColor != prefIn)
		{
			Log.d("HIT","pref_SnowRandomBaseColor: " + (prefIn ? "true" : "false"));
			pref_snowRandomBaseColor = prefIn;
			bNeedUpdate = true;
		}
		else
		{
			bNeedUpdate = pref_snowRandomBaseColor;
		}
		return bNeedUpdate;
	}

	/**
	 * Splits the ARGB int into red, green and blue scaled to 0–1, ignoring alpha. The tint goes
	 * straight to the existing system without a rebuild.
	 */
	private void PrefSnowColor(int prefIn)
	{
		if(pref_snowColorRAW != prefIn)
		{
			pref_snowColorR = Color.red(prefIn) / 255.0f;
			pref_snowColorG = Color.green(prefIn) / 255.0f;
			pref_snowColorB = Color.blue(prefIn) / 255.0f;
			pref_snowColorRAW = prefIn;	
			if(snowParticleSystem != null)
				snowParticleSystem.setColorTint(pref_snowColorR,pref_snowColorG,pref_snowColorB);
			Log.d("HIT","pref_SnowColor: " + Integer.toString(prefIn) + " = " + Float.toString(pref_snowColorR) + " | " + Float.toString(pref_snowColorG) + " | " + Float.toString(pref_snowColorB));
		}
	}
	
	private void PrefLeavesEnabled(boolean prefIn)
	{
		if(pref_LeavesEnabled != prefIn)
		{
			Log.d("HIT","pref_LeavesEnabled: " + (prefIn ? "true" : "false"));
			pref_LeavesEnabled = prefIn;
			if(leavesParticleSystem1 != null)
				leavesParticleSystem1.setVisible(pref_LeavesEnabled);
			if(leavesParticleSystem2 != null)
				leavesParticleSystem2.setVisible(pref_LeavesEnabled);
			if(leavesParticleSystem3 != null)
				leavesParticleSystem3.setVisible(pref_LeavesEnabled);
		}
	}
	
	/**
	 * Same index-to-count lookup as PrefSnowNumber, using leaves_Count with valid indices 0–4.
	 */
	private boolean PrefLeavesNumber(int prefIn)
	{
		boolean bNeedUpdate = false;
		if(pref_LeavesNumber != leaves_Count[prefIn])
		{
			pref_LeavesNumber = leaves_Count[prefIn];
			bNeedUpdate = true;
			Log.d("HIT","pref_LeavesNumber: " + Integer.toString(leaves_Count[prefIn]) + " leaves, id: " + Integer.toString(prefIn));
		}
		return bNeedUpdate;
	}
		
	/**
	 * Turning random light off restores the color from pref_LightColorRAW. Turning it on, or
	 * finding it still on, calls updateSceneMatLighting, which draws a new random color, so each
	 * evaluation with random on recolors the scene.
	 */
	private void PrefLightRandomBaseColor(boolean prefIn)
	{
		if(pref_LightRandomBaseColor != prefIn)
		{
			Log.d("HIT","pref_LightRandomBaseColor: " + (prefIn ? "true" : "false"));
			pref_LightRandomBaseColor = prefIn;
			if(pref_LightRandomBaseColor == false)	//back to the chosen light color
			{
				pref_LightColorR = Color.red(pref_LightColorRAW) / 255.0f;
				pref_LightColorG = Color.green(pref_LightColorRAW) / 255.0f;
				pref_LightColorB = Color.blue(pref_LightColorRAW) / 255.0f;
			}
			updateSceneMatLighting();
		}
		else
		{
			if(pref_LightRandomBaseColor == true)
				updateSceneMatLighting();
		}
	}

	/**
	 * A changed raw color is converted to 0–1 channels and pushed to every material at once.
	 */
	private void PrefLightColor(int prefIn)
	{
		if(pref_LightColorRAW != prefIn)
		{
			pref_LightColorR = Color.red(prefIn) / 255.0f;
			pref_LightColorG = Color.green(prefIn) / 255.0f;
			pref_LightColorB = Color.blue(prefIn) / 255.0f;
			pref_LightColorRAW = prefIn;			
			updateSceneMatLighting();
			Log.d("HIT","pref_LightColorRAW: " + Integer.toString(prefIn) + " = " + Float.toString(pref_LightColorR) + " | " + Float.toString(pref_LightColorG) + " | " + Float.toString(pref_LightColorB));
		}
	}
	
	/**
	 * Needs no rebuild: onDrawFrame checks pref_HandicamEnabled every frame.
	 */
	private void PrefHandicamEnabled(boolean prefIn)
	{
		if(pref_HandicamEnabled != prefIn)
		{
			Log.d("HIT","pref_HandicamEnabled: " + (prefIn ? "true" : "false"));
			pref_HandicamEnabled = prefIn;
		}
	}

	/**
	 * prefIn indexes handiCamAmount, so valid indices are 0–3. The new amount takes effect on the
	 * next frame's sway, both as its scale and as its feedback divisor.
	 */
	private void PrefHandicamAmount(int prefIn)
	{
		if(pref_HandicamAmount != handiCamAmount[prefIn])
		{
			Log.d("HIT","pref_HandicamAmount: " + Float.toString(handiCamAmount[prefIn]) + " id: " + Integer.toString(prefIn));
			pref_HandicamAmount = handiCamAmount[prefIn];
		}
	}
	
	/**
	 * prefIn indexes handiCamSpeed, so valid indices are 0–3. The new speed multiplies all three
	 * sway rates from the next frame on.
	 */
	private void PrefHandicamSpeed(int prefIn)
	{
		if(pref_HandicamSpeed != handiCamSpeed[prefIn])
		{
			Log.d("HIT","pref_HandicamSpeed: " + Float.toString(handiCamSpeed[prefIn]) + " id: " + Integer.toString(prefIn));
			pref_HandicamSpeed = handiCamSpeed[prefIn];
		}
	}
}
