/*
 * Hosts FilterByReportsFragment in the fragment container and acts as its ActionListener. When the
 * fragment calls applyFilter, the chosen filter map and on/off switch are put into a result
 * intent. They use the same filter and filteronoff keys as the other filter screens, and the
 * activity then finishes with RESULT_OK.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import issues.navigation.ActionListener;

import app.ui.BaseToolbarActivity;
import app.ui.FilterByReportsFragment;

import java.util.HashMap;

public class FilterByReportsActivity extends BaseToolbarActivity implements ActionListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_filter);

        FragmentManager fm = getSupportFragmentManager();
        FilterByReportsFragment fragment = new FilterByReportsFragment();
        FragmentTransaction ft = fm.beginTransaction();
        // Using replace rather than add means re-running onCreate after a configuration change
        // swaps in a fresh fragment instead of stacking a second one.
        ft.replace(R.id.fragment_container, fragment, null);
        ft.commit();
    }

    @Override
    public final void applyFilter(HashMap selectedFilters, boolean filterOn) {
        Intent intent = new Intent();
        intent.putExtra("filter", selectedFilters);
        intent.putExtra("filteronoff", filterOn);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.filters);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_projects, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void reload() {

    }

    public final void update() {

    }

    @Override
    public final void showError(String message) {

    }
}
