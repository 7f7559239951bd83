package app.report;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Report queries used by the report filter screens (implemented by ReportManager).
 */
public interface DbInstance {
    Cursor queryReportCursor(String selectedProjectPkId, String userPkId, String sortBy, String searchText,
                             HashMap<String, ArrayList<String>> filterMap);
}
