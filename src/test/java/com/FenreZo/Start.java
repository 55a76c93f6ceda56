package com.FenreZo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints its log:
 * mvn -q test -Dtest=Start
 * Left out of the test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;

		System.out.println("== launcher: FenreZoActivityPAID");
		Robolectric.buildActivity(FenreZoActivityPAID.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
				+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
				+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		Host.run(1000);

		System.out.println("== live wallpaper: FenreZoWallpaperPAID");
		WallpaperService.Engine engine = Robolectric.buildService(FenreZoWallpaperPAID.class).create().get().onCreateEngine();
		Host.attach(engine, false);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		Host.run(1000);
	}
}
