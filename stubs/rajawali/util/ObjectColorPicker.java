// Stand-in for the 3D engine's object picker: the app only passes its info through render().
package rajawali.util;

public class ObjectColorPicker {
	public static class ColorPickerInfo {
	}
}
