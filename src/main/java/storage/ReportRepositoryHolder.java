package storage;

import app.report.MediaTypes;
import app.report.ReportManager;

/** Access point to the reports. */
public abstract class ReportRepositoryHolder {
    public static final ReportManager instance = MediaTypes.dataTypes;
}
