/*
 * Shows the scene in a normal activity as a preview. onCreate builds a FenreZoRenderer, binds it
 * to the inherited surface view, sends it touches and gives it the shared preferences, then sends
 * them again on every change. It then opens a dialog: one button only closes it, the other opens
 * the system live wallpaper chooser and ends the activity. setLicense must come after onCreate,
 * because mRenderer is null until then.
 */
package com.FenreZo;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import rajawali.RajawaliActivity;

public class FenreZoActivity extends RajawaliActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnTouchListener
{
	private FenreZoRenderer mRenderer;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mRenderer = new FenreZoRenderer(this);
    	// The renderer is set up on the surface view and marked as a preview before it is handed
    	// to the base class.
    	mRenderer.setSurfaceView(mSurfaceView);
    	mRenderer.setIsPreview();
    	
        mSurfaceView.setOnTouchListener(this);
        super.setRenderer(mRenderer);
        
        // Uses the same preference file name as FenreZoWallpaper, so settings saved for one apply
        // to the other.
        SharedPreferences prefs = getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE);
        // Gives the current values once at start, because the listener registered next only fires
        // on later changes.
        mRenderer.setSharedPreferences(prefs);
        prefs.registerOnSharedPreferenceChangeListener(this);
        
        showWelcomeDialog();
    }
    
    private void showWelcomeDialog()
    {	
		//Display a choice dialog with "Yes" and "No" for setting wallpaper.
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setIcon(R.drawable.ic_launcher);
		helpBuilder.setTitle(R.string.activity_welcome_title);
		helpBuilder.setMessage(R.string.activity_welcome_content);
		// The positive slot gets the "nobutton" text, and its handler is empty, so clicking only
		// dismisses the dialog.
		helpBuilder.setPositiveButton(R.string.activity_welcome_nobutton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing but close the dialog
			}
		});

		// The negative slot gets the "yesbutton" text and does the real work.
		helpBuilder.setNegativeButton(R.string.activity_welcome_yesbutton, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				initiateSetWallpaper();
				
				//Close the activity
				finish();
			}
		});
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}
    
    private void initiateSetWallpaper()
    {
		Toast toast = Toast.makeText(this, R.string.activity_welcome_setwallpaper, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		Intent intent = new Intent();
		// This action opens the system picker for live wallpapers.
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);   		  		
		startActivity(intent);
    }
    
    public void setLicense(boolean bPaid)
    {
    	mRenderer.setLicense(bPaid);
    }
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
		// The key is ignored; the renderer gets the whole preference set each time.
		mRenderer.setSharedPreferences(sharedPreferences);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mRenderer.onTouchEvent(event);
		// Returning true consumes the event, so the view does no further handling of it.
		return true;
	}
};
