/*
 * Lays out a purchase screen whose row, button size and margins follow the display size, with a
 * fixed spacer above them. The shown code sizes the views only and adds no click handling, and any
 * menu item closes the screen.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class WordCsvExportActivity extends BaseToolbarActivity
{
    public RelativeLayout purchaseLayout;
    public LinearLayout spaceOne;
    public Button purchaseButton;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_csv_export);

        int screenHeight = AppUtils.getDisplayHeight(this);
        int screenWidth = AppUtils.getDisplayWidth(this);

        spaceOne = (LinearLayout) findViewById(R.id.lnSpaceOne);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceOne.getLayoutParams();
        // The spacer height is a fixed 60 px, not scaled to the screen.
        params.height = 60;
        spaceOne.setLayoutParams(params);

        purchaseLayout = (RelativeLayout) findViewById(R.id.rlPurchase);
        params = (LinearLayout.LayoutParams) purchaseLayout.getLayoutParams();
        // The purchase row is 8.75% of the screen height, for example 1920 px gives 168 px.
        params.height = (int) (screenHeight * .0875f);
        purchaseLayout.setLayoutParams(params);

        purchaseButton = (Button) findViewById(R.id.btnPurchase);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        lp.height = (int)(screenHeight * .06f);
        // The button is 6% of the height tall, with side margins of 15% of the width each (1080 px
        // gives 162 px) and a top margin equal to the row height.
        lp.setMargins((int)(screenWidth *.15f), (int) (screenHeight * .0875f), (int)(screenWidth *.15f), 0);
        purchaseButton.setLayoutParams(lp);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item, not only home, goes back.
        onBackPressed();
        return true;
    }
}
