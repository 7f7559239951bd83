/*
 * Updates the issue details screen from observed values, with kind fixing the value type: 0 a
 * Boolean that triggers navigation or reload, 1 a comment list, 2 a full IssueBundle, and any
 * other value a Boolean that shows or hides a progress dialog. Each case casts the value to its
 * expected type, so a mismatched value throws ClassCastException, and then writes into the
 * activity's binding, adapters and fields. Kind 2 does most of the work: it rebinds the issue,
 * sets navigation colours and position, fills the image slider, comment list and drawing preview,
 * and finally colours the due date.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.binding.SingleLayoutAdapter;
import app.collections.CollectionSizes;
import app.fetch.DrawingPreview;
import app.databinding.IssueDetailBinding5;
import app.fetch.IssueBundle;
import app.functions.ValueCallback;
import app.model.Thumbnail;
import app.ui.list.ItemList;
import app.util.AppUtils;
import com.soldevan.dalnolia.app.NewIssueDetailsActivity;
import com.soldevan.dalnolia.app.ProjectsTabActivity;
import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Issue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/** Observer for the issue details screen; {@code kind} selects which value it handles. */
public final class IssueDetailsObserver implements androidx.lifecycle.Observer, ValueCallback {
    /**
     * Chosen at construction and never changed; 0, 1 and 2 are separate cases and every other
     * value takes the progress-dialog branch.
     */
    public final int kind;
    public final NewIssueDetailsActivity activity;

    public IssueDetailsObserver(NewIssueDetailsActivity newIssueDetailsActivity, int i2) {
        this.kind = i2;
        this.activity = newIssueDetailsActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int index = this.kind;
        // Stands in for any null list, so counts read 0 and adapters receive an empty list instead
        // of null.
        List list = CollectionsKt.emptyList();
        NewIssueDetailsActivity newIssueDetailsActivity = this.activity;
        switch (index) {
            case 0:
                // The Boolean's value is not read; any emission makes the decision below, and a
                // binding without an issue makes it a no-op.
                Boolean bool = (Boolean) obj;
                int i2 = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(newIssueDetailsActivity, "this$0");
                Issue issue = newIssueDetailsActivity.getBinding().issue;
                if (issue == null) {
                    return;
                }
                // roleId 5 returns to the projects screen instead of reloading. 67108864 is
                // Intent.FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing
                // projects screen.
                if (issue.roleId == 5) {
                    Intent intent = new Intent(newIssueDetailsActivity, ProjectsTabActivity.class);
                    intent.addFlags(67108864);
                    newIssueDetailsActivity.startActivity(intent);
                    newIssueDetailsActivity.finish();
                    return;
                }
                // Any other roleId, e.g. 4, stays on this screen and reloads the issues.
                newIssueDetailsActivity.loadIssues();
                return;
            case 1:
                List list2 = (List) obj;
                int i3 = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(newIssueDetailsActivity, "this$0");
                // A null list counts as empty: the label offers to add a comment and the count
                // shows 0; three comments switch it to view all and show 3.
                if (list2 != null) {
                    list = list2;
                }
                if (list.isEmpty()) {
                    newIssueDetailsActivity.getBinding().contentScrolling.commentsLabel.setText(newIssueDetailsActivity.getString(R.string.addComment));
                } else {
                    newIssueDetailsActivity.getBinding().contentScrolling.commentsLabel.setText(newIssueDetailsActivity.getString(R.string.view_all_comments));
                }
                ((SingleLayoutAdapter) newIssueDetailsActivity.recyclerAdapterLazy.getValue()).submitList(list2 != null ? list2 : list);
                newIssueDetailsActivity.getBinding().contentScrolling.commentCount.setText(String.valueOf((list2 != null ? list2 : list).size()));
                return;
            case 2:
                IssueBundle issueBundle = (IssueBundle) obj;
                int i4 = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(newIssueDetailsActivity, "this$0");
                IssueDetailBinding5 issueDetailBinding5 = (IssueDetailBinding5) newIssueDetailsActivity.getBinding();
                // The bundle and its issue are dereferenced right away, so neither may be null.
                Issue issue2 = issueBundle.issue;
                issueDetailBinding5.issue = issue2;
                // The dirty flag is set under the binding's own lock, then the change is announced
                // and pending bindings run at once, so the bound views show the new issue
                // immediately rather than on the next frame.
                synchronized (issueDetailBinding5) {
                    issueDetailBinding5.mDirtyFlags |= 2;
                }
                issueDetailBinding5.notifyPropertyChanged(11);
                issueDetailBinding5.executePendingBindings();
                int i5 = issue2.roleId;
                // fromProject is set for roleId 5, or for roleId 4 combined with a
                // comparison of identifiedBy against the current user id.
                newIssueDetailsActivity.fromProject = i5 == 5 || (i5 == 4 && !Intrinsics.areEqual(issue2.identifiedBy, newIssueDetailsActivity.getCurrentUserId()));
                // Previous turns deep_ash on the first issue and Next on the last, index
                // issueCount - 1, otherwise both are white; with 5 issues, index 0 greys Previous
                // and index 4 greys Next.
                if (newIssueDetailsActivity.getViewModel().currentIndex() == 0) {
                    newIssueDetailsActivity.getBinding().previousButton.setTextColor(newIssueDetailsActivity.getColor(R.color.deep_ash));
                } else {
                    newIssueDetailsActivity.getBinding().previousButton.setTextColor(newIssueDetailsActivity.getColor(R.color.white));
                }
                // issueCount's value is cast to Number and unboxed, so it must hold a count before
                // a bundle arrives.
                if (newIssueDetailsActivity.getViewModel().currentIndex() == ((Number) newIssueDetailsActivity.getViewModel().issueCount.getValue()).intValue() - 1) {
                    newIssueDetailsActivity.getBinding().nextButton.setTextColor(newIssueDetailsActivity.getColor(R.color.deep_ash));
                } else {
                    newIssueDetailsActivity.getBinding().nextButton.setTextColor(newIssueDetailsActivity.getColor(R.color.white));
                }
                // Shows a 1-based position: index 2 of 7 issues reads "3/ 7".
                newIssueDetailsActivity.getBinding().issueLabel.setText((newIssueDetailsActivity.getViewModel().currentIndex() + 1) + "/ " + ((Number) newIssueDetailsActivity.getViewModel().issueCount.getValue()).intValue());
                // Both listeners capture this bundle, so the action views act on the issue now
                // shown until the next bundle replaces them.
                newIssueDetailsActivity.getBinding().contentScrolling.primaryActionView.setOnClickListener(new IssueDetailsClickListener2(newIssueDetailsActivity, issueBundle, 0));
                newIssueDetailsActivity.getBinding().contentScrolling.secondaryActionView.setOnClickListener(new IssueDetailsClickListener2(newIssueDetailsActivity, issueBundle, 1));
                // If imageCountTextView is still unset, the else branch throws and nothing below
                // runs, so the slider, comments, drawing and due date stay as they were.
                TextView textView = newIssueDetailsActivity.imageCountTextView;
                if (textView != null) {
                    // The counter starts at the first image, e.g. "1 / 4" for four attachments, or
                    // "1 / 0" for none or a null list.
                    StringBuilder sb = new StringBuilder("1 / ");
                    List list3 = issueBundle.attachments;
                    textView.setText(sb.append((list3 != null ? list3 : list).size()).toString());
                    ItemList itemList = (ItemList) newIssueDetailsActivity.imageAdapterLazy.getValue();
                    itemList.items = list3 != null ? list3 : list;
                    itemList.notifyDataSetChanged();
                    // Only a non-null list changes the app bar and slider: an empty one collapses
                    // the bar and hides the slider, while a null one leaves both as they were and
                    // keeps the old pendingItems.
                    if (list3 != null) {
                        if (list3.isEmpty()) {
                            newIssueDetailsActivity.getBinding().appBar.setExpanded(false, true);
                            newIssueDetailsActivity.getBinding().imageSlider.setVisibility(View.GONE);
                        } else {
                            newIssueDetailsActivity.getBinding().appBar.setExpanded(true, true);
                            newIssueDetailsActivity.getBinding().imageSlider.setVisibility(View.VISIBLE);
                        }
                        // pendingItems is rebuilt from scratch with each thumbnail's label in
                        // attachment order; sizeOrDefault only sets the temporary list's initial
                        // capacity.
                        ArrayList arrayList = newIssueDetailsActivity.pendingItems;
                        arrayList.clear();
                        ArrayList arrayList2 = new ArrayList(CollectionSizes.sizeOrDefault(list3, 10));
                        Iterator it = list3.iterator();
                        while (it.hasNext()) {
                            arrayList2.add(((Thumbnail) it.next()).label);
                        }
                        arrayList.addAll(arrayList2);
                    }
                    // The bundle's labels list feeds the same comment label, adapter and count as
                    // kind 1, with null treated as empty.
                    List list4 = issueBundle.labels;
                    if (list4 == null) {
                        list4 = list;
                    }
                    if (list4.isEmpty()) {
                        newIssueDetailsActivity.getBinding().contentScrolling.commentsLabel.setText(newIssueDetailsActivity.getString(R.string.addComment));
                    } else {
                        newIssueDetailsActivity.getBinding().contentScrolling.commentsLabel.setText(newIssueDetailsActivity.getString(R.string.view_all_comments));
                    }
                    ((SingleLayoutAdapter) newIssueDetailsActivity.recyclerAdapterLazy.getValue()).submitList(list4);
                    newIssueDetailsActivity.getBinding().contentScrolling.commentCount.setText(String.valueOf(list4.size()));
                    DrawingPreview includedLayouts = issueBundle.listener;
                    // The drawing preview is optional; when present, a null id becomes an empty
                    // string, null URLs a new empty list, and its third value becomes the drawing
                    // view's background in image mode.
                    if (includedLayouts != null) {
                        String first = (String) includedLayouts.first;
                        newIssueDetailsActivity.drawingId = first == null ? "" : first;
                        ArrayList second = (ArrayList) includedLayouts.second;
                        newIssueDetailsActivity.imageUrls = second == null ? new ArrayList<>() : second;
                        newIssueDetailsActivity.getBinding().contentScrolling.drawingLayout.drawingView.setImageMode(true);
                        newIssueDetailsActivity.getBinding().contentScrolling.drawingLayout.drawingView.setBackgroundBitmap((Bitmap) includedLayouts.third);
                    }
                    // reportedBy is parsed as a date; empty, null or the text "null" means no date
                    // and keeps the text white, and a difference of exactly 0 counts as passed and
                    // shows red.
                    String str = issue2.reportedBy;
                    if (!TextUtils.isEmpty(str) && !Intrinsics.areEqual(str, "null")) {
                        // white while the date is still ahead, red once it has passed
                        if (AppUtils.parseDate(str) - System.currentTimeMillis() > 0) {
                            newIssueDetailsActivity.getBinding().contentScrolling.dueDateText.setTextColor(newIssueDetailsActivity.getColor(R.color.white));
                            return;
                        } else {
                            newIssueDetailsActivity.getBinding().contentScrolling.dueDateText.setTextColor(newIssueDetailsActivity.getColor(R.color.red));
                            return;
                        }
                    } else {
                        newIssueDetailsActivity.getBinding().contentScrolling.dueDateText.setTextColor(newIssueDetailsActivity.getColor(R.color.white));
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imageCountTextView");
                    throw null;
                }
            default:
                // TRUE shows the activity's progress dialog as indeterminate with the message
                // Processing, FALSE dismisses it, and null does nothing.
                Boolean bool2 = (Boolean) obj;
                int i6 = NewIssueDetailsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(newIssueDetailsActivity, "this$0");
                if (Intrinsics.areEqual(bool2, Boolean.TRUE)) {
                    ((ProgressDialog) newIssueDetailsActivity.pendingLoader.getValue()).setIndeterminate(true);
                    ((ProgressDialog) newIssueDetailsActivity.pendingLoader.getValue()).setMessage("Processing");
                    ((ProgressDialog) newIssueDetailsActivity.pendingLoader.getValue()).show();
                    return;
                } else if (Intrinsics.areEqual(bool2, Boolean.FALSE)) {
                    ((ProgressDialog) newIssueDetailsActivity.pendingLoader.getValue()).dismiss();
                    return;
                } else {
                    return;
                }
        }
    }
}
