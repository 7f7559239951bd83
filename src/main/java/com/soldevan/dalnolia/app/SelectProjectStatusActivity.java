/*
 * Lets the user pick one of six project statuses and hands the choice back to the caller as an
 * activity result. onCreate binds six tappable rows and their check icons, sizes each row from the
 * screen height, and marks the status passed in under the "issue_status" extra. A tap goes through
 * onClick to selectStatus, which shows only the tapped row's icon and records currentStatus.
 * onClick then returns that string under the same "issue_status" key and finishes.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.BaseToolbarActivity;

import app.util.AppUtils;

public class SelectProjectStatusActivity extends BaseToolbarActivity implements View.OnClickListener
{
    /**
     * Most recently chosen status; onCreate seeds it from the incoming extra, and onClick reads it
     * after selectStatus to build the result.
     */
    public String currentStatus;
    /**
     * Launch intent, kept from onCreate so its extras can be read for the preselected status.
     */
    public Intent  intent;

    public RelativeLayout allLayout;
    public RelativeLayout newLayout;
    public RelativeLayout inProgressLayout;
    public RelativeLayout waitingLayout;
    public RelativeLayout doneLayout;
    public RelativeLayout closedLayout;

    /**
     * Check marks, one per row; selectStatus keeps at most one of them visible.
     */
    public ImageView allIcon;
    public ImageView newIcon;
    public ImageView inProgressIcon;
    public ImageView waitingIcon;
    public ImageView doneIcon;
    public ImageView closedIcon;

    /**
     * Matches stat case-insensitively against the six labels, so "in progress" marks the same row
     * as "In Progress". A match shows that row's icon and hides the other five with INVISIBLE,
     * which keeps their space so the rows do not shift. A string that matches no label leaves
     * every icon as it was but is still stored in currentStatus. stat must not be null, since it
     * is dereferenced before any check.
     */
    public final void selectStatus(String stat)
    {
        if(stat.compareToIgnoreCase("All")==0)
        {
            allIcon.setVisibility(View.VISIBLE);

            newIcon.setVisibility(View.INVISIBLE);
            inProgressIcon.setVisibility(View.INVISIBLE);
            waitingIcon.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.INVISIBLE);
            closedIcon.setVisibility(View.INVISIBLE);
        }
        else if(stat.compareToIgnoreCase("New")==0)
        {
            newIcon.setVisibility(View.VISIBLE);

            allIcon.setVisibility(View.INVISIBLE);
            inProgressIcon.setVisibility(View.INVISIBLE);
            waitingIcon.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.INVISIBLE);
            closedIcon.setVisibility(View.INVISIBLE);
        }
        else if(stat.compareToIgnoreCase("In Progress")==0)
        {
            inProgressIcon.setVisibility(View.VISIBLE);

            allIcon.setVisibility(View.INVISIBLE);
            newIcon.setVisibility(View.INVISIBLE);
            waitingIcon.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.INVISIBLE);
            closedIcon.setVisibility(View.INVISIBLE);
        }
        else if(stat.compareToIgnoreCase("Waiting")==0)
        {
            waitingIcon.setVisibility(View.VISIBLE);

            allIcon.setVisibility(View.INVISIBLE);
            newIcon.setVisibility(View.INVISIBLE);
            inProgressIcon.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.INVISIBLE);
            closedIcon.setVisibility(View.INVISIBLE);
        }
        else if(stat.compareToIgnoreCase("Done")==0)
        {
            doneIcon.setVisibility(View.VISIBLE);

            allIcon.setVisibility(View.INVISIBLE);
            newIcon.setVisibility(View.INVISIBLE);
            inProgressIcon.setVisibility(View.INVISIBLE);
            waitingIcon.setVisibility(View.INVISIBLE);
            closedIcon.setVisibility(View.INVISIBLE);
        }
        else if(stat.compareToIgnoreCase("Closed")==0)
        {
            closedIcon.setVisibility(View.VISIBLE);

            allIcon.setVisibility(View.INVISIBLE);
            newIcon.setVisibility(View.INVISIBLE);
            inProgressIcon.setVisibility(View.INVISIBLE);
            waitingIcon.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.INVISIBLE);
        }
        currentStatus = stat;
    }

    @Override
    public void onClick(View v)
    {
        // Each row maps to the exact label string that selectStatus tests for, and that same
        // string is what the caller receives.
        if(v==allLayout)
            selectStatus("All");
        else if(v==newLayout)
            selectStatus("New");
        else if(v==inProgressLayout)
            selectStatus("In Progress");
        else if(v==waitingLayout)
            selectStatus("Waiting");
        else if(v==doneLayout)
            selectStatus("Done");
        else if(v==closedLayout)
            selectStatus("Closed");

        // Any tap on a row ends the screen: the result carries the status under the same
        // "issue_status" key used for the input extra, with RESULT_OK.
        String stat = currentStatus;

        Intent statusIntent = new Intent();
        statusIntent.putExtra("issue_status",stat);
        setResult(RESULT_OK,statusIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_status);

        allLayout        = findViewById(R.id.rl_all);
        newLayout        = findViewById(R.id.rl_new);
        inProgressLayout = findViewById(R.id.rl_InProgress);
        waitingLayout    = findViewById(R.id.rl_Waiting);
        doneLayout       = findViewById(R.id.rl_Done);
        closedLayout     = findViewById(R.id.rl_Closed);

        allIcon          = findViewById(R.id.img_all);
        newIcon          = findViewById(R.id.img_SelectNew);
        inProgressIcon   = findViewById(R.id.img_selectInProgress);
        waitingIcon      = findViewById(R.id.img_selectWaiting);
        doneIcon         = findViewById(R.id.img_selectDone);
        closedIcon       = findViewById(R.id.img_statusClosed);


        intent = getIntent();

        // All six rows share this activity as listener, and onClick tells them apart by reference.
        allLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        inProgressLayout.setOnClickListener(this);
        waitingLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        closedLayout.setOnClickListener(this);

        // Each row is made 8.75% of the display height, truncated to int; on a 1920-pixel-high
        // display that is 1920 * 0.0875 = 168 pixels. The cast to LinearLayout.LayoutParams
        // requires each row's parent in the layout to be a LinearLayout.
        int height = AppUtils.getDisplayHeight(this);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        allLayout.setLayoutParams(param);

        param =(LinearLayout.LayoutParams) newLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        newLayout.setLayoutParams(param);

        param =(LinearLayout.LayoutParams) inProgressLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        inProgressLayout.setLayoutParams(param);

        param =(LinearLayout.LayoutParams) waitingLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        waitingLayout.setLayoutParams(param);

        param =(LinearLayout.LayoutParams) doneLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        doneLayout.setLayoutParams(param);

        param =(LinearLayout.LayoutParams) closedLayout.getLayoutParams();
        param.height = (int)(height*0.0875f);
        closedLayout.setLayoutParams(param);

        // Without extras no row is marked, and currentStatus stays null until a row is tapped.
        Bundle Extras = intent.getExtras();

        if(Extras != null)
        {
            currentStatus = (String) Extras.get("issue_status");
            selectStatus(currentStatus);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar home button closes the screen without calling setResult, so the caller gets
        // RESULT_CANCELED and no status.
        if(id == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final String getAppTitle() {
        return (getString(R.string.status));
    }
}
