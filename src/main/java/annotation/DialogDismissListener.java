/*
 * Copies edited text and size from a dialog back into its annotation when the dialog is dismissed,
 * then drops the annotation's dialog reference.
 */
package annotation;

import android.content.DialogInterface;

import app.annotation.TextItem;
import annotation.Annotation2;

import com.dalnolia.android.customdrawing.ImageDrawingControler;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Annotation2 target;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // type 0 means target is a TextLabelShape; any other value treats it as a TextItem, and a
        // mismatched target throws ClassCastException.
        switch (type) {
            case 0:
                TextLabelShape labelShape = (TextLabelShape) target;
                labelShape.text = labelShape.textDialog.text;
                labelShape.textSize = labelShape.textDialog.selectedSize;
                ((ImageDrawingControler) labelShape.listener).needsRedraw = true;
                labelShape.textDialog = null;
                break;
            default:
                TextItem textItem = (TextItem) target;
                textItem.text = textItem.editDialog.text;
                textItem.textSize = textItem.editDialog.selectedSize;
                textItem.editDialog = null;
                break;
        }
    }

    public DialogDismissListener(Annotation2 dialog, int i) {
        type = i;
        target = dialog;
    }
}
