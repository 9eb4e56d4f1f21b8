/*
 * Stand-in for the hidden-string decoder that e and TokenManager call. It decodes nothing:
 * it hands back the string it is given.
 */
package es.zensavia.transport.b;

public final class e$a {

    public static String I(String value) {
        return value;
    }
}
