// Stand-in for the 3D engine's camera: it keeps where it stands.
package rajawali;

import rajawali.math.Number3D;

public class Camera {
	private Number3D mPosition = new Number3D(0, 0, 0);

	public Number3D getPosition() {
		return mPosition;
	}

	public void setPosition(Number3D position) {
		setPosition(position.x, position.y, position.z);
	}

	public void setPosition(float x, float y, float z) {
		mPosition = new Number3D(x, y, z);
	}

	/** The stand-in computes no view or projection, so the look-at, field of view and far plane are not kept. */
	public void setLookAt(Number3D lookAt) {
	}

	public void setFieldOfView(float fieldOfView) {
	}

	public void setFarPlane(float farPlane) {
	}
}
