/*
 * Shows the project list inside a FragmentTabHost whose visible tabs are add project, sort by and
 * filter by; the home tab holding the list is created but hidden. Whenever a sort or filter is
 * applied, the home tab's SelectProjectFragment is looked up by its tag, so it must exist before
 * those calls. Sort choices come from a panel of four rows handled in onClick, and filter results
 * arrive through applyFilter. Back presses, reload and applyFilter all return to the home tab. The
 * quick-selection intent extra hides the tab host and the edit menu item.
 */
package com.soldevan.dalnolia.app;

import android.content.Context;
import android.content.Intent;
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

import issues.navigation.ActionListener;
import app.ui.BaseToolbarActivity;
import app.ui.FilterByProjectFragment;
import app.ui.GlobalLayoutHandler;
import app.ui.PlaceholderFragment;
import app.ui.ProjectEditFragment;
import app.ui.SelectProjectFragment;
import app.ui.SwitchClickListener;
import app.ui.TabChangeHandler;
import app.ui.TabTouchListener;
import app.util.AppUtils;

import java.util.HashMap;

/**
 * Implements ActionListener: showError, applyFilter, reload, hideTabWidget and clear change tabs,
 * icons and the tab bar here. As a click listener it serves the four sort rows registered in
 * onCreate.
 */
public class SelectProjectTabHostFragmentActivity2 extends BaseToolbarActivity implements View.OnClickListener,ActionListener{
    
    public FragmentTabHost tabHost;
    
    public TabHost.TabSpec homeTabSpec;
    public TabHost.TabSpec addProjectTabSpec;
    public TabHost.TabSpec sortByTabSpec;
    public TabHost.TabSpec filterByTabSpec;
    
    public ImageView homeIcon;
    public ImageView filterByIcon;
    public ImageView sortByIcon;
    public ImageView addProjectIcon;
  
    /**
     * Same widget as tabHost.getTabWidget(), cached after all four tabs are added. Its child
     * indexes follow the addTab order: 0 home, 1 add project, 2 sort by, 3 filter by.
     */
    public TabWidget tabWidget;
    
    /**
     * Null until onCreateOptionsMenu runs, which is why showError checks it.
     */
    public MenuItem editMenuItem = null;
    
    /**
     * Read by reload to choose extra clean-up; within this class it is set only here.
     */
    public String currentTag = "HOME_TAG";
    
    /**
     * Decides whether applyFilter gives the filter tab its orange icon or its grey one.
     */
    public boolean filterActive = false;
    
    // sort by panel
    public FrameLayout sortByPanel;
    public LinearLayout sortAtoZLayout;
    public LinearLayout sortNoLayout;
    public LinearLayout sortCreationLayout;
    public LinearLayout sortRevisionLayout;
    /**
     * The highlighted row among the four. onClick resets its background before pointing it at the
     * tapped row, and onCreate starts it at the creation row.
     */
    public LinearLayout selectedSortLayout;
    
    public TextView atoZText;
    public TextView numberText;
    public TextView creationText;
    public TextView revisionText;
    
    /**
     * Set from the INTENT_EXTRA_QUICK_SELECTION extra, default false; when true, the tab host and
     * the edit menu item are hidden.
     */
    public boolean quickSelection = false;
    
    public FragmentManager fragmentManager;
    
    @Override
    public final void showError(String msg) {
        // Shows the message as the edit menu item's title; before the menu exists, the message is
        // dropped.
        if (editMenuItem != null)
        editMenuItem.setTitle(msg);
    }
    
    /**
     * Hides the sort panel and puts the sort tab icon back to the grey every tab icon starts with.
     */
    public final void hideSortPanel(boolean toggleButton) {
        sortByPanel.setVisibility(View.GONE);
        sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
    }
    
    /**
     * Hands the filter map to the home fragment, then recolours the filter tab (child 3 of the tab
     * widget) from the cancelFiltering flag: true gives the orange icon, false the grey one. It
     * ends on the home tab so the filtered list is shown. The home fragment must already exist, or
     * the tag lookup returns null.
     */
    @Override
    public final void applyFilter(HashMap map, boolean cancelFiltering) {
        ((SelectProjectFragment)fragmentManager.findFragmentByTag("HOME_TAG")).filterMap = map;
        filterActive = cancelFiltering;
        View tabView = tabWidget.getChildTabViewAt(3);
        ImageView imgIcon = (ImageView) tabView.findViewById(R.id.imgIcon);
        if (filterActive) {
            imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img_orange));
            imgIcon.setColorFilter(Color.parseColor("#FF8102"));
        } else {
            imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
            imgIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        }
        tabHost.setCurrentTabByTag("HOME_TAG");
    }
    
    /**
     * Returns to the home tab, first undoing state chosen by currentTag: ADD_PROJECT_TAG clears
     * the tab bar's tabs, and FILTER_BY_TAG makes the tab widget visible again. The sort panel is
     * hidden in every case.
     */
    @Override
    public final void reload() {
        if (currentTag.equals("ADD_PROJECT_TAG")) {
            getTabBar().setNavigationMode(0);
            getTabBar().removeAllTabs();
        }
        else if(currentTag.equals("FILTER_BY_TAG")) {
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        hideSortPanel(true);
        tabHost.setCurrentTabByTag("HOME_TAG");
    }
    
    /**
     * Back from the add project or filter tab goes to the home tab through reload instead of
     * leaving; from any other tab the activity handles back as usual. Unlike reload, this checks
     * the tab host's own current tag.
     */
    @Override
    public final void onBackPressed() {
        if (tabHost.getCurrentTabTag().equals("ADD_PROJECT_TAG")) {
            reload();
        } else if (tabHost.getCurrentTabTag().equals("FILTER_BY_TAG")) {
            reload();
        } else {
            super.onBackPressed();
        }
    }
    
     public static int tabCounter;
    
     /**
      * Each branch runs the same steps for its row: reset the old highlighted row to the search
      * background colour, give the tapped row the orange drawable, remember it, ask the home
      * fragment to sort by the matching key, turn that row's text black and the other three white,
      * and close the panel. Clicks from other views are ignored. Example: tapping A to Z while
      * creation is selected clears creation's highlight and calls applySortBy with SORTBY_A_TO_Z.
      */
     @Override
     public void onClick(View view) {
        if (view == sortAtoZLayout) {
            selectedSortLayout
                    .setBackgroundColor(getResources().getColor(R.color.search_background));
            sortAtoZLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = sortAtoZLayout;
            ((SelectProjectFragment)fragmentManager.findFragmentByTag("HOME_TAG")).applySortBy("SORTBY_A_TO_Z");
            atoZText.setTextColor(Color.parseColor("#FF000000"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));
            hideSortPanel(true);
        } else if (view == sortNoLayout) {
            selectedSortLayout
                    .setBackgroundColor(getResources().getColor(R.color.search_background));
            sortNoLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = sortNoLayout;
            ((SelectProjectFragment)fragmentManager.findFragmentByTag("HOME_TAG")).applySortBy("SORTBY_NO");
            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FF000000"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));
            hideSortPanel(true);
        } else if (view == sortCreationLayout) {
            selectedSortLayout
                    .setBackgroundColor(getResources().getColor(R.color.search_background));
            sortCreationLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = sortCreationLayout;
            ((SelectProjectFragment)fragmentManager.findFragmentByTag("HOME_TAG")).applySortBy("SORTBY_CREATION");
            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FF000000"));
            revisionText.setTextColor(Color.parseColor("#FFFFFFFF"));
            hideSortPanel(true);
        } else if (view == sortRevisionLayout) {
            selectedSortLayout
                    .setBackgroundColor(getResources().getColor(R.color.search_background));
            sortRevisionLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
            selectedSortLayout = sortRevisionLayout;
            ((SelectProjectFragment)fragmentManager.findFragmentByTag("HOME_TAG")).applySortBy("SORTBY_REVISION");
            atoZText.setTextColor(Color.parseColor("#FFFFFFFF"));
            numberText.setTextColor(Color.parseColor("#FFFFFFFF"));
            creationText.setTextColor(Color.parseColor("#FFFFFFFF"));
            revisionText.setTextColor(Color.parseColor("#FF000000"));
            hideSortPanel(true);
        }
    }
    
     /**
      * Binds the sort panel first, then builds the tabs in the order home, add project, sort by,
      * filter by. That order fixes the child indexes used later, such as index 3 in applyFilter
      * and index 2 below.
      */
     @Override
     public final void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_select_project_tab_host_fragment);
         
         // Kept so later callbacks can find the home fragment by its tag.
         fragmentManager = getSupportFragmentManager();
         Intent intent = getIntent();
         quickSelection = intent.getBooleanExtra("INTENT_EXTRA_QUICK_SELECTION", false);
         
         sortByPanel = (FrameLayout) findViewById(R.id.fl_sort_by);
         sortAtoZLayout = (LinearLayout) findViewById(R.id.lnAtoZ);
         sortNoLayout = (LinearLayout) findViewById(R.id.lnNo);
         sortCreationLayout = (LinearLayout) findViewById(R.id.lnCreation);
         sortRevisionLayout = (LinearLayout) findViewById(R.id.lnRevision);
         // Creation is the sort highlighted at start; no sort is requested here.
         selectedSortLayout = sortCreationLayout;
         selectedSortLayout.setBackground(getResources().getDrawable(R.drawable.orange_button));
         
         atoZText = (TextView) findViewById(R.id.txtSelectProjectAtoZ);
         numberText = (TextView) findViewById(R.id.txtNumber);
         creationText = (TextView) findViewById(R.id.txtSelectProjectCreation);
         revisionText = (TextView) findViewById(R.id.txtSelectProjectRevision);
         
         sortAtoZLayout.setOnClickListener(this);
         sortNoLayout.setOnClickListener(this);
         sortCreationLayout.setOnClickListener(this);
         sortRevisionLayout.setOnClickListener(this);
        
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        
        // setup gives the host the context and fragment manager that addTab uses to create each
        // tab's fragment, so it has to come before the first addTab.
        tabHost.setup(this, getSupportFragmentManager());
        
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        TextView title;
        
        double displayableScreenWidth = AppUtils.getDisplayWidth(this);
        double displayableScreenHeight = AppUtils.getDisplayHeight(this);
        
        // Each tab is 9.25% of the display height; for example, a 1920-pixel display gives 177.6,
        // which the cast below turns into 177 pixels.
        double unitHeight = displayableScreenHeight * 0.0925f;
        
        homeTabSpec = tabHost.newTabSpec("HOME_TAG");
        
        view = li.inflate(R.layout.navigationbar_layout, null);
        // The home indicator is a quarter of the display width wide, e.g. 270 pixels on a
        // 1080-pixel display, but it is hidden further down.
        view.setLayoutParams(new ViewGroup.LayoutParams((int)(displayableScreenWidth * 0.25f),(int)(unitHeight)));
        view.setTag("HOME_TAG");
        title = (TextView)view.findViewById(R.id.txtContent);
        homeIcon = (ImageView) view.findViewById(R.id.imgIcon);
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_new));
        homeIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        title.setText(getResources().getString(R.string.home));
        homeTabSpec.setIndicator(view);
        // The home tab hosts SelectProjectFragment under HOME_TAG, the tag that every later
        // findFragmentByTag call uses.
        tabHost.addTab(homeTabSpec, SelectProjectFragment.class, null);
        
        
        addProjectTabSpec = tabHost.newTabSpec("ADD_PROJECT_TAG");
        view = li.inflate(R.layout.navigationbar_layout, null);
        // MATCH_PARENT with weight 1 on each of the three visible tabs makes them share the
        // widget's width equally.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(unitHeight), 1f));
        view.setTag("ADD_PROJECT_TAG");
        title = (TextView)view.findViewById(R.id.txtContent);
        addProjectIcon = (ImageView) view.findViewById(R.id.imgIcon);
        addProjectIcon.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
        addProjectIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        title.setText(getResources().getString(R.string.add_project));
        addProjectTabSpec.setIndicator(view);
        tabHost.addTab(addProjectTabSpec, ProjectEditFragment.class, null);
        
        
        sortByTabSpec = tabHost.newTabSpec("SORT_BY_TAG");
        view = li.inflate(R.layout.navigationbar_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(unitHeight), 1f));
        view.setTag("SORT_BY_TAG");
        title = (TextView)view.findViewById(R.id.txtContent);
        sortByIcon = (ImageView) view.findViewById(R.id.imgIcon);
        sortByIcon.setImageDrawable(getResources().getDrawable(R.drawable.sort_by_img));
        sortByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        title.setText(getResources().getString(R.string.sort_by));
        sortByTabSpec.setIndicator(view);
        // The sort tab gets a PlaceholderFragment; its tab view's click listener is replaced
        // below.
        tabHost.addTab(sortByTabSpec, PlaceholderFragment.class, null);
        
        
        filterByTabSpec = tabHost.newTabSpec("FILTER_BY_TAG");
        view = li.inflate(R.layout.navigationbar_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(unitHeight), 1f));
        view.setTag("FILTER_BY_TAG");
        title = (TextView)view.findViewById(R.id.txtContent);
        filterByIcon = (ImageView) view.findViewById(R.id.imgIcon);
        filterByIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_by_img));
        filterByIcon.setColorFilter(Color.parseColor("#B3B3B3"));
        title.setText(getResources().getString(R.string.filter_by));
        filterByTabSpec.setIndicator(view);
        tabHost.addTab(filterByTabSpec, FilterByProjectFragment.class, null);
        
        
        // Hiding child 0 removes the home tab from the bar, while it stays the tab that reload,
        // applyFilter and back return to.
        tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        tabWidget = tabHost.getTabWidget();

         // A view holds one click listener, so this replaces whatever the sort tab view had, and
         // its taps go to SwitchClickListener.
         tabWidget.getChildAt(2).setOnClickListener(new SwitchClickListener(9, this));
        
        tabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(7, this));
        
        // Each tab view gets its own TabTouchListener; getTabCount includes the hidden home tab.
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            tabWidget.getChildAt(i).setOnTouchListener(new TabTouchListener(this, 4));
        }
        
        tabHost.setOnTabChangedListener(new TabChangeHandler(this, 3));
        // A null divider drawable leaves no separators between the tabs.
        tabHost.getTabWidget().setDividerDrawable( null);
        
        // Quick selection hides the tab host view itself.
        if(quickSelection){
        	tabHost.setVisibility(View.GONE);
        }
    }
     
     
     /**
      * Stores the edit item for showError and hides it in quick-selection mode.
      */
     @Override
     public final boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.activity_projects, menu);
         editMenuItem = menu.findItem(R.id.actionEdit);
         editMenuItem.setVisible(!quickSelection);
         return super.onCreateOptionsMenu(menu);
     }
     
     /**
      * Edit shows the tab widget again and closes the sort panel; returning false lets other
      * handlers process the item as well.
      */
     @Override
     public final boolean onOptionsItemSelected(MenuItem item) {
         if (item.getItemId() == R.id.actionEdit) {
             tabHost.getTabWidget().setVisibility(View.VISIBLE);
             hideSortPanel(true);
         }
         return false;
     }

     @Override
     public final String getAppTitle() {
         return getString(R.string.selectproject);
     }

     @Override
     public final void finish() {
         super.finish();
     }

     /**
      * INVISIBLE keeps the tab widget's space in the layout, unlike GONE; clear makes it visible
      * again.
      */
     @Override
     public final void hideTabWidget() {
         tabHost.getTabWidget().setVisibility(View.INVISIBLE);
     }


    @Override
    public final void clear() {
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
    }
}
