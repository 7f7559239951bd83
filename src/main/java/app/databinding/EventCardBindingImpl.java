/*
 * Binds a ReportForm to an event card inside a ScrollView: the form's text fields fill the text
 * views and its expired state picks which layouts show. setForm registers the form under local
 * field 0, so its property changes reach onFieldChange, which sets a dirty bit for the views
 * affected. executeBindings then takes and clears those bits under the lock and rewrites only the
 * views whose mask matches. Bit 0x1 means the whole form, 0x2 its name, 0x4 its date and 0x8 a
 * full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldevan.dalnolia.app.R;

import app.binding.BindingAdapters;
import app.model.ReportForm;

public final class EventCardBindingImpl extends EventCardBinding  {

    public static final SparseIntArray ID_INDEX_MAP;

    static {
        // Only slots 10 to 12 are looked up by id; slots 0 to 9, whose tags the constructor
        // clears, are found by mapBindings from the layout.
        ID_INDEX_MAP = new SparseIntArray();
        ID_INDEX_MAP.put(R.id.lnProjectName, 10);
        ID_INDEX_MAP.put(R.id.imgProjectIcon, 11);
        ID_INDEX_MAP.put(R.id.rlEvent, 12);
    }

    public long dirtyFlags = -1L;
    /**
     * Text views kept here rather than in the base class, taken from slots 2, 4 and 5.
     */
    public final TextView eventNameText;
    public final TextView eventSubtitleText;
    public final TextView eventDetailText;

    public EventCardBindingImpl(View view) {
        this(view, mapBindings(null, view, 13, null, ID_INDEX_MAP));
    }

    private EventCardBindingImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[11], (LinearLayout) bindings[12],
                (LinearLayout) bindings[9], (LinearLayout) bindings[8], (LinearLayout) bindings[7],
                (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[3]);
        ((ScrollView) bindings[0]).setTag(null);
        eventNameText = (TextView) bindings[2];
        eventNameText.setTag(null);
        eventSubtitleText = (TextView) bindings[4];
        eventSubtitleText.setTag(null);
        eventDetailText = (TextView) bindings[5];
        eventDetailText.setTag(null);
        expiredLayout.setTag(null);
        activeLayout.setTag(null);
        expiredInfoLayout.setTag(null);
        dateText.setTag(null);
        issuesTotalText.setTag(null);
        checklistTotalText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Replaces the -1 start value with bit 0x8 alone, which every mask in executeBindings
        // includes.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change arriving during the
            // rebind sets fresh bits and is not lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ReportForm form = this.form;
        String checklistItem;
        String displayDate;
        int bannerVisible;
        int nonBannerVisible;
        String formName;
        String result;
        String error;
        String totalIssues;
        // 15 covers bits 0x1 to 0x8; with none set, every value stays null or 0 and no view is
        // touched, as each mask below is then clear.
        if ((15L & flags) != 0L) {
            formName = (flags & 0xbL) != 0L && form != null ? form.formName : null;
            // Mask 9 (whole form or invalidate) decides the fields shown together with the layout
            // visibility. For example, after only a name change flags is 0x2: formName is read,
            // this branch is skipped, and only eventSubtitleText is rewritten.
            long baseFlags = flags & 9L;
            if (baseFlags != 0L) {
                boolean formExpired;
                if (form != null) {
                    totalIssues = form.issuesTotal;
                    formExpired = form.isFormExpired();
                    result = form.result;
                    error = form.errorMessage;
                    checklistItem = form.checklistTotal;
                } else {
                    error = null;
                    checklistItem = null;
                    totalIssues = null;
                    result = null;
                    formExpired = false;
                }
                if (baseFlags != 0L) {
                    long expiredFlags;
                    long visibilityFlags;
                    if (formExpired) {
                        expiredFlags = flags | 0x20L;
                        visibilityFlags = 128L;
                    } else {
                        expiredFlags = flags | 0x10L;
                        visibilityFlags = 64L;
                    }
                    flags = expiredFlags | visibilityFlags;
                }
                // 8 is View.GONE and 0 is View.VISIBLE. An expired form gives nonBannerVisible 0
                // and bannerVisible 8, showing expiredLayout and expiredInfoLayout and hiding
                // activeLayout; otherwise the reverse. A null form counts as not expired.
                nonBannerVisible = 8;
                bannerVisible = formExpired ? 8 : 0;
                if (formExpired) {
                    nonBannerVisible = 0;
                }
            } else {
                error = null;
                checklistItem = null;
                bannerVisible = 0;
                totalIssues = null;
                nonBannerVisible = 0;
                result = null;
            }
            // Mask 0xd is the whole form, a date change or an invalidate.
            displayDate = (flags & 0xdL) != 0L && form != null ? form.displayDate : null;
        } else {
            bannerVisible = 0;
            result = null;
            totalIssues = null;
            checklistItem = null;
            nonBannerVisible = 0;
            error = null;
            formName = null;
            displayDate = null;
        }
        if ((9L & flags) != 0L) {
            BindingAdapters.setText(eventNameText, error);
            BindingAdapters.setText(eventDetailText, result);
            expiredLayout.setVisibility(nonBannerVisible);
            activeLayout.setVisibility(bannerVisible);
            this.expiredInfoLayout.setVisibility(nonBannerVisible);
            BindingAdapters.setText(issuesTotalText, totalIssues);
            BindingAdapters.setText(checklistTotalText, checklistItem);
        }
        if ((0xbL & flags) != 0L) {
            BindingAdapters.setText(eventSubtitleText, formName);
        }
        if ((flags & 0xdL) != 0L) {
            BindingAdapters.setText(dateText, displayDate);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = false;
        if (localFieldId != 0) {
            return false;
        }
        ReportForm changedForm = (ReportForm) object;
        // fieldId 0 dirties the whole form, 9 the name and 24 the date; any other id is reported
        // as unhandled and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
        } else {
            if (fieldId != 24) {
                return handled;
            }
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        // No variable is accepted by id; the form comes in through setForm.
        return false;
    }

    /**
     * Shows the form: registers it for change tracking (local field 0), keeps it as the bound
     * form and schedules a rebind.
     */
    public final void setForm(ReportForm form) {
        updateRegistration(0, form);
        this.form = form;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
}
