/*
 * Binds a FormItem to a card made of title, subtitle, photo, date, status and action views.
 * setVariable() stores the item and sets dirty bit 0x1, invalidateAll() sets 0x2, and
 * executeBindings() rebinds every view when either bit is set. Whether primaryTitle is null splits
 * the views into two groups that always get opposite values from BindingAdapters.setVisible. The
 * title, subtitle and photoContainer get one value, and the status, actions and event views get
 * the other.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.report.FormItem;
import com.soldevan.dalnolia.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class ReportDetailsBinding2 extends ReportCardBinding {

    /**
     * Bit 0x1 is set by setVariable() when a view model arrives. Bit 0x2 is the one invalidateAll() sets.
     */
    public long mDirtyFlags = -1L;

    public ReportDetailsBinding2(View view) {
        // Ten slots and no id map means every view, the root included, is taken from the layout's
        // binding tags, which the constructor clears afterwards.
        this(view, mapBindings(null, view, 10, null, null));
    }

    private ReportDetailsBinding2(View view, Object[] list) {
        // list[0] is the root, and it is passed on as the ConstraintLayout container.
        super(null,
                view,
                (TextView) list[3],
                (TextView) list[4],
                (FrameLayout) list[7],
                (TextView) list[1],
                (TextView) list[2],
                (ConstraintLayout) list[0],
                (TextView) list[8],
                (TextView) list[9],
                (TextView) list[5],
                (FrameLayout) list[6]);
        TextView textView;
        TextView textView_1;
        FrameLayout frameLayout;
        TextView textView_2;
        TextView textView_3;
        ConstraintLayout layout;
        TextView textView_4;
        TextView textView_5;
        TextView textView_6;
        FrameLayout frameLayout_1;
        textView = (TextView) list[3];
        textView_1 = (TextView) list[4];
        frameLayout = (FrameLayout) list[7];
        textView_2 = (TextView) list[1];
        textView_3 = (TextView) list[2];
        layout = (ConstraintLayout) list[0];
        textView_4 = (TextView) list[8];
        textView_5 = (TextView) list[9];
        textView_6 = (TextView) list[5];
        frameLayout_1 = (FrameLayout) list[6];

        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.photoContainer.setTag(null);
        this.creationDate.setTag(null);
        this.revisionDate.setTag(null);
        this.container.setTag(null);
        this.statusLabel.setTag(null);
        this.statusValue.setTag(null);
        this.actions.setTag(null);
        this.eventContainer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long executeBindings_1;
        synchronized (this) {
            executeBindings_1 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The item is read once into a local so the whole pass uses the same item even if
        // setVariable() replaces it meanwhile.
        final FormItem reportDetailsFormUiModel = this.viewModel;
        final long invalidateAll = executeBindings_1 & 3L;
        String view_2 = null;
        String revisionDate;
        String creationDate;
        String secondaryTitle;
        boolean visibility;
        boolean hidden;
        if (invalidateAll != 0L) {
            String title;
            if (reportDetailsFormUiModel != null) {
                creationDate = reportDetailsFormUiModel.creationDate;
                secondaryTitle = reportDetailsFormUiModel.subtitle;
                // view_2 holds primaryTitle only long enough to derive the two flags below, and
                // then it is reused for the title.
                view_2 = reportDetailsFormUiModel.primaryTitle;
                title = reportDetailsFormUiModel.title;
                revisionDate = reportDetailsFormUiModel.revisionDate;
            } else {
                creationDate = null;
                secondaryTitle = null;
                title = null;
                revisionDate = null;
            }
            // the modification rows are shown only once the item has been modified
            visibility = view_2 != null;
            // hidden is always the opposite of visibility. A null model leaves primaryTitle null,
            // so hidden is true and visibility is false.
            hidden = view_2 == null;
            // From here on, view_2 is the title text, so primaryTitle is fetched again below for
            // the status text.
            view_2 = title;
        } else {
            hidden = false;
            visibility = false;
            creationDate = null;
            secondaryTitle = null;
            revisionDate = null;
        }
        if (invalidateAll != 0L) {
            // Trace: a FormItem with primaryTitle set passes false to title, subtitle and
            // photoContainer, and true to statusLabel, statusValue, actions and eventContainer.
            // With primaryTitle null the two values swap.
            BindingAdapters.setVisible(this.title, hidden);
            BindingAdapters.setText(this.title, view_2);
            BindingAdapters.setVisible(this.subtitle, hidden);
            BindingAdapters.setText(this.subtitle, secondaryTitle);
            BindingAdapters.setVisible(this.photoContainer, hidden);
            BindingAdapters.setText(this.creationDate, creationDate);
            BindingAdapters.setText(this.revisionDate, revisionDate);
            BindingAdapters.setVisible(this.statusLabel, visibility);
            BindingAdapters.setVisible(this.statusValue, visibility);
            final TextView statusValue2 = this.statusValue;
            // Throws if statusValue is null, before any text is formatted.
            Intrinsics.checkNotNullParameter(statusValue2, "view");
            // This reads the model again because view_2 now holds the title, not primaryTitle.
            final String primaryTitle = reportDetailsFormUiModel != null ? reportDetailsFormUiModel.primaryTitle : null;
            // With primaryTitle null, statusValue keeps whatever text it had, and only its
            // visibility value is updated.
            if (primaryTitle != null) {
                // The format string gets primaryTitle and modifiedAt as its two arguments.
                statusValue2.setText(statusValue2.getContext().getString(R.string.last_modified_user_time,
                        primaryTitle, reportDetailsFormUiModel.modifiedAt));
            }
            BindingAdapters.setVisible(this.actions, visibility);
            BindingAdapters.setVisible(this.eventContainer, visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean hasPendingBindings_1;
        synchronized (this) {
            hasPendingBindings_1 = (this.mDirtyFlags != 0L);
        }
        return hasPendingBindings_1;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet_1 = true;
        // Any variableId stores the value here, and a value that is not a FormItem throws
        // ClassCastException before the dirty bit is set.
        this.viewModel = (FormItem) variable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        requestRebind();
        return variableSet_1;
    }

    @Override
    public final boolean onFieldChange(int hasPendingBindings, Object observable, int mLocalFieldId) {
        return false;
    }
}
