package app.ui.list;

/**
 * One group row of SelectUserAdapter: its kind (121 a current user, 122 one of all users, 125 a
 * header), the position of its user in that kind's list, and whether the search shows it (123
 * shown, 124 hidden). Every row starts shown.
 */
public final class UserRow {
    public final SelectUserAdapter adapter;
    public int state = 123;
    public final int kind;
    public final int index;

    public UserRow(SelectUserAdapter adapter, int kind, int index) {
        this.adapter = adapter;
        this.kind = kind;
        this.index = index;
    }
}
