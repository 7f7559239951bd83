/*
 * Shows one issue on a tabbed form built with data binding. onCreate gets a view model from
 * ViewModelProvider and paints the previous and next buttons and the bar behind them the same
 * grey. It routes the buttons' clicks to IssueDetailsClickListener3, observes the view model's
 * issue LiveData, listens for tab changes, selects the first tab and places IssueDetailFragment in
 * the container. The edit menu item opens EditIssueActivity for the view model's current issue id.
 * Before each read of binding or viewModel in onCreate and onOptionsItemSelected, the property is
 * checked, and a null one throws UninitializedPropertyAccessException with the property's name.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.ui.BaseToolbarActivity;
import app.ui.IssueViewObserver;
import app.ui.IssueDetailsClickListener3;
import app.ui.TabListener;
import app.ui.IssueDetailFragment;

import app.databinding.TabbedFormBinding;

import com.google.android.material.tabs.TabLayout;

import app.fetch.IssueDetailViewModel;

public final class IssueDetailsActivity extends BaseToolbarActivity {

    /**
     * Index of the tab selected on creation.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int INITIAL_STATE = 0;
    /**
     * Set in onCreate before any read. It survives configuration changes because ViewModelProvider
     * returns the same instance for this activity.
     */
    public IssueDetailViewModel viewModel;
    public TabbedFormBinding binding;

    @Override
    public final String getAppTitle() {
        String title = getString(R.string.issue);
        Intrinsics.checkNotNullExpressionValue(title,"getString(R.string.issue)");
        return title;
    }

    /**
     * Only delegates, so the result of the edit screen started with code 999 gets no handling
     * here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewDataBinding levelTwo= DataBindingUtil.setContentView(this,R.layout.activity_issue_details);
        // Throws a NullPointerException carrying this text if setContentView returned null.
        Intrinsics.checkNotNullExpressionValue(levelTwo,"setContentView(this,R.la\u2026t.activity_issue_details)");
        // The cast requires the layout's generated binding to be a TabbedFormBinding.
        binding = (TabbedFormBinding) levelTwo;
        viewModel = (IssueDetailViewModel) (new ViewModelProvider(this)).get(IssueDetailViewModel.class);

        int colorOne;

        View button;

        IssueDetailsClickListener3 listener;
        IssueDetailViewModel model;
        TabLayout.Tab tabItem;
        FragmentTransaction levelThree;
        Fragment fragment;

        int ColorOne;

        int ColorTwo;
        ColorOne=28;
        ColorTwo=28;

        int colorThreeValue;
        colorThreeValue=28;

        // All three channels are 28, giving a near-black grey; the next button and the bar get the
        // same value through separate locals.
        colorOne = Color.rgb(ColorOne,ColorTwo,colorThreeValue);
        TabbedFormBinding object= binding;

        View buttonCall;

        if(object==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        buttonCall= object.btnPrevious;
        buttonCall.setBackgroundColor(colorOne);

        int TwoColor;
        TabbedFormBinding oneBinding = binding;

        View layoutCall;


        if( oneBinding ==null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        buttonCall= oneBinding.btnNext;
        TwoColor=28;

        int TwoColorSCALE;
        TwoColorSCALE=28;
        int FTwoColorSCALE;
        FTwoColorSCALE=28;

        buttonCall.setBackgroundColor(Color.rgb(TwoColor, TwoColorSCALE,FTwoColorSCALE));

        TabbedFormBinding Mbinding= binding;

        if(Mbinding==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        layoutCall=Mbinding.linearLayout;
        int AnotherColor;
        AnotherColor=28;
        int TColor;
        TColor=28;
        int ColorOffset;
        ColorOffset=28;

        layoutCall.setBackgroundColor(Color.rgb(AnotherColor, TColor, ColorOffset));


        TabbedFormBinding Rbinding= binding;


        if(Rbinding==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        button=Rbinding.btnNext;
        int ColorBinding;
        ColorBinding =0;

        // Next gets mode 0 and previous gets mode 1, and the listener decides what each mode does.
        listener= new IssueDetailsClickListener3(this, ColorBinding);


        button.setOnClickListener(listener);
        TabbedFormBinding NObject= binding;

        if(NObject==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        button = NObject.btnPrevious;
        int AnotherBinding;
        AnotherBinding =1;

        listener = new IssueDetailsClickListener3(this, AnotherBinding);
        button.setOnClickListener(listener);
        model = viewModel;

        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        int NewBinding;
        NewBinding =0;
        // Updates to the issue LiveData reach IssueViewObserver in mode 0, only while this
        // activity is at least started.
        model.issueLiveData.observe(this, new IssueViewObserver(this,NewBinding));
        TabbedFormBinding tabForm= binding;
        if(tabForm==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TabListener tabLayout= new TabListener(this,0);
        // The listener is registered before the first tab is selected below, so that selection
        // passes through it.
        tabForm.tabLayout.addOnTabSelectedListener(tabLayout);
        TabbedFormBinding tentative= binding;
        if(tentative ==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        tabItem = tentative.tabLayout.getTabAt(DEFAULT_VALUE);

        // getTabAt returns null when the layout has no tab at index 0, and then nothing is
        // selected.
        if (tabItem != null) {
            tabItem.select();
        }

         levelThree = getSupportFragmentManager().beginTransaction();
         // A fragment already registered under the tag, as after recreation, is reused instead of
         // a second one being created.
         fragment = getSupportFragmentManager().findFragmentByTag(Reflection.getOrCreateKotlinClass(IssueDetailFragment.class).getSimpleName());

        if(fragment==null){
            fragment= new IssueDetailFragment();
        }

        // The tag is the fragment class's simple name, the same key the lookup above uses.
        levelThree.replace( R.id.fragment_container,fragment,Reflection.getOrCreateKotlinClass(IssueDetailFragment.class).getSimpleName());

        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns, not at once.
        levelThree.commit();

    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater,"menuInflater");
        menuInflater.inflate(R.menu.issues_details, menu);
        // The menu resource must contain at least one item, and the first item is retitled with
        // the edit string.
        if (menu != null) {
            MenuItem menuItem;
            menuItem = menu.getItem(0);

            String editIssue;
            Resources resourceInstance;
            resourceInstance = this.getResources();
            editIssue = resourceInstance.getString(R.string.edit);
            menuItem.setTitle(editIssue);
        }

        return super.onCreateOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // A null item throws here, before its id is checked.
        Intrinsics.checkNotNullParameter(item, "item");
        Intent intent;
        IssueDetailViewModel modelView;

        if (item.getItemId() == R.id.action_edit) {
            intent = new Intent((Context) this, EditIssueActivity.class);

            final String ISSUE_ID = "extra.issue.id";
            modelView = this.viewModel;

            if (null == modelView) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            // The extra key "extra.issue.id" carries the id the view model reports as current.
            intent.putExtra(ISSUE_ID, modelView.getCurrentIssueId());
            this.startActivityForResult(intent, 999);

            // Returning true marks the edit item as handled, while other items go to super.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
