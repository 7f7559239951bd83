package util;

import app.database.ConstantsHolder;

/**
 * Project look-ups for the report screens' headers.
 */
public final class ProjectHelper {
    private ProjectHelper() {
    }

    /** The name of the active project, or "" when there is none with that id. */
    public static String projectName(String projectPkId) {
        return ConstantsHolder.helper.getProjectName(projectPkId);
    }
}
