/*
 * Wraps one string as a text element.
 */
package app.elements;

import app.core.Element;

/** A text element. */
public final class TextElement extends Element {
    public final String text;

    public TextElement(String text) {
        this.text = text;
    }
}
