/*
 * Stand-in for the URL handler that Installer.findResource wraps a class-path URL in. It
 * decodes nothing: it opens the URL that it wraps, the part after its own scheme.
 */
package jer.edn;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String wrapped = url.toExternalForm().substring(url.getProtocol().length() + 1);
        return new URL(wrapped).openConnection();
    }
}
