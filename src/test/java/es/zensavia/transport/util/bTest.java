/*
 * Checks the certificate rules in util.b against three fixed certificates read from a PEM resource
 * beside this class.
 */
package es.zensavia.transport.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

public class bTest {
    // Made for these tests, in this order: expired (2000-2001), current (2020-2119), future (2100-2199).
    private static X509Certificate expired;
    private static X509Certificate current;
    private static X509Certificate future;

    @BeforeClass
    public static void loadCertificates() throws Exception {
        // The certificates' order in the file decides which field each one lands in.
        try (InputStream in = bTest.class.getResourceAsStream("certificates.pem")) {
            X509Certificate[] all = CertificateFactory.getInstance("X.509").generateCertificates(in)
                    .toArray(new X509Certificate[0]);
            expired = all[0];
            current = all[1];
            future = all[2];
        }
    }

    @Test
    public void ordersByExpiryThenPicksTheFirstValidNow() {
        // Latest expiry first: 2199, then 2119, then 2001.
        String[] sorted = b.b(new String[]{"expired", "current", "future"},
                new X509Certificate[]{expired, current, future});
        assertArrayEquals(new String[]{"future", "current", "expired"}, sorted);
        // Certificates are passed in sorted order because a pairs them with aliases by index;
        // future is not yet valid, so checkValidity throws and it is skipped, then current passes.
        assertEquals("current", b.a(sorted, new X509Certificate[]{future, current, expired}));
    }

    @Test
    public void picksNoneWhenNoneIsValidNow() {
        // One is not yet valid and one is past its end, so neither passes and the result is null.
        assertNull(b.a(new String[]{"future", "expired"}, new X509Certificate[]{future, expired}));
    }

    @Test
    public void findsSubjectAttributeByNameOrOid() {
        assertEquals("current", b.a(current, "CN"));
        // RFC 1779 writes this attribute as OID.2.5.4.5, so the lookup finds it through the OID.
        // prefix.
        assertEquals("1234", b.a(current, "2.5.4.5"));
        assertNull(b.a(current, "O"));
    }
}
