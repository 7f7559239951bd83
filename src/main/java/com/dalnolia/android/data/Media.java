/*
 * Describes one media item, either a signature or an image, with its owner, position, times and a
 * thumbnail. It can be built six ways: from a bitmap for a form, from a photo with its metadata,
 * empty, as a copy, from a database cursor or from a Parcel. Every constructor sets mediaDataType
 * to MediaData for the CachedItem interface. New records get an upper-case random UUID, the
 * current UTC time from the NTP updater and isDirty true. Parcels do not carry the thumbnail.
 */
package com.dalnolia.android.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

import com.dalnolia.android.synchronizer.NTPTimeUpdater;

import app.location.LocationTracker;
import app.location.PhotoMetadata;

import issues.navigation.DataType;
import issues.navigation.CachedItem;

import java.util.UUID;

import session.SessionManager;

import app.util.LatLonPair;

import app.util2.AppHelper;

import app.database.RoleHolder;

public class Media implements Parcelable, CachedItem {
    public String pkId;
    public String metaObjectType;
    public String metaObjectId;
    public final String type;
    public final String status;
    public String mediaOwner;
    public final Double contentSize;
    /**
     * Not carried through a Parcel, so it is null after unparceling. Other code can replace it, as
     * the drawing save path does with a thumbnail of the merged image.
     */
    public Bitmap thumbnail;
    public final double latitude;
    public final double longitude;

    public final String drawImagePath;
    public final String overlays;

    public String mediaAssoc;
    public String createDateTime;
    public String updateDateTime;
    public boolean isDirty;

    public DataType mediaDataType = null;

    @Override
    public DataType getMediaDataType() {
        return mediaDataType;
    }

    /**
     * Builds a signature record for a form. The position comes from the location tracker, the
     * owner from the current user in RoleHolder.dao, and contentSize from AppHelper.bitmapSizeGb.
     */
    public Media(Bitmap image, String metaObjectId) {
        this.mediaDataType = DataType.MediaData;
        pkId = UUID.randomUUID().toString().toUpperCase();
        this.metaObjectId = metaObjectId;
        this.metaObjectType = "form";
        contentSize = AppHelper.bitmapSizeGb(image);
        type = "signature";
        drawImagePath = "";
        thumbnail = AppHelper.scaleToThumbnail(image);
        overlays = "";
        LatLonPair latLonPair = LocationTracker.getInstance().getLocation();
        latitude = (Double) latLonPair.latitude;
        longitude = (Double) latLonPair.longitude;
        createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        mediaAssoc = "";
        updateDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        mediaOwner = RoleHolder.dao.getCurrentUser().userId;
        status = "active";
        this.isDirty = true;
    }

    /**
     * Builds an image record. GPS and time come from the photo metadata when it has them; without
     * GPS the tracker's position is used. Without a timestamp, mediaAssoc gets the current UTC
     * time only for an issue photo and stays empty otherwise. The owner comes from the session
     * account, unlike in the signature constructor.
     */
    public Media(Bitmap image, PhotoMetadata meta, boolean isIssue) {
        this.mediaDataType = DataType.MediaData;
        pkId = UUID.randomUUID().toString().toUpperCase();
        this.metaObjectId = "";
        this.metaObjectType = "";
        contentSize = AppHelper.bitmapSizeGb(image);
        type = "image";
        drawImagePath = "";
        thumbnail = AppHelper.scaleToThumbnail(image);
        overlays = "";
        if (meta.hasGps) {
            latitude = meta.lat;
            longitude = meta.lon;
        } else {
            LatLonPair latLonPair = LocationTracker.getInstance().getLocation();
            latitude = (Double) latLonPair.latitude;
            longitude = (Double) latLonPair.longitude;
        }
        this.createDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        mediaAssoc = "";
        if (meta.hasDateTime) {
            mediaAssoc = meta.dateTime;
        }
        else if (isIssue) {
            // get current datetime set it to media assoc
            mediaAssoc = NTPTimeUpdater.getInstance().getUTCDateTime();
        }
        updateDateTime = NTPTimeUpdater.getInstance().getUTCDateTime();
        mediaOwner = SessionManager.getInstance().getAccount().userId;
        status = "active";
        this.isDirty = true;
    }

    /**
     * Empty record with blank strings, zero size and position, and no thumbnail; it is still
     * marked dirty.
     */
    public Media() {
        this.mediaDataType = DataType.MediaData;
        pkId = "";
        this.metaObjectType = "";
        this.metaObjectId = "";
        contentSize = 0.0;
        type = "";
        drawImagePath = "";
        mediaAssoc = "";
        createDateTime = "";
        updateDateTime = "";
        status = "";
        mediaOwner = "";
        thumbnail = null;
        overlays = "";
        latitude = 0.0;
        longitude = 0.0;
        isDirty = true;
    }


    /**
     * Copies every field except overlays, which is reset to empty. The thumbnail becomes a new
     * immutable ARGB_8888 copy, so recycling the source's bitmap leaves this one intact.
     */
    public Media(Media model) {
        this.mediaDataType = DataType.MediaData;
        pkId = model.pkId;
        this.metaObjectId = model.metaObjectId;
        this.metaObjectType = model.metaObjectType;
        contentSize = model.contentSize;
        type = model.type;
        drawImagePath = model.drawImagePath;
        overlays = "";
        if (model.thumbnail != null) {
            thumbnail = model.thumbnail.copy(Bitmap.Config.ARGB_8888,false);
        } else {
            thumbnail = null;
        }
        latitude = model.latitude;
        longitude = model.longitude;
        createDateTime = model.createDateTime;
        updateDateTime = model.updateDateTime;
        mediaAssoc = model.mediaAssoc;
        mediaOwner = model.mediaOwner;
        status = model.status;
        this.isDirty = model.isDirty;
    }

    /***************
     * Parcelable chunk
     */
    public static final Parcelable.Creator<Media> CREATOR =  new ParcelCreatorFactory(9);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads one row by column name at the cursor's current position, so the cursor must already
     * sit on a row. Any positive is_dirty value counts as dirty.
     */
    public Media(Cursor cursor) {
        this.mediaDataType = DataType.MediaData;
        pkId = cursor.getString(cursor.getColumnIndex("pk_id"));
        metaObjectType = cursor.getString(cursor.getColumnIndex("meta_object_type"));
        metaObjectId= cursor.getString(cursor.getColumnIndex("meta_object_id"));
        mediaOwner= cursor.getString(cursor.getColumnIndex("media_owner"));
        type= cursor.getString(cursor.getColumnIndex("type"));
        status= cursor.getString(cursor.getColumnIndex("status"));
        contentSize= cursor.getDouble(cursor.getColumnIndex("content_size"));
        thumbnail= AppHelper.decodeBitmap(cursor.getBlob(cursor.getColumnIndex("small_image")));
        Bitmap m = AppHelper.decodeBitmap(cursor.getBlob(cursor.getColumnIndex("medium_image")));
        overlays= cursor.getString(cursor.getColumnIndex("overlays"));
        Bitmap b = AppHelper.decodeBitmap(cursor.getBlob(cursor.getColumnIndex("overlayed_image")));
        drawImagePath= cursor.getString(cursor.getColumnIndex("draw_iamge_path"));
        mediaAssoc= cursor.getString(cursor.getColumnIndex("media_assoc"));
        latitude= cursor.getDouble(cursor.getColumnIndex("lat"));
        longitude= cursor.getDouble(cursor.getColumnIndex("lon"));
        createDateTime= cursor.getString(cursor.getColumnIndex("create_date_time"));
        updateDateTime= cursor.getString(cursor.getColumnIndex("update_date_time"));
        isDirty = cursor.getInt(cursor.getColumnIndex("is_dirty")) > 0;
    }

    /**
     * Reads in the order writeToParcel writes, upper-cases the id and leaves the thumbnail null.
     */
    public Media(Parcel in) {
        this.mediaDataType = DataType.MediaData;
        pkId = in.readString().toUpperCase();
        metaObjectType = in.readString();
        metaObjectId = in.readString();
        contentSize = in.readDouble();
        type = in.readString();
        drawImagePath = in.readString();
        mediaAssoc = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        status = in.readString();
        mediaOwner = in.readString();
        overlays = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        isDirty = in.readByte() != 0;
    }

    /**
     * The write order is the wire format for Media(Parcel); a new field must go at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(metaObjectType);
        dest.writeString(metaObjectId);
        dest.writeDouble(contentSize);
        dest.writeString(type);
        dest.writeString(drawImagePath);
        dest.writeString(mediaAssoc);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(status);
        dest.writeString(mediaOwner);
        dest.writeString(overlays);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isDirty ? 1 : 0));
    }
}
