/*
 * Shows the issues of one project and report for the current user in selection mode, and returns
 * the ids the user ticks under "RESULT_INTENT". onCreate loads the list only when both
 * "PROJECT_ID" and "REPORT_ID" are given; otherwise the list stays empty. onItemClick toggles a
 * row by updating its check image, the adapter's selectedList and selectedIssueIds together, and
 * ignores rows that AppHelper.isReportable rejects. Done finishes the screen only when at least
 * one issue is ticked.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.report.MediaTypes;

import com.dalnolia.android.data.UserData;

import app.database.ConstantsHolderOne;
import app.database.RoleHolder;
import app.ui.BaseToolbarActivity;
import app.ui.list.IssueListAdapter;
import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.Collections;

public class SelectIssuesForExportActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    public IssueListAdapter issueAdapter;
    /**
     * Issue ids in tap order; on Done this list is passed as the result.
     */
    public final ArrayList selectedIssueIds =  new ArrayList();
    public Cursor cursor;
    public UserData currentUser;
    public ListView issueList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_issues_for_export);
        currentUser = RoleHolder.dao.getCurrentUser();
        issueList = (ListView) findViewById(R.id.lstIssue);
        issueList.setOnItemClickListener(this);
        String projectId = getIntent().getStringExtra("PROJECT_ID");
        String reportId = getIntent().getStringExtra("REPORT_ID");
        if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(reportId) ){
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            
            cursor = ConstantsHolderOne.dao.queryIssues(projectId,
                    reportId,
                    currentUser.userId,
                    "create_date_time",
                    Collections.emptyMap(),"");
            // Only then is an adapter set.
            if(cursor != null && cursor.getCount()>=0){
                issueAdapter = new IssueListAdapter(R.layout.select_issue_row,SelectIssuesForExportActivity.this
                        ,cursor);
                // Selection mode makes the adapter use its selectedList for row check marks.
                issueAdapter.selectionMode = true;
                issueList.setAdapter(issueAdapter);
            }
        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done_menu,menu);
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List children exist only for visible rows, so the position is shifted by the first
        // visible position to reach the tapped row's view.
        ImageView v = (ImageView) issueList.getChildAt(position - issueList.getFirstVisiblePosition()).findViewById(R.id.imgSelector);
        // The adapter leaves the shared cursor on the last row it bound, so it is moved to the
        // clicked row before any column is read.
        cursor.moveToPosition(position);
        // The issue's report key is resolved to a report, and that report's pkId is used in the
        // reportable check.
        String reportId = MediaTypes.dataTypes.getReport(cursor.getString(cursor.getColumnIndex("report_pk_id"))).pkId;
        // Rows that fail the check give no feedback and stay unticked.
        if(!AppHelper.isReportable(cursor.getString(cursor.getColumnIndex("_id")),reportId)) return;
        boolean checkVal = false;
        // A position beyond the end of selectedList counts as unticked.
        if(position < issueAdapter.selectedList.size())
            checkVal= (Boolean) issueAdapter.selectedList.get(position);

        if(!checkVal) {
            v.setImageResource(R.drawable.ic_check_fill);
            issueAdapter.selectedList.set(position, true);
            selectedIssueIds.add(cursor.getString(cursor.getColumnIndex("_id")));
        }
        else {
            v.setImageResource(R.drawable.ic_check_empty);
            // remove(Object) drops the id by value, not by position.
            selectedIssueIds.remove(cursor.getString(cursor.getColumnIndex("_id")));
            issueAdapter.selectedList.set(position, false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With nothing ticked, Done falls through to the default handling and the screen stays
        // open.
        if( item.getItemId() == R.id.actionDone && selectedIssueIds.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("RESULT_INTENT", selectedIssueIds);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.select_issues);
    }

    @Override
    public void onDestroy() {
        // The issue cursor is closed with the screen, unless it is already closed.
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        super.onDestroy();
    }
}
