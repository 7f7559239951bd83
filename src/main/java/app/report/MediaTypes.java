/*
 * Holds one shared ReportManager instance, created when this class loads.
 */
package app.report;

public abstract class MediaTypes {
    public static final ReportManager dataTypes = new ReportManager();
}
