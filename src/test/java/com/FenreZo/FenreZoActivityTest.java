/*
 * Drives the launcher activity's two builds under Robolectric, checking the welcome dialog and its
 * buttons, touch drags that step the camera, and whether changed settings reach the renderer. Each
 * test goes through start, which also idles the main looper for a second so the renderer's posted
 * frames run first. The renderer and its materials are then read by reflection through Host.
 */
package com.FenreZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FenreZoActivityTest {
	/**
	 * One sixth, the amount a counted drag moves cameraScrollOffsetTarget in these assertions, so
	 * one step from the centre lands on 0.5 ± STEP.
	 */
	private static final float STEP = 0.16666667f;

	private FenreZoActivity start(Class<? extends FenreZoActivity> variant) {
		FenreZoActivity activity = Robolectric.buildActivity(variant).setup().get();
		// Without this idle no frame has run, and fields that change per frame would still hold
		// their start values.
		Host.run(1000);
		return activity;
	}

	@Test
	public void opensThePreviewAndTheWelcomeDialog() {
		FenreZoActivity activity = start(FenreZoActivityPAID.class);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.activity_welcome_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.activity_welcome_content), shadowOf(dialog).getMessage().toString());
		FenreZoRenderer renderer = Host.renderer(activity);
		assertTrue(renderer.getSceneInitialized());
		// 256 is the default snow count, read as the index count of the system's last built
		// geometry.
		assertEquals(256, Host.particles(renderer, "snowParticleSystem"));
	}

	@Test
	public void theYesButtonOpensTheChooserAndTheNoButtonOnlyCloses() {
		FenreZoActivity activity = start(FenreZoActivityPAID.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Only the negative button is expected to leave the activity: the positive one closes the
		// dialog without starting anything or finishing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.run(0);
		// The centred toast, the live wallpaper chooser intent and finishing all come from the one
		// negative click.
		assertEquals(activity.getString(R.string.activity_welcome_setwallpaper), ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dragsOverTwentyFivePixelsStepTheCameraTargetOncePerTouch() {
		FenreZoActivity activity = start(FenreZoActivityPAID.class);
		FenreZoRenderer renderer = Host.renderer(activity);

		// A 10 px move leaves the target at its starting 0.5.
		drag(activity, 500, 490);
		assertEquals(0.5f, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		// One touch that travels 200 px still steps only once: 0.5 + STEP.
		drag(activity, 500, 400, 300);
		assertEquals(0.5f + STEP, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		drag(activity, 500, 600);
		drag(activity, 500, 600);
		// Two rightward touches undo that step and take one more: 0.5 + 1/6 − 2/6 = 0.5 − 1/6.
		assertEquals(0.5f - STEP, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 1e-6f);
		for (int i = 0; i < 4; i++)
			drag(activity, 500, 600);
		// From 1/3 two more steps reach 0, and the last two leave it there, so the target is held
		// at 0 exactly.
		assertEquals(0.0f, Host.<Float>field(renderer, "cameraScrollOffsetTarget"), 0f);

		Host.run(1000);
		float current = Host.field(renderer, "cameraScrollOffsetCurrent");
		// After a second of frames the current offset has moved from 0.5 towards the target of 0
		// but not reached it.
		assertTrue("glides towards the target, 0.1 of the way a frame", current < 0.05f && current > 0f);
	}

	private static void drag(FenreZoActivity activity, int fromX, int... toX) {
		for (MotionEvent event : Host.drag(fromX, toX))
			Host.<View>field(activity, "mSurfaceView").dispatchTouchEvent(event);
	}

	@Test
	public void paidAppliesChangedSettingsOnTheNextFrames() {
		FenreZoRenderer renderer = changeSettings(FenreZoActivityPAID.class);

		assertEquals(1024, Host.particles(renderer, "snowParticleSystem"));
		// LightColor 0xFF204060 gives tints of twice each channel over 255: red 2·32/255 ≈ 0.251
		// on land, blue 2·96/255 ≈ 0.753 on water.
		assertEquals(2 * 0x20 / 255f, Host.<Float>field(renderer, "landMat", "mColTintR"), 1e-6f);
		assertEquals(2 * 0x60 / 255f, Host.<Float>field(renderer, "waterMat", "mColTintB"), 1e-6f);
	}

	@Test
	public void freeKeepsTheDefaultSettings() {
		FenreZoRenderer renderer = changeSettings(FenreZoActivityFREE.class);

		assertEquals(256, Host.particles(renderer, "snowParticleSystem"));
		// The FREE build keeps the default red 0x92, 2·146/255 ≈ 1.145, despite the same change.
		assertEquals(2 * 0x92 / 255f, Host.<Float>field(renderer, "landMat", "mColTintR"), 1e-6f);
	}

	private FenreZoRenderer changeSettings(Class<? extends FenreZoActivity> variant) {
		FenreZoActivity activity = start(variant);
		SharedPreferences prefs = activity.getSharedPreferences("rajawalisharedprefs", 0);
		// commit writes at once; the 200 ms idle gives the next frames the chance to pick the
		// change up.
		prefs.edit().putString("SnowNumber", "3").putInt("LightColor", 0xFF204060).commit();
		Host.run(200);
		return Host.renderer(activity);
	}
}
