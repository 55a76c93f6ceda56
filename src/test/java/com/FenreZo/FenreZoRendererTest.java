/*
 * Checks the renderer behind a started PAID activity: the scene's objects in the order they are
 * drawn, per-frame changes to time, water pan and camera, and how changed shared preferences reach
 * it. startPreview builds the activity and runs a second of frames before each test, and all
 * checks read private fields through Host.
 */
package com.FenreZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rajawali.animation.CatmullRomPath3D;
import rajawali.math.Number3D;

@RunWith(RobolectricTestRunner.class)
public class FenreZoRendererTest {
	private FenreZoActivity activity;
	private FenreZoRenderer renderer;

	@Before
	public void startPreview() {
		activity = Robolectric.buildActivity(FenreZoActivityPAID.class).setup().get();
		renderer = Host.renderer(activity);
		Host.run(1000);
	}

	@Test
	public void buildsTheSceneAndAnimatesItFrameByFrame() throws Exception {
		List<Object> expected = Arrays.<Object>asList(Host.field(renderer, "objMapleBranch"), Host.field(renderer, "objNearFoliage"),
				Host.field(renderer, "objTree"), Host.field(renderer, "objRocks"), Host.field(renderer, "objLand"),
				Host.field(renderer, "objBridge"), Host.field(renderer, "objWater"), Host.field(renderer, "objBacking"),
				Host.field(renderer, "snowParticleSystem"), Host.field(renderer, "objLightShafts"),
				Host.field(renderer, "leavesParticleSystem1"), Host.field(renderer, "leavesParticleSystem2"),
				Host.field(renderer, "leavesParticleSystem3"));
		assertEquals(expected, Host.field(renderer, "mChildren"));
		assertEquals(6, Host.<Integer>field(renderer, "objLand", "mGeometry", "mNumIndices").intValue());
		assertEquals(256, Host.particles(renderer, "snowParticleSystem"));
		for (String leaves : new String[] {"leavesParticleSystem1", "leavesParticleSystem2", "leavesParticleSystem3"})
			assertEquals(3, Host.particles(renderer, leaves));
		// Every one of the nine materials starts with the default light tint, red 2·0x92/255 ≈
		// 1.145.
		for (String material : new String[] {"landMat", "rocksMat", "bridgeMat", "treeMat", "backingMat", "waterMat",
				"mapleBranchMat", "nearFoliageMat", "lightShaftsMat"})
			assertEquals(material, 2 * 0x92 / 255f, Host.<Float>field(renderer, material, "mColTintR"), 1e-6f);

		float appTime = Host.field(renderer, "appTime");
		float waterPan = Host.field(renderer, "waterMat", "PanUV1X");
		Host.runAfterPause(40);
		assertTrue(Host.<Float>field(renderer, "appTime") > appTime);
		// MaterialWater sets PanUV1X to time·0.017, so it grows with appTime from frame to frame.
		assertTrue(Host.<Float>field(renderer, "waterMat", "PanUV1X") > waterPan);

		// the hand-held sway keeps the camera within its amount of the path point on each axis
		CatmullRomPath3D path = Host.field(renderer, "cameraPath");
		Number3D onPath = path.calculatePoint(Host.<Float>field(renderer, "cameraScrollOffsetCurrent"));
		Number3D camera = Host.<rajawali.Camera>field(renderer, "mCamera").getPosition();
		// The sway is summed over three axes, each allowed at most 0.03, so the sum is at most
		// 0.09; above 0 shows it is on.
		float sway = Math.abs(camera.x - onPath.x) + Math.abs(camera.y - onPath.y) + Math.abs(camera.z - onPath.z);
		assertTrue(sway > 0f && sway <= 3 * 0.03f);
	}

	@Test
	public void withoutTheHandheldSwayTheCameraSitsOnItsPath() {
		activity.getSharedPreferences("rajawalisharedprefs", 0).edit().putBoolean("HandicamEnabled", false).commit();
		Host.run(100);

		CatmullRomPath3D path = Host.field(renderer, "cameraPath");
		// No drag has happened, so the current scroll offset is still the centre 0.5 and the
		// camera must sit exactly on that path point.
		Number3D onPath = path.calculatePoint(0.5f);
		Number3D camera = Host.<rajawali.Camera>field(renderer, "mCamera").getPosition();
		assertEquals(onPath.x, camera.x, 0f);
		assertEquals(onPath.y, camera.y, 0f);
		assertEquals(onPath.z, camera.z, 0f);
	}

	@Test
	public void theSnowIsRebuiltWhenItsColourChanges() {
		SharedPreferences prefs = activity.getSharedPreferences("rajawalisharedprefs", 0);
		// The colour buffer's identity tells whether the snow system was rebuilt.
		Object colours = Host.field(renderer, "snowParticleSystem", "mColorsBuffer");

		prefs.edit().putBoolean("LeavesEnabled", false).commit();
		Host.run(100);
		// A change that does not touch the snow keeps the same buffer.
		assertSame(colours, Host.field(renderer, "snowParticleSystem", "mColorsBuffer"));

		// the same channel sum as the default 0xFF839AA3, in another colour
		prefs.edit().putInt("SnowColor", 0xFFA39A83).commit();
		Host.run(100);
		// 0xA3 + 0x9A + 0x83 equals the default's sum with red and blue swapped, so the rebuild
		// here follows the colour itself and not only its sum.
		assertNotSame(colours, Host.field(renderer, "snowParticleSystem", "mColorsBuffer"));
		// Snow takes the colour undoubled: 0xA3/255 ≈ 0.639.
		assertEquals(0xA3 / 255f, Host.<Float>field(renderer, "snowParticleSystem", "mColTintR"), 1e-6f);
	}

	@Test
	public void turningRandomLightOffRestoresTheChosenLightColour() {
		SharedPreferences prefs = activity.getSharedPreferences("rajawalisharedprefs", 0);
		prefs.edit().putBoolean("LightRandomBaseColor", true).commit();
		Host.run(100);
		assertNotEquals(2 * 0x92 / 255f, Host.<Float>field(renderer, "landMat", "mColTintR"), 1e-6f);

		prefs.edit().putBoolean("LightRandomBaseColor", false).commit();
		Host.run(100);
		// Switching random light off must bring back the chosen default, 2·0x92/255, not keep the
		// last random tint.
		assertEquals(2 * 0x92 / 255f, Host.<Float>field(renderer, "landMat", "mColTintR"), 1e-6f);
	}
}
