package database;

import app.database.RelUserProductSchema;

/**
 * Shared table accessors looked up by the account screens.
 */
public final class SchemaHolder {
    /** The rel_user_product table (products the users bought). */
    public static final RelUserProductSchema relUserProductSchema = RelUserProductSchema.getInstance();

    private SchemaHolder() {
    }
}
