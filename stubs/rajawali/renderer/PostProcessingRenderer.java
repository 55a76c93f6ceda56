// Stand-in for the 3D engine's post-processing pass: it has no effects, so there is nothing to
// switch on or off.
package rajawali.renderer;

public class PostProcessingRenderer {
	public void setEnabled(boolean enabled) {
	}
}
