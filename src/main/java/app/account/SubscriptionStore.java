package app.account;

import android.database.Cursor;

import app.database.DatabaseHelper;

/**
 * Reads a user's purchased products (rel_user_product) to tell until when the account is paid.
 */
public final class SubscriptionStore {
    public static final SubscriptionStore INSTANCE = new SubscriptionStore();

    /** A user's subscription: expiredOn is the end time of the latest active product, or null. */
    public static final class Subscription {
        public final String expiredOn;

        public Subscription(String expiredOn) {
            this.expiredOn = expiredOn;
        }
    }

    private SubscriptionStore() {
    }

    /** The active product of userId that runs longest; expiredOn is null when there is none. */
    public Subscription getSubscription(String userId) {
        String expiredOn = null;
        Cursor cursor = DatabaseHelper.getInstance().getDatabase().rawQuery(
                "select end_date_time from rel_user_product where user_pk_id = ? and status = 'active'"
                        + " and end_date_time is not null and end_date_time <> ''"
                        + " order by datetime(end_date_time) desc limit 1",
                new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                expiredOn = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return new Subscription(expiredOn);
    }
}
