/*
 * Declares no methods; TrustManager itself is only a marker interface.
 */
package es.zensavia.transport.b;

import javax.net.ssl.TrustManager;

public class f implements TrustManager {
}
