package trust;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted CA certificate that issued and signed a certificate.
 */
public interface IssuerLookup {
    /** The trusted certificate whose key verifies cert's signature, or null when none does. */
    X509Certificate findIssuer(X509Certificate cert);
}
