/*
 * Lists the logged-in user's issues with checkboxes and a sort panel. On Done, returns each
 * selected row's company_name as a string list under "data". Selection is kept twice:
 * selectedFlags holds 0 or 1 per cursor row, and selectedIds holds row positions as
 * comma-terminated text. Picking a sort column closes the panel, clears the selection and reloads
 * the list.
 */
package com.soldevan.dalnolia.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.BaseToolbarActivity;
import app.ui.InputWatcher;
import app.ui.FilterItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.list.IssueListAdapter;

import app.database.RoleHolder;
import app.database.LocalDataAccessor;
import app.database.ConstantsHolderOne;

public class IssueFilterByActivity extends BaseToolbarActivity implements View.OnClickListener {
    
  public IssueFilterByActivity activity;
  public Cursor issueCursor;
  public IssueListAdapter issueAdapter;
  /**
   * Selected row positions, each followed by a comma: rows 0 and 3 give "0,3,". Empty means none.
   */
  public String  selectedIds="";
  public boolean sortPanelVisible=false;
  /**
   * One 0 or 1 per cursor row, recreated by every loadIssues, so all rows start unselected after a
   * reload.
   */
  public int[] selectedFlags;
  public FrameLayout sortPanel;
  public LinearLayout allNoneButton;
  public ImageView sortByIcon;
  public LocalDataAccessor issueRepository;
  public String userPkId;
  public LinearLayout sortByMenuButton;
  
  public LinearLayout sortByRevisionButton;
  public LinearLayout sortByNameButton;
  public LinearLayout sortByIdButton;
  public LinearLayout sortByCreationButton;
  public ListView filterList;
  public TextView sortByLabel;
  /**
   * Highlighted sort option. It starts as creation, matching the first load ordered by
   * create_date_time.
   */
  public LinearLayout selectedSortButton;
  
  
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView( R.layout.activity_issue_filter_by);

    activity = this;
    
    new ArrayList<>();
      
      this.allNoneButton = (LinearLayout) findViewById(R.id.lnAllNone);
      
    LinearLayout linearLayout = (LinearLayout)
            findViewById( R.id.bottom_menu);
    
    this.sortByMenuButton = (LinearLayout)
            linearLayout.findViewById( R.id.sort_by);
    
      this.sortPanel = (FrameLayout) findViewById(R.id.fl_sort_by);
      this.sortByIcon = (ImageView) findViewById(R.id.sortByIVID);
      // Gray marks an idle icon; the sort icon turns orange while the panel is open.
      sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
      ((ImageView) findViewById(R.id.imgAllNone)).setColorFilter(Color.parseColor("#B3B3B3"));

    this.sortByNameButton = (LinearLayout) findViewById(R.id.lnAtoZ);
    this.sortByIdButton = (LinearLayout) findViewById(R.id.lnId);
      
    this.sortByCreationButton = (LinearLayout) findViewById(R.id.lnCreation);

      this.sortByRevisionButton = (LinearLayout) findViewById(R.id.lnRevision);
      
      this.sortByLabel = (TextView) findViewById(R.id.textViewSortBy);
    this.selectedSortButton = sortByCreationButton;
    
    this.issueRepository = ConstantsHolderOne.EMPTY;
    this.userPkId = RoleHolder.dao.getLoggedInUser().userId;

      ((EditText) findViewById(R.id.editTextSearch)).addTextChangedListener(new InputWatcher(4,this));
      
      this.filterList = (ListView) findViewById(R.id.listViewID);

      this.filterList.setOnItemClickListener(new FilterItemClickListener(this, 0));
    
    allNoneButton.setOnClickListener(this);
    
    sortByRevisionButton.setOnClickListener(this);
    
    sortByCreationButton.setOnClickListener(this);
    
    sortByIdButton.setOnClickListener(this);
    
    sortByNameButton.setOnClickListener(this);
    
    sortByMenuButton.setOnClickListener(this);
    
    // First load: this user's issues ordered by creation time.
    loadIssues("","",this.userPkId,"create_date_time",null,"");
  }
  
  /**
   * Closes the previous cursor and queries issues for user id str3 ordered by str4, for example
   * "report_id, id_number". The other search arguments are sent as empty values.
   */
  public final void loadIssues(final String str, final String str2, final String str3, final String str4, final HashMap map, final String str5) {
   
    if (this.issueCursor != null) {
      this.issueCursor.close();
    }
    this.issueCursor = issueRepository.searchProjects("", "", str3, str4, null, "");
 
    // The flags array matches the new row count, so old selections do not carry over.
    this.selectedFlags = new int[this.issueCursor.getCount()];
    final Cursor issueCursor = this.issueCursor;
    if (issueCursor == null || issueCursor.getCount() < 0) {
      return;
    }
    System.out.println("IssueDataBase.COLUMN_CREATION_DATE : create_date_time");
    this.issueAdapter = new IssueListAdapter(R.layout.issue_list_filterby_child, this.activity, this.issueCursor);

      this.filterList.setAdapter(this.issueAdapter);
  }
  
  /**
   * Home goes back. Done splits selectedIds and reads company_name at each position. String.split
   * drops the trailing empty piece: "1,4," gives rows 1 and 4. With no selection, an empty list is
   * returned.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem)
  {
    if (menuItem.getItemId() == android.R.id.home)
    {
      super.onBackPressed();
    }
    if (menuItem.getItemId() == R.id.actionDone)
    {
      Intent intent = new Intent();
      ArrayList<String> stringArrayList = new ArrayList<>();
      
      if (this.selectedIds.length() > 0)
      {
        String[] split = this.selectedIds.split(",");

        for (int i = 0; i < split.length; i++) {
          int parseInt = Integer.parseInt(split[i]);
          this.issueCursor.moveToPosition(parseInt);
          Cursor cursor2 = this.issueCursor;
          stringArrayList.add(cursor2.getString(cursor2.getColumnIndex("company_name")));
        }
      }
      
      intent.putStringArrayListExtra("data", stringArrayList);
      
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
    
    // The superclass is called even after Home or Done has been handled.
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public final String getAppTitle()
  {
    return this.getString(R.string.selectissue);
  }

  @Override
  public final boolean onCreateOptionsMenu(final Menu menu)
  {
    getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    // Closes the cursor still open from the last load.
    if (this.issueCursor != null) {
      this.issueCursor.close();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(final View view) {
    String s = "";
    if (view == this.allNoneButton) {
      String s2 = "";
      // Any selection is at least two characters, such as "0,", so this branch runs whenever
      // something is selected and clears every flag and visible checkbox.
      if (this.selectedIds != null && this.selectedIds.length() > 1) {
        for (int i = 0; i < this.issueCursor.getCount(); ++i) {
          // Positions map to child views relative to the first visible row. Rows off screen have
          // no child, and only their flag changes.
          final View child = this.filterList.getChildAt(i - this.filterList.getFirstVisiblePosition());
          if (child != null) {
            ((ImageView)child.findViewById(R.id.imgRightArrow)).setImageResource(R.drawable.checkbox_unchecked);
          }
          this.selectedFlags[i] = 0;
        }
        this.selectedIds = s2;
      }
      else {
        // With nothing selected, visible rows toggle their flag and icon, and off-screen rows are
        // marked selected. For three unselected rows, the result is "0,1,2,".
        for (int j = 0; j < this.issueCursor.getCount(); ++j) {
          final View child2 = this.filterList.getChildAt(j - this.filterList.getFirstVisiblePosition());
          if (child2 != null) {
            final ImageView imageView = (ImageView)child2.findViewById(R.id.imgRightArrow);
            if (this.selectedFlags[j] == 0) {
              imageView.setImageResource(R.drawable.checkbox_checked);
              this.selectedFlags[j] = 1;
              this.selectedIds = this.selectedIds + j + ",";
            }
            else {
              imageView.setImageResource(R.drawable.checkbox_unchecked);
              this.selectedFlags[j] = 0;
              this.selectedIds = this.selectedIds.replaceFirst(j + ",", "");
            }
          }
          else {
            this.selectedFlags[j] = 1;
            this.selectedIds = this.selectedIds + j + ",";
          }
        }
      }
    }
    else if (view == this.sortByRevisionButton) {
      // Each sort button highlights itself, grays the previously chosen one, updates the label and
      // sets the column to sort by.
      this.sortByRevisionButton.setBackgroundColor(this.getResources().getColor(R.color.orange_button));
      this.selectedSortButton.setBackgroundResource(R.drawable.button_bg_gray);
      this.selectedSortButton = this.sortByRevisionButton;
      this.sortByLabel.setText(this.getString(R.string.rev));
      s = "update_date_time";
    }
    else if (view == this.sortByCreationButton) {
      this.sortByCreationButton.setBackgroundColor(this.getResources().getColor(R.color.orange_button));
      this.selectedSortButton.setBackgroundResource(R.drawable.button_bg_gray);
      this.selectedSortButton = this.sortByCreationButton;
      this.sortByLabel.setText(this.getString(R.string.identification_date_sm));
      s = "create_date_time";
    }
    else if (view == this.sortByIdButton) {
      this.sortByIdButton.setBackgroundColor(this.getResources().getColor(R.color.orange_button));
      this.selectedSortButton.setBackgroundResource(R.drawable.button_bg_gray);
      this.selectedSortButton = this.sortByIdButton;
      this.sortByLabel.setText(this.getString(R.string.idNumber_sm));
      // Sorts by report_id, then id_number.
      s = "report_id, id_number";
    }
    else if (view == this.sortByNameButton) {
      this.sortByNameButton.setBackgroundColor(this.getResources().getColor(R.color.orange_button));
      this.selectedSortButton.setBackgroundResource(R.drawable.button_bg_gray);
      this.selectedSortButton = this.sortByNameButton;
      this.sortByLabel.setText("A-Z");
      s = "name";
    }
    else if (view == this.sortByMenuButton) {
      // Toggles the sort panel and its icon tint, then re-highlights the current choice.
      if (!this.sortPanelVisible) {
        this.sortPanel.setVisibility(View.VISIBLE);
        this.sortPanelVisible = true;
        this.sortByIcon.setColorFilter(Color.parseColor("#FF8102"));
      }
      else {
        this.sortPanel.setVisibility(View.GONE);
        this.sortPanelVisible = false;
        this.sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
      }
      this.selectedSortButton.setBackgroundColor(this.getResources().getColor(R.color.orange_button));
    }
    // Any sort choice closes the panel, clears the selection text and reloads in the new order.
    // The reload also resets selectedFlags.
    if (!s.isEmpty()) {
      this.sortPanel.setVisibility(View.GONE);
      this.sortPanelVisible = false;
      this.sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
      this.selectedIds = "";
      this.loadIssues("", "", this.userPkId, s, null, "");
    }
  }
}
