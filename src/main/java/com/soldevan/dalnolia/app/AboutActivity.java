/*
 * Shows the about screen. onCreate inflates the layout, turns the website and email rows into
 * tappable links, and writes a fixed version string into the version row, while getAppTitle
 * supplies the toolbar title from a string resource.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;

public class AboutActivity extends BaseToolbarActivity
{

    public TextView versionView;
    public TextView websiteView;
    public TextView emailView;

    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_about);
        
        versionView = (TextView) findViewById(R.id.version_text);
        websiteView = (TextView) findViewById(R.id.txtDalnoliaWebsite);
        emailView = (TextView) findViewById(R.id.txtDalnoliaEmail);

        // Html.fromHtml turns the anchor markup into a clickable span. Without the movement method
        // set on the next line, the span is drawn but taps on it do nothing.
        websiteView.setText(Html.fromHtml("<a href=http://www.appvendor.example>www.appvendor.example</a>"));
        websiteView.setMovementMethod(LinkMovementMethod.getInstance());
        
        emailView.setText(Html.fromHtml("<a href=mailto:support@appvendor.example>support@appvendor.example</a>"));
        emailView.setMovementMethod(LinkMovementMethod.getInstance());
        
        
        // The version shown is this literal, so it has to be edited here by hand when the release
        // changes.
        String version = "8.3.9";
        versionView.setText( "Version " + version);
    }


    @Override
    public final String getAppTitle()
    {
    	return getString(R.string.about);
    }
}
