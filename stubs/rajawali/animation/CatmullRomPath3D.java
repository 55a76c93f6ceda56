// Stand-in for the 3D engine's camera path: a Catmull-Rom spline through the added points.
package rajawali.animation;

import java.util.ArrayList;
import java.util.List;

import rajawali.math.Number3D;

public class CatmullRomPath3D {
	private final List<Number3D> mPoints = new ArrayList<Number3D>();

	public void addPoint(Number3D point) {
		mPoints.add(point);
	}

	/**
	 * t runs from 0 at the first point to 1 at the last, each segment taking an equal share. The
	 * end points stand in for the missing neighbours of the first and last segments.
	 */
	public Number3D calculatePoint(float t) {
		int segments = mPoints.size() - 1;
		int segment = Math.min((int) (t * segments), segments - 1);
		float u = t * segments - segment;
		Number3D p0 = point(segment - 1), p1 = point(segment), p2 = point(segment + 1), p3 = point(segment + 2);
		return new Number3D(spline(p0.x, p1.x, p2.x, p3.x, u), spline(p0.y, p1.y, p2.y, p3.y, u),
				spline(p0.z, p1.z, p2.z, p3.z, u));
	}

	private Number3D point(int index) {
		return mPoints.get(Math.max(0, Math.min(index, mPoints.size() - 1)));
	}

	private static float spline(float p0, float p1, float p2, float p3, float u) {
		return 0.5f * (2 * p1 + (p2 - p0) * u + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u * u
				+ (3 * p1 - p0 - 3 * p2 + p3) * u * u * u);
	}
}
