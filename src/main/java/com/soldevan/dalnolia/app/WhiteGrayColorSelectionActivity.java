/*
 * Lets the user pick a frame color, gray, white or a custom one, and returns its hex string and a
 * name as the activity result. onCreate sizes the three rows, builds the gray and white hex
 * strings from color resources, and marks the color passed in under
 * "COMMON_KEY_FOR_ACTIVITY_RESULT". Picking gray or white marks that row through selectColor and
 * finishes at once through finishWithResult. The custom row opens a ColorPickerDialog seeded with
 * the current selection. selectColor keeps selectedColor and colorName in step, and
 * finishWithResult sends colorName with the hex.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import color.ColorSelectedListener;

import colorpicker.ColorPickerDialog;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class WhiteGrayColorSelectionActivity extends BaseToolbarActivity implements View.OnClickListener
{
    public RelativeLayout color1Layout;
    public RelativeLayout color2Layout;
    public RelativeLayout customLayout;
    public ImageView color1Check;
    public ImageView color2Check;
    public ImageView customCheck;
    public ImageView customColorPreview;
    /**
     * Hex string of the marked color in "#rrggbb" form; it is set at the end of selectColor.
     */
    public String selectedColor;
    /**
     * One of "Gray", "White" or "Custom", set by selectColor and returned as "color_name".
     */
    public String colorName;
    public String grayHex;
    public String whiteHex;
    public Intent intent;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_gray_color_selection);
        color1Layout = (RelativeLayout) findViewById(R.id.rl_color1);
        color2Layout = (RelativeLayout) findViewById(R.id.rl_color2);
        customLayout = (RelativeLayout) findViewById(R.id.rl_colorCustom);
        color1Check = (ImageView) findViewById(R.id.img_color1);
        color2Check = (ImageView) findViewById(R.id.img_color2);
        customCheck = (ImageView) findViewById(R.id.img_colorCustom);
        customColorPreview = (ImageView) findViewById(R.id.imgColorCustom);

        intent = getIntent();

        color1Layout.setOnClickListener(this);
        color2Layout.setOnClickListener(this);
        customLayout.setOnClickListener(this);

        int screenHeight = AppUtils.getDisplayHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) color1Layout.getLayoutParams();
        // Each row is 8.75% of the screen height, for example 1920 px gives 168 px.
        params.height = (int)(screenHeight * .0875f);
        color1Layout.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) color2Layout.getLayoutParams();
        params.height = (int)(screenHeight * .0875f);
        color2Layout.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) customLayout.getLayoutParams();
        params.height = (int)(screenHeight * .0875f);
        customLayout.setLayoutParams(params);


        // toHexString of an opaque ARGB color gives eight digits, and substring(2) drops the alpha
        // byte: 0xFFFFFFFF gives "ffffffff", so the result is "#ffffff". This holds when alpha is
        // at least 0x10.
        grayHex = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.frame_gray)).substring(2);
        whiteHex = "#" +Integer.toHexString(ContextCompat.getColor(this, R.color.white)).substring(2);

        Bundle extras = intent.getExtras();
        if(extras!=null)
        {
            // Only when extras exist is the incoming color marked; otherwise no row is checked.
            selectedColor = (String) extras.get("COMMON_KEY_FOR_ACTIVITY_RESULT");

            selectColor(selectedColor);
        }
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.title_color);
    }

    @Override
    public void onClick(View v)
    {
        if(v == color1Layout)
        {
            selectColor(grayHex);
            finishWithResult(selectedColor);
        }
        else if(v == color2Layout)
        {
            selectColor(whiteHex);
            finishWithResult(selectedColor);
        }
        else if(v == customLayout)
        {
            // The dialog opens on the current selection, parsed from its "#rrggbb" string.
            int color = Color.parseColor(selectedColor);

            ColorPickerDialog colorDialog = new ColorPickerDialog(this, color, new ColorSelectedListener(this));
            colorDialog.show();
        }
    }

    public final void selectColor(String hexColor)
    {
        // The match ignores case, so "#FFFFFF" and "#ffffff" both select white; any other value
        // counts as custom.
        if(hexColor.compareToIgnoreCase(grayHex) == 0)
        {
            color1Check.setVisibility(View.VISIBLE);
            color2Check.setVisibility(View.INVISIBLE);
            customCheck.setVisibility(View.INVISIBLE);

            colorName = "Gray";
        }
        else if(hexColor.compareToIgnoreCase(whiteHex) == 0)
        {
            color1Check.setVisibility(View.INVISIBLE);
            color2Check.setVisibility(View.VISIBLE);
            customCheck.setVisibility(View.INVISIBLE);

            colorName = "White";
        }
        else
        {
            color1Check.setVisibility(View.INVISIBLE);
            color2Check.setVisibility(View.INVISIBLE);
            customCheck.setVisibility(View.VISIBLE);

            colorName = "Custom";

            customColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
        }

        // The field is updated only after the rows are marked, so the custom preview above still
        // reads the earlier selectedColor.
        selectedColor = hexColor;
    }

    public final void finishWithResult(String hexColor)
    {
        Intent intent = new Intent();
        // The result carries the hex under the same key the activity was started with, plus the
        // name set by the last selectColor call.
        intent.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", hexColor);
        intent.putExtra("color_name", colorName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The back action runs first, then the base handler still gets the item.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
