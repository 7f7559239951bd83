package adapters;

/**
 * The screen that keeps the users ticked in a UserExpandableAdapter (MultiSelectUserActivity).
 */
public interface AddReportOnClickListener {
}
