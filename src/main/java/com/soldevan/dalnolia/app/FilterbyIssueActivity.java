/*
 * Lets the user build a map of issue filters, show each choice in its row, and hand the map back
 * to the caller. onCreate restores a map passed in under "filter", draws every entry it can match
 * to a row, and attaches FilterFieldClickListener to the rows. Picker results come back through
 * onActivityResult, sorted by request code. Most of them are stored in filters under the tag of
 * filterContainer and redrawn through refreshCurrentFilter and showFilterValue. filterContainer
 * must therefore hold the edited row before such a result arrives. Choosing Done returns filters
 * and filterOn.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.database.RoleHolder;
import app.databinding.AbstractFilterLayoutBinding;
import app.ui.BaseToolbarActivity;
import ui.FilterClearListener2;
import app.ui.FilterFieldClickListener;
import app.ui.MultiClickListener2;
import app.ui.ResultClickListener;

import com.dalnolia.android.data.UserData;

import app.binding.IncludedLayouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FilterbyIssueActivity extends BaseToolbarActivity {

    /**
     * Threshold used by showFilterValue: a list or joined text must be longer than this before a
     * row is drawn.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Set to true in the constructor and returned to the caller as "filteronoff"; nothing in this
     * class changes it afterwards.
     */
    public boolean filterOn;

    public ArrayList resultItems;
    public ArrayList extras;

    public ArrayList items;
    public ArrayList values;
    public ArrayList priorityIcons;

    /**
     * Keys are row tags such as "Status" or "ProjectName", plus the extra keys "ProjectIds",
     * "drawing", "pk_id" and "drawingName". Values are ArrayLists. onCreate replaces this instance
     * with the map from the starting Intent when one is present.
     */
    public HashMap filters = new HashMap();
    /**
     * Localized priority names built in onCreate; index i must match priorityValues[i], because
     * setValuesAndMap maps by position.
     */
    public String[] priorityLabels;
    /**
     * Localized status names built in onCreate, index-aligned with statusValues for the same
     * reason.
     */
    public String[] statusLabels;

    /**
     * Stored form of each status; showFilterValue compares against these exact strings to choose
     * the localized text.
     */
    public final String[] statusValues = {"New","In Progress","Waiting","Done","Closed"};
    public final String[] priorityValues = {"Critical", "High", "Medium", "Low", "None"};
    public final String[] statusIconKeys = {"status_new","status_in_progress","status_waiting","status_done","status_closed"};
    public final String[] priorityIconKeys = {"priority_icon_critical", "priority_icon_high", "priority_icon_medium", "priority_icon_low", "priority_icon_none"};

    /**
     * Display name received with a drawing result (request 112); it is also stored under
     * "drawingName".
     */
    public String selectedDrawingName = "";

    /**
     * Mirrors the "ProjectIds" entry of filters and shares the same list object; it is filled by
     * result 9999 or by a restored map.
     */
    public ArrayList<String> projectIds = new ArrayList<>();

    // Row of the filter currently being edited; its tag is the filter key
    public RelativeLayout filterContainer;

    public AbstractFilterLayoutBinding binding;

    /**
     * Filtering starts switched on for every new instance.
     */
    public FilterbyIssueActivity() {
        new ArrayList<>();
        filterOn = true;
    }

    /**
     * Toolbar title comes from the filters string resource.
     */
    @Override
    public final String getAppTitle() {
        return getString(R.string.filters);
    }

    /**
     * Joins the chosen display strings into txtValue and returns their stored keys. Each value is
     * matched case-insensitively against itemDisplayKeys, and the key at the same index in
     * itemPersistenceKeys is taken. For example, if itemDisplayKeys[1] is "Hoch" and values is
     * ["Hoch"], the text becomes "Hoch" and the result is [itemPersistenceKeys[1]]. A value with
     * no match is shown but not returned. An empty list clears the text and returns an empty list.
     */
    public static ArrayList setValuesAndMap(TextView txtValue, ArrayList values,String[] itemDisplayKeys,final String[] itemPersistenceKeys) {
        StringBuilder str = new StringBuilder();
        ArrayList<String> filterValues = new ArrayList<>();

        for(int i=0;i<values.size();i++){
            String val = (String) values.get(i);
            str.append(val);
            // The separator goes only between items, so there is no trailing comma to trim.
            if(i!=(values.size()-1)){
                str.append(", ");
            }
            // Scans every display key, so a value matching two keys adds both stored keys.
            for(int j=0;j<itemDisplayKeys.length;j++){
                if(itemDisplayKeys[j].equalsIgnoreCase(val)){
                    filterValues.add(itemPersistenceKeys[j]);
                }
            }
        }
        txtValue.setText(str.toString());
        return filterValues;
    }

    /**
     * Redraws only the row held in filterContainer, using the filters entry at its tag.
     * filterContainer must be non-null whenever filters is non-empty, or getTag throws. It does
     * nothing when the map has no entry for that tag.
     */
    public final void refreshCurrentFilter() {
        if(filters.size() > 0) {
            String label = (String) filterContainer.getTag();
            if(filters.containsKey(label)) {
                ArrayList values = (ArrayList) filters.get(label);
                showFilterValue(label, filterContainer, values);
            }
        }
    }

    /**
     * Picks the row by matching label case-insensitively, writes the joined text, replaces the
     * arrow with a red minus and attaches a clear listener. The text view is found on the whole
     * activity, but the icon is searched only inside filterContainer. It returns early for a null
     * list or container and for an empty list. Unknown labels such as "pk_id" draw nothing.
     */
    public final void showFilterValue(String label, RelativeLayout filterContainer, ArrayList values) {
        if(values == null || filterContainer == null) {
            return;
        }
        if(values.size() > ZERO_VALUE) {
            // Builds "A, B, " and then drops the last two characters, so ["A","B"] becomes "A, B".
            String selectedValue = "";
            for(int i=0;i<values.size();i++) {
                selectedValue = selectedValue+(String)values.get(i)+", ";
            }
            if(selectedValue.length() > 0) {
                selectedValue = selectedValue.substring(0, selectedValue.length() - 2);
            }

            // Guards against lists holding only empty text: [""] gives ", ", which trims to "" and
            // draws nothing.
            if (selectedValue.length()>ZERO_VALUE) {
                if(label.equalsIgnoreCase("ProjectName")) {
                    TextView txtProjectName = (TextView)findViewById(R.id.txtProjectValue);
                    txtProjectName.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.projectRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    // Each row passes its own number to FilterClearListener2: 0 to 11 across this
                    // method, and 12 in the drawing result path.
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtProjectName, 0));
                }
                else if(label.equalsIgnoreCase("ReportName")){
                    TextView txtReoprtName = (TextView)findViewById(R.id.txtReportValue);
                    txtReoprtName.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.reportRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtReoprtName, 3));
                }
                else if(label.equalsIgnoreCase("drawingName")){
                    TextView txtReoprtName = (TextView)findViewById(R.id.txtDrawingValue);
                    txtReoprtName.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.drawingRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtReoprtName, 4));
                }
                else if(label.equalsIgnoreCase("Status")) {
                    // Status entries hold stored values such as "Done", which are translated to
                    // resource strings here rather than using selectedValue. An unknown value adds
                    // no text but still gets a separator, so ["Done","Foo"] shows the Done string
                    // followed by ", ".
                    TextView txtStatus = (TextView)findViewById(R.id.txtStatusValue);
                    StringBuilder str = new StringBuilder();
                    for(int i=0;i<values.size();i++){
                        String val = (String)values.get(i);
                        if(val.equals("New")){
                            str.append(this.getString(R.string.statusNew));
                        }
                        else if(val.equals("In Progress")){
                            str.append(this.getString(R.string.statusInProgress));
                        }
                        else if(val.equals("Waiting")){
                            str.append(this.getString(R.string.statusWaiting));
                        }
                        else if(val.equals("Done")){
                            str.append(this.getString(R.string.statusDone));
                        }
                        else if(val.equals("Closed")){
                            str.append(this.getString(R.string.statusClosed));
                        }
                        if(i!=(values.size()-1)){
                            str.append(", ");
                        }
                    }
                    txtStatus.setText(str.toString());

                    ImageView imageView = filterContainer.findViewById(R.id.statusRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtStatus, 5));
                }
                else if(label.equalsIgnoreCase("Priority")) {
                    // Same translation as Status, keyed on the stored priority values; unknown
                    // values likewise leave an empty slot between separators.
                    TextView txtPriority = (TextView)findViewById(R.id.txtPriorityValue);
                    StringBuilder str = new StringBuilder();
                    for(int i=0;i<values.size();i++){
                        String val = (String)values.get(i);
                        if(val.equals("Critical")){
                            str.append(this.getString(R.string.critical));
                        }
                        else if(val.equals("High")){
                            str.append(this.getString(R.string.high));
                        }
                        else if(val.equals("Medium")){
                            str.append(this.getString(R.string.medium));
                        }
                        else if(val.equals("Low")){
                            str.append(this.getString(R.string.low));
                        }
                        else if(val.equals("None")){
                            str.append(this.getString(R.string.none));
                        }

                        if(i!=(values.size()-1)){
                            str.append(", ");
                        }
                    }
                    txtPriority.setText(str.toString());
                    ImageView imageView = filterContainer.findViewById(R.id.priorityRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtPriority, 6));
                }
                else if(label.equalsIgnoreCase("IdentifiedBy")) {
                    TextView txtCreatedBy = (TextView)findViewById(R.id.txtIdentifiedByValue);
                    txtCreatedBy.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.identifiedRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    // This row uses ResultClickListener with argument 0, unlike the
                    // FilterClearListener2 used by the other rows.
                    imageView.setOnClickListener(new ResultClickListener(0, this, imageView, txtCreatedBy));
                }
                else if(label.equalsIgnoreCase("AssignedTo")) {
                    TextView txtAssginedTo = (TextView)findViewById(R.id.txtAssignedToValue);
                    txtAssginedTo.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.assignedToRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtAssginedTo, 7));
                }
                else if(label.equalsIgnoreCase("Deadline")) {
                    TextView txtDeadline = (TextView)findViewById(R.id.txtDeadlineValue);
                    txtDeadline.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.deadlineRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtDeadline, 8));
                }
                else if(label.equalsIgnoreCase("Component Name")) {
                    TextView txtComponent = (TextView)findViewById(R.id.txtComponentValue);
                    txtComponent.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.componentRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtComponent, 9));
                }
                else if(label.equalsIgnoreCase("Location")) {
                    TextView txtLocation = (TextView)findViewById(R.id.txtLocationValue);
                    txtLocation.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.locationRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtLocation, 10));
                }
                else if(label.equalsIgnoreCase("Tags")) {
                    TextView txtTags = (TextView)findViewById(R.id.txtTagsValue);
                    txtTags.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.tagsRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtTags, 11));
                }
                else if(label.equalsIgnoreCase("OmniClass")) {
                    TextView txtOmniclass = (TextView)findViewById(R.id.txtOmniclassNoValue);
                    txtOmniclass.setText(selectedValue);
                    ImageView imageView = filterContainer.findViewById(R.id.classRightArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtOmniclass, 1));
                }else if(label.equalsIgnoreCase("Cuneco")) {
                    TextView txtCuneco = (TextView)findViewById(R.id.txtCunecoValue);
                    txtCuneco.setText(selectedValue);
                    // The Cuneco row's icon has the id imageViewArrow, not a row-specific arrow
                    // id.
                    ImageView imageView = filterContainer.findViewById(R.id.imageViewArrow);
                    imageView.setImageResource(R.drawable.red_minus);
                    imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtCuneco, 2));
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 999) {
            if(resultCode == RESULT_OK) {
                String label = (String) filterContainer.getTag();
                ArrayList values = data.getStringArrayListExtra("data");
                // Replaces any earlier selection for this row rather than merging with it.
                filters.put(label, values);
                refreshCurrentFilter();
            }
        }
        else if(requestCode == 9999) {
            if(resultCode == RESULT_OK) {
                String label = (String) filterContainer.getTag();
                ArrayList values = data.getStringArrayListExtra("data");
                filters.put(label, values);
                ArrayList ids = data.getStringArrayListExtra("ids");
                // projectIds and the "ProjectIds" entry are one list object. No row carries that
                // tag, so showFilterValue never draws it.
                projectIds = ids;
                filters.put("ProjectIds", ids);
                refreshCurrentFilter();
            }
        }
        else if(requestCode == 115) {
            if(resultCode == RESULT_OK){
                // Stores user ids, not display names, so the row text that refreshCurrentFilter
                // draws is built from these ids.
                ArrayList<UserData> selectedUserList = data.getParcelableArrayListExtra("USER_INTENT_EXTRA");
                String label = (String) filterContainer.getTag();
                ArrayList idList = new ArrayList();
                for (UserData user : selectedUserList) {
                    idList.add(user.userId);
                }
                filters.put(label, idList);
                refreshCurrentFilter();
            }
        }
        else if(requestCode == 113){
            if(resultCode == RESULT_OK){
                // Status results skip refreshCurrentFilter. setValuesAndMap writes the localized
                // text directly and the stored keys go into filters. The row icon is not swapped
                // on this path.
                ArrayList<String> values = data.getStringArrayListExtra("data");
                TextView txtStatus = (TextView)findViewById(R.id.txtStatusValue);

                ArrayList filterValues = setValuesAndMap(txtStatus,values, statusLabels, statusValues);
                filters.put((String)filterContainer.getTag(), filterValues);
            }
        }
        else if(requestCode == 114){
            if(resultCode == RESULT_OK){
                // Same flow as status, mapping localized priority names back to priorityValues.
                ArrayList<String> values = data.getStringArrayListExtra("data");
                TextView txtPriority = (TextView)findViewById(R.id.txtPriorityValue);

                ArrayList filterValues = setValuesAndMap(txtPriority, values, priorityLabels, priorityValues);
                filters.put((String)filterContainer.getTag(), filterValues);
            }
        }

        else if(requestCode == 112){
            if(resultCode == RESULT_OK){
                // The selected drawing ids are kept under "drawing". Each one is then expanded
                // through IncludedLayouts for the current user.
                ArrayList<String> values = data.getStringArrayListExtra("data");
                filters.put("drawing", values);

                // The set drops repeats while the list keeps first-seen order. For example,
                // a→[1,2] and b→[2,3] give [1,2,3] under "pk_id".
                Set<String> uniqueElements = new HashSet<String>();
                ArrayList<String> combinedDrawingIds  = new ArrayList<String>();

                for (String pk_id : values) {
                    ArrayList<String> fk_ids = IncludedLayouts.getInstance().getDrawingIds(pk_id, RoleHolder.dao.getCurrentUser().userId);

                    for (String fk_id : fk_ids) {
                        if(uniqueElements.add(fk_id)) {  // adds each id only once
                            combinedDrawingIds.add(fk_id);
                        }
                    }
                }

                selectedDrawingName = data.getStringExtra("name");
                filters.put("pk_id", combinedDrawingIds);
                // The name is wrapped in a one-element list so that a restored map draws it
                // through showFilterValue's "drawingName" branch.
                ArrayList x = new ArrayList();
                x.add(selectedDrawingName);
                filters.put("drawingName", x);
                TextView txtDrawingValue = (TextView) findViewById(R.id.txtDrawingValue);
                txtDrawingValue.setText(selectedDrawingName);
                // Found on the whole activity rather than inside filterContainer, because this
                // path never reads the container. It passes 12 where showFilterValue passes 4.
                ImageView imageView = (ImageView) findViewById(R.id.drawingRightArrow);
                imageView.setImageResource(R.drawable.red_minus);
                imageView.setOnClickListener(new FilterClearListener2(this, imageView, txtDrawingValue, 12));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before the row listeners below are attached.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filterby_issues);


        getIntent().getStringExtra("PROJECT_ID");


        // Built in the same order as priorityValues, because setValuesAndMap maps by index.
        priorityLabels = new String[]{
                getResources().getString(R.string.critical),
                getResources().getString(R.string.high),
                getResources().getString(R.string.medium),
                getResources().getString(R.string.low),
                getResources().getString(R.string.none)};

        // Built in the same order as statusValues for the same reason.
        statusLabels = new String[]{
                getResources().getString(R.string.statusNew),
                getResources().getString(R.string.statusInProgress),
                getResources().getString(R.string.statusWaiting),
                getResources().getString(R.string.statusDone),
                getResources().getString(R.string.statusClosed)};

        // Each row gets a FilterFieldClickListener with its own number; the email toggle instead
        // gets MultiClickListener2 together with the sort container.
        binding.languageValueRow.setOnClickListener(new FilterFieldClickListener(this, 0));
        LinearLayout sortcontainer = binding.sortContainer;
        binding.emailToggle.setOnClickListener(new MultiClickListener2(0, this, sortcontainer));
        binding.industryArrowRow.setOnClickListener(new FilterFieldClickListener(this, 6));
        binding.languageArrowRow.setOnClickListener(new FilterFieldClickListener(this, 7));
        binding.createdByRow.setOnClickListener(new FilterFieldClickListener(this, 8));
        binding.createdByArrowRow.setOnClickListener(new FilterFieldClickListener(this, 9));
        binding.languageRow.setOnClickListener(new FilterFieldClickListener(this, 10));
        binding.projectArrowRow.setOnClickListener(new FilterFieldClickListener(this, 11));
        binding.projectValueRow.setOnClickListener(new FilterFieldClickListener(this, 12));
        binding.filterOnRow.setOnClickListener(new FilterFieldClickListener(this, 13));
        binding.projectRow.setOnClickListener(new FilterFieldClickListener(this, 1));
        binding.industryValueRow. setOnClickListener(new FilterFieldClickListener(this, 2));
        binding.extraRow.setOnClickListener(new FilterFieldClickListener(this, 3));
        binding.createdByValueRow.setOnClickListener(new FilterFieldClickListener(this, 4));
        binding.industryRow.setOnClickListener(new FilterFieldClickListener(this, 5));


        // Without a "filter" extra, the empty map from the field initializer is kept.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.getSerializable("filter") != null) {
            filters = (HashMap) bundle.getSerializable("filter");
        }
        if(filters!=null){
            if(filters.get("ProjectIds") != null) {
                // Keeps projectIds pointing at the same list the map holds.
                projectIds = (ArrayList) filters.get("ProjectIds");
            }
        }
        if(filters.size() > 0) {
            // Each key is used as a view tag to find its row, and the tag lookup is exact. Keys
            // with no matching row, such as "pk_id", yield a null item, and showFilterValue then
            // returns at once.
            for(Map.Entry<String, ArrayList> entry : (Set<Map.Entry<String,ArrayList>>)filters.entrySet()) {
                String key = entry.getKey();
                RelativeLayout item = (RelativeLayout) binding.getRoot().findViewWithTag(key);
                ArrayList values = entry.getValue();
                showFilterValue(key, item, values);
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that contains actionDone, the item handled below.
        getMenuInflater().inflate(R.menu.activity_add_issue_manu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Done returns the whole map and the on/off flag with RESULT_OK and closes the screen. Any
        // other item goes to the superclass, and this class sets no result for it.
        if(item.getItemId() == R.id.actionDone)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("filter", filters);
            returnIntent.putExtra("filteronoff", filterOn);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
