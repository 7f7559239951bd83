/*
 * Drives a form shown one section at a time: onCreate binds the layout, wires five buttons, starts
 * loading the form named by the FORM_ID extra in the view model's scope and observes the view
 * model's result. showSection swaps a new SectionFragment for a given index into the content area,
 * and updateNavigation sets the page label and the previous, next and submit visibility from the
 * section count in the view model's filters. For a ViewFormActivity the submit button's visibility
 * is never changed here.
 */
package com.dalnolia.formfeature.form.ui.filloutform;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import filloutform.listeners.FillOutFormClickListener;
import filloutform.listeners.FillOutFormObserver;
import filloutform.listeners.SectionFragment;

import com.soldevan.dalnolia.app.R;
import com.soldevan.dalnolia.app.ViewFormActivity;


import app.ui.BaseToolbarActivity;
import app.ui.LazyProvider;

import app.databinding.FormHeaderBinding;

import app.fetch.DashboardViewModel;
import app.fetch.SearchTask;

import app.inject.ColorBlender;

import scopes.ScopeProvider;

import lazy.LazyValue;

public class FillOutFormActivity extends BaseToolbarActivity {
    /**
     * Sections are zero-based; updateNavigation adds one for the page label.
     */
    public static final int DEFAULT_SECTION = 0;
    public FormHeaderBinding binding;
    public final LazyValue viewModelLazy;
    /**
     * The view model is built lazily, on the first getViewModel call.
     */
    public FillOutFormActivity() {
        super();
        viewModelLazy = LazyValue.lazy(new LazyProvider(15, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil
            .setContentView(this, R.layout.activity_fill_out_form_activitty);
        binding = (FormHeaderBinding) contentBinding;
        // Must follow the binding assignment, since every listener is set through getBinding.
        setupClickListeners();
        DashboardViewModel viewModel = getViewModel();
        String formId = getIntent().getStringExtra("FORM_ID");
        // load the form in the view model's scope
        MutableLiveData resultHolder = new MutableLiveData();
        ColorBlender.launch(ScopeProvider.scopeOf(viewModel), null, new SearchTask(resultHolder, viewModel, formId, null), 3);
        setupToolbar();
        // A value result already holds is still delivered once this observer becomes active.
        getViewModel().result.observe(this, new FillOutFormObserver(this, 0));
    }
    /**
     * Shows the screen title in the form header's toolbar.
     */
    public void setupToolbar() {
        getBinding().headerLayout.titleText.setText(getAppTitle());
    }

    public void setupClickListeners() {
        // The second argument, 0 to 4, tells the five listeners apart.
        getBinding().nextText
            .setOnClickListener(new FillOutFormClickListener(this, 0));
        getBinding().prevText
            .setOnClickListener(new FillOutFormClickListener(this, 1));
        getBinding().headerLayout.fillModeStartButton
            .setOnClickListener(new FillOutFormClickListener(this, 2));
        getBinding().headerLayout.fillModeEndButton
            .setOnClickListener(new FillOutFormClickListener(this, 3));
        getBinding().submitText
            .setOnClickListener(new FillOutFormClickListener(this, 4));
    }

    public void showSection(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each call builds a fresh fragment and replaces the current one without adding to the
        // back stack, so Back does not step through sections; commit applies the change
        // asynchronously.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new SectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SECTION_INDEX", index);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.realtabcontent, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * With three sections, index 0 gives "1 / 3", hides previous and shows next; index 1 shows
     * both; index 2 leaves 0 sections, so next hides and previous and submit show. A single
     * section hides both arrows, shows submit and returns before the label is touched. INVISIBLE
     * keeps the arrows' space, while submit uses GONE.
     */
    public final void updateNavigation(int currentIndex) {
        int sectionIndex = currentIndex + 1;
        int totalSections = getViewModel().filters.items.size();
        if (totalSections == 1) {
            getBinding().nextText.setVisibility(View.INVISIBLE);
            getBinding().prevText.setVisibility(View.INVISIBLE);
            if (!(this instanceof ViewFormActivity)) {
                getBinding().submitText.setVisibility(View.VISIBLE);
            }
            return;
        }
        getBinding().formPageText.setVisibility(View.VISIBLE);
        FormHeaderBinding currentBinding = getBinding();
        String text = sectionIndex + " / " + totalSections;
        currentBinding.formPageText.setText((CharSequence)text);
        int sectionsLeft = totalSections - sectionIndex;
        if (sectionsLeft == 0) {
            getBinding().nextText.setVisibility(View.INVISIBLE);
            getBinding().prevText.setVisibility(View.VISIBLE);
            if (!(this instanceof ViewFormActivity)) {
                getBinding().submitText.setVisibility(View.VISIBLE);
            }
        } else if (sectionsLeft == totalSections - 1) {
            getBinding().prevText.setVisibility(View.INVISIBLE);
            getBinding().nextText.setVisibility(View.VISIBLE);
            if (!(this instanceof ViewFormActivity)) {
                getBinding().submitText.setVisibility(View.GONE);
            }
        } else {
            getBinding().prevText.setVisibility(View.VISIBLE);
            getBinding().nextText.setVisibility(View.VISIBLE);
            if (!(this instanceof ViewFormActivity)) {
                getBinding().submitText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getAppTitle() {
        String string = getString(R.string.fill_out_form2);
        return string;
    }
    public final DashboardViewModel getViewModel() {
        return (DashboardViewModel)viewModelLazy.getValue();
    }
    public final FormHeaderBinding getBinding() {
        FormHeaderBinding binding = this.binding;
        return binding;
    }
}
