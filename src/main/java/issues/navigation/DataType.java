/*
 * Lists five kinds of stored data as plain enum constants with no behaviour.
 */
package issues.navigation;

public enum DataType {
    UserData,
    UserSettingsData,
    MediaData,
    MediaContentData,
    ReportData
}
