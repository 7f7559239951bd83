/*
 * Hosts the project list together with a bottom tab row whose tabs add a project, open a sort
 * panel and filter the list. onCreate builds a FragmentTabHost with four tabs in fixed order: home
 * (the list in SelectProjectFragment2, with its indicator hidden), add project, sort by and filter
 * by, so later code can refer to indicators by index. Sorting and filtering both reach the list by
 * looking up the fragment tagged HOME_TAG and writing to it: sort choices in the sortByContainer
 * panel call sortProjects, and applyFilter sets its filterMap. The ActionListener callbacks
 * showError, applyFilter, reload, clear and hideTabWidget control the tab row and bring back the
 * home tab.
 */
package com.soldevan.dalnolia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import app.ui.BaseToolbarActivity;
import app.ui.FilterByProjectFragment;
import app.ui.GlobalLayoutHandler;
import app.ui.PlaceholderFragment;
import app.ui.ProjectEditFragment;
import app.ui.SelectProjectFragment2;
import app.ui.SwitchClickListener;
import app.ui.TabChangeHandler;
import app.ui.TabTouchListener;

import app.util.AppUtils;

import issues.navigation.ActionListener;

import java.util.HashMap;

public class SelectProjectTabHostFragmentActivity extends BaseToolbarActivity implements
        View.OnClickListener, ActionListener
{
    public static int tabIndex = 0;

    /**
     * Edit action from the options menu; null until onCreateOptionsMenu runs.
     */
    public             MenuItem                editItem       = null;
    public             ImageView               homeIcon;
    public             ImageView               sortIcon;
    public             ImageView               filterIcon;
    public             ImageView               addIcon;
    public             TabHost.TabSpec         homeTabSpec;
    public             TabHost.TabSpec         addProjectTabSpec;
    public             TabHost.TabSpec         sortByTabSpec;
    public             TabHost.TabSpec         filterByTabSpec;
    public             FragmentManager         fragmentManager;
    public             FragmentTabHost         tabHost;
    /**
     * Tag that reload branches on; it starts at the home tab.
     */
    public             String                  currentTag     = "HOME_TAG";
    public             FrameLayout             sortByContainer;
    public             LinearLayout            atoZLayout;
    public             LinearLayout            noLayout;
    public             LinearLayout            creationLayout;
    public             LinearLayout            revisionLayout;
    /**
     * Currently highlighted sort option; onCreate sets it to creationLayout, so onClick always has
     * a previous option to un-highlight.
     */
    public             LinearLayout            selectedSortLayout;
    public             TextView                atoZText;
    public             TextView                numberText;
    public             TextView                creationText;
    public             TextView                revisionText;

    public TabWidget tabWidget;
    /**
     * Whether a filter is active, as last passed to applyFilter; it decides the colour of the
     * filter icon.
     */
    public boolean filterApplied = false;

    /* Action Listener Interface */
    @Override
    public final void showError(String errMsg)
    {
        // Errors are shown as the edit item's title; before the menu exists they are dropped.
        if(editItem != null)
            editItem.setTitle(errMsg);
    }

    /**
     * Closes the sort panel and returns the sort tab's icon to the grey tint used for inactive
     * indicators.
     */
    public final void resetSortBy(boolean resetSortLayout)
    {
        /* Hide the sort by container layout */
        sortByContainer.setVisibility(View.GONE);
        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));
    }

    @Override
    public final void applyFilter(HashMap filterMap, boolean filterApplied)
    {
        // Sort and filter settings both live on the list fragment found under the home tab's tag.
        SelectProjectFragment2 fragment = (SelectProjectFragment2)fragmentManager.findFragmentByTag("HOME_TAG");
        fragment.filterMap = filterMap;

        this.filterApplied = filterApplied;

        // Child 3 of the tab widget is the filter indicator, because onCreate adds home, add, sort
        // and filter in that order; the hidden home indicator still counts as child 0.
        View view = tabWidget.getChildTabViewAt(3);
        ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);

        // An active filter turns the icon orange, otherwise it goes back to the grey default; the
        // tab host then switches to home so the filtered list shows.
        if(filterApplied == true)
        {
            imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img_orange));
            imgIcon.setColorFilter(Color.parseColor("#FF8102"));
        }
        else
        {
            imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
            imgIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        }

        tabHost.setCurrentTabByTag("HOME_TAG");
    }


    /**
     * Leaving the add-project tab also sets the tab bar to standard navigation and removes its
     * tabs, and leaving the filter tab shows the tab row again. In every case the sort panel closes and the home tab returns.
     */
    @Override
    public final void reload()
    {
        if (currentTag.equals("ADD_PROJECT_TAG")) {
            getTabBar().setNavigationMode(0);
            getTabBar().removeAllTabs();
        }
        else if(currentTag.equals("FILTER_BY_TAG"))
        {
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }

        resetSortBy(true);

        tabHost.setCurrentTabByTag("HOME_TAG");
    }

    @Override
    public final void onBackPressed() {
        // On the add-project or filter tab, back returns to the home tab through reload instead of
        // leaving the activity; from any other tab it behaves normally.
        if (tabHost.getCurrentTabTag().equals("ADD_PROJECT_TAG")) {
            reload();
        }
        else if(tabHost.getCurrentTabTag().equals("FILTER_BY_TAG"))
        {
            reload();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each sort option follows the same steps: reset the old option to the plain search
        // background, give the tapped one the orange button background and remember it, ask the
        // list fragment to sort by that option's key, make the chosen label black and the other
        // three white, and close the panel.
        if(v==atoZLayout)
        {
            selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));
            atoZLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = atoZLayout;

            SelectProjectFragment2 fragment = (SelectProjectFragment2)fragmentManager.findFragmentByTag("HOME_TAG");
            fragment.sortProjects("SORTBY_A_TO_Z");

            atoZText.setTextColor(Color.parseColor("#FF000000"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));

            resetSortBy(true);
        }
        else if(v==noLayout)
        {
            selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));
            noLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = noLayout;

            SelectProjectFragment2 fragment = (SelectProjectFragment2)fragmentManager.findFragmentByTag("HOME_TAG");
            fragment.sortProjects("SORTBY_NO");

            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FF000000"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));

            resetSortBy(true);
        }
        else if(v==creationLayout)
        {
            selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));
            creationLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = creationLayout;

            SelectProjectFragment2 fragment = (SelectProjectFragment2)fragmentManager.findFragmentByTag("HOME_TAG");
            fragment.sortProjects("SORTBY_CREATION");

            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FF000000"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));

            resetSortBy(true);
        }
        else if(v==revisionLayout)
        {
            selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));
            revisionLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = revisionLayout;

            SelectProjectFragment2 fragment = (SelectProjectFragment2)fragmentManager.findFragmentByTag("HOME_TAG");
            fragment.sortProjects("SORTBY_REVISION");

            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FF000000"));

            resetSortBy(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_tab_host_fragment);

        fragmentManager = getSupportFragmentManager();

        sortByContainer = (FrameLayout) findViewById(R.id.fl_sort_by);

        atoZLayout          = (LinearLayout) findViewById(R.id.lnAtoZ);
        noLayout            = (LinearLayout) findViewById(R.id.lnNo);
        creationLayout      = (LinearLayout) findViewById(R.id.lnCreation);
        revisionLayout      = (LinearLayout) findViewById(R.id.lnRevision);
        // Creation is the sort option highlighted at start.
        selectedSortLayout  = creationLayout;
        selectedSortLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));

        atoZText            = (TextView) findViewById(R.id.txtSelectProjectAtoZ);
        numberText          = (TextView) findViewById(R.id.txtNumber);
        creationText        = (TextView) findViewById(R.id.txtSelectProjectCreation);
        revisionText        = (TextView) findViewById(R.id.txtSelectProjectRevision);

        atoZLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        creationLayout.setOnClickListener(this);
        revisionLayout.setOnClickListener(this);

        // setup must run before any addTab so the tab host can create its fragments through the
        // support fragment manager.
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager());

        LayoutInflater inflater = ( LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        /* Create Home Button */
        double width  = AppUtils.getDisplayWidth(this);
        double height = AppUtils.getDisplayHeight(this);

        // Tabs are looked up by these tag strings elsewhere in the class (HOME_TAG for the list
        // fragment, ADD_PROJECT_TAG and FILTER_BY_TAG for back handling), so renaming one means
        // changing every use.
        homeTabSpec = tabHost.newTabSpec("HOME_TAG");

        View homeTabIndicator = inflater.inflate(R.layout.navigationbar_layout, null);
        // The home indicator is a quarter of the display wide and 9.25% of its height: on a 1080 x
        // 1920 display that is 270 x 177 pixels, since 1920 * 0.0925 = 177.6 truncates to 177.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(width*0.2500),(int)(height*0.0925f));
        homeTabIndicator.setLayoutParams(params);
        homeTabIndicator.setTag("HOME_TAG");

        TextView home = (TextView) homeTabIndicator.findViewById(R.id.txtContent);
        homeIcon = (ImageView) homeTabIndicator.findViewById(R.id.imgIcon);
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_new));
        homeIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        home.setText(getResources().getString(R.string.home));

        homeTabSpec.setIndicator(homeTabIndicator);
        // The home tab is added first, so the tab host shows it when the activity starts.
        tabHost.addTab(homeTabSpec, SelectProjectFragment2.class, null);


        /* Create Add Button */
        addProjectTabSpec = tabHost.newTabSpec("ADD_PROJECT_TAG");

        View addTabIndicator = inflater.inflate(R.layout.navigationbar_layout, null);
        // The other indicators fill the width with weight 1, so the visible ones share the row
        // equally; only their height follows the display.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(height*0.0925f),1);
        addTabIndicator.setLayoutParams(params);
        addTabIndicator.setTag("ADD_PROJECT_TAG");

        TextView add = (TextView) addTabIndicator.findViewById(R.id.txtContent);
        addIcon = (ImageView) addTabIndicator.findViewById(R.id.imgIcon);
        addIcon.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
        addIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        add.setText(getResources().getString(R.string.add_project));

        addProjectTabSpec.setIndicator(addTabIndicator);
        tabHost.addTab(addProjectTabSpec, ProjectEditFragment.class, null);

        /* Create SortBy Button */
        sortByTabSpec = tabHost.newTabSpec("SORT_BY_TAG");

        View sortTabIndicator = inflater.inflate(R.layout.navigationbar_layout, null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(height*0.0925f),1);
        sortTabIndicator.setLayoutParams(params);
        sortTabIndicator.setTag("SORT_BY_TAG");

        TextView sort = (TextView) sortTabIndicator.findViewById(R.id.txtContent);
        sortIcon = (ImageView) sortTabIndicator.findViewById(R.id.imgIcon);
        sortIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_by_img));
        sortIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        sort.setText(getResources().getString(R.string.sort_by));

        sortByTabSpec.setIndicator(sortTabIndicator);
        // The sort tab's content is a placeholder fragment; the sort choices live in
        // sortByContainer in the activity layout.
        tabHost.addTab(sortByTabSpec, PlaceholderFragment.class, null);

        /* Create FilterBy Button */
        filterByTabSpec = tabHost.newTabSpec("FILTER_BY_TAG");

        View filterTabIndicator = inflater.inflate(R.layout.navigationbar_layout, null);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(height*0.0925f),1);
        filterTabIndicator.setLayoutParams(params);
        filterTabIndicator.setTag("FILTER_BY_TAG");

        TextView filter = (TextView) filterTabIndicator.findViewById(R.id.txtContent);
        filterIcon = (ImageView) filterTabIndicator.findViewById(R.id.imgIcon);
        filterIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
        filterIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        filter.setText(getResources().getString(R.string.filter_by));

        filterByTabSpec.setIndicator(filterTabIndicator);
        tabHost.addTab(filterByTabSpec, FilterByProjectFragment.class, null);

        /* Hide the home tab indicator */
        tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);

        tabWidget = tabHost.getTabWidget();
        // Child 2 is the sort indicator, and setting its click listener replaces the tab host's
        // own handling of that tap.
        tabWidget.getChildAt(2).setOnClickListener(new SwitchClickListener(8,this));
        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(6,this));

        // Every indicator, the hidden home one included, gets a touch listener.
        for (int i = 0; i < tabWidget.getTabCount(); i++)
        {
            tabWidget.getChildAt(i).setOnTouchListener(new TabTouchListener(this,3));
        }

        tabHost.setOnTabChangedListener(new TabChangeHandler(this,2));
        tabHost.getTabWidget().setDividerDrawable(null); // Remove the vertical lines between tabs.
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_projects, menu);
        // Kept so showError can write into this item's title.
        editItem = menu.findItem(R.id.actionEdit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The edit action shows the tab row again and closes the sort panel. False is returned for
        // every item, including this one.
        if(id == R.id.actionEdit) {
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
            resetSortBy(true);
        }
        return false;
    }

    @Override
    public final String getAppTitle() {
        return (getString(R.string.selectproject));
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void clear() {
        // Shows the tab row again, undoing hideTabWidget.
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideTabWidget()
    {
        // INVISIBLE rather than GONE, so the row keeps its space and the content above it does not
        // resize.
        tabHost.getTabWidget().setVisibility(View.INVISIBLE);
    }
}
