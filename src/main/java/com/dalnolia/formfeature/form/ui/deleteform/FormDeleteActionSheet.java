/*
 * Confirmation sheet that runs a SaveMediaCoroutine on the ids passed in the SELECTED_ID_LIST
 * extra, using a MediaViewModel obtained from a ViewModelProvider scoped to this screen. The
 * delete text starts the task and observes its LiveData with a SheetResultObserver, showing
 * progress meanwhile; cancel ends the screen with result code 0 and the incoming intent.
 * ItemListener callbacks from a dialog either run the same start path again or leave the sheet as
 * it is.
 */
package com.dalnolia.formfeature.form.ui.deleteform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.actions.listeners.SheetResultObserver;
import dialog.DialogType;
import app.ui.ProgressFragment;
import app.viewmodel.MediaViewModel;
import app.viewmodel.SaveMediaCoroutine;

import com.soldevan.dalnolia.app.R;
import androidx.lifecycle.ViewModelProvider;

import issues.navigation.ItemListener;

import java.util.ArrayList;

import app.binding.BindingAdapters;

import app.inject.ColorBlender;

public class FormDeleteActionSheet extends ProgressFragment implements View.OnClickListener, ItemListener {
    public MediaViewModel viewModel;
    public Intent intent;
    /**
     * Null when the extra is absent, and startDelete then does nothing.
     */
    public ArrayList selectedIdList;
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested ahead of setContentView, since window features cannot be changed once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_action_sheet);
        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        TextView txtDelete = (TextView) findViewById(R.id.txtDelete);
        TextView txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtDelete.setOnClickListener(this);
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
            case R.id.txtDelete:
                startDelete();
                break;
            case R.id.txtCancel:
                setResult(NO_RESULT_CODE, intent);
                finish();
                break;
        }
    }

    public final void startDelete() {
        // Skipped for a null or empty list. Each call makes a fresh LiveData and task, so repeated
        // taps run the task again with one more observer.
        if (selectedIdList != null && selectedIdList.size() > 0) {
            showProgress();
            MutableLiveData liveData = new MutableLiveData();
            ColorBlender.launch(BindingAdapters.getViewModelScope(viewModel), null, new SaveMediaCoroutine(viewModel, selectedIdList, liveData, null), 3);
            liveData.observe(this, new SheetResultObserver(4, this));
        }
    }

    @Override
    public final void onItemAdded(DialogType dialogType) {
        startDelete();
    }

    @Override
    public final void onItemRemoved(DialogType dialogType) {
        // "No" in the confirmation: nothing is changed and the sheet stays open.
    }
}
