/*
 * A bottom-sheet dialog fragment that lists a question's options and marks the one whose pkId
 * equals the current selection. onCreate reads the question and the selection from the arguments,
 * and onCreateView inflates the data-bound layout. onViewCreated then wires the title click,
 * subtitle, recycler view and adapter before submitting the options. The dialog opens fully
 * expanded through BottomSheetShowListener, and getBinding works only after onCreateView has set
 * the binding.
 */
package app.question.options;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soldevan.dalnolia.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalnolia.android.data.Question;
import com.dalnolia.android.data.QuestionOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.binding.BindingListAdapter;
import app.databinding.AbstractRecyclerBinding;
import app.ui.LazyProvider;
import app.ui.MultiClickListener;
import filloutform.listeners.SpinnerState;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SelectOptionsFragment extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public AbstractRecyclerBinding binding;
    public final SpinnerState callbacks;
    public String currentSelection;
    public Question question;
    /**
     * The map keeps insertion order and is cleared in onDestroyView, so it holds entries only for
     * the current view.
     */
    public final LinkedHashMap selectedOptions = new LinkedHashMap();
    /**
     * The adapter is built on the first getValue call and the same instance is reused for the rest
     * of the fragment's life.
     */
    public final Lazy adapterHolder = LazyKt.lazy(new LazyProvider(11, this));

    public SelectOptionsFragment(SpinnerState spinnerState) {
        this.callbacks = spinnerState;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // Both values stay null when no arguments were set. A null question then gives an empty
        // subtitle and submits a null list.
        this.question = bundle2 != null ? (Question) bundle2.getParcelable("arg_question") : null;
        Bundle bundle3 = getArguments();
        this.currentSelection = bundle3 != null ? bundle3.getString("arg_current_selection") : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        ViewDataBinding viewDataBindingInflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.select_options_layout, viewGroup, false);
        this.binding = (AbstractRecyclerBinding) viewDataBindingInflate;
        View view = getBinding().getRoot();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.selectedOptions.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        getBinding().titleText.setOnClickListener(new MultiClickListener(3, this));
        getBinding().subtitleText.setText(this.question != null ? this.question.title : null);
        getBinding().list.setAdapter((QuestionOptionAdapter) this.adapterHolder.getValue());
        // The list runs vertically (1 is LinearLayoutManager.VERTICAL) and is not reversed.
        getBinding().list.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        BindingListAdapter bindingListAdapter = (QuestionOptionAdapter) this.adapterHolder.getValue();
        Question question = this.question;
        ArrayList list = null;
        Iterable<QuestionOption> iterable = question != null ? question.questionOptions : null;
        if (iterable != null) {
            // collectionSizeOrDefault gives the real size when the iterable is a Collection and 10
            // otherwise; it is used only as the initial capacity.
            list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            // Mark the option matching the current selection
            for (QuestionOption questionOption : iterable) {
                // The flag is set on the question's own option objects. For example, with current
                // selection "b", only the option whose pkId is "b" gets true. A null selection
                // matches an option whose pkId is also null.
                questionOption.selected = Intrinsics.areEqual(questionOption.pkId, this.currentSelection);
                list.add(questionOption);
            }
        }
        bindingListAdapter.submitList(list);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        bottomSheetDialog.setOnShowListener(new BottomSheetShowListener(bottomSheetDialog, 0));
        return bottomSheetDialog;
    }

    public final AbstractRecyclerBinding getBinding() {
        AbstractRecyclerBinding abstractRecyclerBinding = this.binding;
        if (abstractRecyclerBinding != null) {
            return abstractRecyclerBinding;
        }
        // This call always throws, naming binding, when the binding is read before onCreateView;
        // the throw on the next line is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
