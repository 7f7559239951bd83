package app.model;

import com.dalnolia.android.data.UserData;

import java.util.List;

/**
 * One group of users in the user pickers: a key and a title, its users, the id of the group's
 * primary user (subtitle, may be null), its sort position and whether its row is collapsed.
 */
public final class Section {
    public final String key;
    public final String title;
    /** The text of the group's header row. */
    public final String label;
    public List<UserData> children;
    public String subtitle;
    public int position;
    public boolean collapsed;

    public Section(String key, String title, List children) {
        this.key = key;
        this.title = title;
        this.label = title;
        this.children = children;
    }
}
