package app.model;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One form of a report as the screens and the sync code see it: its ids, name, assignment, due
 * date, signing and submit state, and its sections ({@link #items}). Observable for data binding:
 * a name change is announced as field 9, a due-date change as field 24.
 */
public class ReportForm extends BaseObservable {
    public static final int FIELD_FORM_NAME = 9;
    public static final int FIELD_DATE = 24;

    /** Due dates are kept as text in this form. */
    public final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** ... and shown in this one. */
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /** A new form's id; a loaded form gets its own (FormDao.getFormInfo). */
    public String id = java.util.UUID.randomUUID().toString().toUpperCase();
    public String formName;
    public String projectId;
    public String reportId;
    public String templateId;
    /** The user the form is assigned to. */
    public String status;
    /** The user who assigned it (or created it). */
    public String owner;
    public String description;
    public String title;
    public String category;
    /** Due date, stored text ({@link #isoFormat}); set through {@link #setDate}. */
    public String date;
    /** Due date as shown; empty when there is none. */
    public String displayDate = "";
    /** Signature required. */
    public boolean enabled;
    /** Signed. */
    public boolean locked;
    /** Has unsaved changes. */
    public boolean draft;
    public String location;
    public String reference;
    /** Who submitted the form; blank while it is not submitted. */
    public String signature;
    /** When the form was submitted. */
    public String comment;
    /** The signature image, when the form is signed. */
    public Bitmap photo;
    /** The form's sections, in order. */
    public ArrayList items = new ArrayList();
    public int type;
    public String issuesTotal;
    public String checklistTotal;
    public String result;
    public String errorMessage;

    public ReportForm() {
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the due date (stored form) and the text shown for it. Null or empty clears both.
     */
    public final void setDate(String value) {
        if (value == null || value.length() == 0) {
            this.date = null;
            this.displayDate = "";
        } else {
            this.date = value;
            Date parsed = parseDate(value);
            this.displayDate = parsed != null ? displayFormat.format(parsed) : value;
        }
        notifyPropertyChanged(FIELD_DATE);
    }

    /** True once the form has been submitted (the submitter is kept in {@link #signature}). */
    public final boolean hasSignature() {
        return signature != null && signature.trim().length() > 0;
    }

    /** Same as {@link #hasSignature()}: the form has been submitted. */
    public final boolean isSubmitted() {
        return hasSignature();
    }

    /** True when the due date lies before today. */
    public final boolean isFormExpired() {
        Date due = parseDate(date);
        if (due == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return due.before(today.getTime());
    }

    /**
     * Checks the form before it is saved: it needs its ids and a name.
     *
     * @throws IllegalStateException naming the first missing value
     */
    public final void validate() {
        if (templateId == null || templateId.length() == 0) {
            throw new IllegalStateException("Template is required");
        }
        if (projectId == null || projectId.length() == 0) {
            throw new IllegalStateException("Project is required");
        }
        if (reportId == null || reportId.length() == 0) {
            throw new IllegalStateException("Report is required");
        }
        if (formName == null || formName.trim().length() == 0) {
            throw new IllegalStateException("Form name is required");
        }
    }

    private Date parseDate(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return isoFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
