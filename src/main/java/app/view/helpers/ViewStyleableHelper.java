/*
 * Passes its arguments unchanged to View.saveAttributeDataForStyleable, a platform method
 * available from API level 29 that records styled attribute data for a view.
 */
package app.view.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public abstract class ViewStyleableHelper {
    public static void saveStyleableData(View view, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        view.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }
}
