/*
 * Two project lists, split by favourite flag, posted together as one value.
 */
package app.fetch;

import java.util.ArrayList;

public final class FavoriteProjectsHolder {
    public final ArrayList favoriteProjects = new ArrayList();
    public final ArrayList otherProjects = new ArrayList();
}
