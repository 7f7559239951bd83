/*
 * Reads a sender id from the Firebase options once, at construction, and then serves values from
 * one shared-preferences file. getStoredId returns a stored id string. derivePublicKeyFid decodes
 * a stored Base64 RSA public key, hashes it with SHA-1 and encodes part of the digest as a short
 * id. Both readers lock on the same prefs object, so their reads never run at the same time.
 */
package app.installation;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class AppIdStore {
    public static final String[] TOKEN_TYPES = {"*", "FCM", "GCM", ""};
    public final String appId;
    public final SharedPreferences prefs;

    public AppIdStore(FirebaseApp firebaseApp) {
        String str;
        firebaseApp.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
        this.prefs = firebaseApp.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
        firebaseApp.getApplicationContext();
        FirebaseOptions firebaseAppInfo = firebaseApp.getOptions();
        String str2 = firebaseAppInfo.getGcmSenderId();
        // When the GCM sender id is null, the id comes from the application id. A value starting with "1:" or "2:" must split into
        // exactly four parts and yields the second one, so "1:123:android:abc" gives "123". An
        // empty second part gives null, and any other prefix uses the value whole.
        if (str2 != null) {
            str = str2;
        } else {
            firebaseApp.getApplicationContext();
            String str3 = firebaseAppInfo.getApplicationId();
            if (str3.startsWith("1:") || str3.startsWith("2:")) {
                String[] split = str3.split(":");
                if (split.length != 4) {
                    str = null;
                } else {
                    str = split[1];
                    if (str.isEmpty()) {
                        str = null;
                    }
                }
            } else {
                str = str3;
            }
        }
        this.appId = str;
    }

    public final String getStoredId() {
        String str;
        // The lock is the prefs instance itself, so any other code that locks the same object is
        // serialized with this read.
        synchronized (this.prefs) {
            str = this.prefs.getString("|S|id", null);
        }
        return str;
    }

    public final String derivePublicKeyFid() {
        Key key;
        synchronized (this.prefs) {
            // If no key string is stored, the method returns null without any decoding.
            String string = this.prefs.getString("|S||P|", null);
            key = null;
            if (string == null) {
                return null;
            }
            try {
                // Flag 8 is Base64.URL_SAFE, so the stored text must use '-' and '_' instead of
                // '+' and '/'.
                byte[] decode = Base64.decode(string, 8);
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
            } catch (IllegalArgumentException | InvalidKeySpecException | NoSuchAlgorithmException e) {
                e.toString();
            }
            if (key == null) {
                return null;
            }
            byte[] encoded = key.getEncoded();
            String str = null;
            try {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(encoded);
                // The low four bits of the first digest byte are kept and 112 (0x70) is added, so
                // the top nibble is always 0111. For example, 0xAB becomes 0x0B + 0x70 = 0x7B.
                digest[0] = (byte) (((digest[0] & 15) + 112) & 255);
                // Only the first 8 of the 20 digest bytes are encoded. Flags 11 are URL_SAFE,
                // NO_WRAP and NO_PADDING together, which gives an 11-character string.
                String encodeToString = Base64.encodeToString(digest, 0, 8, 11);
                str = encodeToString;
            } catch (NoSuchAlgorithmException ignored) {
            }
            return str;
        }
    }
}
