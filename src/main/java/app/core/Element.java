package app.core;

/** One element of a composed item: a text or an image (see app.elements). */
public abstract class Element {
}
