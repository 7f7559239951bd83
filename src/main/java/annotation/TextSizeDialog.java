/*
 * Dialog for editing an annotation's text and picking one of three sizes, 16, 24 or 30. A caller
 * sets text before the dialog is created so onCreate can prefill the field, then reads text and
 * selectedSize after dismissal. Only the OK button copies the field back into text; size taps
 * change selectedSize and the highlight.
 */
package annotation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import app.common.AppContext;

public final class TextSizeDialog extends Dialog implements View.OnClickListener {
    public EditText input;
    public Button okButton;
    public TextView size1Label;
    public TextView size2Label;
    public TextView size3Label;
    public String text = "";
    public Context context = null;
    public int selectedSize = 16;

    public TextSizeDialog(Context c) {
        super(c);
        context = c;
    }

    /**
     * Resets all three labels, then darkens the one matching selectedSize; any other value leaves
     * none highlighted. The labels must already be bound by onCreate.
     */
    public final void highlightSize() {
        size1Label.setBackgroundColor(context.getResources().getColor(R.color.lite_blue));
        size2Label.setBackgroundColor(context.getResources().getColor(R.color.lite_blue));
        size3Label.setBackgroundColor(context.getResources().getColor(R.color.lite_blue));
        if (selectedSize == 16) {
            size1Label.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }
        if (selectedSize == 24) {
            size2Label.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }
        if (selectedSize == 30) {
            size3Label.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }
    }

    @Override
    public final void onClick(View v) {
        // Size taps keep the dialog open; only OK dismisses it, so closing any other way leaves
        // text as it was prefilled.
        if (v == okButton) {
            text = input.getText().toString();
            dismiss();
        } else if (v == size1Label) {
            selectedSize = 16;
            highlightSize();
        } else if (v == size2Label) {
            selectedSize = 24;
            highlightSize();
        } else if (v == size3Label) {
            selectedSize = 30;
            highlightSize();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_text_field);

        input = (EditText) findViewById(R.id.edtDefination);
        // Must follow the lookup of input; a text value assigned after onCreate does not reach the
        // field.
        input.setText(text);
        okButton = (Button) findViewById(R.id.btnOk);
        size1Label = (TextView) findViewById(R.id.txtSize1);
        size2Label = (TextView) findViewById(R.id.txtSize2);
        size3Label = (TextView) findViewById(R.id.txtSize3);

        okButton.setOnClickListener(this);
        size1Label.setOnClickListener(this);
        size2Label.setOnClickListener(this);
        size3Label.setOnClickListener(this);
        highlightSize();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog width is set to half the screen's y size.
        layoutParams.width = AppContext.screenSize.y / 2;
        getWindow().setAttributes(layoutParams);
    }
}
