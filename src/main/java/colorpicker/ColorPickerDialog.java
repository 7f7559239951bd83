/*
 * A full-screen RGB picker dialog keeps three public channel fields that its seek bars, its text
 * boxes and each ColorChannelWatcher all read and write. A drag on a bar updates its field, the
 * preview and the text box. An edit in a text box goes back through the watcher to the field, the
 * preview and the bar. The views exist only after onCreate, so the watchers must not run before
 * it. The positive button reports the colour to the listener and closes the dialog.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.soldevan.dalnolia.app.R;

import util.ColorValueFilter;

public final class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
public SeekBar redSeekBar;
public SeekBar greenSeekBar;
public SeekBar blueSeekBar;

public EditText redValueEdit;
public EditText greenValueEdit;
public EditText blueValueEdit;
public View colorView;

public int red = 155;
public int green = 1;
public int blue = 155;

public final ColorPickedListener listener;

/**
 * Splits initialColor into its 0–255 channels. Alpha is dropped because every colour is rebuilt
 * with Color.rgb, which is always opaque.
 */
public ColorPickerDialog(Context context, int initialColor,ColorPickedListener listener) {
super(context);
this.listener = listener;
red = Color.red(initialColor);
green = Color.green(initialColor);
blue = Color.blue(initialColor);
}

@Override
public void onClick(View view){
// Positive reports the current channels and then closes; negative closes without calling the
// listener.
if (view.getId() == R.id.positive_button){
int color = Color.rgb(red, green, blue);
listener.onColorSelected(color);
dismiss();
}else if(view.getId() == R.id.negative_button){
dismiss();
}
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Android requires window features to be requested before setContentView, or it throws.
this.requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.color_selection_dialog);

this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

redSeekBar = (SeekBar)findViewById(R.id.seekbarColorR);
greenSeekBar = (SeekBar)findViewById(R.id.seekbarColorG);
blueSeekBar = (SeekBar)findViewById(R.id.seekbarColorB);

redValueEdit = (EditText)findViewById(R.id.seekbarColorRValue);
greenValueEdit = (EditText)findViewById(R.id.seekbarColorGValue);
blueValueEdit = (EditText)findViewById(R.id.seekbarColorBValue);

colorView = findViewById(R.id.color_view); 

// A maximum of 255 matches the channel range, so a bar's progress is the channel value itself.
redSeekBar.setMax(255);
greenSeekBar.setMax(255);
blueSeekBar.setMax(255);

findViewById(R.id.positive_button).setOnClickListener(this);
findViewById(R.id.negative_button).setOnClickListener(this);


// These bars have no change listener yet, and programmatic changes arrive with fromUser false in
// any case.
redSeekBar.setProgress(red);
greenSeekBar.setProgress(green);
blueSeekBar.setProgress(blue);

redSeekBar.setOnSeekBarChangeListener(this);
greenSeekBar.setOnSeekBarChangeListener(this);
blueSeekBar.setOnSeekBarChangeListener(this);

// The text is set before the watchers are added, so filling the boxes does not fire
// ColorChannelWatcher.
redValueEdit.setText(Integer.toString(red));
greenValueEdit.setText(Integer.toString(green));
blueValueEdit.setText(Integer.toString(blue));

int newColor = Color.rgb(red, green, blue);
colorView.setBackgroundColor(newColor);

redValueEdit.setFilters(new InputFilter[]{new ColorValueFilter()});
greenValueEdit.setFilters(new InputFilter[]{new ColorValueFilter()});
blueValueEdit.setFilters(new InputFilter[]{new ColorValueFilter()});

// Watcher channels 0, 1 and 2 must match the red, green and blue boxes.
redValueEdit.addTextChangedListener(new ColorChannelWatcher(this,0));
greenValueEdit.addTextChangedListener(new ColorChannelWatcher(this,1));
blueValueEdit.addTextChangedListener(new ColorChannelWatcher(this,2));


// Hide keyboard after creating the view
View focus = this.getCurrentFocus();
if (focus != null) {
      InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
}
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
// Only drags by the user are handled, so setProgress calls from ColorChannelWatcher do not come
// back here.
if (!fromUser)
    return;
else if (seekBar.getId() == R.id.seekbarColorR){
red = progress;
int color = Color.rgb(red, green, blue);
colorView.setBackgroundColor(color);
// For example, dragging red to 200 sets red to 200 and the text to "200". The watcher parses 200
// and calls setProgress(200) with fromUser false, and the chain stops there.
redValueEdit.setText(Integer.toString(red));
}else if (seekBar.getId() == R.id.seekbarColorG){
green = progress;
int color = Color.rgb(red, green, blue);
colorView.setBackgroundColor(color);
greenValueEdit.setText(Integer.toString(green));

}else if (seekBar.getId() == R.id.seekbarColorB){
blue = progress;
int color = Color.rgb(red, green, blue);
colorView.setBackgroundColor(color);
blueValueEdit.setText(Integer.toString(blue));
}
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
}
}
