package app.ui.list;

/**
 * One row of the language list: the name shown to the user, the stored language value
 * (description) and whether it is the chosen one.
 */
public final class LanguageItem {
    public final String name;
    public final String description;
    public boolean selected;

    public LanguageItem(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
