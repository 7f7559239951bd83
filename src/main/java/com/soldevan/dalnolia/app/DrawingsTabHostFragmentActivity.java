/*
 * Hosts the drawings screen as four bottom tabs: a drawing list, an add-drawing form, a sort tab
 * whose content is an empty fragment next to a separate sort panel, and a filter form. onCreate
 * builds each tab from the same indicator layout, attaches helper listeners, and then highlights
 * the sort choice saved in shared preferences. Sort-row clicks and applied filters are pushed into
 * the list fragment found under the HOME_TAG fragment tag. Launch extras can open the add tab with
 * a PDF path, or hide the tabs entirely when the screen is used to pick a drawing. Back and
 * toolbar actions show or hide the tab bar and return to the list through reload.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import issues.navigation.ActionListener;

import app.ui.AddDrawingFragment;
import app.ui.BaseToolbarActivity;
import app.ui.DrawingsFragment;
import app.ui.FilterFragment;
import app.ui.GlobalLayoutHandler;
import app.ui.PlaceholderFragment;
import app.ui.SwitchClickListener;
import app.ui.TabChangeHandler;
import app.ui.TabTouchListener;

import java.util.HashMap;

/**
 * Through ActionListener, child fragments can hide or show the tab bar, put a message into the
 * edit item's title, reload to the list and apply filters.
 */
public class DrawingsTabHostFragmentActivity extends BaseToolbarActivity implements View.OnClickListener, ActionListener
{
	// Declare Tab Variable
    public FragmentTabHost tabHost;
    public TabWidget tabWidget;
    public TabHost.TabSpec homeTabSpec;
    public TabHost.TabSpec addComponentTabSpec;
    public TabHost.TabSpec sortByTabSpec;
    public TabHost.TabSpec filterByTabSpec;
    /**
     * Only reload reads it; within this class it is set just once, to HOME_TAG, in the
     * constructor.
     */
    public String currentTabTag;
    public FragmentManager fragmentManager;
    /**
     * When true, finish first starts ProjectsTabActivity with CLEAR_TOP; onBackPressed sets it
     * when the launch intent carries a data Uri.
     */
    public boolean returnToProjects = false;
    public boolean filterApplied = false;
    /**
     * Stays null until onCreateOptionsMenu runs; its title is the edit/done state that
     * onOptionsItemSelected compares, and showError overwrites it.
     */
    public MenuItem editMenuItem = null;
    /**
     * These three values come from launch extras in onCreate; drawingPath is replaced again in
     * onNewIntent.
     */
    public boolean chooseDrawing = false;
    public String drawingPath = null;
    public boolean quickSelection = false;

    public FrameLayout sortByContainer;
    public LinearLayout sortAtoZLayout;
    public LinearLayout sortCreationLayout;
    public LinearLayout sortRevisionLayout;
    public LinearLayout sortDrawingNumberLayout;
    /**
     * The row that currently has the orange background; selectSortOption resets it to the search
     * background before moving the highlight.
     */
    public LinearLayout selectedSortLayout;
    public TextView atoZLabel;
    public TextView creationLabel;
    public TextView revisionLabel;
    public TextView drawingNumberLabel;

	@Override
    public final void showError(String message)
    {
        // Before the menu exists the message is dropped.
        if (editMenuItem != null)
            editMenuItem.setTitle(message);
    }

    public DrawingsTabHostFragmentActivity()
    {
        this.currentTabTag = "HOME_TAG";
    }

	@Override
    public final String getAppTitle()
    {
        return getString(R.string.drawings);
    }

    @Override
    public final void hideTabWidget()
    {
        // INVISIBLE keeps the tab bar's space, whereas edit mode uses GONE.
        tabHost.getTabWidget().setVisibility(View.INVISIBLE);
    }

    @Override
    public final void clear()
    {
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        // Rebuilding the menu makes onCreateOptionsMenu run again, so editMenuItem points at a
        // freshly inflated item.
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawings_tab_host_fragment);

        fragmentManager = getSupportFragmentManager();

        drawingPath = getIntent().getStringExtra("DRAWING_PATH");
        chooseDrawing = getIntent().getBooleanExtra("CHOOSE_DRAWING",false);
        quickSelection = getIntent().getBooleanExtra("INTENT_EXTRA_QUICK_SELECTION",false);

        sortByContainer = (FrameLayout) findViewById(R.id.fl_sort_by);
        sortAtoZLayout = (LinearLayout)findViewById(R.id.lnAtoZ);
        sortCreationLayout = (LinearLayout)findViewById(R.id.lnCreation);
        sortRevisionLayout = (LinearLayout)findViewById(R.id.lnRevision);
        sortDrawingNumberLayout = (LinearLayout)findViewById(R.id.lnDrawingNumber);
        // Creation is highlighted as a default; the selectSortOption call at the end of onCreate
        // moves the highlight to the saved choice.
        selectedSortLayout = sortCreationLayout;
        selectedSortLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));


        atoZLabel = (TextView)findViewById(R.id.txtReportAtoZ);
        creationLabel = (TextView)findViewById(R.id.txtReportCreation);
        revisionLabel = (TextView)findViewById(R.id.txtReportRevision);
        drawingNumberLabel = (TextView)findViewById(R.id.txtDrawingNumber);

        sortAtoZLayout.setOnClickListener(this);
        sortCreationLayout.setOnClickListener(this);
        sortRevisionLayout.setOnClickListener(this);
        sortDrawingNumberLayout.setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // setup must run before any addTab call.
        tabHost.setup(this, getSupportFragmentManager());


        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Each indicator is sized to a quarter of the screen width and 9.25% of its height; for
        // example, 1080x1920 gives 270x177 pixels.
        Display display = getWindowManager().getDefaultDisplay(); 
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // FragmentTabHost uses the tab tag as the fragment tag, so later findFragmentByTag calls
        // rely on these same strings.
        homeTabSpec = tabHost.newTabSpec("HOME_TAG");
        View homeTabView = inflater.inflate(R.layout.navigationbar_layout,null);
        homeTabView.setLayoutParams(new ViewGroup.LayoutParams((int)(width*.25F), (int)(height*.0925F)));
        homeTabView.setTag("HOME_TAG");
        homeTabView.setOnClickListener(this);

        TextView homeTxtView = (TextView)homeTabView.findViewById(R.id.txtContent);
        ImageView homeImgView = (ImageView)homeTabView.findViewById(R.id.imgIcon);
        homeImgView.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_new));
        homeImgView.setColorFilter(Color.parseColor("#FFFFFF"));
        homeTxtView.setText(getResources().getString(R.string.home));
        homeTabSpec.setIndicator(homeTabView);
        tabHost.addTab(homeTabSpec,DrawingsFragment.class,null);

        addComponentTabSpec = tabHost.newTabSpec("ADD_DRAWING_TAG");
        View addDrawingTabView = inflater.inflate(R.layout.navigationbar_layout,null);
        addDrawingTabView.setLayoutParams(new ViewGroup.LayoutParams((int)(width*.25F), (int)(height*.0925F)));
        addDrawingTabView.setTag("ADD_DRAWING_TAG");
        addDrawingTabView.setOnClickListener(this);

        TextView addDrawingTxtView = (TextView)addDrawingTabView.findViewById(R.id.txtContent);
        ImageView addDrawingImgView = (ImageView)addDrawingTabView.findViewById(R.id.imgIcon);
        addDrawingImgView.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
        addDrawingImgView.setColorFilter(Color.parseColor("#FFFFFF"));
        addDrawingTxtView.setText(getResources().getString(R.string.add_drawing));
        addComponentTabSpec.setIndicator(addDrawingTabView);

        // The add form receives the launch path, which is null when no extra was given.
        Bundle bundle = new Bundle();
        bundle.putString("DRAWING_PATH", drawingPath);
        tabHost.addTab(addComponentTabSpec, AddDrawingFragment.class, bundle);


        // When a path is present the add tab opens at once, before the sort and filter tabs exist.
        if (this.drawingPath != null && !this.drawingPath.isEmpty())
        {
            tabHost.setCurrentTabByTag("ADD_DRAWING_TAG");
        }

        sortByTabSpec = tabHost.newTabSpec("SORT_BY_TAG");
        View sortByTabView = inflater.inflate(R.layout.navigationbar_layout,null);
        sortByTabView.setLayoutParams(new ViewGroup.LayoutParams((int)(width * .25F),(int)(height * .0925F)));
        sortByTabView.setTag("SORT_BY_TAG");
        sortByTabView.setOnClickListener(this);

        TextView sortByTxtView = (TextView)sortByTabView.findViewById(R.id.txtContent);
        ImageView sortByImgView = (ImageView)sortByTabView.findViewById(R.id.imgIcon);
        sortByImgView.setImageDrawable(getResources().getDrawable(R.drawable.sort_by_img));
        sortByImgView.setColorFilter(Color.parseColor("#FFFFFF"));
        sortByTxtView.setText(getResources().getString(R.string.sort_by));
        sortByTabSpec.setIndicator(sortByTabView);
        // The sort tab shows an empty fragment; the sort choices live in sortByContainer, outside
        // the tab content.
        tabHost.addTab(sortByTabSpec, PlaceholderFragment.class, null);

        filterByTabSpec = tabHost.newTabSpec("FILTER_BY_TAG") ;
        View filterByTabView = inflater.inflate(R.layout.navigationbar_layout,null);
        filterByTabView.setLayoutParams(new ViewGroup.LayoutParams((int)(width * .25F),(int)(height * .0925F)));
        filterByTabView.setTag("FILTER_BY_TAG");
        filterByTabView.setOnClickListener(this);

        TextView filterByTxtView = (TextView)filterByTabView.findViewById(R.id.txtContent);
        ImageView filterByImgView = (ImageView)filterByTabView.findViewById(R.id.imgIcon);
        filterByImgView.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
        filterByImgView.setColorFilter(Color.parseColor("#FFFFFF"));
        filterByTxtView.setText(getResources().getString(R.string.filter_by));
        filterByTabSpec.setIndicator(filterByTabView);
        tabHost.addTab(filterByTabSpec, FilterFragment.class, null);

        tabWidget = tabHost.getTabWidget();

        // The order of the addTab calls fixes the indices: home 0, add 1, sort 2, filter 3. Here,
        // resetSortIcon and applyFilter depend on index 2 for sort and 3 for filter.
        View sortTabView = tabWidget.getChildAt(2);
        sortTabView.setOnClickListener(new SwitchClickListener(2, this));

        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(2, this));

        // Every tab indicator gets its own TabTouchListener.
        for (int i = 0; i < tabWidget.getTabCount(); i++)
        {
            View tab = tabWidget.getChildAt(i);
            tab.setOnTouchListener(new TabTouchListener(this, 0));
        }

        tabHost.setOnTabChangedListener(new TabChangeHandler(this, 0));


        tabHost.getTabWidget().setDividerDrawable(null);

        // Either extra hides the whole tab host, leaving only the list.
        if(chooseDrawing)
            tabHost.setVisibility(View.GONE);
        if(quickSelection)
            tabHost.setVisibility(View.GONE);

        // Values other than the three matched strings, including "name" written for A to Z, fall
        // to the A to Z row. This only moves the highlight and does not send a sort option to the
        // list fragment.
        SharedPreferences settings = this.getSharedPreferences("dalnolia", Context.MODE_PRIVATE);
        String drawing_sort = settings.getString("DRAWING_LAST_SORT_OPTION", "create_date_time");
        if(drawing_sort.equals("create_date_time")) {
            selectSortOption(creationLabel, sortCreationLayout);
        }else if(drawing_sort.equals("update_date_time"))
        {
            selectSortOption(revisionLabel, sortRevisionLayout);

        }else if(drawing_sort.equals("number"))
        {
            selectSortOption(drawingNumberLabel, sortDrawingNumberLayout);
        }else
        {
            selectSortOption(atoZLabel, sortAtoZLayout);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_projects, menu);
        editMenuItem = menu.findItem(R.id.actionEdit);
        // The edit action is hidden during quick selection.
        editMenuItem.setVisible(!quickSelection);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Home shows the tab bar and then falls through to hiding the keyboard.
        if (item.getItemId() == android.R.id.home)
        {
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        if (item.getItemId() == R.id.actionEdit)
        {
            // When the title reads the edit string, edit mode starts: the tab bar and sort panel
            // are hidden. Any other title, such as a message set by showError, shows the tab bar
            // again.
            if (item.getTitle().toString().equals(getResources().getString(R.string.edit)))
            {
                tabHost.getTabWidget().setVisibility(View.GONE);
                sortByContainer.setVisibility(View.GONE);
            }
            else
            {
                tabHost.getTabWidget().setVisibility(View.VISIBLE);
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // False is returned either way, so the item is not consumed here.
        if (currentFocus == null) return false;
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new intent replaces drawingPath even when the extra is absent.
        this.drawingPath = intent.getStringExtra("DRAWING_PATH");

        if (this.drawingPath != null && !this.drawingPath.isEmpty())
        {
            // The preview refreshes only when the add tab is current; otherwise the path is just
            // stored.
            if(tabHost.getCurrentTabTag().equals("ADD_DRAWING_TAG"))
            {
                AddDrawingFragment addDrawingFragment = (AddDrawingFragment) fragmentManager.findFragmentByTag("ADD_DRAWING_TAG");
                addDrawingFragment.drawingPath = this.drawingPath;
                addDrawingFragment.showPdfPreview();
            }
        }
    }

    @Override
    public final void reload()
    {
        // When currentTabTag is the add tag, the back stack is popped and run synchronously before
        // switching to the list.
        if(currentTabTag.equals("ADD_DRAWING_TAG"))
        {
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().executePendingTransactions();
        }

        tabHost.setCurrentTabByTag("HOME_TAG");
        setToolbarTitle(getString(R.string.drawings));
    }

    @Override
    public final void finish()
    {
        if(returnToProjects)
        {
            Intent intent = new Intent(DrawingsTabHostFragmentActivity.this, ProjectsTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public final void onBackPressed()
    {
        // A launch Uri means back always leaves for the projects screen through finish.
        Uri data = getIntent().getData();
        if (data != null)
        {
            returnToProjects = true;
            finish();
        }
        else
        {
            if (tabHost.getCurrentTabTag().equals("ADD_DRAWING_TAG"))
            {
                AddDrawingFragment addDrawingFragment = (AddDrawingFragment) fragmentManager.findFragmentByTag("ADD_DRAWING_TAG");
                addDrawingFragment.drawingPath = null;
                // The path is cleared in both cases, but while pdfOptionsLayout is visible back
                // does nothing more.
                boolean canPop = addDrawingFragment.binding.pdfOptionsLayout.getVisibility() == View.VISIBLE ? false : true;
                if (canPop)
                {
                    reload();
                    tabHost.getTabWidget().setVisibility(View.VISIBLE);
                }
            }
            else if (tabHost.getCurrentTabTag().equals("FILTER_BY_TAG"))
            {
                reload();
                tabHost.getTabWidget().setVisibility(View.VISIBLE);
            }
            else
            {
                // Only the home and sort tabs reach the default back handling.
                super.onBackPressed();
            }
        }
    }

    /**
     * The order matters: every label is painted white before the chosen one turns black, and the
     * old row is reset before the new one turns orange. Passing the row that is already selected
     * therefore leaves it orange.
     */
    public final void selectSortOption(TextView txtView, LinearLayout ln) {
        atoZLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
        creationLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
        revisionLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
        drawingNumberLabel.setTextColor(Color.parseColor("#FFFFFFFF"));
        txtView.setTextColor(Color.parseColor("#FF000000"));
        selectedSortLayout.setBackgroundColor(getResources().getColor(R.color.search_background));
        ln.setBackground(getResources().getDrawable(R.drawable.orange_button));
        selectedSortLayout = ln;
    }

    /** Shows or hides the sort-by-revision row of the sort panel. */
    public final void setSortRevisionVisible(boolean visible) {
        sortRevisionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the sort panel and puts the plain white icon back on the sort tab at index 2.
     */
    public final void resetSortIcon(boolean forDrawing) {
        // Reset sort layout
        sortByContainer.setVisibility(View.GONE);

        // Reset the sort tab icon
        ImageView iv = (ImageView) tabWidget.getChildAt(2).findViewById(R.id.imgIcon);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.sort_by_img));
        iv.setColorFilter(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View currentTab)
    {
        // Each row moves the highlight, closes the panel and sends the list fragment a key: name,
        // create_date_time, update_date_time or number. These are the same strings onCreate reads
        // from preferences.
        if (currentTab == sortAtoZLayout) {
            selectSortOption(atoZLabel, sortAtoZLayout);
            resetSortIcon(true);
            DrawingsFragment drawingsFragment = (DrawingsFragment) fragmentManager.findFragmentByTag("HOME_TAG");
            drawingsFragment.setSortOption("name");
        } else if (currentTab == sortCreationLayout) {
            selectSortOption(creationLabel, sortCreationLayout);
            resetSortIcon(true);
            DrawingsFragment drawingsFragment = (DrawingsFragment) fragmentManager.findFragmentByTag("HOME_TAG");
            drawingsFragment.setSortOption("create_date_time");
        } else if (currentTab == sortRevisionLayout) {
            selectSortOption(revisionLabel, sortRevisionLayout);
            resetSortIcon(true);
            DrawingsFragment drawingsFragment = (DrawingsFragment) fragmentManager.findFragmentByTag("HOME_TAG");
            drawingsFragment.setSortOption("update_date_time");
        } else if (currentTab == sortDrawingNumberLayout) {
            selectSortOption(drawingNumberLabel, sortDrawingNumberLayout);
            resetSortIcon(true);
            DrawingsFragment drawingsFragment = (DrawingsFragment) fragmentManager.findFragmentByTag("HOME_TAG");
            drawingsFragment.setSortOption("number");
        }
    }

	@Override
	public final void applyFilter(HashMap filters, boolean filterApplied)
	{
        DrawingsFragment drawingsFragment =(DrawingsFragment)fragmentManager.findFragmentByTag("HOME_TAG");
        // When the list fragment is not attached yet, switching to home and running pending
        // transactions creates it synchronously, so it can be reloaded with the filters.
        if (drawingsFragment == null)
        {
            tabHost.setCurrentTabByTag("HOME_TAG");
            fragmentManager.executePendingTransactions();
            drawingsFragment = (DrawingsFragment)fragmentManager.findFragmentByTag("HOME_TAG");
            // it loaded before the filters were set, so it loads again with them
            drawingsFragment.filters = filters;
            drawingsFragment.loadDrawings();
        }
        // The filters are assigned on both paths.
        drawingsFragment.filters = filters;
        this.filterApplied = filterApplied;
        // Index 3 is the filter tab's indicator: it shows the orange drawable tinted #FF8102 while
        // a filter applies, and the white default otherwise.
        ImageView iv = (ImageView)tabWidget.getChildTabViewAt(3).findViewById(R.id.imgIcon);

        if(this.filterApplied)
        {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img_orange));
            iv.setColorFilter(Color.parseColor("#FF8102"));
        }
        else
        {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
            iv.setColorFilter(Color.parseColor("#FFFFFF"));
        }

        // The filter tab always ends on the list.
        tabHost.setCurrentTabByTag("HOME_TAG");
	}
}
