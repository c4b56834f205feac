/*
 * Starts the Cordova activity and loads the configured launch page into its web view.
 */
package com.selvilin.quiz_264;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
