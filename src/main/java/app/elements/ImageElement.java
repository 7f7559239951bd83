/*
 * Wraps one bitmap as an image element of a composed item.
 */
package app.elements;

import android.graphics.Bitmap;

import app.core.Element;

/** An image element. */
public final class ImageElement extends Element {
    public final Bitmap image;

    public ImageElement(Bitmap image) {
        this.image = image;
    }
}
