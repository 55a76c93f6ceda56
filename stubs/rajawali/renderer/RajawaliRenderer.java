// Stand-in for the 3D engine's renderer: builds the scene once a surface exists and draws its
// objects each frame. No GL thread gets a surface on the host the project runs on, so frames are
// posted on the main looper at the set frame rate.
package rajawali.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

public abstract class RajawaliRenderer implements GLSurfaceView.Renderer {
	protected Context mContext;
	protected Camera mCamera = new Camera();
	protected TextureManager mTextureManager = new TextureManager();
	protected PostProcessingRenderer mPostProcessingRenderer = new PostProcessingRenderer();
	protected int mViewportWidth;
	/** The wallpaper engine that shows this renderer, or null in an activity. */
	public WallpaperService.Engine mEngine;
	protected SharedPreferences preferences;

	private final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();
	private boolean mSceneInitialized;
	private int mFrameRate = 60;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		public void run() {
			if (mSceneInitialized)
				onDrawFrame(null);
			mHandler.postDelayed(this, 1000 / mFrameRate);
		}
	};

	public RajawaliRenderer(Context context) {
		mContext = context;
	}

	protected abstract void initScene();

	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	/** The stand-in draws no fog. */
	public void setFogEnabled(boolean enabled) {
	}

	/** The stand-in asks for no multisampling. */
	public void setUsesCoverageAa(boolean value) {
	}

	/** Frames come from the main looper, not from the view's GL thread, so the view is not kept. */
	public void setSurfaceView(GLSurfaceView surfaceView) {
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean getSceneInitialized() {
		return mSceneInitialized;
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (mSceneInitialized)
			return;
		initScene();
		mSceneInitialized = true;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mViewportWidth = width;
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 glUnused) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		for (BaseObject3D child : mChildren)
			child.render(mCamera, null, null, null, null);
	}

	public void startRendering() {
		mHandler.removeCallbacks(mFrame);
		mHandler.post(mFrame);
	}

	public void stopRendering() {
		mHandler.removeCallbacks(mFrame);
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
	}

	public void onTouchEvent(MotionEvent event) {
	}
}
