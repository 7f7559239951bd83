/*
 * Reuses the form filling screen as a view-only screen. It hides the fill-mode toolbar buttons and
 * the bottom layout, and shows two view-mode buttons whose listeners finish the activity. Each
 * section is shown in a new OptionsMenuFragment that receives the section index as an argument.
 */
package com.soldevan.dalnolia.app;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.FinishActivityClickListener;
import app.ui.OptionsMenuFragment;

import com.dalnolia.formfeature.form.ui.filloutform.FillOutFormActivity;

public class ViewFormActivity extends FillOutFormActivity {

    public ViewFormActivity() {
        super();
    }

    @Override
    public void setupClickListeners() {
        // Calling super first lets these visibility and listener settings override whatever the
        // parent set up.
        super.setupClickListeners();
        getBinding().toolbar.fillModeStartButton.setVisibility(View.GONE);
        getBinding().toolbar.fillModeEndButton.setVisibility(View.GONE);
        getBinding().toolbar.viewModeStartButton.setVisibility(View.VISIBLE);
        getBinding().toolbar.viewModeEndButton.setVisibility(View.VISIBLE);
        // The two buttons get separate FinishActivityClickListener instances, built with 0 and 1.
        getBinding().toolbar.viewModeStartButton.setOnClickListener(new FinishActivityClickListener(this, 0));
        getBinding().toolbar.viewModeEndButton.setOnClickListener(new FinishActivityClickListener(this, 1));
        getBinding().bottomLayout.setVisibility(View.GONE);
        getBinding().toolbar.titleText.setText(getAppTitle());
    }

    @Override
    public void showSection(int i) {
        // Each call replaces the fragment in realtabcontent with a new one. There is no back stack
        // entry, so Back leaves the screen instead of returning to the last section.
        FragmentManager childFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment fragment = new OptionsMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SECTION_INDEX", i);
        fragment.setArguments(bundle);
        transaction.replace(R.id.realtabcontent, fragment, null);
        transaction.commit();
    }

    @Override
    public String getAppTitle() {
        // Title text shown in the toolbar by setupClickListeners.
        String string = getString(R.string.filled_form);
        return string;
    }
}
