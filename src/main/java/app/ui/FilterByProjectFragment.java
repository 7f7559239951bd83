/*
 * Shows a filter screen with four criteria rows (project address, client, owner and co-admin) and
 * an on/off switch, and collects the chosen values in the filters map. Tapping a row opens
 * ItemSelectActivity with that criterion's distinct values under request codes 101 to 104.
 * onActivityResult stores the returned list under the matching key, and refreshFilterRows redraws
 * every filled row. The Done menu item hands the map to the host's applyFilter, or null when the
 * switch is off. The host activity must implement ActionListener and extend BaseToolbarActivity,
 * because onCreateView casts it to both.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.ItemSelectActivity;
import com.soldevan.dalnolia.app.R;

import app.database.ConstantsHolder;
import app.database.LocalDataAccessor;
import app.database.Singletons;
import app.issue.IssueUtils;
import issues.navigation.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterByProjectFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps a criterion key to its selected values. The map is empty at creation and is filled only
     * by onActivityResult, where each new result replaces the earlier list for that key.
     */
    public final HashMap<String, ArrayList<String>> filters = new HashMap<String, ArrayList<String>>();


    /**
     * showFilterValue also compares these four keys as literal text, ignoring case, so a renamed
     * key must be changed in both places.
     */
    static final String ProjectAddress_KEY = "Project Address";
    static final String CLIENT_KEY = "Client";
    static final String OWNED_BY_KEY = "OwnedBy";

    static final String COADMIN_KEY = "Co-admin";
    public static final String FILTER_KEY = "filter";
    public static final String FILTER_ENABLE_KEY = "filteronoff";

    public RelativeLayout addressRow;

    public RelativeLayout clientRow;

    public RelativeLayout ownerRow;

    public RelativeLayout coAdminRow;

    public RelativeLayout filterOnRow;

    /**
     * Row height in pixels, 8.75% of the screen height. It is applied to the switch row and to all
     * four criteria rows.
     */
    public int rowHeight;

    public FragmentActivity hostActivity;
    public View rootView;
    /**
     * Read by the Done action. The switch toggles it, and it is reset to true each time the view
     * is created.
     */
    public boolean filtersEnabled = true;
    public ImageView filterToggle;

    public LinearLayout filterContainer;

    /**
     * The host activity, set in onCreateView. It is used to report the start, errors, reloads and
     * the chosen filters.
     */
    public ActionListener callbacks = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filtersEnabled = true;
        hostActivity = requireActivity() ;
        callbacks = (ActionListener)hostActivity;
        callbacks.onStarted();
        Resources r = requireActivity().getResources();
        // Example: a screen 1920 pixels high gives 168.0, which is truncated to 168 when stored in
        // rowHeight.
        double height =r.getDisplayMetrics().heightPixels * 0.0875;

        rootView = inflater.inflate(R.layout.activity_filterby_project, container,
                false);

        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected would not be called on
        // this fragment.
        setHasOptionsMenu(true);
        rowHeight = (int) height;

        filterOnRow = (RelativeLayout) rootView.findViewById(R.id.rlFilterOn);

        // The cast assumes each row's parent is a LinearLayout; a different parent type would
        // throw here.
        LinearLayout.LayoutParams subcatparams = (LinearLayout.LayoutParams) filterOnRow
                        .getLayoutParams();
        subcatparams.height = rowHeight;

        filterOnRow.setLayoutParams(subcatparams);

        filterToggle=(ImageView)rootView.findViewById(R.id.imgEmailNotificationOnOff);

        Bundle extras = hostActivity.getIntent().getExtras();
        // Runs before the rows are bound, because it looks up the rows and value views from
        // rootView by id. After the view is recreated, it redraws any criteria the fragment
        // already holds.
        refreshFilterRows();

        LocalDataAccessor server = ConstantsHolder.helper;
        // bind address details...
        addressRow = (RelativeLayout) rootView.findViewById(R.id.rlProjectAddress);

        LinearLayout.LayoutParams subprinparams = (LinearLayout.LayoutParams) addressRow
                .getLayoutParams();
        subprinparams.height = rowHeight;

        addressRow.setLayoutParams(subprinparams);
        addressRow.setOnClickListener(this);

       // bind client details...
        clientRow = (RelativeLayout) rootView.findViewById(R.id.rlClient);

        LinearLayout.LayoutParams subclient = (LinearLayout.LayoutParams) clientRow
                .getLayoutParams();
        subclient.height = rowHeight;

        clientRow.setLayoutParams(subclient);
        clientRow.setOnClickListener(this);

       // bind ownedBy details...
        ownerRow = (RelativeLayout) rootView.findViewById(R.id.rlOwnedBy);

        LinearLayout.LayoutParams subowner = (LinearLayout.LayoutParams) ownerRow
                .getLayoutParams();
        subowner.height = rowHeight;

        ownerRow.setLayoutParams(subowner);
        ownerRow.setOnClickListener(this);

        // bind coadmin details...
        coAdminRow = (RelativeLayout) rootView.findViewById(R.id.rlCoAdmin);
        LinearLayout.LayoutParams subcoadmin = (LinearLayout.LayoutParams) coAdminRow
                .getLayoutParams();
        subcoadmin.height = rowHeight;

        coAdminRow.setLayoutParams(subcoadmin);
        coAdminRow.setOnClickListener(this);


        filterContainer = (LinearLayout)rootView.findViewById(R.id.llfilterby);

        // The switch shares this fragment's onClick with the four rows, and onClick tells them
        // apart by view identity.
        filterToggle.setOnClickListener(this);
        BaseToolbarActivity abstractFragmentActivity = (BaseToolbarActivity)requireActivity();
        abstractFragmentActivity.setToolbarTitle(getString(R.string.filters));
        callbacks.showError("Done");
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The home case has no break, but it falls out of the switch anyway, so the actionEdit
        // check below still runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:{
                callbacks.reload();
            }
        }
        if (item.getItemId() == R.id.actionEdit) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(FILTER_KEY, filters);
            returnIntent.putExtra(FILTER_ENABLE_KEY, filtersEnabled);

            // With the switch off, null is passed instead of the map, so the host receives no
            // criteria even if some were chosen.
            if (filtersEnabled) {
                callbacks.applyFilter(filters, filtersEnabled);
            } else {
                callbacks.applyFilter(null, filtersEnabled);
            }

        }
        // Always returns false, so the item is not marked as handled here and the activity can
        // process it too.
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu optmenu) {
            // Assumes the menu contains actionEdit; otherwise findItem returns null and setTitle
            // would throw.
            optmenu.findItem(R.id.actionEdit).setTitle(
                    requireContext().getString(R.string.done));
    }

    public final void refreshFilterRows() {
        // Only keys present in the map are drawn. A row whose key was never set keeps its layout
        // defaults.
        if (filters.size() > 0) {
            ArrayList<String> filtervalues = new ArrayList<String>();

            if (filters.containsKey(ProjectAddress_KEY)) {
                filtervalues = filters.get(ProjectAddress_KEY);
                RelativeLayout projectAdd = (RelativeLayout) rootView.findViewById(R.id.rlProjectAddress);
                showFilterValue(ProjectAddress_KEY, projectAdd, filtervalues);
            }

            if (filters.containsKey(CLIENT_KEY)) {
                filtervalues = filters.get(CLIENT_KEY);
                RelativeLayout client = (RelativeLayout) rootView.findViewById(R.id.rlClient);
                showFilterValue(CLIENT_KEY, client, filtervalues);
            }

            if (filters.containsKey(OWNED_BY_KEY)) {
                filtervalues = filters.get(OWNED_BY_KEY);
                RelativeLayout ownedBy = (RelativeLayout) rootView.findViewById(R.id.rlOwnedBy);
                showFilterValue(OWNED_BY_KEY, ownedBy, filtervalues);
            }
            if (filters.containsKey(COADMIN_KEY)) {
                filtervalues = filters.get(COADMIN_KEY);
                RelativeLayout coAdmin = (RelativeLayout) rootView.findViewById(R.id.rlCoAdmin);
                showFilterValue(COADMIN_KEY, coAdmin, filtervalues);
            }
        }
    }

    /**
     * Joins the values with commas into the row's value text, then swaps the arrow for a red minus
     * icon. The icon is wired to a ClearFieldClickListener that carries this fragment, the icon,
     * the text view and a row index from 0 to 3. filtervals must not be null, because its size is
     * read first.
     */
    public final void showFilterValue(String filtername, RelativeLayout layout,
                                 ArrayList<String> filtervals) {

        String filtervalue = "";

        // An empty list changes nothing, so the row keeps whatever text and icon it already shows.
        if (filtervals.size() > 0) {

            TextView txtValue;
            for (int indx = 0; indx < filtervals.size(); indx++) {

                filtervalue = filtervalue + filtervals.get(indx) + ", ";
            }

            // drop the trailing ", "
            if (filtervalue.length() > 0) {
                // Example: ["North", "South"] becomes "North, South, " and then "North, South". A
                // list holding only an empty string ends as "" and is skipped below.
                filtervalue = filtervalue.substring(0,
                        filtervalue.length() - 2);
            }

            if (filtervalue.length() > 0) {
                // The value text views are looked up in rootView, while the icon is looked up
                // inside the row layout passed in.
                if(filtername.equalsIgnoreCase("Project Address")){

                    txtValue = (TextView) rootView.findViewById(R.id.txtProjectAddressValue);
                    txtValue.setText(filtervalue);
                    ImageView projectAddr = (ImageView) layout.findViewById(R.id.projectAddrRightArrow);
                    projectAddr.setImageResource(R.drawable.red_minus);
                    projectAddr.setOnClickListener(new ClearFieldClickListener(this,projectAddr,txtValue,0));

                }else if(filtername.equalsIgnoreCase("Client")){
                    txtValue = (TextView) rootView.findViewById(R.id.txtClientValue);
                    txtValue.setText(filtervalue);
                    ImageView client = (ImageView) layout.findViewById(R.id.clientRightArrow);
                    client.setImageResource(R.drawable.red_minus);
                    client.setOnClickListener(new ClearFieldClickListener(this,client,txtValue,1));

                }else if(filtername.equalsIgnoreCase("OwnedBy")){
                    txtValue = (TextView) rootView.findViewById(R.id.txtOwnedByValue);
                    txtValue.setText(filtervalue);

                        ImageView owner = (ImageView) layout.findViewById(R.id.ownerRightArrow);
                    owner.setImageResource(R.drawable.red_minus);
                    owner.setOnClickListener(new ClearFieldClickListener(this,owner,txtValue,2));
                }
                else if(filtername.equalsIgnoreCase("Co-admin")){
                    txtValue = (TextView) rootView.findViewById(R.id.txtCoadminValue);
                    txtValue.setText(filtervalue);

                    ImageView coadmin = (ImageView) layout.findViewById(R.id.imageViewArrow);
                    coadmin.setImageResource(R.drawable.red_minus);
                    coadmin.setOnClickListener(new ClearFieldClickListener(this,coadmin,txtValue,3));
                }
            }
        }

    }


    /**
     * Each criterion row opens ItemSelectActivity with a list extra of distinct values and a type
     * string. onActivityResult picks the map key from the request code: 101 for address, 102 for
     * client, 103 for owner and 104 for co-admin.
     */
    @Override
    public final void onClick(View v) {
        //bind address details...
        if (v == addressRow) {
            // start activity
            Intent addressIntent = new Intent(hostActivity, ItemSelectActivity.class);
            ArrayList<? extends Parcelable> items = IssueUtils.getDistinctValues("address");

            addressIntent.putParcelableArrayListExtra("list", items);
            addressIntent.putExtra("type", "address");
            startActivityForResult(addressIntent, 101);
        }
        //bind client details...
        else if (v == clientRow) {
            // start activity
            Intent clientIntent = new Intent(hostActivity, ItemSelectActivity.class);
            ArrayList<? extends Parcelable> items = IssueUtils.getDistinctValues("client");
            clientIntent.putParcelableArrayListExtra("list", items);
            clientIntent.putExtra("type", "client");
            startActivityForResult(clientIntent, 102);
        }
        //bind ownedBy details...
        else if (v == ownerRow) {
            // start activity
            Intent ownerIntent = new Intent(hostActivity, ItemSelectActivity.class);
            ArrayList<? extends Parcelable> items = IssueUtils.getDistinctValues("owner_pk_id");
            ownerIntent.putParcelableArrayListExtra("list", items);
            ownerIntent.putExtra("type", "owner");
            startActivityForResult(ownerIntent, 103);
        }
        //bind coadmin details...
        else if (v == coAdminRow) {
            Intent ownerIntent = new Intent(hostActivity, ItemSelectActivity.class);
            // Unlike the other three rows, co-admin candidates come from
            // Singletons.instance.getDistinctUserIds rather than from IssueUtils.
            ArrayList<? extends Parcelable> items = Singletons.instance.getDistinctUserIds();
            ownerIntent.putParcelableArrayListExtra("list", items);
            ownerIntent.putExtra("type", "co-admin");
            startActivityForResult(ownerIntent, 104);
        }
        //on-off
        else if (v == filterToggle) {
            // Flips the switch, and its icon is updated to show the new state.
            if (filtersEnabled) {
                filtersEnabled = false;
                filterToggle.setImageResource(R.drawable.off);

            } else {
                filtersEnabled = true;
                filterToggle.setImageResource(R.drawable.on);

            }
            System.out.println("Is enabled?-"+filtersEnabled);
            // Only the direct children of filterContainer change, because View.setEnabled does not
            // pass the state down to their own children.
            for (int indx = 0; indx < filterContainer.getChildCount(); indx++) {
               filterContainer.getChildAt(indx).setEnabled(filtersEnabled);
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancel, leaves the map as it was. An OK result
        // replaces any earlier list for that key rather than merging with it.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put(ProjectAddress_KEY, data.getStringArrayListExtra("data"));
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put(CLIENT_KEY, data.getStringArrayListExtra("data"));
            }
        }else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put(OWNED_BY_KEY, data.getStringArrayListExtra("data"));
            }
        }else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                filters.put(COADMIN_KEY, data.getStringArrayListExtra("data"));
            }
        }
        // Runs for every result, including cancelled ones, in which case it simply redraws the
        // same rows.
        refreshFilterRows();
    }


}
