/*
 * Wallpaper variant whose renderer is marked paid right after it is built.
 */
package com.FenreZo;

public class FenreZoWallpaperPAID extends FenreZoWallpaper
{
    @Override
	public void createRenderer()
	{
		super.createRenderer();
		setLicense(true);
	}
}
