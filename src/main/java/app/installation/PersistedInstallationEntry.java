/*
 * Holds an immutable record of one installation: its id, registration status, auth and refresh
 * tokens, token lifetime, token creation time in epoch seconds, and an error text. equals and
 * hashCode both use all seven fields and treat two null strings as equal. toString prints every
 * field, tokens included.
 */
package app.installation;

import app.util.SqlStrings;

public final class PersistedInstallationEntry {
    public static final int DEFAULT = 0;
    public final String authToken;
    public final long expiresInSecs;
    public final String firebaseInstallationId;
    public final String fisError;
    public final InstallationStatus registrationStatus;
    public final String refreshToken;
    public final long tokenCreationEpochInSecs;

    // Builds a default entry once when the class is loaded.
    static {
        new PersistedInstallationEntry(null, InstallationStatus.ATTEMPT_MIGRATION, null, null, 0L, 0L, null);
    }

    /**
     * The arguments map in this order: id, status, auth token, refresh token, expires-in seconds,
     * creation epoch seconds, error text.
     */
    public PersistedInstallationEntry(String str, InstallationStatus installationStatus, String str2, String str3, long j, long j2, String str4) {
        this.firebaseInstallationId = str;
        this.registrationStatus = installationStatus;
        this.authToken = str2;
        this.refreshToken = str3;
        this.expiresInSecs = j;
        this.tokenCreationEpochInSecs = j2;
        this.fisError = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PersistedInstallationEntry)) {
            return false;
        }
        PersistedInstallationEntry persistedInstallationEntry = (PersistedInstallationEntry) obj;
        String str = this.firebaseInstallationId;
        // registrationStatus is compared without a null check, so an entry built with a null
        // status throws NullPointerException here when it is compared to a different entry.
        if ((str != null ? str.equals(persistedInstallationEntry.firebaseInstallationId) : persistedInstallationEntry.firebaseInstallationId == null) && this.registrationStatus.equals(persistedInstallationEntry.registrationStatus)) {
            String str2 = this.authToken;
            if (str2 != null ? str2.equals(persistedInstallationEntry.authToken) : persistedInstallationEntry.authToken == null) {
                String str3 = this.refreshToken;
                if (str3 != null ? str3.equals(persistedInstallationEntry.refreshToken) : persistedInstallationEntry.refreshToken == null) {
                    // The two long fields are compared by value. Any difference returns false
                    // before the error text is looked at.
                    if (this.expiresInSecs != persistedInstallationEntry.expiresInSecs || this.tokenCreationEpochInSecs != persistedInstallationEntry.tokenCreationEpochInSecs) {
                        return false;
                    }
                    String str4 = this.fisError;
                    return str4 != null ? str4.equals(persistedInstallationEntry.fisError) : persistedInstallationEntry.fisError == null;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.firebaseInstallationId;
        // Each step XORs the running value with the next field's hash and multiplies by 1000003;
        // null strings add 0. Like equals, a null registrationStatus throws here.
        int hashCode = ((((((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003) ^ this.registrationStatus.hashCode()) * 1000003) ^ (this.authToken == null ? 0 : this.authToken.hashCode())) * 1000003;
        int hashCode2 = this.refreshToken == null ? 0 : this.refreshToken.hashCode();
        long j = this.expiresInSecs;
        long j2 = this.tokenCreationEpochInSecs;
        // Each long is folded to an int by XOR-ing its high and low 32 bits, as Long.hashCode
        // does. For example, 1L<<32 folds to 1.
        int hashCode3 = (((((hashCode2 ^ hashCode) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003;
        String str2 = this.fisError;
        return hashCode3 ^ (str2 == null ? 0 : str2.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.firebaseInstallationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        // SqlStrings.appendAndBuild receives the builder, the error text and the closing brace,
        // and its result is returned.
        return SqlStrings.appendAndBuild(sb, this.fisError, "}");
    }
}
