// Stand-in for the 3D engine's vector class: only what the app calls.
package rajawali.math;

public class Number3D {
	public float x;
	public float y;
	public float z;

	public Number3D(double x, double y, double z) {
		this.x = (float) x;
		this.y = (float) y;
		this.z = (float) z;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public void normalize() {
		float length = length();
		x /= length;
		y /= length;
		z /= length;
	}

	public static Number3D subtract(Number3D a, Number3D b) {
		return new Number3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}
}
