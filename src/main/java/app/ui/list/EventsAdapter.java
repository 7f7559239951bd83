/*
 * Turns a list of Event objects into activity-feed rows, each with a localized label for its type,
 * a project/report/company path, a flag, the author and a date. The ArrayAdapter base is built
 * with no resource and no items, and getCount and getItem read the events list directly, so that
 * list is the only data source. getView inflates every row anew and sizes it to 11.25% of the
 * screen height. On each call it resolves texts through the project, report, issue and user
 * lookups.
 */
package app.ui.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Event;
import com.dalnolia.android.data.UserData;

import app.common.AppContext;
import app.report.MediaTypes;
import app.database.ConstantsHolder;
import app.database.ConstantsHolderOne;
import app.database.IssueTable;
import app.database.RoleHolder;
import app.database.DatabaseAccess;
import app.util.AppUtils;

import java.util.ArrayList;

public final class EventsAdapter extends ArrayAdapter<Object>{

    /**
     * Raw list whose elements getItem and getView cast to Event, so any other element type fails
     * there.
     */
    public final ArrayList events;
    public final Context context;
    public int screenHeight = 0;

    public EventsAdapter(FragmentActivity context, ArrayList events){
        // Resource 0 and no items: the base class's own storage stays empty, and the overrides
        // below bypass it.
        super(context, 0);
        this.events = events;
        this.context = context;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
    }

    @Override
    public int getCount() {
        // Count comes from events, not from ArrayAdapter's storage, so changes to that list show
        // after notifyDataSetChanged.
        return this.events.size();
    }


    @Override
    public Object getItem(int position) {
        return (Event) this.events.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on each call without reading convertView, so its tag is null and
        // the first branch below always runs.
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_view_child_events,
                parent, false);
        EventRowHolder holder;
        if (rowView.getTag() == null) {
            holder = new EventRowHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.textViewName);
            RelativeLayout rlProjectRowHeight=(RelativeLayout) rowView.findViewById(R.id.rlProjectRowHeight);
            // Height is 11.25% of screenHeight, truncated, so a 2400 px screen gives 270 px rows.
            AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight * .1125));
            rlProjectRowHeight.setLayoutParams(layoutParams);

            holder.numberView = (TextView) rowView.findViewById(R.id.textViewProjectNumber);
            holder.ownerView = (TextView) rowView.findViewById(R.id.textViewOwnedBy);
            holder.dateView = (TextView) rowView.findViewById(R.id.textViewCreationDate);
            rowView.setTag(holder);
        } else {
            holder = (EventRowHolder) rowView.getTag();
        }

        Event event = (Event) events.get(position);

        String evetLabel="";
        TextView txtEventLabel=holder.nameView;
        // Each event type code maps to a string resource read through AppContext.context; a code
        // without a case, such as 10, shows the untranslated text Unknown event type : 10.
        switch(event.eventType)
        {
            case 1: {
                evetLabel=AppContext.context.getResources().getString(R.string.event1_project_created);
                break;
            }
            case 2: {
                evetLabel=AppContext.context.getResources().getString(R.string.event2_project_co_admin_added);
                break;
            }
            case 3: {
                evetLabel=AppContext.context.getResources().getString(R.string.event3_project_info_edited);;
                break;
            }
            case 4: {
                evetLabel=AppContext.context.getResources().getString(R.string.event4_report_created);
                break;
            }
            case 5: {
                evetLabel=AppContext.context.getResources().getString(R.string.event5_report_user_added);

                break;
            }
            case 6: {
                evetLabel=AppContext.context.getResources().getString(R.string.event6_report_info_edited);

                break;
            }
            case 7: {
                evetLabel=AppContext.context.getResources().getString(R.string.event7_issue_created);

                break;
            }
            case 8: {
                evetLabel=AppContext.context.getResources().getString(R.string.event8_issue_assigned);

                break;
            }
            case 9: {
                evetLabel=AppContext.context.getResources().getString(R.string.event9_issue_info_edited);
                break;
            }
            case 11: {
                evetLabel=AppContext.context.getResources().getString(R.string.event11_issue_status_updated);
                break;
            }
            case 12: {
                evetLabel=AppContext.context.getResources().getString(R.string.event12_issue_comment_added);
                break;
            }

            case 15: {
                evetLabel=AppContext.context.getResources().getString(R.string.event15_project_co_admin_accepted);
                break;
            }
            case 16: {
                evetLabel=AppContext.context.getResources().getString(R.string.event16_project_co_admin_declined);
                break;
            }
            case 17: {
                evetLabel=AppContext.context.getResources().getString(R.string.event17_report_user_accepted);
                break;
            }
            case 18: {
                evetLabel=AppContext.context.getResources().getString(R.string.event18_report_user_declined);
                break;
            }
            case 19: {
                evetLabel=AppContext.context.getResources().getString(R.string.event19_issue_comment_edited);
                break;
            }
            case 20: {
                evetLabel=AppContext.context.getResources().getString(R.string.event20_issue_comment_deleted);
                break;
            }
           case 28: {
                    evetLabel=AppContext.context.getResources().getString(R.string.event28_photo_added);
                    break;
            }

            case 29: {
                evetLabel=AppContext.context.getResources().getString(R.string.event29_photo_edited);

                    break;
            }

        case 30: {
                    evetLabel=AppContext.context.getResources().getString(R.string.event30_report_exported);

                   break;

            }
            default:{
                evetLabel="Unknown event type : "+event.eventType;
                break;

            }


        }
        txtEventLabel.setText(evetLabel);


        // Builds the second line as the project name, then /report and /company when known, e.g.
        // P1/R2/C3; a project with no name shows Deleted.
        String number = "";

            String projectNumber=ConstantsHolder.helper.getProjectName(event.projectID);
        if(projectNumber!=null && !projectNumber.isEmpty())
            number += projectNumber;
        else
            number += "Deleted";


        // The report segment is added only when the event has a report id and that report's name
        // is non-empty.
        if(event.reportID != null && !event.reportID.isEmpty())
        {
            String reportno=MediaTypes.dataTypes.getReport(event.reportID).name;
            if(reportno!=null && !reportno.isEmpty())
                number += "/" + reportno;
        }
        if(event.issuePkId != null && !event.issuePkId.isEmpty())
        {
            String issueId = event.issuePkId;
            // Looks up the issue's company only while the issue's status is active; a null cursor,
            // no row or an empty value adds nothing to the path.
            DatabaseAccess database = (IssueTable) ConstantsHolderOne.EMPTY.target;
            Cursor cursor = database.query("issue", new String[]{"company_name"}, "pk_id=? and status = ?",
                    new String[]{issueId, "active"});
            String companyName;
            if (cursor != null) {
                // Reads only the first row, and the cursor is closed once it has been read.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    companyName = cursor.getString(cursor.getColumnIndex("company_name"));
                } else {
                    companyName = "";
                }
                cursor.close();
            } else {
                companyName = "";
            }

            if(companyName!=null && !companyName.isEmpty())
                number += "/" + companyName;

        }
        holder.numberView.setText(number);
        ImageView imgViewFlag=(ImageView)rowView.findViewById(R.id.imageViewFlag);

        if(event.isFlaged){
            imgViewFlag.setVisibility(View.VISIBLE);

        }
        else {
            // INVISIBLE still reserves the flag's space in the layout.
            imgViewFlag.setVisibility(View.INVISIBLE);


        }
        ImageView imgSelector = (ImageView)rowView.findViewById(R.id.imgSelector);



        // Every row starts with the radio image and the string tag false.
        imgSelector.setImageResource(R.drawable.radio);
            imgSelector.setTag("false");

        TextView txt_No = (TextView)rowView.findViewById(R.id.textViewReportNumber);
        txt_No.setVisibility(View.GONE);
        // Shows the author's full name when a user with bySelfID exists and has a non-empty name,
        // otherwise the id itself.
        UserData creator = RoleHolder.dao.getUserById(event.bySelfID);
        String createUser = creator != null ? creator.getFullName() : null;
        if(createUser!=null && !createUser.isEmpty()){
            holder.ownerView.setText(createUser);
        }
        else{
            holder.ownerView.setText(event.bySelfID + "");
        }
        holder.dateView.setText(AppUtils.formatDate(event.createDateTime));
        return rowView;
    }
}
