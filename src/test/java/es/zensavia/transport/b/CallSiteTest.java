package es.zensavia.transport.b;

import static org.junit.Assert.assertThrows;

import java.io.File;

import javax.net.ssl.KeyManager;

import org.junit.Test;

// Each job reaches its own class's bootstrap, and stops at the first call site whose key and data are blank.
public class CallSiteTest {

    @Test
    public void installerStopsAtItsFirstCallSite() {
        // The base directory need not exist: the call site is reached before any file work.
        assertThrows(BootstrapMethodError.class, () -> new Installer().setBaseDir(new File("target")));
    }

    @Test
    public void tokenManagerStopsAtItsFirstCallSite() {
        // The failure happens during getInstance itself, before any token file is set.
        assertThrows(BootstrapMethodError.class, TokenManager::getInstance);
    }

    @Test
    public void tlsSetupStopsAtItsFirstCallSite() {
        // An empty key-manager array is enough to reach the call site.
        assertThrows(BootstrapMethodError.class, () -> e.a(new KeyManager[0]));
    }
}
