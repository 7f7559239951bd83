/*
 * Wraps one TemplateDao, fixed at construction and exposed as a final field.
 */
package app.form.sync;

import app.data.TemplateDao;

public final class SourceHolder {
    public final TemplateDao source;

    public SourceHolder(TemplateDao source) {
        this.source = source;
    }
}
