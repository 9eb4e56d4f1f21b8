/*
 * Two public static flags, both false until something sets them.
 */
package es.zensavia.transport.b;

public class b {
    public static boolean a_2 = false;
    public static boolean b_2 = false;
}
