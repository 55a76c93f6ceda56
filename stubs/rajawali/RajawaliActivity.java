// Stand-in for the 3D engine's activity: shows a GLSurfaceView and runs the renderer while resumed.
// The renderer is called directly, since no GL thread gets a surface on the project's host.
package rajawali;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import rajawali.renderer.RajawaliRenderer;

public class RajawaliActivity extends Activity {
	protected GLSurfaceView mSurfaceView;
	private RajawaliRenderer mRajRenderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new GLSurfaceView(this);
		setContentView(mSurfaceView);
	}

	protected void setRenderer(RajawaliRenderer renderer) {
		mRajRenderer = renderer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRajRenderer.onSurfaceCreated(null, null);
		mRajRenderer.onSurfaceChanged(null, mSurfaceView.getWidth(), mSurfaceView.getHeight());
		mRajRenderer.startRendering();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRajRenderer.stopRendering();
	}
}
