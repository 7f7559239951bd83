/*
 * The backend stand-in's commands (see Backend): CommandServlet's `cmd` values and the calls beside
 * it, each computed from its parameters and the Store. Replies carry error_code, error_msg and
 * result, so both the Retrofit models and the legacy ServerRequest parser read them.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps accounts and devices in the Store, each account keyed by its e-mail trimmed and
 * lower-cased in Locale.US and holding its password only as a SHA-256 hex digest, so sign-in,
 * change and reset all compare digests. run() routes each cmd to its handler while holding the
 * Store's lock, and updateFirebaseInfo, which Backend calls outside run(), takes that same lock
 * itself. Every handler that changes the Store calls save() before it replies. An unknown cmd gets
 * error code 1. keepPaid rewrites an uploaded user row's type, space and dates from its account,
 * and marks every rel_user_product row deleted.
 */
final class Commands {
    private Commands() {
    }

    static JsonObject run(Store store, String cmd, Map<String, String> p) {
        synchronized (store) {
            switch (cmd) {
                case "signInUser":
                    return signIn(store, p);
                case "createAccount":
                    return createAccount(store, p);
                case "getInitialInfo":
                    return initialInfo(store, p);
                case "forgotPassword":
                    return forgotPassword(store, p);
                case "changePassword":
                    return changePassword(store, p);
                case "importPDF": return Drawings.importPdf(store, p);
                case "dataBackupEmail": return FileStore.dataBackupEmail(store, p);
                case "exportFilledForm": return Forms.export(store, p);
                case "getFormGenerationStatus": return Forms.status(store, p);
                case "exportDynamicReport": return Exports.report(store, p);
                case "getReportGenerationStatus": return Exports.reportStatus(store, p);
                case "exportDrawing": return Exports.drawing(store, p);
                case "getDrawingGenerationStatus": return Exports.drawingStatus(store, p);
                default:
                    return error(1, "Unknown command: " + cmd);
            }
        }
    }

    static JsonObject ok(JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.addProperty("error_msg", "");
        reply.add("result", result == null ? new JsonObject() : result);
        return reply;
    }

    static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_msg", message);
        reply.add("result", new JsonObject());
        return reply;
    }

    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.US);
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject createAccount(Store store, Map<String, String> p) {
        String email = key(p.get("email"));
        String password = p.getOrDefault("password", "").trim();
        if (email.isEmpty() || !email.contains("@")) {
            return error(2, "Please enter a valid email address");
        }
        if (password.length() < 6) {
            return error(3, "Password must be at least 6 characters");
        }
        if (store.accounts.containsKey(email)) {
            return error(4, "An account with this email already exists");
        }
        Store.Account account = new Store.Account();
        account.email = email;
        account.name = p.getOrDefault("name", "").trim();
        account.lastName = p.getOrDefault("last_name", "").trim();
        account.password = hash(password);
        account.createTime = Store.now();
        account.updateDateTime = account.createTime;
        account.settings = defaultSettings(email, account.createTime);
        store.accounts.put(email, account);
        store.save();
        return ok(null);
    }

    private static Map<String, Object> defaultSettings(String email, String time) {
        Map<String, Object> s = new HashMap<>();
        s.put("pk_id", "settings_" + email);
        s.put("user_pk_id", email);
        s.put("language", "en");
        s.put("gps_tag", 1);
        s.put("wifi_sync_only", 0);
        s.put("remove_ads", 0);
        s.put("coadmin_email_notification", 1);
        s.put("reportuser_email_notification", 1);
        s.put("assigned_email_notification", 1);
        s.put("deadline_email_notification", 1);
        s.put("response_email_notification", 1);
        s.put("is_add_logo", 0);
        s.put("is_export_report", 0);
        s.put("add_logo_expiry_date", "");
        s.put("remove_ad_expiry_date", "");
        s.put("export_report_expiry_date", "");
        s.put("update_date_time", time);
        return s;
    }

    private static JsonObject signIn(Store store, Map<String, String> p) {
        Store.Account account = store.accounts.get(key(p.get("email")));
        if (account == null || !account.password.equals(hash(p.getOrDefault("password", "").trim()))) {
            return error(5, "Invalid email or password");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uuid", account.email);
        user.addProperty("password", account.email);
        user.addProperty("name", account.name);
        user.addProperty("last_name", account.lastName);
        user.addProperty("image_size", "0");
        // the profile status as the account's devices last synced its user row; the space used is
        // what its media rows hold (content_size, in GB as disc_space)
        Sync.Stored profile = Sync.rows(store, account.email, "user").get(account.email);
        double used = 0;
        for (Sync.Stored media : Sync.rows(store, account.email, "media").values()) {
            if (!"deleted".equals(media.get("status"))) {
                used += number(media.get("content_size"));
            }
        }
        user.addProperty("account_type", account.accountType);
        user.addProperty("user_info_status", stored(profile, "user_info_status", "basic"));
        user.addProperty("status", stored(profile, "status", "active"));
        user.addProperty("space_used", String.valueOf(used));
        user.addProperty("disc_space", account.discSpace);
        user.addProperty("acc_start_date", account.createTime);
        user.addProperty("acc_end_date", account.endDate);
        user.addProperty("create_time", account.createTime);
        user.addProperty("update_date_time", account.updateDateTime);
        JsonObject notifications = new JsonObject();
        notifications.add("add_logo", new JsonArray());
        notifications.add("remove_add", new JsonArray());
        notifications.add("sub_accounts", new JsonArray());
        notifications.addProperty("update_date_time", account.updateDateTime);
        user.add("notification_list", notifications);
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, Object> e : account.settings.entrySet()) {
            if (e.getValue() instanceof Number) {
                settings.addProperty(e.getKey(), ((Number) e.getValue()).intValue());
            } else {
                settings.addProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        user.add("user_settings", settings);
        JsonObject result = new JsonObject();
        result.add("signInUser", user);
        return ok(result);
    }

    private static String stored(Sync.Stored row, String column, String otherwise) {
        String value = row == null ? null : row.get(column);
        return value == null || value.trim().isEmpty() ? otherwise : value;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The paid columns are the account record's (the server's truth), whatever a device uploads: a
     * user row gets its account's type, space and dates; a product row (rel_user_product) is
     * answered as deleted, as the stand-in sells nothing and an account holds no product.
     */
    static void keepPaid(Store store, String table, Map<String, Object> values) {
        if (table.equals("rel_user_product")) {
            values.put("status", "deleted");
            return;
        }
        Store.Account account = table.equals("user") ? store.accounts.get(key(String.valueOf(values.get("pk_id")))) : null;
        if (account == null) {
            return;
        }
        values.put("account_type", account.accountType);
        values.put("disc_space", number(account.discSpace));
        values.put("acc_start_date", account.createTime);
        values.put("acc_end_date", account.endDate);
    }

    /**
     * Two shapes: the Retrofit call after sign-in registers the device (user_id, device_id); the
     * legacy call (app_type, product_type) asks for the upgrade products: the store's catalogue,
     * which the app filters by product_type itself.
     */
    private static JsonObject initialInfo(Store store, Map<String, String> p) {
        if (p.containsKey("device_id")) {
            if (!store.accounts.containsKey(key(p.get("user_id")))) {
                return error(6, "Unknown user");
            }
            Map<String, String> device = store.devices.computeIfAbsent(p.get("device_id"), k -> new HashMap<>());
            device.put("user_id", key(p.get("user_id")));
            device.put("has_local_data", p.getOrDefault("has_local_data", "no"));
            store.save();
            return ok(null);
        }
        JsonObject info = new JsonObject();
        JsonArray packages = new JsonArray();
        for (Map<String, String> product : store.products) {
            JsonObject item = new JsonObject();
            product.forEach(item::addProperty);
            packages.add(item);
        }
        info.add("package_list", packages);
        JsonObject result = new JsonObject();
        result.add("getInitialInfo", info);
        return ok(result);
    }

    private static JsonObject forgotPassword(Store store, Map<String, String> p) {
        Store.Account account = store.accounts.get(key(p.get("email")));
        if (account == null) {
            return error(7, "No account with this email");
        }
        String temporary = Long.toString(Math.abs(new SecureRandom().nextLong()), 36).substring(0, 8);
        account.password = hash(temporary);
        account.updateDateTime = Store.now();
        store.save();
        store.mail(account.email, "Your new password", "Your password was reset. Sign in with: " + temporary);
        return ok(null);
    }

    private static JsonObject changePassword(Store store, Map<String, String> p) {
        Store.Account account = store.accounts.get(key(p.get("email")));
        if (account == null || !account.password.equals(hash(p.getOrDefault("password", "")))) {
            return error(8, "The old password is wrong");
        }
        String next = p.getOrDefault("new_password", "");
        if (next.length() < 6) {
            return error(3, "Password must be at least 6 characters");
        }
        account.password = hash(next);
        account.updateDateTime = Store.now();
        store.save();
        return ok(null);
    }

    static JsonObject updateFirebaseInfo(Store store, Map<String, String> p) {
        synchronized (store) {
            if (!store.accounts.containsKey(key(p.get("user_id")))) {
                return error(6, "Unknown user");
            }
            Map<String, String> device = store.devices.computeIfAbsent(p.getOrDefault("device_id", ""), k -> new HashMap<>());
            device.put("user_id", key(p.get("user_id")));
            device.put("firebase_id", p.getOrDefault("firebase_id", ""));
            device.put("device_os", p.getOrDefault("device_os", ""));
            store.save();
            return ok(null);
        }
    }
}
