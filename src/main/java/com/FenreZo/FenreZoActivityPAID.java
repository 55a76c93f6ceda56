/*
 * The preview activity, with the renderer marked paid once setup is done.
 */
package com.FenreZo;

import android.os.Bundle;

public class FenreZoActivityPAID extends FenreZoActivity 
{

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setLicense(true);
    }
}
