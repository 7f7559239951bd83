package app.model;

/**
 * One issue_tags row as read in column order: pkId, then column1 issue_pk_id, column2 tag,
 * column3 create_date_time, column4 update_date_time, column5 status; isSynced is false while
 * is_dirty is set.
 */
public class ServiceBuilder {
    public String pkId;
    public String column1;
    public String column2;
    public String column3;
    public String column4;
    public String column5;
    public boolean isSynced;
    /** The value passed at construction. */
    public final int kind;

    public ServiceBuilder(int kind) {
        this.kind = kind;
    }
}
