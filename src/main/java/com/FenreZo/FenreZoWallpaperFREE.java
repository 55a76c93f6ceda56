/*
 * Wallpaper variant whose renderer is marked unpaid right after it is built.
 */
package com.FenreZo;

public class FenreZoWallpaperFREE extends FenreZoWallpaper
{
	@Override
	public void createRenderer()
	{
		super.createRenderer();
		setLicense(false);
	}
}
