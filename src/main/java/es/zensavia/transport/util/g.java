/*
 * Keeps one process-wide error flag and message on an eagerly made singleton; every accessor is
 * synchronized on it, and b(id) reports the current state under the given id.
 */
package es.zensavia.transport.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The shared status event: whether an error is raised, its message, and its report.
public class g {
    private static final Logger LOG = LoggerFactory.getLogger(g.class);
    private static final g INSTANCE = new g();
    private boolean error;
    private String message;

    public static g a() {
        return INSTANCE;
    }

    public synchronized boolean b() {
        return error;
    }

    public synchronized void a(boolean error) {
        this.error = error;
    }

    public synchronized void a(String message) {
        this.message = message;
    }

    /**
     * The message is logged only while the flag is set; clearing the flag leaves the message
     * stored.
     */
    public synchronized void b(String id) {
        if (error) {
            LOG.error("{}: error raised: {}", id, message);
        } else {
            LOG.info("{}: error cleared", id);
        }
    }
}
