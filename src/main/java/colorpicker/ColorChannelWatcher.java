/*
 * Keeps one channel of a ColorPickerDialog in step with its text box: after each edit the typed
 * number goes into the dialog's shared red, green or blue field, the preview is repainted and the
 * matching seek bar is moved. Channel 0 is red, 1 is green, and any other value is blue.
 */
package colorpicker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

public final class ColorChannelWatcher implements TextWatcher {

public final ColorPickerDialog mDialog;
public final int channel;

public ColorChannelWatcher(ColorPickerDialog dialog, int c){
mDialog = dialog;
channel = c;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
          }

@Override
public void afterTextChanged( Editable s) {
switch (channel){
case 0:
try{
// Empty or non-numeric text throws NumberFormatException, which is only logged, so the field, the
// preview and the bar keep their last values.
mDialog.red = Integer.parseInt(s.toString());
int color = Color.rgb(mDialog.red, mDialog.green, mDialog.blue);
mDialog.colorView.setBackgroundColor(color);
// This setProgress is not from the user, so the dialog's onProgressChanged returns at once and
// does not write the text back, which stops a loop.
mDialog.redSeekBar.setProgress(mDialog.red);
}
catch(NumberFormatException ex){
ex.printStackTrace();
}
break;
case 1:
try{
mDialog.green = Integer.parseInt(s.toString());
int color = Color.rgb(mDialog.red, mDialog.green, mDialog.blue);
mDialog.colorView.setBackgroundColor(color);
mDialog.greenSeekBar.setProgress(mDialog.green);
}
catch(NumberFormatException ex){
ex.printStackTrace();
}
break;
default:
try{
mDialog.blue = Integer.parseInt(s.toString());
int color = Color.rgb(mDialog.red, mDialog.green, mDialog.blue);
mDialog.colorView.setBackgroundColor(color);
mDialog.blueSeekBar.setProgress(mDialog.blue);
}
catch(NumberFormatException ex){
ex.printStackTrace();
}
break;
}
}
}
