package app.model;

/**
 * One row of the user_settings table. The fields carry these columns (UserSettingsTable writes
 * them in this mapping; readers must use the same one):
 * <pre>
 * pkId           pk_id                          userPkId       user_pk_id
 * appLanguage    language                       gpsTag         gps_tag
 * wifiSyncOnly   wifi_sync_only                 vibrate        remove_ads
 * coadminEmailNotification     coadmin_email_notification
 * reportUserEmailNotification  reportuser_email_notification
 * assignedEmailNotification    assigned_email_notification
 * deadlineEmailNotification    deadline_email_notification
 * responseEmailNotification    response_email_notification
 * showLabels     is_add_logo
 * autoSave       is_export_report               theme          add_logo_expiry_date
 * language       remove_ad_expiry_date          dateFormat     export_report_expiry_date
 * compactMode    account_almost_full_notification
 * fontFamily     app_version                    exportFormat   device_name
 * defaultProject device_os                      defaultReport  country
 * confirmDelete  is_dirty                       timezone       update_date_time
 * </pre>
 * The flag columns hold 1 for true and 0 for false.
 */
public class UserSettings {
    public String pkId;
    public String appLanguage;
    public boolean gpsTag;
    public boolean wifiSyncOnly;
    public boolean vibrate;
    public String userPkId;
    public boolean coadminEmailNotification;
    public boolean reportUserEmailNotification;
    public boolean assignedEmailNotification;
    public boolean deadlineEmailNotification;
    public boolean responseEmailNotification;
    public boolean showLabels;
    public boolean autoSave;
    public String theme;
    public String language;
    public String dateFormat;
    public boolean compactMode;
    public String fontFamily;
    public String exportFormat;
    public String defaultProject;
    public String defaultReport;
    public boolean confirmDelete;
    public String timezone;
    /**
     * Licence key of the account. No column of user_settings (or of user) keeps one, so no reader
     * sets it and it stays null: only an account_type of "pro" then allows the paid export formats.
     */
    public String licenseKey;

    public UserSettings() {
    }
}
