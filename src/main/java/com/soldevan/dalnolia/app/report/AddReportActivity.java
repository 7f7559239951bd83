/*
 * Hosts the new-report form: on first creation it places an AddReportFragment in the fragment
 * container and inflates the projects menu into the toolbar. The ActionListener callbacks do
 * nothing except reload, which closes the screen.
 */
package com.soldevan.dalnolia.app.report;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.soldevan.dalnolia.app.R;

import app.ui.AddReportFragment;
import app.ui.BaseToolbarActivity;

import issues.navigation.ActionListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AddReportActivity extends BaseToolbarActivity implements ActionListener {

    private final Map<Integer, ?> selection = new LinkedHashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_report);

        // On recreation the FragmentManager restores the earlier fragment itself, so adding
        // another here would stack a duplicate form.
        if (savedInstanceState == null) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, new AddReportFragment(), null);
        fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the projects screen's menu resource.
        getMenuInflater().inflate(R.menu.activity_projects, menu);
        return true;
    }

    /**
     * Filtering, error display and clearing have no effect on this screen.
     */
    @Override
    public final void applyFilter(HashMap filterParams, boolean append) {

    }

    @Override
    public final void showError(String s) {

    }

    @Override
    public final void clear() {

    }

    @Override
    public final void reload() {
        // Up from the new-report form leaves it; the report list reloads when shown again.
        finish();
    }
}
