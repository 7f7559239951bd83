/*
 * Hosts one project-editing screen. On creation it places a ProjectEditFragment in the
 * realtabcontent container under the ADD_PROJECT_TAG tag, and its title comes from the add_project
 * string. Of the other overridden callbacks, only reload acts, by finishing the activity.
 * showError, applyFilter and clear are left empty.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import issues.navigation.ActionListener;

import app.ui.BaseToolbarActivity;
import app.ui.ProjectEditFragment;

import java.util.HashMap;

public final class AddNewProjectActivity extends BaseToolbarActivity implements ActionListener {
    /**
     * This tag is used both to look up the edit fragment and to register it, so both calls in
     * onCreate must use the same value.
     */
    public final String projectTag = "ADD_PROJECT_TAG";

    @Override
    public String getAppTitle() {
        return getString(R.string.add_project);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_project);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String key = projectTag;
        // Looking the fragment up by tag first reuses an instance the fragment manager already
        // holds, for example after the activity is recreated, instead of always building a new
        // one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
        if (fragment == null) {
            fragment = new ProjectEditFragment();
        }
        ft.replace(R.id.realtabcontent, fragment, key);
        ft.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.activity_projects, menu);

        MenuItem actionEditItem = menu.findItem(R.id.actionEdit);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void reload() {
        // The project list reloads itself when it comes back to the front.
        finish();
    }

    @Override
    public void applyFilter(HashMap filters, boolean isClear) {

    }

    @Override
    public void clear() {

    }
}
