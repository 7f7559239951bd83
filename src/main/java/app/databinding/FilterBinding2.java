/*
 * Binds a filter layout whose nineteen id-mapped views are found by mapBindings and passed to
 * FilterRowsBinding; it has no variables or observed fields. The public constructor fills a
 * twenty-slot array from sViewsWithIds. The private constructor casts each slot to its view class,
 * hands fourteen of them to the superclass, then tags the root with this binding and marks it
 * dirty. executeBindings() only clears the dirty flags, so hasPendingBindings() turns false after
 * the first pass and stays false until invalidateAll() runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.soldevan.dalnolia.app.R;

public final class FilterBinding2 extends FilterRowsBinding {

    /**
     * Maps each layout id to its slot in the view array. Slots 1 to 19 must stay unique and below
     * the count of 20 passed to mapBindings, because slot 0 holds the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlFilterOn, 1);
        sViewsWithIds.put(R.id.imgEmailNotificationOnOff, 2);
        sViewsWithIds.put(R.id.llfilterby, 3);
        sViewsWithIds.put(R.id.rlProject, 4);
        sViewsWithIds.put(R.id.txtProject, 5);
        sViewsWithIds.put(R.id.txtProjectValue, 6);
        sViewsWithIds.put(R.id.projectRightArrow, 7);
        sViewsWithIds.put(R.id.rlIndustry, 8);
        sViewsWithIds.put(R.id.txtIndustry, 9);
        sViewsWithIds.put(R.id.txtIndustryValue, 10);
        sViewsWithIds.put(R.id.industryRightArrow, 11);
        sViewsWithIds.put(R.id.rlLanguage, 12);
        sViewsWithIds.put(R.id.txtLanguage, 13);
        sViewsWithIds.put(R.id.txtLanguageValue, 14);
        sViewsWithIds.put(R.id.languageRightArrow, 15);
        sViewsWithIds.put(R.id.rlCreatedBy, 16);
        sViewsWithIds.put(R.id.txtCreatedBy, 17);
        sViewsWithIds.put(R.id.txtCreatedByValue, 18);
        sViewsWithIds.put(R.id.createdByRightArrow, 19);
    }

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until executeBindings() runs. invalidateAll() then narrows it
     * to the single bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public FilterBinding2(View view_11) {
        // The count 20 sizes the array: slot 0 for the root plus one slot for each of the nineteen
        // ids.
        this(view_11, mapBindings(null, view_11, 20, null, sViewsWithIds));
    }

    private FilterBinding2(View view_11, Object[] list) {
        // Each cast throws ClassCastException if the view in that slot has another class. For
        // example, R.id.createdByRightArrow maps to slot 19, so list[19] must be an ImageView, and
        // it arrives as the first view argument.
        super(null,
                view_11,
                (ImageView) list[19],
                (ImageView) list[2],
                (ImageView) list[11],
                (ImageView) list[15],
                (LinearLayout) list[3],
                (ImageView) list[7],
                (RelativeLayout) list[16],
                (RelativeLayout) list[8],
                (RelativeLayout) list[12],
                (RelativeLayout) list[4],
                (TextView) list[18],
                (TextView) list[10],
                (TextView) list[14],
                (TextView) list[6]);
        ImageView imageView;
        ImageView imageView_1;
        ImageView imageView_2;
        ImageView imageView_3;
        LinearLayout linearLayout;
        ImageView imageView_4;
        RelativeLayout relativeLayout;
        RelativeLayout relativeLayout_1;
        RelativeLayout relativeLayout_2;
        RelativeLayout relativeLayout_3;
        RelativeLayout relativeLayout_4;
        TextView textView;
        TextView textView_1;
        TextView textView_2;
        TextView textView_3;
        TextView textView_4;
        TextView textView_5;
        TextView textView_6;
        TextView textView_7;

        imageView = (ImageView) list[19];
        imageView_1 = (ImageView) list[2];
        imageView_2 = (ImageView) list[11];
        imageView_3 = (ImageView) list[15];
        linearLayout = (LinearLayout) list[3];
        imageView_4 = (ImageView) list[7];
        relativeLayout = (RelativeLayout) list[16];
        relativeLayout_1 = (RelativeLayout) list[1];
        relativeLayout_2 = (RelativeLayout) list[8];
        relativeLayout_3 = (RelativeLayout) list[12];
        relativeLayout_4 = (RelativeLayout) list[4];
        textView = (TextView) list[17];
        textView_1 = (TextView) list[18];
        textView_2 = (TextView) list[9];
        textView_3 = (TextView) list[10];
        textView_4 = (TextView) list[13];
        textView_5 = (TextView) list[14];
        textView_6 = (TextView) list[5];
        textView_7 = (TextView) list[6];

        LinearLayout linearLayout_1;
        // list[0] is cast to the root LinearLayout, the one view not listed in sViewsWithIds.
        linearLayout_1 = (LinearLayout) list[0];

        linearLayout_1.setTag(null);
        // Storing this binding under R.id.dataBinding on the root lets the data binding library
        // find the binding from the view later.
        view_11.setTag(R.id.dataBinding, this);
        // Runs last, so the dirty bit is set and requestRebind() is called only after every view field has
        // been assigned.
        invalidateAll();
    }

    /**
     * There are no bindings to compute, so this only resets the flags, under the lock that
     * invalidateAll() also uses.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    /**
     * True while any dirty bit is set. It reads under the same lock that executeBindings() and invalidateAll() use to write.
     */
    @Override
    public final boolean hasPendingBindings() {
        boolean mDirtyFlags_1;
        synchronized (this) {
            mDirtyFlags_1 = (this.mDirtyFlags != 0L);
        }
        return mDirtyFlags_1;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns false because nothing is observed, so no field change marks this binding dirty.
     */
    @Override
    public final boolean onFieldChange(int mInLiveness, Object observable, int mLocalFieldId) {
        return false;
    }

    /**
     * Returns true for every variableId while storing nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
