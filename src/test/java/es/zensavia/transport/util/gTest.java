/*
 * Exercises the shared status event through a raise and then a clear, checking the log written to
 * System.err.
 */
package es.zensavia.transport.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class gTest {

    @Test
    public void raisesAndClearsTheSharedEventAndReportsIt() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log checks rely on the logging backend writing to System.err at the time of each
        // call.
        System.setErr(new PrintStream(log, true));
        try {
            g event = g.a();
            assertSame(event, g.a());
            event.a(true);
            event.a("key lost");
            event.b("token-1");
            assertTrue(g.a().b());
            assertTrue(log.toString().contains("ERROR"));
            assertTrue(log.toString().contains("token-1: error raised: key lost"));

            event.a(false);
            event.b("token-1");
            assertFalse(g.a().b());
            // The buffer still holds the raise report, so this check looks only for its own text.
            assertTrue(log.toString().contains("token-1: error cleared"));
        } finally {
            System.setErr(err);
            // Clears the shared flag so later tests start without an error; the message stays set.
            g.a().a(false);
        }
    }
}
