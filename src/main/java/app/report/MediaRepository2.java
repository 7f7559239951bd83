/*
 * Keeps media records and their content rows consistent across the local database, the shared
 * media and content caches, and each owner's stored data-size total. Deletes, inserts and updates
 * write the database first, then refresh the shared cache while holding that cache's lock, and
 * adjust the owner's total by the media's content size (subtracting it on removal). syncMediaList
 * ties these together: it deletes media no longer listed for a parent, updates or inserts listed
 * ones taken from this instance's own cache, and logs issue events. removeMediaForParent
 * soft-deletes a whole tree of media below a drawing, issue, report or other parent.
 */
package app.report;

import android.content.ContentValues;
import android.database.Cursor;

import app.media.DataCache;

import app.database.ConstantsHolderOne;
import app.database.LocalDataAccessor;
import app.database.MediaConstants;
import app.database.MediaContentDao;
import app.database.MediaTable;
import app.database.RoleHolder;
import app.database.SharedHolder;
import app.database.UserDao;
import app.issue.IssueHelper;
import app.media.MediaCache;
import app.media.MediaCacheHolder;
import app.media.MediaContentCacheHolder;
import app.model.MediaItem;
import session.SessionManager;
import app.database.DatabaseAccess;

import com.dalnolia.android.data.Media;
import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import issues.navigation.CachedItem;
import issues.navigation.DataType;

import java.util.ArrayList;
import java.util.UUID;

public class MediaRepository2 extends DataCache {
    public boolean loaded = false;

    public MediaRepository2() {
        super(40);
    }

    /**
     * Subtracts the media's content size from its owner's total. Then, holding the shared media
     * cache's lock, it marks the row deleted and passes the key to that cache. Last, it removes
     * the media from the shared content cache.
     */
    public static void deleteMedia(Media media) {
        double contentSize = media.contentSize;

        RoleHolder.dao.addNewDataSize(media.mediaOwner, contentSize * -1.0);

        DataCache mediaCache = MediaCacheHolder.mediaCache;
        String key = media.pkId;
        synchronized (mediaCache) {
            SharedHolder.instance.markMediaDeleted(key);
            mediaCache.c(DataType.MediaData, key);
        }

        MediaContentCacheHolder.mediaContentCache.removeMedia(media.pkId);
    }

    /**
     * Soft-deletes every non-deleted media row under a parent and credits their combined size back
     * to userID. Which rows count depends on metaObjectType. A drawing (any case) covers only its
     * own media. An issue adds its active comments' media. Any other type covers active issues
     * whose <type>_pk_id column matches, their comments' media and the parent's own media. Types
     * other than report also cover media of active reports whose project_pk_id matches.
     */
    public static void removeMediaForParent(String pkId, String metaObjectType, String userID) {
        LocalDataAccessor localDataAccessor = SharedHolder.instance;
        DatabaseAccess database = (MediaTable) localDataAccessor.target;
        Cursor cursor;
        double dataSizeDelta;

        String[] pkIdArgs = {pkId};

        // Sizes are summed before any row is marked deleted, because every query excludes status
        // 'deleted' and would find nothing afterwards.
        if (metaObjectType.equalsIgnoreCase("drawing")) {
            cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id = ?", pkIdArgs);
            dataSizeDelta = MediaTable.getMediaSize(cursor);
            cursor.close();
        } else if (metaObjectType.equals("issue")) {
            cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id = ?", pkIdArgs);
            dataSizeDelta = MediaTable.getMediaSize(cursor);
            cursor.close();

            cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id in (select pk_id from issue_comment where issue_pk_id = ? and status = 'active')", pkIdArgs);
            dataSizeDelta = dataSizeDelta + MediaTable.getMediaSize(cursor);
            cursor.close();
        } else {
            // Example: metaObjectType "report" gives the quoted column report_pk_id. dataSizeDelta
            // then becomes the matching issues' media, plus their comments' media, plus the
            // report's own media.
            String parentColumn = parentIdColumn(metaObjectType);

            cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id in (select pk_id from issue where "
                    + parentColumn + " = ? and status = 'active')", pkIdArgs);
            double mediaSize = MediaTable.getMediaSize(cursor);
            cursor.close();

            cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id in (select pk_id from issue_comment where issue_pk_id in (select pk_id from issue where "
                    + parentColumn + " = ? and status = 'active'))", pkIdArgs);
            mediaSize = MediaTable.getMediaSize(cursor) + mediaSize;
            cursor.close();

            if (metaObjectType.equals("report")) {
                cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id = ?", pkIdArgs);
                dataSizeDelta = MediaTable.getMediaSize(cursor) + mediaSize;
                cursor.close();
            } else {
                cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id in (select pk_id from report where project_pk_id = ? and status = 'active')", pkIdArgs);
                mediaSize = MediaTable.getMediaSize(cursor) + mediaSize;
                cursor.close();

                cursor = database.rawQuery("SELECT sum(content_size) AS media_size from media WHERE status <> 'deleted' and meta_object_id = ?", pkIdArgs);
                dataSizeDelta = MediaTable.getMediaSize(cursor) + mediaSize;
                cursor.close();
            }
        }

        // The whole sum is subtracted from userID, not from each media's own owner.
        RoleHolder.dao.addNewDataSize(userID, dataSizeDelta * -1.0);

        database = (MediaTable) localDataAccessor.target;

        // One set of values is reused by every update below. Each WHERE clause mirrors one of the
        // size queries above, so the rows marked deleted are the ones whose size was just
        // subtracted.
        ContentValues deletedValues = new ContentValues();
        deletedValues.put("status", "deleted");
        deletedValues.put("update_date_time", NTPTimeUpdater.getInstance().getUTCDateTime());
        deletedValues.put("is_dirty", 1);

        String ownMediaWhere = "meta_object_id = ? and status <> 'deleted'";

        if (metaObjectType.equalsIgnoreCase("drawing")) {
            database.update("media", deletedValues, ownMediaWhere, pkIdArgs);
        } else if (metaObjectType.equals("issue")) {
            database.update("media", deletedValues, ownMediaWhere, pkIdArgs);
            database.update("media", deletedValues, "meta_object_id in (select pk_id from issue_comment where issue_pk_id = ? and status = 'active')", pkIdArgs);
        } else {
            String parentColumn = parentIdColumn(metaObjectType);
            database.update("media", deletedValues, "meta_object_id in (select pk_id from issue where " + parentColumn + " = ? and status = 'active')", pkIdArgs);
            database.update("media", deletedValues, "meta_object_id in (select pk_id from issue_comment where issue_pk_id in (select pk_id from issue where " + parentColumn
                    + " = ? and status = 'active'))", pkIdArgs);

            if (metaObjectType.equals("report")) {
                database.update("media", deletedValues, ownMediaWhere, pkIdArgs);
            } else {
                database.update("media", deletedValues, "meta_object_id in (select pk_id from report where project_pk_id = ? and status = 'active')", pkIdArgs);
                database.update("media", deletedValues, ownMediaWhere, pkIdArgs);

                // Only this branch removes media_content rows, and it takes the content of every
                // media row now marked deleted, not just this parent's.
                String queryStr2 = "delete from media_content where media_pk_id in (select pk_id from media where status = 'deleted')";
                database.execute(queryStr2);
            }
        }
    }

    /**
     * Builds a double-quoted SQL identifier from the type plus _pk_id and doubles any embedded
     * quote, since a column name cannot be passed as a ? argument. For example, "report" yields
     * "report_pk_id" in quotes.
     */
    private static String parentIdColumn(String metaObjectType) {
        return "\"" + (metaObjectType + "_pk_id").replace("\"", "\"\"") + "\"";
    }

    /**
     * Inserts the item as a new media_content row, holding the shared content cache's lock
     * throughout. Only when the insert returns a positive row id is the item handed to that
     * cache's a method, keyed by mediaId.
     */
    public static void removeMediaContent(MediaItem mediaItem) {
        DataCache cache = MediaContentCacheHolder.mediaContentCache;
        synchronized (cache) {
            DatabaseAccess accessor = (MediaContentDao) MediaConstants.DEFAULTS.target;
            long insertResult = accessor.insert("media_content", MediaContentDao.toContentValues(mediaItem));

            if (insertResult > 0L) {
                cache.a(mediaItem, mediaItem.mediaId);
            }
        }
    }

    /**
     * For each media id stored under pkId, copies the media record and its content and marks the
     * copies updated in this instance; the loaded originals are not modified. Returns the id list
     * it iterated.
     */
    public final ArrayList refreshMediaList(String pkId) {
        LocalDataAccessor localDataAccessor = SharedHolder.instance;
        ArrayList mediaArray = localDataAccessor.getMediaIds(pkId);

        for (String id : (ArrayList<String>) mediaArray) {
            Media media = fetchMedia(id);
            Media mediaRef = new Media(media);

            MediaItem mediaItem = loadMediaContent(id);
            MediaItem mediaContentRef = new MediaItem(mediaItem);

            markMediaUpdated(mediaRef, mediaContentRef);
        }

        return mediaArray;
    }

    public final void clearMediaCache(String id) {
        c(DataType.MediaData, id);
        c(DataType.MediaContentData, id);
    }

    /**
     * Sets the dirty flag, enables the content and stamps the current UTC time. Both are then
     * stored on this instance under media.pkId, so the content is keyed by the media's id.
     */
    public final void markMediaUpdated(Media media, MediaItem mediaItem) {
        String utcDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();

        media.isDirty = true;
        mediaItem.enabled = true;

        media.updateDateTime = utcDateTime;

        a(media, media.pkId);
        a(mediaItem, media.pkId);
    }

    /**
     * Updates the row for mediaId when one exists and inserts it otherwise. Only a positive result
     * (rows changed or new row id) refreshes the shared content cache, under its lock. A result of
     * zero or -1 leaves the cache alone and is returned as is.
     */
    public final long deleteMediaContent(MediaItem mediaItem) {
        DataCache cache = MediaContentCacheHolder.mediaContentCache;
        long updateResult;
        synchronized (cache) {
            MediaContentDao accessor = (MediaContentDao) MediaConstants.DEFAULTS.target;

            if (accessor.hasContent(mediaItem.mediaId)) {
                String whereClause = "media_pk_id =? ";
                String[] whereArgs = {mediaItem.mediaId};
                updateResult = accessor.update("media_content", MediaContentDao.toContentValues(mediaItem), whereClause, whereArgs);
            } else {
                updateResult = accessor.insert("media_content", MediaContentDao.toContentValues(mediaItem));
            }

            if (updateResult > 0L) {
                cache.c(mediaItem.mediaType, mediaItem.mediaId);
                cache.a(mediaItem, mediaItem.mediaId);
            }
        }
        return updateResult;
    }

    /**
     * When given, syncFlags must line up by index with mediaIdList; a null syncFlags defaults
     * every flag to true. A null mediaIdList deletes every existing media of metaObjectId.
     * Example: existing [A, B], list [B, C], flags [true, true]. A is deleted (deletedCount 1), B
     * is updated (deletedCount 2) and C is inserted (addedCount 1), so an issue parent logs both
     * events.
     */
    public final void syncMediaList(ArrayList mediaIdList, ArrayList syncFlags, String metaObjectId, String metaObjectType, String mediaOwner) {
        ArrayList existingIds = SharedHolder.instance.getMediaIds(metaObjectId);

        if (syncFlags == null && mediaIdList != null) {
            ArrayList<Boolean> defaultsList = new ArrayList<>();
            for (int i = 0; i < mediaIdList.size(); i++) {
                defaultsList.add(Boolean.TRUE);
            }

            syncFlags = defaultsList;
        }

        int deletedCount = 0;
        int addedCount = 0;

        // Existing media missing from the new list are deleted whatever the flags say.
        for (String mediaId : (ArrayList<String>) existingIds) {
            if (mediaIdList != null && mediaIdList.contains(mediaId)) {
                continue;
            }

            deleteMedia(fetchMedia(mediaId));

            clearMediaCache(mediaId);
            deletedCount++;
        }

        if (mediaIdList != null) {
            for (int j = 0; j < mediaIdList.size(); j++) {
                // An entry whose flag is false is skipped entirely, including the cache clear at
                // the end.
                if ((Boolean) syncFlags.get(j)) {
                    String mediaId = (String) mediaIdList.get(j);

                    // The incoming record comes from this instance's own cache. When the row
                    // exists but nothing is cached here, the entry is left untouched.
                    Media mediaFromList = getMedia(mediaId);

                    LocalDataAccessor localDataAccessor = SharedHolder.instance;

                    if (localDataAccessor.mediaExists(mediaId)) {
                        if (mediaFromList != null) {
                            Media existingMedia = fetchMedia(mediaFromList.pkId);

                            DataCache mediaCache = MediaCacheHolder.mediaCache;
                            long mediaOperationResult;
                            synchronized (mediaCache) {
                                // Existence is checked again under the lock, since the row may
                                // have changed after the unlocked check. A missing row yields -1,
                                // which skips the cache and size changes.
                                if (localDataAccessor.mediaExists(mediaFromList.pkId)) {
                                    DatabaseAccess db = (MediaTable) localDataAccessor.target;
                                    String whereClause = "pk_id =? ";
                                    String[] whereArgs = {mediaFromList.pkId};
                                    mediaOperationResult = db.update("media", MediaTable.toContentValues(mediaFromList), whereClause, whereArgs);
                                } else {
                                    mediaOperationResult = -1L;
                                }

                                if (mediaOperationResult != -1L) {
                                    mediaCache.c(mediaFromList.mediaDataType, mediaFromList.pkId);
                                    mediaCache.a(mediaFromList, mediaFromList.pkId);
                                }
                            }

                            if (mediaOperationResult != -1L) {
                                // The old size leaves the old owner and the new size goes to the
                                // new owner. With one owner, an old size of 5 and a new size of 8,
                                // that owner's total rises by 3.
                                UserDao userDao = RoleHolder.dao;
                                userDao.addNewDataSize(existingMedia.mediaOwner, existingMedia.contentSize * -1.0);
                                userDao.addNewDataSize(mediaFromList.mediaOwner, mediaFromList.contentSize);
                            }

                            if (mediaOperationResult != -1L) {
                                // The content is updated or inserted from this instance's cached
                                // copy of it.
                                deleteMediaContent(getMediaContent(mediaFromList.pkId));

                                deletedCount++;
                            }
                        }
                    } else {
                        // New media are attached to the given parent and owner before insertion;
                        // insertMedia then adds their size to the owner's total.
                        mediaFromList.metaObjectId = metaObjectId;
                        mediaFromList.metaObjectType = metaObjectType;
                        mediaFromList.mediaOwner = mediaOwner;

                        if (insertMedia(mediaFromList) != -1L) {
                            removeMediaContent(getMediaContent(mediaFromList.pkId));

                            addedCount++;
                        }
                    }

                    // This instance's entries for the id are cleared after every flagged entry,
                    // whether it was updated, inserted or neither.
                    clearMediaCache(mediaId);
                }
            }
        }

        // 28: media was added, 29: media was updated or removed
        if (metaObjectType.equals("issue") && ConstantsHolderOne.issueDao.issueExists(metaObjectId)) {
            // Events are logged only for an issue parent that still exists, and at most once each,
            // however many media changed.
            if (addedCount != 0) {
                IssueHelper.logIssueEvent(28, metaObjectId);
            }

            if (deletedCount != 0) {
                IssueHelper.logIssueEvent(29, metaObjectId);
            }
        }
    }

    /**
     * Copies every media of sourceId to targetId as new records owned by the current user. Each
     * copy gets a fresh upper-case UUID and one timestamp for both creation and update. Its
     * content copy takes the same id, so the two stay linked. All copies are built first, then
     * inserted in matching index order, media before content.
     */
    public final void duplicateMedia(String targetId, String sourceId) {
        String userId = SessionManager.getInstance().getCurrentUser().userId;

        ArrayList mediaList = getMediaList(sourceId);

        ArrayList<Media> mediaCopyList = new ArrayList<>(mediaList.size());

        ArrayList<MediaItem> mediaContentList = new ArrayList<>();

        for (Media media : (ArrayList<Media>) mediaList) {
            MediaItem mediaContent = loadMediaContent(media.pkId);
            MediaItem contentCopy = new MediaItem(mediaContent);

            String timeStamp = NTPTimeUpdater.getInstance().getUTCDateTime();

            Media mediaCopy = new Media(media);

            String upperPkId = mediaCopy.pkId = UUID.randomUUID().toString().toUpperCase().toUpperCase();

            mediaCopy.metaObjectId = targetId;
            mediaCopy.mediaOwner = userId;
            mediaCopy.createDateTime = timeStamp;
            mediaCopy.updateDateTime = timeStamp;
            mediaCopy.isDirty = true;

            contentCopy.mediaId = upperPkId.toUpperCase();
            contentCopy.enabled = true;

            mediaContentList.add(contentCopy);
            mediaCopyList.add(mediaCopy);
        }

        if (mediaCopyList.size() > 0) {
            for (int i = 0; i < mediaCopyList.size(); i++) {
                insertMedia(mediaCopyList.get(i));
                removeMediaContent(mediaContentList.get(i));
            }
        }
    }

    /**
     * Looks only in this instance, not in the shared cache or the database, and returns null when
     * nothing is stored for the id.
     */
    public final Media getMedia(String id) {
        CachedItem cachedItem = (CachedItem) b(DataType.MediaData, id);
        if (cachedItem != null) return (Media) cachedItem;
        return null;
    }

    public final MediaItem getMediaContent(String mediaId) {
        CachedItem cached = (CachedItem) b(DataType.MediaContentData, mediaId);
        if (cached != null) return (MediaItem) cached;
        return null;
    }

    /**
     * Unlike getMedia, reads through the shared media cache.
     */
    public final Media fetchMedia(String mediaId) {
        return MediaCacheHolder.mediaCache.getMedia(mediaId);
    }

    /**
     * Checks the shared content cache first and falls back to MediaConstants.DEFAULTS on a miss,
     * storing the result only when it is non-null. Holding the lock makes the check and fill one
     * step for other holders of that lock.
     */
    public final MediaItem loadMediaContent(String mediaId) {
        DataCache cache = MediaContentCacheHolder.mediaContentCache;
        MediaItem mediaItem;
        synchronized (cache) {
            mediaItem = (MediaItem) cache.b(DataType.MediaContentData, mediaId);

            if (mediaItem == null) {
                mediaItem = MediaConstants.DEFAULTS.getMediaContent(mediaId);

                if (mediaItem != null) {
                    cache.a(mediaItem, mediaId);
                }
            }
        }
        return mediaItem;
    }

    /**
     * Resolves each stored id for pkId through the shared media cache while holding its lock.
     * Entries keep the order returned by getMediaIds.
     */
    public final ArrayList getMediaList(String pkId) {
        MediaCache mediaCache = MediaCacheHolder.mediaCache;
        ArrayList<Media> mediaList;
        synchronized (mediaCache) {
            mediaList = new ArrayList<>();
            for (String id : (ArrayList<String>) SharedHolder.instance.getMediaIds(pkId)) {
                mediaList.add(mediaCache.getMedia(id));
            }
        }
        return mediaList;
    }

    /**
     * Returns the insert result, where -1 means failure. Only a successful insert stores the media
     * in the shared cache and adds its content size to the owner's total; the size is added after
     * the lock is released.
     */
    public final long insertMedia(Media media) {
        DataCache cache = MediaCacheHolder.mediaCache;
        long op;
        synchronized (cache) {
            DatabaseAccess database = (MediaTable) SharedHolder.instance.target;

            op = database.insert("media", MediaTable.toContentValues(media));

            if (op != -1L) {
                cache.a(media, media.pkId);
            }

            cache.notify();
        }

        if (op != -1L) {
            RoleHolder.dao.addNewDataSize(media.mediaOwner, media.contentSize);
        }

        return op;
    }
}
