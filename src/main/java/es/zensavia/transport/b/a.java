/*
 * Exposes the token as a client-only TLS key manager: every client alias query answers with the
 * token's single alias, chain and key lookups succeed only for that alias, and both server queries
 * return null.
 */
package es.zensavia.transport.b;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

// Key manager over the token: its alias is the only client alias, with its chain and key.
public class a implements X509KeyManager {
    /**
     * Each method asks it afresh rather than keeping its own copy of the alias, chain or key.
     */
    private final TokenManager tokenManager;

    public a(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{tokenManager.getAlias()};
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return tokenManager.getAlias();
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        return isTokenAlias(alias) ? tokenManager.getCertificateChain() : null;
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        return isTokenAlias(alias) ? tokenManager.getPrivateKey() : null;
    }

    private boolean isTokenAlias(String alias) {
        // A null alias, or any name other than the token's, makes the chain and key lookups return
        // null.
        return alias != null && alias.equals(tokenManager.getAlias());
    }
}
