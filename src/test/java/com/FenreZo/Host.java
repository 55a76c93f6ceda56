package com.FenreZo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/** What Android does around the app under test: time, touches and the wallpaper host's attach. */
final class Host {
	private Host() {
	}

	/** Runs the main looper, and so the renderer's frames, for the given time. */
	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A real pause first, since the renderer's clock is the wall clock. */
	static void runAfterPause(long millis) throws InterruptedException {
		Thread.sleep(20);
		run(millis);
	}

	static FenreZoRenderer renderer(Object owner) {
		return ReflectionHelpers.getField(owner, "mRenderer");
	}

	static <T> T field(Object owner, String... path) {
		Object value = owner;
		for (String name : path)
			value = ReflectionHelpers.getField(value, name);
		@SuppressWarnings("unchecked")
		T result = (T) value;
		return result;
	}

	/** The particles a system's geometry was last built with. */
	static int particles(FenreZoRenderer renderer, String system) {
		return field(renderer, system, "mGeometry", "mNumIndices");
	}

	/** One touch from fromX: a press, a move to each given x, a release. */
	static List<MotionEvent> drag(int fromX, int... toX) {
		long now = SystemClock.uptimeMillis();
		List<MotionEvent> events = new ArrayList<MotionEvent>();
		events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		for (int x : toX)
			events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 500, 0));
		events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX[toX.length - 1], 500, 0));
		return events;
	}

	/** The wallpaper host's part: Android attaches each engine before it reports anything to it. */
	static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
		Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object wrapper = ((Unsafe) theUnsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
	}
}
