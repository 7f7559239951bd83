/*
 * Static helpers used across screens: converting dates between text and epoch milliseconds,
 * reading content-URI metadata, sizing views from the screen size, checking permissions and
 * connectivity, switching the app locale, parsing products from a JSON response and showing stock
 * alert dialogs. Apart from the storage-full message and the enabled flag they keep no state, and
 * each call works from its arguments and shared app objects. The dialog helpers attach
 * click-listener classes to AlertDialog buttons, and the display-date helpers build on
 * parseTimestamp.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldevan.dalnolia.app.R;
import com.dalnolia.android.data.Product;

import app.actions.listeners.DialogActionListener;
import app.common.AppContext;
import app.database.ConstantsHolderTwo;
import app.model.UserSettings;
import app.permissions.PermissionRequester;
import app.ui.DialogFinishListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {
    /**
     * Resolved once at class load, so AppContext.context must be set before any AppUtils member is
     * first used.
     */
    public static final String storageFullMessage = AppContext.context.getResources().getString(R.string.Storage_Space_Full);
    public static boolean enabled = true;

    /**
     * Tries 'yyyy-MM-dd HH:mm:ss', then the day-name form with a zone, then 'yyyy-MM-dd', and
     * returns the first that parses. The two numeric forms use the default time zone, so
     * '2020-01-02' becomes local midnight. Null, or text that matches none of them, yields -1.
     * Only misses on the second and third patterns are logged.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return -1;
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat rfc2822 = new SimpleDateFormat(format);
        long timestamp;
        try {
            timestamp = rfc2822.parse(date).getTime();
            return timestamp;
        } catch (Exception ignored) {
            format = "E, dd MMM yyyy HH:mm:ss zzz";
            rfc2822 = new SimpleDateFormat(format);
        }
        try {
            timestamp = rfc2822.parse(date).getTime();
            return timestamp;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        format = "yyyy-MM-dd";
        rfc2822 = new SimpleDateFormat(format);
        try {
            timestamp = rfc2822.parse(date).getTime();
            return timestamp;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads the value through parseTimestamp, so a 'yyyy-MM-dd HH:mm:ss' string is taken as GMT,
     * then prints day-month-year in the default zone: '2021-03-04 10:00:00' gives '04-03-2021'
     * when that zone is GMT.
     */
    public static String toDisplayDate(String date) {
        long time = parseTimestamp(date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(time);
    }

    public static String formatDate(String date) {
        return toDisplayDate(date);
    }

    public static int getDisplayHeight(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Takes DISPLAY_NAME from the first row the resolver returns. A null cursor or no rows leaves
     * 'Unknown'. Try-with-resources closes the cursor.
     */
    public static String getDisplayName(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String filename = "Unknown";
        try (Cursor cursor = resolver.query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        return filename;
    }

    /**
     * Same lookup as getDisplayName, but for the SIZE column, read as text. No row gives '0'.
     */
    public static String getFileSize(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String size = "0";
        try (Cursor cursor = resolver.query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE));
            }
        }
        return size;
    }

    public static int getDisplayWidth(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Maps PROJECT, REPORT or ISSUE, ignoring case, to a stored key, and picks the '_later'
     * variant when the email is the fixed anonymous address. For example, ('issue', anonymous)
     * gives 'project_issue_later'. Any other type gives an empty string, and a null argument
     * throws NullPointerException.
     */
    public static String getLastScreenKey(String parentType, String email) {
        String LastScreen = "";
        boolean registeredUser = true;
        if (email.equalsIgnoreCase("anonymous@vendor.example")) {
            registeredUser = false;
        }
        if (parentType.equalsIgnoreCase("PROJECT")) {
            if (registeredUser) {
                LastScreen = "last_project";
            } else {
                LastScreen = "last_project_later";
            }
        } else if (parentType.equalsIgnoreCase("REPORT")) {
            if (registeredUser) {
                LastScreen = "last_report";
            } else {
                LastScreen = "last_report_later";
            }
        } else if (parentType.equalsIgnoreCase("ISSUE")) {
            if (registeredUser) {
                LastScreen = "project_issue";
            } else {
                LastScreen = "project_issue_later";
            }
        }
        return LastScreen;
    }

    /**
     * Returns the same key as getLastScreenKey for every input.
     */
    public static String getLastPageKey(String parentType, String email) {
        String LastPage = "";
        boolean registeredUser = true;
        if (email.equalsIgnoreCase("anonymous@vendor.example")) {
            registeredUser = false;
        }
        if (parentType.equalsIgnoreCase("PROJECT")) {
            if (registeredUser) {
                LastPage = "last_project";
            } else {
                LastPage = "last_project_later";
            }
        } else if (parentType.equalsIgnoreCase("REPORT")) {
            if (registeredUser) {
                LastPage = "last_report";
            } else {
                LastPage = "last_report_later";
            }
        } else if (parentType.equalsIgnoreCase("ISSUE")) {
            if (registeredUser) {
                LastPage = "project_issue";
            } else {
                LastPage = "project_issue_later";
            }
        }
        return LastPage;
    }

    /**
     * Scales by display density and truncates toward zero: 16 dp at density 2.0 gives 32, and 3 dp
     * at 1.5 gives 4.
     */
    public static int dpToPx(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * True only if every listed permission is granted, stopping at the first that is not. A null
     * context, null array or empty array also yields true.
     */
    public static boolean hasPermissions(final Context context, final String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (PermissionRequester.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns early for a null view. HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with
     * a forced show.
     */
    public static void hideKeyboard(Activity ctx, View view) {
        InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null) {
            return;
        }
        mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Checks the user's settings by email before asking the system. With no settings for that
     * email no Wi-Fi rule applies, and the result is true only for an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context, String email) {
        boolean conn = false;
        UserSettings settings = ConstantsHolderTwo.EMPTY.getUserSettings(email);
        // When the user's settings have wifiSyncOnly set, a connection counts only while Wi-Fi is
        // enabled.
        if (settings != null && settings.wifiSyncOnly && !isWifiConnected(context)) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            conn = true;
        }

        return conn;
    }

    /**
     * Returns WifiManager.isWifiEnabled, the on/off state of the Wi-Fi radio.
     */
    public static boolean isWifiConnected(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }

    /**
     * Compares the code case-insensitively with entries 1 to 5 of languages_code and picks the
     * locale fixed for that position; anything else, entry 0 included, gives English. The array
     * needs six entries once the earlier ones miss. The locale becomes the JVM default and is
     * written into the activity's resource configuration, so resources loaded afterwards use it.
     */
    public static void setAppLocale(Activity activity, final String localeLanguageCode) {
        Locale myLocale;
        String[] langCode = activity.getResources().getStringArray(R.array.languages_code);
        if (localeLanguageCode.equalsIgnoreCase(langCode[1])) {
            myLocale = new Locale("da");
        } else if (localeLanguageCode.equalsIgnoreCase(langCode[2])) {
            myLocale = new Locale("es");
        } else if (localeLanguageCode.equalsIgnoreCase(langCode[3])) {
            myLocale = new Locale("de");
        } else if (localeLanguageCode.equalsIgnoreCase(langCode[4])) {
            myLocale = new Locale("sv");
        } else if (localeLanguageCode.equalsIgnoreCase(langCode[5])) {
            myLocale = new Locale("kl");
        } else {
            myLocale = new Locale("en");
        }
        Locale.setDefault(myLocale);
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Formats in GMT with the first pattern parseTimestamp reads, so the two round-trip: 0 becomes
     * '1970-01-01 00:00:00'. Returns an empty string if formatting throws.
     */
    public static String formatTimestamp(long timestamp) {
        try {
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Walks result, then getInitialInfo, then package_list, and builds a Product for each entry
     * whose product_type matches productCatgory, ignoring case. A missing key or malformed JSON
     * returns null rather than a partial list. A non-numeric price throws NumberFormatException
     * out of the method, because only JSONException is caught.
     */
    public static ArrayList parseProducts(String response, String productCatgory) {
        try {
            ArrayList<Product> dbProdList;
            JSONObject jo = new JSONObject(response);
            JSONArray array = jo.getJSONObject("result").getJSONObject("getInitialInfo").getJSONArray("package_list");
            dbProdList = new ArrayList<Product>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject productInfo = (JSONObject) array.get(i);
                String category = productInfo.getString("product_type");
                if (category.equalsIgnoreCase(productCatgory)) {
                    Product product = new Product();
                    String name = productInfo.getString("product_id");
                    product.productId = name;
                    // The package's id is also its pkId, which the upgrade screen picks by.
                    product.pkId = name;
                    float price = Float.parseFloat(productInfo.getString("price"));
                    // Entries priced at zero or less are dropped before any more fields are read.
                    if (price <= 0)
                        continue;
                    name = productInfo.getString("price");
                    product.price = name;
                    // Disc-space packages get their capacity in the name: 'Professional Monthly'
                    // with disc_space '50 GB' becomes 'Pro 50 GB Monthly'.
                    if (productCatgory.equalsIgnoreCase("disc_space")) {
                        name = productInfo.getString("product_name");
                        name = name.replaceAll("Professional", "Pro " + productInfo.getString("disc_space"));
                        product.productName = name;
                    } else
                        product.productName = productInfo.getString("product_name");
                    product.status = productInfo.getString("status");
                    product.createTime = productInfo.getString("create_time");
                    product.productIdentifier = productInfo.getString("product_identifier");
                    product.productType = productInfo.getString("product_type");
                    product.periodDays = productInfo.getString("period_days");
                    product.unit = productInfo.getString("unit");
                    product.discSpace = productInfo.getString("disc_space");
                    dbProdList.add(product);
                }
            }
            return dbProdList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sizes the array from File.length() and reads into it with one read call. A missing file has
     * length 0 and gives an empty array. I/O errors are printed and the array is still returned.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Measures the text at a width of at most the display width minus two page_padding values and
     * textView_margin_left, with free height. It then sets the layout height to that measured
     * height plus 13 px, or plus 8 px for empty text. A 1080 px display with 48 px padding and a
     * 32 px margin allows 952 px. The view must already have layout params.
     */
    public static void fitTextViewHeight(FragmentActivity fragment, TextView view) {
        int textViewLeft = (int) fragment.getResources().getDimension(R.dimen.page_padding);
        int textViewright = (int) fragment.getResources().getDimension(R.dimen.page_padding);
        int textViewArea = (int) fragment.getResources().getDimension(R.dimen.textView_margin_left);

        //Change textView height
        view.measure(View.MeasureSpec.makeMeasureSpec(AppUtils.getDisplayWidth(fragment) - (textViewright + textViewLeft + textViewArea), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int textHeight = view.getMeasuredHeight();
        int margin = 13;
        if (view.getText().toString().isEmpty()) {
            margin = 8;
        }
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = textHeight + margin;
        view.setLayoutParams(params);
    }

    /**
     * Sets the height to 8.75% of the display height, truncated, so 1920 px gives 168 px. The cast
     * needs LinearLayout params, as set by a LinearLayout parent, or it throws ClassCastException.
     */
    public static void setFrameLayoutHeight(Activity activity, FrameLayout view) {
        int display_mode = getDisplayHeight(activity);
        float height = 0.0875f * display_mode;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * Same 8.75% rule and LinearLayout params requirement as setFrameLayoutHeight.
     */
    public static void setLinearLayoutHeight(Activity activity, LinearLayout view) {
        int display_mode = getDisplayHeight(activity);
        float height = 0.0875f * display_mode;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * Same 8.75% rule; the RelativeLayout itself must still carry LinearLayout params.
     */
    public static void setRelativeLayoutHeight(Activity activity, RelativeLayout view) {
        int display_mode = getDisplayHeight(activity);
        float height = 0.0875f * display_mode;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    /**
     * True as soon as any permission needs a rationale. A null activity or array gives false.
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        if (activity != null && permissions != null) {
            for (String permission : permissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The OK button's DialogFinishListener gets the context and the finish flag.
     */
    public static void showInfoDialog(Context context, String title, String msg, boolean finish) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton("OK", new DialogFinishListener(context, finish));
        dialog.show();
    }

    /**
     * Does nothing for a null context. Continue goes to DialogActionListener with kind 2, and
     * Cancel only closes the dialog. Any exception while building or showing is printed and
     * swallowed.
     */
    public static void showLoginRequiredDialog(Context context, String loginRequiredMessage) {
        if (context == null)
            return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(loginRequiredMessage).setMessage("Only users with an account have the option to share projects, reports and issues. Get an account for free!")
                    .setPositiveButton("Continue", new DialogActionListener(context, 2))
                    .setNegativeButton("Cancel", new NoOpClickListener(0));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Same null guard and exception handling as showLoginRequiredDialog. The positive button
     * starts intent1 from the context, and the negative one only closes the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String positiveBtn, String negBtn, Intent intent1) {
        if (context == null)
            return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(positiveBtn, new StartActivityClickListener(context, intent1, 1))
                    .setNegativeButton(negBtn, new NoOpClickListener(1));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Same three-pattern fallback as parseDate, except that the first pattern is read as GMT to
     * match formatTimestamp, so '1970-01-01 00:00:00' gives 0. The date-only form still uses the
     * default zone. Null or unparseable text gives -1.
     */
    public static long parseTimestamp(String date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        TimeZone tz = TimeZone.getTimeZone("GMT");
        if (date == null)
            return -1;

        SimpleDateFormat rfc2822 = new SimpleDateFormat(format);
        rfc2822.setTimeZone(tz);
        try {
            return rfc2822.parse(date).getTime();
        } catch (Exception e) {
        }
        format = "E, dd MMM yyyy HH:mm:ss zzz";
        rfc2822 = new SimpleDateFormat(format);
        try {
            return rfc2822.parse(date).getTime();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        format = "yyyy-MM-dd";
        rfc2822 = new SimpleDateFormat(format);
        try {
            return rfc2822.parse(date).getTime();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return -1;
    }

}
