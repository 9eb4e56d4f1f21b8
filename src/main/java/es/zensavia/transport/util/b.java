package es.zensavia.transport.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Comparator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

// Certificate rules: alias order by expiry, the alias picked, and subject attributes.
public class b {

    // Orders the aliases by their certificate's expiry, latest first; those without one go last.
    public static String[] b(String[] aliases, X509Certificate[] certificates) {
        // Sorts indices rather than aliases so each alias stays paired with its certificate.
        // certificates must be at least as long as aliases.
        Integer[] order = new Integer[aliases.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // The object sort is stable, so equal expiries keep their input order. For example,
        // expiries 2001, 2199 and 2119 give the order 1, 2, 0.
        Arrays.sort(order, Comparator.comparing((Integer i) -> certificates[i] == null ? null : certificates[i].getNotAfter(),
                Comparator.nullsLast(Comparator.reverseOrder())));
        String[] sorted = new String[aliases.length];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = aliases[order[i]];
        }
        return sorted;
    }

    // The first alias whose certificate is valid now, else null.
    public static String a(String[] aliases, X509Certificate[] certificates) {
        // Checks entries in the order given, so the caller's order decides which valid alias wins.
        // After b(), that is the latest-expiring valid one. Null certificates are skipped, and an
        // empty array gives null.
        for (int i = 0; i < aliases.length; i++) {
            try {
                if (certificates[i] != null) {
                    certificates[i].checkValidity();
                    return aliases[i];
                }
            } catch (CertificateException invalid) {
                // expired or not yet valid: try the next
            }
        }
        return null;
    }

    // The value of the subject attribute of that type, a name such as CN or an OID, else null.
    public static String a(X509Certificate certificate, String type) {
        try {
            // RFC 1779 has keywords only for a few types and writes others as "OID.x.y.z". That is
            // why the lookup below also tries the "OID." prefix.
            LdapName subject = new LdapName(certificate.getSubjectX500Principal().getName(X500Principal.RFC1779));
            for (Rdn rdn : subject.getRdns()) {
                Attributes attributes = rdn.toAttributes();
                Attribute attribute = attributes.get(type) != null ? attributes.get(type) : attributes.get("OID." + type);
                // Values written as # hex parse to byte[], not String, so they are skipped. The
                // first matching RDN wins.
                if (attribute != null && attribute.get() instanceof String) {
                    return (String) attribute.get();
                }
            }
            return null;
        } catch (NamingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
