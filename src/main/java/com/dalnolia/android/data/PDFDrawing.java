/*
 * Holds one drawing record read from a database Cursor row and carries it between components as a
 * Parcelable. The Cursor constructor looks up each column by name. writeToParcel and the Parcel
 * constructor must handle the same eighteen fields in one identical sequence, because a Parcel is
 * read back by position. Fields tied to identity and layout are final, while name, number, status,
 * updateDateTime and dirty stay mutable so they can be edited later.
 */
package com.dalnolia.android.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreatorFactory;

public class PDFDrawing implements Parcelable {

    public final String pdfPkId;
    public final String projectPkId;
    public final String pkId;
    public String number;
    public final String version;
    public final String description;
    public final String discipline;
    public final String location;
    public final int width;
    public final int height;
    public final int pageNumber;
    public final String createDateTime;
    public final String addedBy;
    public final String pdfType;
    public String name;
    public String updateDateTime;
    public String status;
    public boolean dirty;

    /**
     * The cursor must already sit on a row, and the query must select every column named here.
     * getColumnIndex returns -1 for an absent column, so each listed column has to be present.
     */
    public PDFDrawing(Cursor cr) {
        pkId = cr.getString(cr.getColumnIndex("pk_id"));
        name = cr.getString(cr.getColumnIndex("name"));
        number = cr.getString(cr.getColumnIndex("number"));
        version = cr.getString(cr.getColumnIndex("version"));
        description = cr.getString(cr.getColumnIndex("description"));
        discipline = cr.getString(cr.getColumnIndex("discipline"));
        location = cr.getString(cr.getColumnIndex("location"));
        width = cr.getInt(cr.getColumnIndex("width"));
        height = cr.getInt(cr.getColumnIndex("height"));
        pageNumber = cr.getInt(cr.getColumnIndex("page_number"));
        projectPkId = cr.getString(cr.getColumnIndex("project_pk_id"));
        pdfPkId = cr.getString(cr.getColumnIndex("pdf_pk_id"));
        createDateTime = cr.getString(cr.getColumnIndex("create_date_time"));
        updateDateTime = cr.getString(cr.getColumnIndex("update_date_time"));
        status = cr.getString(cr.getColumnIndex("status"));
        // is_dirty is stored as an integer, and only the value 1 counts as dirty here; a stored 2
        // or -1 reads as false.
        dirty = cr.getInt(cr.getColumnIndex("is_dirty")) == 1;
        addedBy = cr.getString(cr.getColumnIndex("drawing_added_by"));
        pdfType = cr.getString(cr.getColumnIndex("pdf_type"));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(version);
        dest.writeString(description);
        dest.writeString(discipline);
        dest.writeString(location);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(pageNumber);
        dest.writeString(projectPkId);
        dest.writeString(pdfPkId);
        dest.writeString(createDateTime);
        dest.writeString(updateDateTime);
        dest.writeString(status);
        // The boolean travels as an int, 1 or 0, and the Parcel constructor reads any non-zero
        // value back as true.
        dest.writeInt(dirty ? 1 : 0);
        dest.writeString(addedBy);
        dest.writeString(pdfType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Inserting, dropping or
     * swapping a line on one side alone shifts every later value; for example, reading width
     * before location would take a string slot as an int.
     */
    public PDFDrawing(Parcel in) {
        pkId = in.readString();
        name = in.readString();
        number = in.readString();
        version = in.readString();
        description = in.readString();
        discipline = in.readString();
        location = in.readString();
        width = in.readInt();
        height = in.readInt();
        pageNumber = in.readInt();
        projectPkId = in.readString();
        pdfPkId = in.readString();
        createDateTime = in.readString();
        updateDateTime = in.readString();
        status = in.readString();
        dirty = in.readInt() != 0;
        addedBy = in.readString();
        pdfType = in.readString();
    }

    /**
     * Parcelable requires a public static CREATOR field, and this one comes from the shared
     * factory, as do those of the other data classes here.
     */
    public static final Parcelable.Creator<PDFDrawing> CREATOR = new ParcelCreatorFactory(10);
}
