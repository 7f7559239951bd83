/*
 * Shows one project, whose id arrives in the "projectID" extra, as a summary plus a bottom sheet
 * of actions for reports, issues, drawings, forms and export. onCreate binds the layout, routes
 * the sheet buttons to onClick and the menu buttons to ProjectMenuClickListener, registers the
 * sheet callback and opens the sheet. onResume reloads the project and refills the summary fields,
 * counts and photo from the local stores, so changes made in child screens show on return. onClick
 * and handleMenuSelection start the child screens; onActivityResult refreshes the drawings count
 * or goes back to the launcher after a logout.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.collections.CollectionsKt;
import com.soldevan.dalnolia.app.report.ReportsTabActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.dalnolia.android.data.Media;
import com.dalnolia.android.data.Project;
import com.dalnolia.android.data.UserData;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;
import app.database.LocalDataAccessor;
import app.database.ProjectReportIssueUserSchema;
import app.database.RoleHolder;
import app.database.SharedHolder2;
import app.database.Singletons;
import app.databinding.TabBarBinding;
import app.database.DatabaseAccess;
import forms.FormTables;
import app.util2.AppHelper;
import app.issue.IssueUtils;
import app.report.MediaRepository;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtil;
import app.ui.BaseToolbarActivity;
import app.ui.DependencyFactory;
import app.ui.LazyProvider;
import app.ui.ProjectMenuClickListener;
import app.ui.StateChangeListener;
import app.ui.TabListener;
import app.ui.ValueMapper;
import app.util.AppUtils;

import java.util.ArrayList;

public final class NewProjectDetailsActivity extends BaseToolbarActivity implements View.OnClickListener {
	/**
	 * Set in onCreate. Each later access first checks it for null and calls Kotlin's
	 * uninitialized-property helper, which throws, so the throw null after it is never reached.
	 */
	public TabBarBinding binding;

	/**
	 * Request code for the drawings screen; onActivityResult matches it to refresh the drawings
	 * count.
	 */
	public final int requestDrawings = 99;

	public Project project;

	/**
	 * Replaced in onCreate by the "projectID" extra and used as the key for every count and lookup
	 * in onResume.
	 */
	public String projectId = "";

	/**
	 * Reloaded in onResume from IssueUtils.parseUsers, but only when projectId is not empty; the
	 * access check at the end of onResume reads it too.
	 */
	public ArrayList projectUsers = new ArrayList();

	public static final int DEFAULT_INDEX = 0;

	/**
	 * Request code for AccountActivity, which handleMenuSelection starts for a result.
	 */
	public final int requestAccount = 101;

	/**
	 * Resolved on the first getValue and reused after that; supplies the user id for the report,
	 * issue and form counts.
	 */
	public final kotlin.Lazy userId = kotlin.LazyKt.lazy(DependencyFactory.userIdProvider);

	/**
	 * Created on first use; onCreate casts the value to BottomSheetBehavior before adding the
	 * callback and setting the state.
	 */
	public final kotlin.Lazy bottomSheet = kotlin.LazyKt.lazy(new LazyProvider(4, this));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewDataBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.root_project_details);
		Intrinsics.checkNotNullExpressionValue(dataBinding, "setContentView(this, R.l\u2026out.root_project_details)");
		this.binding = (TabBarBinding)dataBinding;
		// checkNotNull throws when the extra is missing, so the screen never runs with an unset
		// id.
		String projectIdExtra = this.getIntent().getStringExtra("projectID");
		Intrinsics.checkNotNull(projectIdExtra);
		this.projectId = projectIdExtra;
		TabBarBinding current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		// Every sheet button shares this activity as its listener; onClick tells them apart by
		// comparing the clicked view with each button.
		current.projectDetailsInclude.actions.sheetBinding.reportsItem.button.setOnClickListener(this);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.sheetBinding.issueItem.button.setOnClickListener(this);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.sheetBinding.drawingsItem.button.setOnClickListener(this);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.sheetBinding.formsItem.button.setOnClickListener(this);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.sheetBinding.exportItem.button.setOnClickListener(this);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		// The back, issues, events, account, fourth and fifth buttons each get a
		// ProjectMenuClickListener with its own index, 0 to 5 in that order.
		current.projectDetailsInclude.actions.backButton
			.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 0));

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.issuesButton
			.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 1));

		// register the sheet state callback once, before the initial state is applied
		BottomSheetBehavior behavior = (BottomSheetBehavior)this.bottomSheet.getValue();
		StateChangeListener stateChangeListener = new StateChangeListener(this, 0);
		behavior.addBottomSheetCallback(stateChangeListener);

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.projectDetailsInclude.actions.eventsButton.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 2));

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		current.projectDetailsInclude.summary.accountButton.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 3));

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		current.projectDetailsInclude.summary.fourthButton.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 4));

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		current.projectDetailsInclude.summary.fifthButton.setOnClickListener(new ProjectMenuClickListener(NewProjectDetailsActivity.this, 5));

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		// View.INVISIBLE hides the export count but keeps its space in the layout.
		current.projectDetailsInclude.actions.sheetBinding.exportItem.countView.setVisibility(View.INVISIBLE);
		((BottomSheetBehavior)this.bottomSheet.getValue()).setState(3);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		current.tabLayout.addOnTabSelectedListener(new TabListener(NewProjectDetailsActivity.this, 2));
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		// All four slots hold the same binding.tabLayout, so equalizeTabWidth runs four times on
		// one layout, with indexes 0 to 3.
		TabLayout[] tabLayouts = new TabLayout[4];
		tabLayouts[0] = current.tabLayout;
		Intrinsics.checkNotNullExpressionValue(tabLayouts[0], "binding.tabLayout");
		tabLayouts[1] = this.binding.tabLayout;
		Intrinsics.checkNotNullExpressionValue(tabLayouts[1], "binding.tabLayout");
		tabLayouts[2] = this.binding.tabLayout;
		Intrinsics.checkNotNullExpressionValue(tabLayouts[2], "binding.tabLayout");
		tabLayouts[3] = this.binding.tabLayout;
		Intrinsics.checkNotNullExpressionValue(tabLayouts[3], "binding.tabLayout");

		AppHelper.equalizeTabWidth(tabLayouts[0], 0);
		AppHelper.equalizeTabWidth(tabLayouts[1], 1);
		AppHelper.equalizeTabWidth(tabLayouts[2], 2);
		AppHelper.equalizeTabWidth(tabLayouts[3], 3);
	}

	/**
	 * Maps a tab position to an action: 3 opens AccountActivity for a result under requestAccount,
	 * 2 opens the events list, 1 opens the issue tabs, and 0 closes this screen. Any other
	 * position does nothing.
	 */
	public static final void handleMenuSelection(NewProjectDetailsActivity activity, TabLayout.Tab selection) {
		switch(selection.getPosition()) {
		case 0x3: {
			Intent accountIntent = new Intent(activity, AccountActivity.class);
			activity.startActivityForResult(accountIntent, activity.requestAccount);
			break;
		}
		case 2: {
			Intent eventsIntent = new Intent();
			eventsIntent.setClass(activity, EventListViewActivity.class);
			activity.startActivity(eventsIntent);
			break;
		}
		case 1: {
			Intent issuesIntent = new Intent();
			issuesIntent.setClass(activity, IssuesTabActivity.class);
			activity.startActivity(issuesIntent);
			break;
		}
		case 0: 
			activity.finish();
			break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == this.requestDrawings) {
			// On any result other than RESULT_OK the shown drawing count is left as it is.
			if(resultCode == Activity.RESULT_OK) {
				// Recounted from the store for this project; the result intent itself is not read.
				int drawingCount = SharedHolder2.instance.countDrawings(this.projectId);
				TabBarBinding current = this.binding;
				if(current == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				current.projectDetailsInclude.actions.sheetBinding.drawingsItem.countView.setText(String.valueOf(drawingCount));
			}
		}
		else if(requestCode == this.requestAccount && resultCode == Activity.RESULT_OK) {
			// The account branch needs result data, and checkNotNull throws when it is null. When
			// isloggedout is missing or false, nothing further happens.
			Intrinsics.checkNotNull(data);
			if(data.getBooleanExtra("isloggedout", false)) {
				// The launcher is told of the logout through the same isloggedout extra, and this
				// screen finishes right after starting it.
				Intent launcherIntent = new Intent(this, LauncherActivity.class);
				launcherIntent.putExtra("isloggedout", true);
				launcherIntent.setFlags(0x10008000);
				this.startActivity(launcherIntent);
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		TabBarBinding current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		// Each check below runs on its own, with no else; a match needs v to be the very same view
		// object as the button.
		if(v == current.projectDetailsInclude.actions.sheetBinding.reportsItem.button) {
			Intent intent = new Intent(this, ReportsTabActivity.class);
			// Reports, issues and drawings need the project loaded by onResume; checkNotNull
			// throws if the lookup found nothing.
			Project selected = NewProjectDetailsActivity.this.project;
			Intrinsics.checkNotNull(selected);
			// Each target reads its own extra name, so "project_id", "projectid", "PROJECT_ID" and
			// "Project ID" in this method must keep their exact spelling and case.
			intent.putExtra("project_id", selected.pkId);
			this.startActivity(intent);
		}
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		if(v == current.projectDetailsInclude.actions.sheetBinding.issueItem.button) {
			Intent intent = new Intent(this, IssuesTabActivity.class);
			Project selected = this.project;
			Intrinsics.checkNotNull(selected);
			intent.putExtra("projectid", selected.pkId);
			this.startActivity(intent);
		}
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		if(v == current.projectDetailsInclude.actions.sheetBinding.drawingsItem.button) {
			Intent intent = new Intent(this, DrawingsTabHostFragmentActivity.class);
			Project selected = NewProjectDetailsActivity.this.project;
			Intrinsics.checkNotNull(selected);
			intent.putExtra("PROJECT_ID", selected.pkId);
			// Started for a result under requestDrawings, so that onActivityResult can refresh the
			// drawings count when the screen returns.
			this.startActivityForResult(intent, NewProjectDetailsActivity.this.requestDrawings);
		}

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		if(v == current.projectDetailsInclude.actions.sheetBinding.formsItem.button) {
			Intent intent = new Intent(this, FormsTabActivity.class);
			// Forms and export get the raw projectId from the intent rather than project.pkId.
			intent.putExtra("PROJECT_ID", NewProjectDetailsActivity.this.projectId);
			this.startActivity(intent);
		}

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		if(v == current.projectDetailsInclude.actions.sheetBinding.exportItem.button) {
			Intent intent = new Intent(this, ExportActivity.class);
			intent.putExtra("Project ID", NewProjectDetailsActivity.this.projectId);
			this.startActivity(intent);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloaded on each resume. When the lookup returns null, project becomes null, and the
		// name, address and city fields below fall back to the empty string.
		Project loaded = Singletons.dao.getProject(this.projectId);
		if(loaded != null) {
			// The owner is looked up by the project's region field, and the owner's last name and
			// full name are copied onto the project object.
			UserData owner = RoleHolder.dao.getUserById(loaded.region);
			loaded.ownerLastName = owner.getLastName();
			loaded.ownerName = owner.getFullName();

		}

		this.project = loaded;
		TabBarBinding current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		TextView textView = this.binding.projectDetailsInclude.summary.nameView;
		Project shown = this.project;
		String empty = "";
		String name = null;
		// A null project and a null name both become the empty string; the view then shows N/A
		// when StringUtil.isBlank reports the value blank, and the value itself otherwise.
		if(shown != null) {
			name = shown.name;
		}
		if(name == null) {
			name = empty;
		}

		textView.setText(StringUtil.isBlank(name) ? "N/A" : name);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		textView = this.binding.projectDetailsInclude.summary.addressView;
		shown = this.project;
		String value = null;
		if(shown != null) {
			value = shown.address;
		}
		if(value == null) {
			value = empty;
		}

		textView.setText(StringUtil.isBlank(value) ? "N/A" : value);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		textView = this.binding.projectDetailsInclude.summary.cityView;
		shown = this.project;
		value = null;
		if(shown != null) {
			value = shown.city;
		}
		if(value == null) {
			value = empty;
		}

		textView.setText(StringUtil.isBlank(value) ? "N/A" : value);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		textView = this.binding.projectDetailsInclude.summary.createdView;
		shown = this.project;
		value = null;
		if(shown != null) {
			value = shown.createDateTime;
		}

		if(value == null) {
			value = empty;
		}

		// Dates skip the blank check; a missing date reaches AppUtils.formatDate as the empty
		// string.
		textView.setText(AppUtils.formatDate(value));
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		textView = this.binding.projectDetailsInclude.summary.updatedView;
		shown = this.project;
		value = null;
		if(shown != null) {
			value = shown.updateDateTime;
		}

		if(value == null) {
			value = empty;
		}

		textView.setText(AppUtils.formatDate(value));
		// With an empty projectId, both projectUsers and the users line keep what they held
		// before.
		if(this.projectId.length() > 0) {
			this.projectUsers = IssueUtils.parseUsers(this.projectId);
			if(!this.projectUsers.isEmpty()) {
				// Joins the mapped names with "," and adds a trailing " "; a limit of -1 means no
				// cut-off, so "..." never appears. E.g. mapped names Ann Lee and Bo Kim give "Ann
				// Lee,Bo Kim ".
				String userNames = CollectionsKt.joinToString(this.projectUsers, ",", "", " ", -1, "...", ValueMapper.GET_FULL_NAME);
				current = this.binding;
				if(current == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				this.binding.projectDetailsInclude.summary.usersView.setText(userNames);
			}
			else {
				current = this.binding;
				if(current == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				this.binding.projectDetailsInclude.summary.usersView.setText("N/A");
			}
		}

		// Only the first media item counts: its thumbnail if it has one, otherwise the
		// placeholder; a project with no media also shows the placeholder.
		ArrayList list = MediaRepository.instance.getMediaForProject(this.projectId);
		if(list.size() > 0) {
			if((((Media)list.get(0)).thumbnail) == null) {
				current = this.binding;
				if(current == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				this.binding.projectDetailsInclude.summary.photoView.setImageDrawable(this.getResources().getDrawable(R.drawable.project_place_holder));
			}
			else {
				current = this.binding;
				if(current == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}

				this.binding.projectDetailsInclude.summary.photoView.setImageBitmap(((Media)list.get(0)).thumbnail);
			}
		}
		else {
			current = this.binding;
			if(current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}

			this.binding.projectDetailsInclude.summary.photoView.setImageDrawable(this.getResources().getDrawable(R.drawable.project_place_holder));
		}

		// Reports are counted per project and per logged-in user id.
		int reportCount = Singletons.instance.countReports(this.projectId, (String)this.userId.getValue());
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		this.binding.projectDetailsInclude.actions.sheetBinding.reportsItem.countView.setText(String.valueOf(reportCount));
		// Issues are only queried when at least one report exists; with no reports the issue count
		// is set to 0 directly.
		if(reportCount > 0) {
			String issueProjectId = this.projectId;
			String issueUserId = (String)this.userId.getValue();
			int issueCount = 0;
			LocalDataAccessor localData = Singletons.instance;
			// The target of the local accessor is cast to ProjectReportIssueUserSchema so that raw
			// SQL can run on it.
			ProjectReportIssueUserSchema util = (ProjectReportIssueUserSchema)localData.target;

			// Counts active issue rows for this project and user. The column group is backquoted
			// because GROUP is an SQL keyword, and both ids are bound as ? parameters.
			String query = "select count(issue_pk_id) as total_issue from rel_project_report_issue_user where project_pk_id = ?"
				+ " and user_pk_id = ? and `group` = \'issue\' and status = \'" + "active" + "\'";
			Cursor cursor = util.rawQuery(query, new String[] {issueProjectId, String.valueOf(issueUserId)});
			if(cursor != null) {
				// A COUNT query gives one row, and it is read only when getCount is above zero; a
				// null cursor leaves issueCount at 0.
				cursor.moveToFirst();
				if(cursor.getCount() > 0) issueCount = cursor.getInt(cursor.getColumnIndex("total_issue"));

				cursor.close();
			}

			current = this.binding;
			if(current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}

			this.binding.projectDetailsInclude.actions.sheetBinding.issueItem.countView.setText(String.valueOf(issueCount));
		}
		else {
			current = this.binding;
			if(current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}

			this.binding.projectDetailsInclude.actions.sheetBinding.issueItem.countView.setText(String.valueOf(0));
		}

		DatabaseAccess formTable = FormTables.getFormUserTable();
		String formProjectId = this.projectId;

		String formUserId = (String)this.userId.getValue();
		// Same pattern for active form rows in the form-user table, counted for the same project
		// and user.
		Cursor formCursor = formTable.rawQuery("select count(form_pk_id) as total_form from ff_rel_project_report_template_form_user where project_pk_id = ?"
				+ " and user_pk_id = ? and `group` = \'form\' and status = \'active\'", new String[] {formProjectId, String.valueOf(formUserId)});
		int totalForms = 0;
		formCursor.moveToFirst();
		if(formCursor.getCount() > 0) totalForms = formCursor.getInt(formCursor.getColumnIndex("total_form"));
		formCursor.close();

		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		this.binding.projectDetailsInclude.actions.sheetBinding.formsItem.countView.setText(String.valueOf(totalForms));

		// The same count that onActivityResult shows after the drawings screen returns.
		int drawingCount = SharedHolder2.instance.countDrawings(this.projectId);
		current = this.binding;
		if(current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		this.binding.projectDetailsInclude.actions.sheetBinding.drawingsItem.countView.setText(String.valueOf(drawingCount));
		// Records this project as the last one visited and clears the last report; putString with
		// null removes that key, and apply writes in the background.
		SharedPreferences prefs = this.getSharedPreferences("dalnolia", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("visited_project", this.projectId);
		editor.putString("visited_report", null);

		editor.apply();

		// the fifth action stays visible for the project owner and for active project members
		boolean hasAccess = true;
		// The owner keeps the button. Anyone else needs an entry in projectUsers with a matching
		// userId and a token other than "pending"; e.g. a non-owner listed only with token
		// "pending" loses it. When projectId is empty, projectUsers is the list left from an
		// earlier resume.
		if(!StringUtil.equalsText(Singletons.dao.getProjectOwner(this.projectId), RoleHolder.dao.getLoggedInUser().userId)) {
			String loggedInUserId = RoleHolder.dao.getLoggedInUser().userId;
			boolean isMember = false;

			for(Object o : this.projectUsers) {
				if(!Intrinsics.areEqual(((UserData)o).token, "pending")) {
					if(Intrinsics.areEqual(loggedInUserId, ((UserData)o).userId)) {
						isMember = true;
						break;
					}
				}
			}

			if(!isMember) {
				hasAccess = false;
			}
		}

		if(!hasAccess) {
			current = this.binding;
			if(current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}

			// Nothing here makes the button visible again, so once hidden it stays
			// hidden while this activity lives.
			this.binding.projectDetailsInclude.summary.fifthButton.setVisibility(View.GONE);
		}
	}
}
