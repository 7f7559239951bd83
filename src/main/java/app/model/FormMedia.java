package app.model;

/**
 * One photo attached to a form answer: the media row's id and whether it still has to be synced.
 * Two attachments are equal when both values are.
 */
public final class FormMedia {
    public final String mediaId;
    public final boolean dirty;

    public FormMedia(String mediaId, boolean dirty) {
        this.mediaId = mediaId;
        this.dirty = dirty;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormMedia)) {
            return false;
        }
        FormMedia that = (FormMedia) other;
        return dirty == that.dirty && (mediaId == null ? that.mediaId == null : mediaId.equals(that.mediaId));
    }

    @Override
    public int hashCode() {
        return (mediaId == null ? 0 : mediaId.hashCode()) * 31 + (dirty ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FormMedia(mediaId=" + mediaId + ", dirty=" + dirty + ")";
    }
}
