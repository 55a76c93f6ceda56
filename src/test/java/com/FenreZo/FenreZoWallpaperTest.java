/*
 * Runs the PAID wallpaper service's engine under Robolectric through the calls Android makes
 * (attach, surface creation, an optional size, visibility) and checks that frames run only while
 * visible, that home-screen offsets set the camera target, and when they stop swipes from stepping
 * it. Each test builds a fresh service and engine through show.
 */
package com.FenreZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenreZoWallpaperTest {
	private static final float STEP = 0.16666667f;

	private FenreZoWallpaper wallpaper;
	private WallpaperService.Engine engine;

	private FenreZoRenderer show(boolean preview, int width) throws Exception {
		wallpaper = Robolectric.buildService(FenreZoWallpaperPAID.class).create().get();
		engine = wallpaper.onCreateEngine();
		// Attaching comes first so the engine can tell whether it is a preview before anything
		// else is reported to it.
		Host.attach(engine, preview);
		engine.onSurfaceCreated(null);
		// A width of 0 skips onSurfaceChanged, leaving the renderer with no viewport width.
		if (width > 0)
			engine.onSurfaceChanged(null, 0, width, 1920);
		engine.onVisibilityChanged(true);
		Host.run(1000);
		return Host.renderer(wallpaper);
	}

	/**
	 * A 100 px drag to the left, expected to raise the target by one STEP unless swipes are
	 * locked.
	 */
	private float swipeLeft(FenreZoRenderer renderer) {
		for (MotionEvent event : Host.drag(500, 400))
			engine.onTouchEvent(event);
		return Host.field(renderer, "cameraScrollOffsetTarget");
	}

	@Test
	public void theEngineRunsTheSceneWhileVisible() throws Exception {
		FenreZoRenderer renderer = show(false, 1080);
		assertTrue(renderer.getSceneInitialized());
		assertSame(wallpaper.getSharedPreferences("rajawalisharedprefs", 0), Host.field(renderer, "preferences"));
		assertEquals(256, Host.particles(renderer, "snowParticleSystem"));
		float appTime = Host.field(renderer, "appTime");
		Host.runAfterPause(100);
		assertTrue("frames run while visible", Host.<Float>field(renderer, "appTime") > appTime);

		engine.onVisibilityChanged(false);
		appTime = Host.field(renderer, "appTime");
		Host.runAfterPause(1000);
		// Hidden, no frames run: appTime stays fixed even across a real pause and a second of
		// looper time.
		assertEquals("no frames while hidden", appTime, Host.<Float>field(renderer, "appTime"), 0f);
	}

	@Test
	public void homeScreenScrollingMovesTheCameraAndLocksOutSwipes() throws Exception {
		FenreZoRenderer renderer = show(false, 1080);
		// A first offsets call at xOffset 0 with pixel offset 0 still lets a swipe step from 0.5
		// to 0.5 + STEP.
		engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		assertEquals("the first centre message locks nothing", 0.5f + STEP, swipeLeft(renderer), 1e-6f);

		// With real scrolling (−540 px on a 1080 px surface) the target follows xOffset back to
		// 0.5 and the next swipe no longer moves it.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -540, 0);
		assertEquals(0.5f, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		assertEquals(0.5f, swipeLeft(renderer), 1e-6f);

		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// Hiding and showing the engine again unlocks swipes.
		assertEquals("each start unlocks swipes", 0.5f + STEP, swipeLeft(renderer), 1e-6f);
	}

	@Test
	public void thePreviewKeepsSwipesAfterScrolling() throws Exception {
		FenreZoRenderer renderer = show(true, 1080);
		// In the preview the target still follows xOffset, to 0.25, yet a swipe afterwards steps
		// it to 0.25 + STEP.
		engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -270, 0);
		assertEquals(0.25f, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		assertEquals(0.25f + STEP, swipeLeft(renderer), 1e-6f);
	}

	@Test
	public void offsetsAreIgnoredUntilTheSurfaceHasAWidth() throws Exception {
		FenreZoRenderer renderer = show(false, 0);
		// With no width the offsets leave the target at 0.5 and swipes keep working.
		engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -270, 0);
		assertEquals(0.5f, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		assertEquals(0.5f + STEP, swipeLeft(renderer), 1e-6f);
	}
}
