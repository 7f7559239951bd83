/*
 * Holds one color choice: its hex string, id, display name and a selection flag that starts false.
 */
package app.ui;

public final class ColorOption {
    public String colorHex;
    public final String colorName;
    public final String colorId;
    public boolean selected;

    public ColorOption(String colorHex, String colorId, String colorName) {
        this.colorHex = colorHex;
        this.colorName = colorName;
        this.colorId = colorId;
        this.selected = false;
    }
}
