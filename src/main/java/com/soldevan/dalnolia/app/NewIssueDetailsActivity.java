package com.soldevan.dalnolia.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalnolia.android.data.Issue;
import com.dalnolia.android.data.UserData;

import app.binding.BindingAdapters;
import app.database.RoleHolder;
import app.databinding.IssueDetailBaseBinding;
import app.fetch.IssueDetailViewModel;
import app.fetch.OpenNextIssue;
import app.fetch.OpenPreviousIssue;
import app.fetch.ReloadCurrentIssue;
import app.functions.NoArgFunction;
import app.issue2.IssueRepository;
import app.ui.BaseActivity;
import app.ui.DependencyFactory;
import app.ui.DialogButtonListener;
import app.ui.DialogClickHandler;
import app.ui.IssueDetailsClickListener;
import app.ui.IssueDetailsObserver;
import app.ui.Marker;
import app.ui.NewIssueActions;
import issues.navigation.CursorIssueIterator;
import issues.navigation.IssueIterator;
import issues.navigation.ListIssueIterator;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Issue details, paged through a list of issues. The list comes from the launch extras: the
 * "IssueIDList" ids, or the issue list's "QUERY" rerun as a cursor; "CURRENT_POSITION" is the issue
 * shown first. Previous and next move through it; the header actions change the status, reassign,
 * edit or duplicate, show the comments and the drawing.
 */
public class NewIssueDetailsActivity extends BaseActivity implements Marker {
    public static final int INITIAL_VALUE = 0;
    public static final int NO_FLAG = 0;

    public final int REQUEST_CODE_EDIT = 101;
    public final int REQUEST_CODE_REASSIGN = 1000;
    public final int REQUEST_CODE_ISSUE_EDITED = 999;

    public final String[] contactPermissions = {Manifest.permission.READ_CONTACTS};

    public IssueDetailBaseBinding binding;

    public final Lazy viewModelLazy = lazyOf(new NewIssueActions(this, 5));
    public final Lazy pendingLoader = lazyOf(new NewIssueActions(this, 0));
    public final Lazy imageAdapterLazy = lazyOf(new NewIssueActions(this, 4));
    public final Lazy recyclerAdapterLazy = lazyOf(DependencyFactory.KIND_3);
    public final Lazy sharedViewModelLazy = lazyOf(DependencyFactory.KIND_1);

    /** Set for issues the user may only duplicate (not edit). */
    public boolean fromProject = false;
    public String drawingId = "";
    public ArrayList imageUrls = new ArrayList();
    /** Media ids of the shown issue's photos, in slider order. */
    public ArrayList pendingItems = new ArrayList();
    public TextView imageCountTextView;

    private static Lazy lazyOf(final NoArgFunction factory) {
        return LazyKt.lazy((Function0<Object>) factory::invoke);
    }

    public final IssueDetailBaseBinding getBinding() {
        return binding;
    }

    public final IssueDetailViewModel getViewModel() {
        return (IssueDetailViewModel) viewModelLazy.getValue();
    }

    public final String getCurrentUserId() {
        return RoleHolder.dao.getCurrentUser().userId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (IssueDetailBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_new_issue_details);
        binding.setLifecycleOwner(this);

        imageCountTextView = (TextView) findViewById(R.id.imageCountText);

        IssueDetailViewModel viewModel = getViewModel();
        if (viewModel.issueLoader == null) {
            Intent intent = getIntent();
            int position = intent.getIntExtra("CURRENT_POSITION", 0);
            ArrayList<String> ids = intent.getStringArrayListExtra("IssueIDList");
            IssueIterator iterator;
            if (ids != null) {
                iterator = new ListIssueIterator(position, ids);
            } else {
                iterator = new CursorIssueIterator(position, intent.getStringExtra("QUERY"));
            }
            viewModel.issueLoader = iterator;
            // The cursor iterator opens its cursor on the first load, so the rows are counted here.
            viewModel.issueCount.setValue(ids != null ? iterator.size() : countRows(intent.getStringExtra("QUERY")));
        }

        binding.imageSlider.setSliderAdapter((app.ui.list.ItemList) imageAdapterLazy.getValue());
        binding.contentScrolling.commentsList.setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) recyclerAdapterLazy.getValue());

        viewModel.mutableIssue.observe(this, new IssueDetailsObserver(this, 2));
        viewModel.mutableIssue.observe(this, bundle1 -> getViewModel().issueLiveData.setValue(bundle1.issue));
        viewModel.pending.observe(this, new IssueDetailsObserver(this, 1));
        viewModel.isLoading.observe(this, new IssueDetailsObserver(this, 3));
        ((IssueRepository) sharedViewModelLazy.getValue()).result.observe(this, new IssueDetailsObserver(this, 0));

        binding.contentScrolling.status.setOnClickListener(new IssueDetailsClickListener(this, 0));
        binding.contentScrolling.editedBy.setOnClickListener(new IssueDetailsClickListener(this, 1));
        binding.commentButton.setOnClickListener(new IssueDetailsClickListener(this, 2));
        binding.contentScrolling.commentText.setOnClickListener(new IssueDetailsClickListener(this, 2));
        binding.detailsButton.setOnClickListener(new IssueDetailsClickListener(this, 3));
        binding.nextButton.setOnClickListener(new IssueDetailsClickListener(this, 5));
        binding.previousButton.setOnClickListener(new IssueDetailsClickListener(this, 6));
        binding.closeButton.setOnClickListener(new IssueDetailsClickListener(this, 7));
        binding.contentScrolling.componentView.getRoot().setOnClickListener(new IssueDetailsClickListener(this, 8));

        loadIssues();
    }

    private static int countRows(String query) {
        if (query == null) {
            return 0;
        }
        android.database.Cursor cursor = app.database.DatabaseHelper.getInstance().getDatabase().rawQuery(query, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Loads the issue at the current position again. */
    public final void loadIssues() {
        launch(new ReloadCurrentIssue(getViewModel(), getCurrentUserId(), null));
    }

    public final void showNextIssue() {
        launch(new OpenNextIssue(getViewModel(), getCurrentUserId(), null));
    }

    public final void showPreviousIssue() {
        launch(new OpenPreviousIssue(getViewModel(), getCurrentUserId(), null));
    }

    private void launch(Function2 task) {
        BuildersKt.launch(BindingAdapters.getViewModelScope(getViewModel()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    /** Opens the issue form prefilled with this issue's component, description and tag. */
    public static void openDuplicateIssue(NewIssueDetailsActivity activity) {
        Issue issue = activity.getBinding().issue;
        if (issue == null) {
            return;
        }
        Intent intent = new Intent(activity, DuplicateIssueActivity.class);
        intent.putExtra("extra.issue.component", issue.category);
        intent.putExtra("extra.issue.description", issue.subcategory);
        intent.putExtra("extra.issue.tag", issue.remarks);
        intent.putExtra("extra.project.id", issue.comment);
        intent.putExtra("extra.report.id", issue.reportPkId);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REASSIGN && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first picked user is used; the reassignment waits for confirmation.
            ArrayList<UserData> selection = data.getParcelableArrayListExtra("USER_INTENT_EXTRA");
            if (selection != null && selection.size() > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.issue_reassign_confirm_dialog_message))
                        .setPositiveButton(getString(R.string.reassign), new DialogClickHandler(this, selection.get(0), 0))
                        .setNegativeButton(getString(R.string.cancel), new DialogButtonListener(10))
                        .create().show();
            }
        } else if (requestCode == REQUEST_CODE_ISSUE_EDITED) {
            loadIssues();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With the contacts permission granted, the reassign picker opens as if tapped again.
        if (requestCode == REQUEST_CODE_EDIT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new IssueDetailsClickListener(this, 1).onClick(binding.contentScrolling.editedBy);
        }
    }
}
