package listing;

import app.database.LocalDataAccessor;

/**
 * Project rows as the sync job handles them.
 */
public final class ProjectListing {
    public static final ProjectListing instance = new ProjectListing();

    // kind 5: the project table
    private final LocalDataAccessor projects = new LocalDataAccessor(5);

    private ProjectListing() {
    }

    /** Sets is_dirty to 2 on the project (bad data: it is not sent again). */
    public void markProjectDirty(String projectPkId) {
        projects.markDirty(projectPkId);
    }
}
