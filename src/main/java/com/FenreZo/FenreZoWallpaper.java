/*
 * Live wallpaper service. For each engine request it builds a new FenreZoRenderer through the
 * overridable createRenderer, opens the shared preferences and listens for changes. It then wraps
 * both in a Wallpaper.WallpaperEngine with touch events on. Preference changes go to whichever
 * renderer was built last.
 */
package com.FenreZo;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

import rajawali.wallpaper.Wallpaper;

public class FenreZoWallpaper extends Wallpaper implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private FenreZoRenderer mRenderer;
	private Wallpaper.WallpaperEngine mTheEngine;
	private SharedPreferences mPrefs;
	
    @Override
    public WallpaperService.Engine onCreateEngine() 
    {
    	// Runs first, because the subclasses set the license inside this hook.
    	createRenderer();
    	
    	mPrefs = getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE);
        mPrefs.registerOnSharedPreferenceChangeListener(this);
    	
    	mTheEngine = new Wallpaper.WallpaperEngine(mPrefs, getBaseContext(), mRenderer);
        mTheEngine.setTouchEventsEnabled(true);
        return mTheEngine;
    }
    
    @Override
    public void onDestroy()
    {
    	mTheEngine.setTouchEventsEnabled(false);
    	super.onDestroy();
    }
    
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
		mRenderer.setSharedPreferences(sharedPreferences);
    }
    
    public void  createRenderer()
    {
    	mRenderer = new FenreZoRenderer(this);
    }
    
    public void setLicense(boolean bPaid)
    {
    	mRenderer.setLicense(bPaid);
    }
}
