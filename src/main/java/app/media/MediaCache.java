/*
 * Reads media through the inherited lookup, falling back to DatabaseRetriever on null and passing
 * any record found to the inherited a method; removal also deletes stored media_content rows. Both
 * methods are synchronized on the cache instance, so one call's steps finish before another call
 * starts.
 */
package app.media;


import com.dalnolia.android.data.Media;

import issues.navigation.DataType;

import app.database.DatabaseRetriever;
import app.database.MediaContentDao;
import app.database.MediaConstants;

public final class MediaCache extends DataCache {
   public MediaCache() {
      super(20);
   }

   public synchronized void removeMedia(String mediaId) {
      DataType dataType = DataType.MediaContentData;
      c(dataType, mediaId);
      MediaContentDao existence = (MediaContentDao) MediaConstants.DEFAULTS.target;
      // Deletion only runs when hasContent reports rows; doubling each single quote keeps the id
      // inside one SQL literal, so ab'c becomes 'ab''c'.
      if (existence.hasContent(mediaId))
         existence.execSQL("delete from media_content where media_pk_id = '"
               + String.valueOf(mediaId).replace("'", "''") + "'");
   }

   public synchronized Media getMedia(String mediaId) {
      Media data;
      DataType dataType = DataType.MediaData;
      data = (Media) b(dataType, mediaId);
      if (data == null) {
         data = DatabaseRetriever.instance.getMedia(mediaId);
         if (data != null) {
            a(data, mediaId);
         }
      }
      return data;
   }
}
