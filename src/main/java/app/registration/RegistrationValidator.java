/*
 * Decides whether an installation's auth token needs renewing, given its creation time and
 * lifetime.
 */
package app.registration;

import android.text.TextUtils;

import installation.InstallationEntry;
import app.issue.IssueHelper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class RegistrationValidator {

    /**
     * The \A and \z anchors require the whole string to match: an "A" followed by exactly 38 word
     * characters or hyphens.
     */
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static RegistrationValidator instance = null;
    public final IssueHelper store;

    public static final long ONE_HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1L);

    public RegistrationValidator(IssueHelper store) {
        this.store = store;
    }

    // true when there is no token or it expires within the next hour
    public final boolean needsRefresh(InstallationEntry pref) {
        if (TextUtils.isEmpty(pref.authToken)) {
            return true;
        }
        // For example, a token created at 1000 s that lasts 3600 s ends at 4600. At 1000 s the
        // right side is 4600, so nothing is needed. At 1001 s it is 4601, so a refresh is due.
        return
                (pref.tokenCreationEpochInSecs + pref.expiresInSecs)
                < (ONE_HOUR_IN_SECONDS + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
    }
}
