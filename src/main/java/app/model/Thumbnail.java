package app.model;

/**
 * One attachment shown in the image slider: label is the media id (the viewer loads the image by
 * it), path the stored thumbnail file.
 */
public final class Thumbnail {
    public final String label;
    public final String path;

    public Thumbnail(String label, String path) {
        this.label = label;
        this.path = path;
    }
}
