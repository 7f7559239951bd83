package issues.navigation;

/**
 * The info tab fragment of the new-report screen (AddReportInfoFragment); AddReportFragment keeps
 * it to read the report's fields when saving.
 */
public interface PermissionListener {
}
