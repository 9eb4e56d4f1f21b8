/*
 * Stand-in for the stream that e.a(Class, String) wraps a bundled resource in. It decodes
 * nothing: a plain pass-through.
 */
package jer.edn;

import java.io.FilterInputStream;
import java.io.InputStream;

public class g extends FilterInputStream {

    public g(InputStream in) {
        super(in);
    }
}
