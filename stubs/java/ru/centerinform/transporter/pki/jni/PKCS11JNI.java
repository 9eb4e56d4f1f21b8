/*
 * Stand-in for the JNI bridge to the token's driver, which belongs to a device that isn't
 * here. It only keeps what TokenManager's constructor calls give it; its other uses are
 * hidden call sites.
 */
package ru.centerinform.transporter.pki.jni;

public class PKCS11JNI {
    private final String libraryPath;
    private final long slot;

    public PKCS11JNI(String libraryPath) {
        this(libraryPath, 0);
    }

    public PKCS11JNI(String libraryPath, long slot) {
        this.libraryPath = libraryPath;
        this.slot = slot;
    }
}
