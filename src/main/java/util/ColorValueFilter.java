package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a colour channel text box: accepts only whole numbers from 0 to 255.
 */
public final class ColorValueFilter implements InputFilter {

    public ColorValueFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= 0 && value <= 255) {
                return null;
            }
        } catch (NumberFormatException ignored) {
            // not a number: reject below
        }
        return "";
    }
}
