/*
 * Compile-time stand-in, patched into module jdk.crypto.cryptoki for javac only: it gives
 * TokenManager the constructor SunPKCS11(InputStream) that JDK 8 had and JDK 17 dropped.
 * No class is emitted from it; at run time JDK 17's own SunPKCS11 loads.
 */
package sun.security.pkcs11;

import java.io.InputStream;
import java.security.AuthProvider;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

public final class SunPKCS11 extends AuthProvider {

    public SunPKCS11(InputStream configStream) {
        super("SunPKCS11", "17", "compile-time stand-in");
        // Throws, unlike JDK 8's, which built a provider from the config.
        throw new UnsupportedOperationException();
    }

    @Override
    public void login(Subject subject, CallbackHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logout() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCallbackHandler(CallbackHandler handler) {
        throw new UnsupportedOperationException();
    }
}
