package app.model;

/**
 * One template row in the template picker. {@link #archived} is its selection flag there.
 */
public final class Template {
    /** A key of this row only, new on every load. */
    public final String key;
    public final String templateId;
    public final String templateName;
    public boolean archived;

    public Template(String key, String templateId, String templateName) {
        this.key = key;
        this.templateId = templateId;
        this.templateName = templateName;
    }
}
