package annotation;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.annotation.ViewTransform;
import app.util.LatLonPair;
import model.PdfAnnotation;

/**
 * Base of every annotation drawn over a drawing or photo (arrow, pin, text, dimension, cloud...).
 * Holds the stored row (see {@link PdfAnnotation}), the selection state and the colour, and
 * offers the geometry helpers the shapes share. Subclasses draw themselves, handle touches and
 * write their geometry into {@link #info} in {@link #toValues()}.
 */
public abstract class Annotation2 extends PdfAnnotation {
    public boolean selected;
    /** True for an annotation created in this session and not stored yet. */
    public boolean unsaved;
    /** Stored values as loaded, used by {@link #isModified()}. */
    private String loadedInfo;
    private String loadedColor;
    private String loadedStatus;
    private String loadedIssuePkId;

    /**
     * New annotation of the given type on a drawing, linked to issuePkId (may be empty until an
     * issue is created).
     */
    public Annotation2(String issuePkId, String drawingPkId, String type) {
        this.pkId = UUID.randomUUID().toString().toUpperCase(Locale.US);
        this.issuePkId = issuePkId;
        this.drawingPkId = drawingPkId;
        this.type = type;
        String now = now();
        this.createDateTime = now;
        this.updateDateTime = now;
        this.status = "active";
        this.unsaved = true;
    }

    /** Annotation read from a pdf_annotation row. */
    public Annotation2(Cursor c) {
        this.pkId = string(c, "pk_id");
        this.issuePkId = string(c, "issue_pk_id");
        this.drawingPkId = string(c, "drawing_pk_id");
        this.userPkId = string(c, "user_pk_id");
        this.type = string(c, "annotation_type");
        String col = string(c, "annotation_color");
        if (col != null) this.color = col;
        String inf = string(c, "annotation_info");
        this.info = inf != null ? inf : "";
        this.createDateTime = string(c, "create_date_time");
        this.updateDateTime = string(c, "update_date_time");
        String st = string(c, "status");
        if (st != null) this.status = st;
        int dirtyIndex = c.getColumnIndex("is_dirty");
        this.dirty = dirtyIndex >= 0 && !c.isNull(dirtyIndex) && c.getInt(dirtyIndex) != 0;
        this.unsaved = false;
        this.loadedInfo = this.info;
        this.loadedColor = this.color;
        this.loadedStatus = this.status;
        this.loadedIssuePkId = this.issuePkId;
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public abstract void draw(Canvas canvas);

    public abstract boolean onTouch(MotionEvent event, boolean alreadyHandled);

    /** Sets the colour (an ARGB int; the alpha is not stored). */
    public void setIndex(int colorInt) {
        this.color = String.format(Locale.US, "%06X", colorInt & 0xFFFFFF);
    }

    public void setColor(int colorInt) {
        setIndex(colorInt);
    }

    public int getColorInt() {
        try {
            return Color.parseColor("#" + color);
        } catch (RuntimeException e) {
            return Color.RED;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isActive() {
        return "active".equals(status);
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isDeleted() {
        return "deleted".equals(status);
    }

    public boolean isNew() {
        return unsaved;
    }

    /** True when a stored annotation differs from what was loaded (geometry, colour, status, issue). */
    public boolean isModified() {
        if (unsaved) return true;
        toValues();
        return !eq(info, loadedInfo) || !eq(color, loadedColor) || !eq(status, loadedStatus)
                || !eq(issuePkId, loadedIssuePkId);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Links the annotation to an issue. */
    public void setData(String issuePkId) {
        this.issuePkId = issuePkId;
    }

    public void setIssueId(String issuePkId) {
        setData(issuePkId);
    }

    /** Point the annotation is anchored at: the first two numbers of {@link #info}. */
    public LatLonPair getCenter() {
        String[] n = info == null ? new String[0] : info.trim().split("\\s+");
        float x = n.length > 0 && !n[0].isEmpty() ? Float.parseFloat(n[0]) : 0f;
        float y = n.length > 1 ? Float.parseFloat(n[1]) : 0f;
        return new LatLonPair(x, y);
    }

    /** Shapes that map touches from view to content coordinates keep the view's transform. */
    public void setTransform(ViewTransform transform) {
    }

    /** Shifts the shape up by delta (content units). */
    public void moveBy(int delta) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be moved");
    }

    /** Scales the shape's coordinates. */
    public void scaleBy(float ratioX, float ratioY) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be scaled");
    }

    public final void scale(float ratioX, float ratioY) {
        scaleBy(ratioX, ratioY);
    }

    public final void setOffsetY(int delta) {
        moveBy(delta);
    }

    public final void translateY(int delta) {
        moveBy(delta);
    }

    /** Row values; subclasses first write their geometry into {@link #info}. */
    public ContentValues toValues() {
        return toContentValues();
    }

    public final ContentValues getValues() {
        return toValues();
    }

    /** The pdf_annotation row for the current state. */
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("pk_id", pkId);
        v.put("issue_pk_id", issuePkId != null ? issuePkId : "");
        v.put("drawing_pk_id", drawingPkId != null ? drawingPkId : "");
        v.put("user_pk_id", userPkId);
        v.put("annotation_type", type);
        v.put("annotation_color", color);
        v.put("annotation_info", info);
        if (createDateTime == null) createDateTime = now();
        v.put("create_date_time", createDateTime);
        updateDateTime = now();
        v.put("update_date_time", updateDateTime);
        v.put("status", status);
        v.put("is_dirty", 1);
        return v;
    }

    /** Distance between two points. */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Direction from (x1, y1) to (x2, y2) in radians. */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2(y2 - y1, x2 - x1);
    }

    /** Direction from (x1, y1) to (x2, y2) in degrees. */
    public static float lineAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
