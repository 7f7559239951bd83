/*
 * Sheet screen that asks the user to copy the items whose ids arrive in the SELECTED_ID_LIST
 * intent extra. Tapping the copy text starts a CopyFormTask in the view model's scope and observes
 * a fresh LiveData for its result while progress is shown, whereas cancel closes the screen with
 * result code 0. The ItemListener callbacks let a confirmation dialog start the copy again or
 * leave things as they are.
 */
package com.dalnolia.formfeature.form.ui.copyforrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.actions.listeners.SheetResultObserver;
import app.ui.ProgressFragment;

import com.soldevan.dalnolia.app.R;
import androidx.lifecycle.ViewModelProvider;

import issues.navigation.ItemListener;

import java.util.ArrayList;

import copyform.CopyFormTask;
import copyform.CopyFormViewModel;

import app.binding.BindingAdapters;

import app.inject.ColorBlender;

import dialog.DialogType;

public class FormCopyActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener {
    public CopyFormViewModel viewModel;
    public Intent intent;
    /**
     * Raw list of string ids; it stays null when the extra is missing, which turns startCopy into
     * a no-op.
     */
    public ArrayList selectedIdList;
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_action_sheet);
        viewModel = new ViewModelProvider(this).get(CopyFormViewModel.class);
        TextView txtCopy = (TextView) findViewById(R.id.txtCopy);
        TextView txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCopy.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        intent = getIntent();
        if (intent.hasExtra("SELECTED_ID_LIST")) {
            Bundle extras = intent.getExtras();
            selectedIdList = extras.getStringArrayList("SELECTED_ID_LIST");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCopy:
                startCopy();
                break;
            case R.id.txtCancel:
                // Hands the launching intent back unchanged with code 0, so the caller sees no
                // result.
                setResult(NO_RESULT_CODE, intent);
                finish();
                break;
        }
    }

    public final void startCopy() {
        // Does nothing for a null or empty selection. Each call builds a new LiveData, so a second
        // tap launches a second task with its own observer.
        if (selectedIdList != null && selectedIdList.size() > 0) {
            showProgress();
            MutableLiveData liveData = new MutableLiveData();
            ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel), null, new CopyFormTask(viewModel, selectedIdList, liveData, null), 3);
            liveData.observe(this, new SheetResultObserver(3, this));
        }
    }

    @Override
    public final void onItemAdded(DialogType dialogType) {
        startCopy();
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // "No" in the confirmation: nothing is changed and the sheet stays open.
    }
}
