/*
 * Abstract binding for the settings screen, holding seven RelativeLayout rows and ten text views,
 * with no observed fields. Rows and value texts come in matching pairs for blank fields, back
 * page, events, front page, user info, frame background and paper size. The form title bar and the
 * frame background each also have a colour name text.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
    public final RelativeLayout blankFieldsRow;
    public final RelativeLayout exportBackPageRow;
    public final RelativeLayout exportEventsRow;
    public final RelativeLayout exportFrontPageRow;
    public final RelativeLayout exportUserInfoRow;
    public final RelativeLayout frameBackgroundRow;
    public final RelativeLayout paperSizeRow;
    public final TextView blankFieldsValue;
    public final TextView exportBackPageValue;
    public final TextView exportEventsValue;
    public final TextView exportFrontPageValue;
    public final TextView exportUserInfoValue;
    /**
     * Colour name texts exist only for the form title bar and the frame background; the other rows
     * have just a value text.
     */
    public final TextView formTitleBarColorName;
    public final TextView formTitleBarValue;
    public final TextView frameBackgroundColorName;
    public final TextView frameBackgroundValue;
    public final TextView paperSizeValue;

    /**
     * Parameters arrive rows first, then text views, each group in field order. Subclasses must
     * pass views in exactly this order, because every type within a group matches and a swap still
     * compiles.
     */
    public SettingsBinding(Object bindingComponent, View root
            , RelativeLayout blankFieldsRow, RelativeLayout exportBackPageRow
            , RelativeLayout exportEventsRow, RelativeLayout exportFrontPageRow
            , RelativeLayout exportUserInfoRow, RelativeLayout frameBackgroundRow
            , RelativeLayout paperSizeRow, TextView blankFieldsValue, TextView exportBackPageValue
            , TextView exportEventsValue, TextView exportFrontPageValue, TextView exportUserInfoValue
            , TextView formTitleBarColorName, TextView formTitleBarValue, TextView frameBackgroundColorName
            , TextView frameBackgroundValue, TextView paperSizeValue) {
        super(bindingComponent, root, 0);
        this.blankFieldsRow = blankFieldsRow;
        this.exportBackPageRow = exportBackPageRow;
        this.exportEventsRow = exportEventsRow;
        this.exportFrontPageRow = exportFrontPageRow;
        this.exportUserInfoRow = exportUserInfoRow;
        this.frameBackgroundRow = frameBackgroundRow;
        this.paperSizeRow = paperSizeRow;
        this.blankFieldsValue = blankFieldsValue;
        this.exportBackPageValue = exportBackPageValue;
        this.exportEventsValue = exportEventsValue;
        this.exportFrontPageValue = exportFrontPageValue;
        this.exportUserInfoValue = exportUserInfoValue;
        this.formTitleBarColorName = formTitleBarColorName;
        this.formTitleBarValue = formTitleBarValue;
        this.frameBackgroundColorName = frameBackgroundColorName;
        this.frameBackgroundValue = frameBackgroundValue;
        this.paperSizeValue = paperSizeValue;
    }
}
