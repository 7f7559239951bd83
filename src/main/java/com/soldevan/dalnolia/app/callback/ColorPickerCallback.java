package com.soldevan.dalnolia.app.callback;

import android.app.Activity;
import android.content.Intent;

import com.soldevan.dalnolia.app.IssueFrameTitleBarColorSelector;

import app.ui.ColorOption;
import app.ui.SwitchClickListener;
import colorpicker.ColorPickedListener;

/**
 * Takes the color chosen in the custom color picker for the option at position: that option gets
 * the color and becomes the selected one, and the selector returns the color and its name to its
 * caller, as a tap on a preset color does.
 */
public final class ColorPickerCallback implements ColorPickedListener {
    public final int position;
    public final SwitchClickListener clickListener;

    public ColorPickerCallback(int position, SwitchClickListener clickListener) {
        this.position = position;
        this.clickListener = clickListener;
    }

    @Override
    public void onColorSelected(int newColor) {
        IssueFrameTitleBarColorSelector selector = (IssueFrameTitleBarColorSelector) clickListener.target;
        String colorHex = String.format("#%06X", 0xFFFFFF & newColor);
        ((ColorOption) selector.colorOptions.get(selector.selectedIndex)).selected = false;
        ColorOption option = (ColorOption) selector.colorOptions.get(position);
        option.colorHex = colorHex;
        option.selected = true;
        selector.colorLabel = option.colorName;
        selector.currentColor = colorHex;
        selector.selectedIndex = position;
        selector.adapter.notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("COMMON_KEY_FOR_ACTIVITY_RESULT", colorHex);
        data.putExtra("color_name", selector.colorLabel);
        selector.setResult(Activity.RESULT_OK, data);
        selector.finish();
    }
}
