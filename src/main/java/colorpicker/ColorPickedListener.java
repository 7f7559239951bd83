/*
 * Callback that receives the opaque packed RGB int when the dialog's positive button is pressed.
 */
package colorpicker;

public interface ColorPickedListener {

  void onColorSelected(int newColor);
}
