/*
 * Stand-in for the hidden-string decoder that Installer and TokenManager call. It decodes
 * nothing: it hands back the string it is given.
 */
package es.zensavia.transport.b;

public final class b$b {

    public static String q(String value) {
        return value;
    }
}
