/*
 * Indexes CA certificates by subject name so that findIssuer can locate the one that signed a
 * given certificate. The constructor groups the certificates into insertion-ordered sets keyed by
 * subject principal. findIssuer takes the set stored under the certificate's issuer principal and
 * returns the first member whose public key verifies the signature, or null. equals and hashCode
 * depend only on that map.
 */
package trust;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateIssuerIndex implements IssuerLookup {
   public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuersByPrincipal;

   public CertificateIssuerIndex(X509Certificate... caCerts) {
      // The Kotlin runtime check throws when the array itself is null.
      Intrinsics.checkNotNullParameter(caCerts, "caCerts");
      LinkedHashMap<X500Principal, Set<X509Certificate>> result = new LinkedHashMap<>();

      for (X509Certificate caCert : caCerts) {
         X500Principal subject = caCert.getSubjectX500Principal();
         Intrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");
         Set<X509Certificate> certs = result.get(subject);
         if (certs == null) {
            // Certificates sharing a subject, such as a renewed CA with a new key, are kept
            // together under one key. Equal certificates collapse into one set entry.
            certs = new LinkedHashSet<>();
            result.put(subject, certs);
         }

         certs.add(caCert);
      }

      this.issuersByPrincipal = result;
   }

   @Override
   public final X509Certificate findIssuer(X509Certificate cert) {
      X500Principal issuerX500 = cert.getIssuerX500Principal();
      Set<X509Certificate> issuers = this.issuersByPrincipal.get(issuerX500);
      if (issuers == null) {
         return null;
      }

      for (X509Certificate candidate : issuers) {
         boolean verified = false;
         try {
            // A matching name alone is not enough, because the signature must verify with the
            // candidate's key. Any exception from verify, whether a signature, key or provider
            // error, counts as a failed candidate, and the loop moves to the next one.
            cert.verify(candidate.getPublicKey());
            verified = true;
         } catch (Exception e) {
            // candidate did not sign this certificate
         }

         if (verified) {
            return candidate;
         }
      }

      return null;
   }

   @Override
   public final boolean equals(Object other) {
      return other == this || other instanceof CertificateIssuerIndex && Intrinsics.areEqual(((CertificateIssuerIndex)other).issuersByPrincipal, this.issuersByPrincipal);
   }

   @Override
   public final int hashCode() {
      return this.issuersByPrincipal.hashCode();
   }
}
