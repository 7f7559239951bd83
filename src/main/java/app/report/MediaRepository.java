package app.report;

import com.dalnolia.android.data.Media;

import app.database.SharedHolder;
import app.model.MediaItem;

import java.util.ArrayList;

/**
 * The one shared media repository. Media picked, taken or edited on a screen are kept here as
 * editing copies (keyed by the media id) until the screen saves its list of ids, which writes them
 * to the media and media_content tables through syncMediaList; ids the screen drops are discarded.
 */
public final class MediaRepository extends MediaRepository2 {
    public static final MediaRepository instance = new MediaRepository();
    public static final MediaRepository INSTANCE = instance;
    public static final MediaRepository repository = instance;
    public static final MediaRepository Companion = instance;

    private MediaRepository() {
    }

    public static MediaRepository getInstance() {
        return instance;
    }

    /**
     * Ids of the active media under the object, oldest first, each loaded as an editing copy so
     * getMedia and getMediaContent find it.
     */
    public static ArrayList getMediaIds(String objId) {
        return instance.refreshMediaList(objId);
    }

    /** Drops the editing copy of a media that is not kept. */
    public static void deleteMedia(String mediaId) {
        instance.clearMediaCache(mediaId);
    }

    public final void removeMedia(String mediaId) {
        clearMediaCache(mediaId);
    }

    public final void clearEditingMedia(String mediaId) {
        clearMediaCache(mediaId);
    }

    /** Ids of the issue's media, loaded as editing copies. */
    public final ArrayList splitMediaIds(String issuePkId) {
        return refreshMediaList(issuePkId);
    }

    public final Media getEditingMedia(String mediaId) {
        return getMedia(mediaId);
    }

    /** The editing copy of the media, or the stored row when there is none. */
    public final Media findMedia(String mediaId) {
        Media media = getMedia(mediaId);
        return media != null ? media : fetchMedia(mediaId);
    }

    public final Media findMediaById(String mediaId) {
        return findMedia(mediaId);
    }

    public final Media getMediaById(String mediaId) {
        return findMedia(mediaId);
    }

    /** The editing copy of the content, or the stored content when there is none. */
    public final MediaItem findItem(String mediaId) {
        MediaItem item = getMediaContent(mediaId);
        return item != null ? item : loadMediaContent(mediaId);
    }

    public final MediaItem find(String mediaId) {
        return findItem(mediaId);
    }

    public final MediaItem loadMediaItem(String mediaId) {
        return findItem(mediaId);
    }

    public final MediaItem loadMediaItemFromDb(String mediaId) {
        return loadMediaContent(mediaId);
    }

    public final MediaItem getMediaItem(String mediaId) {
        return loadMediaContent(mediaId);
    }

    /** Stored media of the issue, oldest first. */
    public final ArrayList getMediaByIssue(String issuePkId) {
        return getMediaList(issuePkId);
    }

    public final ArrayList getMediaForProject(String projectPkId) {
        return getMediaList(projectPkId);
    }

    public final ArrayList getReportMedia(String reportPkId) {
        return getMediaList(reportPkId);
    }

    /** Ids of the stored media of a drawing; none when there is no drawing. */
    public final ArrayList<String> getMediaIdsByDrawing(String drawingId) {
        if (drawingId == null) {
            return new ArrayList<>();
        }
        return SharedHolder.instance.getMediaIds(drawingId);
    }

    /** Keeps a new or edited media and its content as editing copies. */
    public final void save(Media media, MediaItem mediaItem) {
        markMediaUpdated(media, mediaItem);
    }

    public final void saveMedia(Media media, MediaItem mediaItem) {
        markMediaUpdated(media, mediaItem);
    }

    public final void updateMedia(Media media, MediaItem mediaItem) {
        markMediaUpdated(media, mediaItem);
    }

    /** Writes the object's media list: see syncMediaList. */
    public final void saveMedia(ArrayList mediaIds, ArrayList syncFlags, String metaObjectId, String metaObjectType, String mediaOwner) {
        syncMediaList(mediaIds, syncFlags, metaObjectId, metaObjectType, mediaOwner);
    }

    public final void saveAttachments(ArrayList mediaIds, ArrayList syncFlags, String metaObjectId, String metaObjectType, String mediaOwner) {
        syncMediaList(mediaIds, syncFlags, metaObjectId, metaObjectType, mediaOwner);
    }

    public final void saveUserRelations(ArrayList mediaIds, ArrayList syncFlags, String metaObjectId, String metaObjectType, String mediaOwner) {
        syncMediaList(mediaIds, syncFlags, metaObjectId, metaObjectType, mediaOwner);
    }

    public final void saveMediaChanges(ArrayList mediaIds, ArrayList syncFlags, String metaObjectId, String metaObjectType, String mediaOwner) {
        syncMediaList(mediaIds, syncFlags, metaObjectId, metaObjectType, mediaOwner);
    }
}
