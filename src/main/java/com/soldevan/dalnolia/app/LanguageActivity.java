/*
 * Lets the user choose the app language and saves it in the current user's settings. onCreate
 * loads those settings through UserSettingsAccessor and builds one LanguageItem per entry of two
 * parallel string arrays. It marks the entry whose code matches the saved appLanguage. onClick
 * keeps exactly one item selected and copies its description into selectedLanguageCode. The Done
 * action writes that value into the settings, saves them and returns it under "language"; leaving
 * any other way saves nothing.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.AppUtils;

import app.ui.list.LanguageItem;
import app.ui.list.LanguageAdapter;

import app.model.UserSettings;

import app.permissions.PermissionRequester;

import resources.DrawableLoader;

import app.database.RoleHolder;
import app.database.LocalDataAccessor;
import database.UserSettingsAccessor;

@SuppressWarnings("ALL")
public class LanguageActivity extends BaseToolbarActivity implements View.OnClickListener {

	public ArrayList languageItems;

	public RecyclerView recyclerView;
	public LanguageAdapter adapter;

	public LocalDataAccessor languageRepository;
	public String selectedLanguageCode = "";
	public UserSettings selectedUserSetting;

	@Override
	public void onClick(View view) {
		// The tapped view must be a row of recyclerView, because its adapter position indexes
		// languageItems directly.
		int itemPosition = this.recyclerView.getChildAdapterPosition(view);
		Iterator iterator = this.languageItems.iterator();

		// Clearing every flag first leaves a single selected row, whatever was marked before.
		while (iterator.hasNext()) {
			((LanguageItem) iterator.next()).selected = false;
		}

		((LanguageItem) this.languageItems.get(itemPosition)).selected = true;
		this.selectedLanguageCode = ((LanguageItem) this.languageItems.get(itemPosition)).description;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);

		int displayheight = AppUtils.getDisplayHeight(this);
		AppUtils.getDisplayWidth(this);

		this.recyclerView = (RecyclerView) findViewById(R.id.recycler_language);
		languageRepository = UserSettingsAccessor.instance;
		this.selectedUserSetting = languageRepository.getUserSettings(RoleHolder.dao.getCurrentUser().userId);
		// Starts as the saved language, so pressing Done without a tap saves the same value back.
		this.selectedLanguageCode = this.selectedUserSetting.appLanguage;

		String[] strings = getResources().getStringArray(R.array.languages_localized);
		String[] strings1 = getResources().getStringArray(R.array.languages_code);
		this.languageItems = new ArrayList(strings.length);

		// The two arrays pair by index, and the code match ignores case. For example, a saved "EN"
		// marks the row whose code is "en".
		for (int i = 0; i < strings.length; i++) {
			LanguageItem languageItem = new LanguageItem(strings[i], strings1[i]);
			if (((strings1[i]).equalsIgnoreCase(this.selectedLanguageCode))) {
				languageItem.selected = true;
			}

			this.languageItems.add(languageItem);
		}

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        Object lock = PermissionRequester.lock;
		Drawable drawable = DrawableLoader.getDrawable(this, R.drawable.divider);

        // The divider drawable is required: without it onCreate stops with an exception instead of
        // building the list.
        if (drawable  == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        dividerItemDecoration.setDrawable(drawable);
		// Each row is 8.75% of the display height, so 1280 px gives 112 px.
		this.adapter = new LanguageAdapter(this.languageItems, this, (int) (0.0875f * displayheight));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		this.recyclerView.setLayoutManager(linearLayoutManager);
		this.recyclerView.addItemDecoration(dividerItemDecoration);
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
		// Returns true so the inflated menu, including the Done action, is shown.
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			super.onBackPressed();
		}

		if (item.getItemId() == R.id.actionDone) {
			this.selectedUserSetting.appLanguage = this.selectedLanguageCode;
			languageRepository.saveUserSettings(this.selectedUserSetting);
			Intent returnIntent = new Intent();
			returnIntent.putExtra("language", this.selectedUserSetting.appLanguage);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    public final String getAppTitle() {
		return getString(R.string.language_sm);
	}
}
