package color;

import com.soldevan.dalnolia.app.WhiteGrayColorSelectionActivity;

import colorpicker.ColorPickedListener;

/**
 * Custom colour picked in the colour dialog: selects it as "#RRGGBB" and returns it as the
 * screen's result.
 */
public final class ColorSelectedListener implements ColorPickedListener {
    public final WhiteGrayColorSelectionActivity activity;

    public ColorSelectedListener(WhiteGrayColorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int newColor) {
        String hex = String.format("#%06X", newColor & 0xFFFFFF);
        activity.selectColor(hex);
        activity.selectedColor = hex;
        activity.finishWithResult(hex);
    }
}
