/*
 * Shows one report template: project name, template name, description, a form count and the first
 * media thumbnail. The binding is created in onCreate. Every onResume reloads the data from the
 * "ProjectId" and "TemplateId" intent extras, so returning to the screen refreshes it. Tapping the
 * container opens FormsTabActivity for this template. The edit action only shows a warning dialog
 * offering OK or opening the web app.
 */
package com.soldevan.dalnolia.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractSortOptionsBinding;

import app.data.TemplateDao;

import app.ui.BaseToolbarActivity;
import app.ui.DialogButtonListener;
import app.ui.DialogActionListener;

import app.util.AppUtils;

import app.db.forms.ProjectReportTemplateFormUserTable;

import app.freeform.model.FfTemplate;

import app.report.MediaRepository;

import app.database.ConstantsHolder;
import app.database.RoleHolder;

import com.dalnolia.android.data.Media;
import com.dalnolia.formfeature.form.ui.formlist.FormsTabActivity;

import java.util.ArrayList;

public class TemplateDetailsActivity extends BaseToolbarActivity implements
		OnClickListener {

	public AbstractSortOptionsBinding binding;
	/**
	 * Replaced on every onResume with the name looked up for the "ProjectId" extra.
	 */
	public String projectName = "";
	public FfTemplate template;
	public static final int DEFAULT_FLAG = 0;

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Both the edit and home branches still fall through to super.onOptionsItemSelected, whose
		// result is returned.
		if (item.getItemId() == R.id.actionEdit) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setPositiveButton(getString(R.string.ok),
							new DialogButtonListener(8))
					.setNegativeButton(getString(R.string.open_web_app),
							new DialogActionListener(4, this)).create();
			alertDialog.setTitle("");
			alertDialog.setMessage(getString(R.string.edit_template_warning));
			alertDialog.show();
		} else if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		projectName = ConstantsHolder.helper
				.getProjectName(getIntent().getStringExtra(
						"ProjectId"));
		// template is dereferenced on the next lines, so "TemplateId" must resolve to a stored
		// template.
		template = TemplateDao.getInstance().findTemplateById(
				getIntent().getStringExtra("TemplateId"));
		binding.subtitleText.setText(projectName);
		binding.actionText.setText(template.name);
		binding.countText.setText(template.description);
		// Counts forms for this project, the template's pkId and the current user's id, and shows
		// the number as text.
		binding.titleText.setText(String.valueOf(ProjectReportTemplateFormUserTable.getInstance().countFormsInTemplate(
				getIntent().getStringExtra("ProjectId"),
				template.pkId, RoleHolder.dao.getCurrentUser().userId)));

		final ArrayList<Media> medias = MediaRepository.instance.getMediaList(template.pkId);
		// Only the first media item is used, and only if it has a thumbnail; otherwise rightIcon
		// keeps whatever it already shows.
		if (medias.size() > 0 && medias.get(0).thumbnail != null) {
			binding.rightIcon.setImageBitmap(medias.get(0).thumbnail);
		}
	}

	@Override
	public final String getAppTitle() {
		return getString(R.string.template);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = (AbstractSortOptionsBinding) DataBindingUtil.setContentView(
				this, R.layout.activity_template_details);
		// AppUtils sizes the tappable container before its click listener is set.
		AppUtils.setFrameLayoutHeight(this, binding.container);
		binding.leftIcon.setColorFilter(getResources().getColor(
				R.color.icon_color_filter));
		binding.container.setOnClickListener(this);

	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_project_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(final View view) {
		if (view == binding.container) {
			final Intent intent = new Intent(this, FormsTabActivity.class);
			// The id read from "TemplateId" is forwarded under a different key, "TEMPLATE_ID",
			// which the forms screen reads.
			intent.putExtra(
					"TEMPLATE_ID",
					getIntent().getStringExtra("TemplateId"));
			startActivity(intent);
		}
	}
}
