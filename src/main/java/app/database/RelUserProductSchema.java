/*
 * Defines the rel_user_product table, which records a user's product purchases or sub-account
 * grants with their dates, status, acceptance state and receipt details. onCreate creates the
 * table and prints the statement to standard output. onUpgrade makes no changes, so upgrades leave
 * this table as it is. getInstance hands out one shared object, and columns lists the column names
 * in table order.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseAccess;

// Schema of the rel_user_product table.
public final class RelUserProductSchema extends DatabaseAccess implements SchemaTable
{
    public static RelUserProductSchema instance;

    // Returns the shared instance, creating it on first use.
    public static RelUserProductSchema getInstance()
    {
        if (instance == null)
        {
            instance = new RelUserProductSchema();
        }
        return instance;
    }

    /**
     * The names match the table below one for one, ending with is_dirty. pk_id is generated by the
     * database.
     */
    public final static String[] columns = new String[]
    {
        "pk_id",
        "user_pk_id",
        "product_pk_id",
        "price",

        "disc_space",
        "provider_pk_id",

        "purchase_date_time",
        "start_date_time",
        "end_date_time",

        "purchase_type",
        "status",

        "unit",
        "accept_status",
        "accept_date_time",
        "update_date_time",
        "receipt_data",
        "recover_old_data",
        "device_id",
        "transaction_id",
        "product_identifier",
        "is_dirty"
    };

    // No upgrade steps for this table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    // When the table is created first.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // recover_old_data is NOT NULL with no default, so each insert must supply it. The CHECK
        // lists limit purchase_type, status and accept_status, and any other value makes the
        // insert fail. All three may also be NULL, since a CHECK that evaluates to NULL passes.
        String CREATE_REL_USER_PRODUCT = "create table IF NOT EXISTS `rel_user_product`("+
                "`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL CHECK(`pk_id`>=0), " +
                "`user_pk_id` VARCHAR(100) NOT NULL, " +
                "`product_pk_id` BIGINT(20) NOT NULL, "+
                "`price` DOUBLE DEFAULT NULL, "+
                "`disc_space` BIGINT(20) DEFAULT NULL, "+
                "`provider_pk_id` VARCHAR(100) , "+
                "`purchase_date_time` TEXT DEFAULT NULL, "+
                "`start_date_time` TEXT DEFAULT NULL, "+
                "`end_date_time` TEXT DEFAULT NULL, "+
                "`purchase_type` TEXT NULL CHECK(`purchase_type` IN ('purchased','subaccount')), "+
                "`status` TEXT CHECK(`status` IN('active','inactive','deleted')), " +
                "`unit` INT(11) DEFAULT NULL, "+
                "`accept_status` TEXT NULL CHECK(`accept_status` IN ('na','pending','accepted','declined')), "+
                "`accept_date_time` TEXT DEFAULT NULL, "+
                "`update_date_time` TEXT DEFAULT NULL, "+
                "`receipt_data` TEXT DEFAULT NULL, "+
                "`recover_old_data` TINYINT(1) NOT NULL, "+
                "`device_id` VARCHAR(300), "+
                "`transaction_id` VARCHAR(300), "+
                "`product_identifier` VARCHAR(100), "+
                "`is_dirty` TINYINT(1));";

        System.out.println(CREATE_REL_USER_PRODUCT);

        db.execSQL(CREATE_REL_USER_PRODUCT);
    }
}
