/*
 * Lets the user pick one of five issue statuses from tappable rows and hands the choice back to
 * the caller as an activity result. onCreate binds the rows and their check icons, sizes each row
 * from the screen height, and preselects the status passed in the launch intent. Row taps go
 * through onClick to selectStatus, which shows exactly one check icon and records the choice in
 * the status field. The Done menu action returns that field under the same extra key it was read
 * from, and when the caller marks the user as not owner or co-admin the Closed row stops
 * responding to taps.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class OverWriteStatusActivity extends BaseToolbarActivity implements View.OnClickListener {
    public RelativeLayout newRow;
    public RelativeLayout inProgressRow;
    public RelativeLayout waitingRow;
    public RelativeLayout doneRow;
    public RelativeLayout closedRow;
    public ImageView newSelect;
    public ImageView inProgressSelect;
    public ImageView waitingSelect;
    public ImageView doneSelect;
    public ImageView closedSelect;

    public Intent intent;
    /**
     * Current selection. It starts as whatever the launch intent carried, possibly null, and Done
     * sends it back even if it matched none of the five labels.
     */
    public String status;
    /**
     * Stays true when the intent has no extras at all. When extras exist, Bundle.getBoolean yields
     * false for a missing key, so Closed gets disabled unless the caller sets this flag
     * explicitly.
     */
    public boolean isOwnerOrCoAdmin = true;

    /**
     * Matching ignores case, so "in progress" selects the In Progress row. A null argument changes
     * nothing, and an unknown string leaves the icons as they were but is still stored in status.
     */
    public final void selectStatus(String status) {
        if (status == null)
            return;
        if (status.compareToIgnoreCase("New") == 0) {
            newSelect.setVisibility(View.VISIBLE);
            inProgressSelect.setVisibility(View.INVISIBLE);
            waitingSelect.setVisibility(View.INVISIBLE);
            doneSelect.setVisibility(View.INVISIBLE);
            closedSelect.setVisibility(View.INVISIBLE);
        } else if (status.compareToIgnoreCase("In Progress") == 0) {
            newSelect.setVisibility(View.INVISIBLE);
            inProgressSelect.setVisibility(View.VISIBLE);
            waitingSelect.setVisibility(View.INVISIBLE);
            doneSelect.setVisibility(View.INVISIBLE);
            closedSelect.setVisibility(View.INVISIBLE);
        } else if (status.compareToIgnoreCase("Waiting") == 0) {
            newSelect.setVisibility(View.INVISIBLE);
            inProgressSelect.setVisibility(View.INVISIBLE);
            waitingSelect.setVisibility(View.VISIBLE);
            doneSelect.setVisibility(View.INVISIBLE);
            closedSelect.setVisibility(View.INVISIBLE);
        } else if (status.compareToIgnoreCase("Done") == 0) {
            newSelect.setVisibility(View.INVISIBLE);
            inProgressSelect.setVisibility(View.INVISIBLE);
            waitingSelect.setVisibility(View.INVISIBLE);
            doneSelect.setVisibility(View.VISIBLE);
            closedSelect.setVisibility(View.INVISIBLE);
        } else if (status.compareToIgnoreCase("Closed") == 0) {
            newSelect.setVisibility(View.INVISIBLE);
            inProgressSelect.setVisibility(View.INVISIBLE);
            waitingSelect.setVisibility(View.INVISIBLE);
            doneSelect.setVisibility(View.INVISIBLE);
            closedSelect.setVisibility(View.VISIBLE);
        }
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        // Rows are compared by identity against the fields bound in onCreate, and each branch
        // stores the canonical capitalised label rather than the caller's original spelling.
        if (view == newRow) {
            selectStatus("New");
        } else if (view == inProgressRow) {
            selectStatus("In Progress");
        } else if (view == waitingRow) {
            selectStatus("Waiting");
        } else if (view == doneRow) {
            selectStatus("Done");
        } else if (view == closedRow) {
            selectStatus("Closed");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_write_status);
        newRow = (RelativeLayout) findViewById(R.id.rl_new);
        inProgressRow = (RelativeLayout) findViewById(R.id.rl_InProgress);
        waitingRow = (RelativeLayout) findViewById(R.id.rl_Waiting);
        doneRow = (RelativeLayout) findViewById(R.id.rl_Done);
        closedRow = (RelativeLayout) findViewById(R.id.rl_Closed);
        newSelect = (ImageView) findViewById(R.id.img_SelectNew);
        inProgressSelect = (ImageView) findViewById(R.id.img_selectInProgress);
        waitingSelect = (ImageView) findViewById(R.id.img_selectWaiting);
        doneSelect = (ImageView) findViewById(R.id.img_selectDone);
        closedSelect = (ImageView) findViewById(R.id.img_statusClosed);
        intent = getIntent();

        newRow.setOnClickListener(this);
        inProgressRow.setOnClickListener(this);
        waitingRow.setOnClickListener(this);
        doneRow.setOnClickListener(this);
        closedRow.setOnClickListener(this);

        // Each row is set to 8.75% of the display height, truncated: a 1920-pixel-tall display
        // gives 168-pixel rows. The cast assumes every row sits directly inside a LinearLayout.
        int dHeight = AppUtils.getDisplayHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newRow.getLayoutParams();
        params.height = (int) (dHeight * .0875f);
        newRow.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) inProgressRow.getLayoutParams();
        params.height = (int) (dHeight * .0875f);
        inProgressRow.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) waitingRow.getLayoutParams();
        params.height = (int) (dHeight * .0875f);
        waitingRow.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) doneRow.getLayoutParams();
        params.height = (int) (dHeight * .0875f);
        doneRow.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) closedRow.getLayoutParams();
        params.height = (int) (dHeight * .0875f);
        closedRow.setLayoutParams(params);

        // Extras are read after binding so selectStatus finds its icons in place; status is
        // assigned here and then again inside selectStatus.
        Bundle bundleParam = intent.getExtras();
        if (bundleParam != null) {
            status = bundleParam.getString("OVERWRITESELECTION");
            isOwnerOrCoAdmin = bundleParam.getBoolean("IS_OWNER_OR_CO_ADMIN");
            selectStatus(status);
        }
        // With the listener removed, taps on Closed do nothing, and the grey background marks the
        // row as unavailable; the other four rows stay selectable.
        if (!isOwnerOrCoAdmin) {
            closedRow.setOnClickListener(null);
            closedRow.setBackgroundColor(getResources().getColor(R.color.text_color_ash));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without setting a result, so the caller sees a cancel. The call
        // then still falls through to the superclass handler below.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        // Done returns status under the key it was received with, so if the user tapped nothing
        // the caller gets back the value it sent.
        if (item.getItemId() == R.id.actionDone) {
            Intent returnA = new Intent();
            returnA.putExtra("OVERWRITESELECTION", status);
            setResult(RESULT_OK, returnA);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getAppTitle() {
        return getString(R.string.overwrstatus_capital);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the shared menu resource that supplies the actionDone item handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.activity_add_issue_manu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
