package app.database;

/**
 * Drawing lookups for the issue form: how many drawings of a project the current user can pin
 * issues on.
 */
public final class ReportFileStoreHolder {
    private static final ReportFileStoreHolder instance = new ReportFileStoreHolder();

    public static ReportFileStoreHolder getInstance() {
        return instance;
    }

    public final int getDrawingCount(String projectPkId) {
        return SharedHolder2.instance.countDrawings(projectPkId);
    }
}
