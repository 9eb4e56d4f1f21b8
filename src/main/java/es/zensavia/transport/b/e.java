/*
 * Builds a TLS setup and installs it for the whole process: a(KeyManager[]) creates an SSLContext,
 * loads a key store from a class resource, builds trust managers from that store, initialises the
 * context with the caller's key managers, and makes the result the default socket factory and
 * default context. Each step runs through a private wrapper. On first use, the wrapper asks HX to
 * resolve a target method from a decoded descriptor string and caches the call site in a fixed
 * slot of Linkage.cells. A failed resolution is cached too and rethrown on every later call. The
 * loaded store is kept in a static field that a() returns.
 */
package es.zensavia.transport.b;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import jer.edn.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e {
    /**
     * Also handed out through access$000 so other classes in the package can log under this
     * class's logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(e.class);
    /**
     * When true, a() passes a new f to the addTrustManager step before the context is made
     * default; it is public and mutable, so it must be set before a() runs.
     */
    public static boolean a_2 = true;
    private static boolean unused = false;
    public static boolean b = false;

    /**
     * Written only after the key material loads without error, so a failed load leaves the
     * previous value in place, which is null before the first success.
     */
    private static KeyStore keyStore;

    /**
     * The order matters: the trust factory reads the store that loadKeys has just filled, and the
     * context must be initialised before its socket factory is taken and installed. Checked
     * failures are logged and rethrown as IllegalStateException; unchecked ones propagate as they
     * are.
     */
    public static void a(KeyManager[] managers) {
        try {
            LOG.debug(e$a.I(""));
            SSLContext sslContext = getSslContext(e$a.I(""));
            LOG.debug(e$a.I(""));
            LOG.debug(e$a.I(""));
            // This local shadows the static field, so other callers never see a half-loaded store
            // through a().
            KeyStore keyStore = loadKeyStore(keyStoreType());
            // The resource stream comes wrapped in g, and the password is whatever prepare
            // returns, cast to char[]; a different type would throw ClassCastException here.
            loadKeys(keyStore, a(e.class, e$a.I("")),
                    (char[]) prepare(e$a.I("")));
            e.keyStore = keyStore;
            LOG.debug(e$a.I(""));
            TrustManagerFactory trustManagerFactory = getTrustFactory(trustAlgorithm());
            // Reads the field assigned just above, so this must stay after the assignment.
            initFactory(trustManagerFactory, e.keyStore);
            // null is passed as the last argument; the trust managers come from the factory
            // initialised one line earlier.
            initContext(sslContext, managers, (TrustManager[]) getTrustManagers(trustManagerFactory), null);
            LOG.debug(e$a.I(""));
            // The default factory is replaced before the optional trust manager step and before
            // the default context, so code running in between sees the new factory but the old
            // context.
            setDefaultFactory(getSocketFactory(sslContext));
            if (e.a_2) {
                addTrustManager(new f());
            }
            setDefaultContext(sslContext);
            LOG.debug(e$a.I(""));
        } catch (final NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException
                | IOException ex) {
            LOG.debug(e$a.I(""));
            // Wrapping turns every checked failure into one unchecked type, so callers of a() need
            // no throws clause.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns null until a() has completed loadKeys at least once.
     */
    public static KeyStore a() {
        return e.keyStore;
    }

    static Logger access$000() {
        return LOG;
    }

    /**
     * Opening the resource goes through call-site slot 15; the wrapping in g happens on every
     * call.
     */
    static InputStream a(Class clazz, String resource) throws IOException {
        return new g(openStream(clazz, resource));
    }

    // Resolves a call site: the data string, decoded with the key, holds the owner class, member name and descriptor
    private static Object HX(Object lookup, Object key, Object type, Object data) {
        // The loop body runs once: done is set true first, so after a caught exception the
        // continue ends the loop and BootstrapMethodError is thrown without the recorded cause.
        boolean done = false;
        Exception failure = null;
        while (!done) {
            MethodHandle target;
            try {
                done = true;
                int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
                int[] pad = new int[4];

                char[] keyChars;
                try {
                    // Accepts either a char[] or a String key; any other type fails the String
                    // cast and ends in BootstrapMethodError.
                    keyChars = (char[]) key;
                } catch (Exception ex) {
                    keyChars = ((String) key).toCharArray();
                }

                // Packs the first eight key chars into four ints, two 16-bit chars each, with the
                // odd index in the high half; a key shorter than eight chars throws here and
                // linking fails.
                pad[0] = keyChars[1] << 16 | keyChars[0];
                pad[1] = keyChars[3] << 16 | keyChars[2];
                pad[2] = keyChars[5] << 16 | keyChars[4];
                pad[3] = keyChars[7] << 16 | keyChars[6];

                char[] chars;
                try {
                    // A char[] argument is decoded in place and so modified for its owner, while a
                    // String yields a fresh copy.
                    chars = (char[]) data;
                } catch (Exception ex) {
                    chars = ((String) data).toCharArray();
                }

                int len = chars.length;
                for (int i = 0; i < len; i++) {

                    // Every eighth position advances the four state words by 48 mixing rounds
                    // keyed by pad; the state carries over between blocks, so a 20-char input gets
                    // three passes, at i = 0, 8 and 16.
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            state1 +=
                                    state0 + ((state0 << 6) ^ (state0 >> 8)) + (pad[j % 4] + j);
                            state0 +=
                                    state1 + ((state1 << 6) ^ (state1 >> 8)) + (pad[j % 4] + j);
                            state3 +=
                                    state2 + ((state2 << 6) ^ (state2 >> 8)) + (pad[j % 4] + j);
                            state2 +=
                                    state3 + ((state3 << 6) ^ (state3 >> 8)) + (pad[j % 4] + j);
                        }
                    }

                    // Even positions take the high 16 bits of state0 or state2, and odd positions
                    // take the low 16 bits of state1 or state3 through the char cast. Positions 4
                    // to 7 reuse the same words as 0 to 3 because no mixing happens in between,
                    // and the default branch cannot be reached.
                    switch (i % 8) {
                        case 0:
                            chars[i] = (char) ((state0 >> 16) ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (state1 ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) ((state2 >> 16) ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (state3 ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) ((state0 >> 16) ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (state1 ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) ((state2 >> 16) ^ chars[i]);
                            break;
                        case 7:
                            chars[i] = (char) (state3 ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                }
                // Decoded layout: chars[0] is a kind code, chars[1] is the owner length n, the
                // owner name sits at 2..n+1, chars[n+2] is the member-name length m, and the name
                // starts at n+3. For n=5 and m=3 the name spans 8..10 and the descriptor begins at
                // 5+3+3 = 11, running to the end.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                String name = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
                int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
                // The descriptor's class names are resolved with this class's loader, so
                // referenced types must be visible to it.
                MethodType methodType = MethodType.fromMethodDescriptorString(
                        new String(chars, descriptorStart, chars.length - descriptorStart),
                        e.class.getClassLoader());

                MethodHandle found;
                // Only code 184 selects a static lookup; every other value falls to findVirtual,
                // so there are just two outcomes.
                switch (chars[0]) {
                    /* static */
                    case 184:
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                        break;

                    /* virtual */
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                        break;
                }

                // Adapts the found handle to the call-site type, for example casting Object
                // parameters to the target's real types; an impossible adaptation throws and is
                // caught below.
                target = found.asType((MethodType) type);
            } catch (Exception ex) {
                failure = ex;
                continue;
            }
            // The target is fixed for the life of the call site, so each slot resolves exactly one
            // method.
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Same pattern as every wrapper below: read slot 0, and if it is empty resolve through HX with
     * the expected type as the third site argument, then cache either the call site or the
     * LinkageError.
     */
    private static SSLContext getSslContext(Object key11) throws NoSuchAlgorithmException {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeContext(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static call type to match the site type exactly, which is why
            // the result is cast to SSLContext and the argument is typed Object.
            return (SSLContext) ((CallSite) linkage.get()).getTarget().invokeExact(key11);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including checked ones such as
            // NoSuchAlgorithmException, so the declared throws clause really applies.
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Holds either a resolved value or the error from resolving it, never consulted except through
     * get.
     */
    private static final class Linkage {

        /**
         * Sixteen slots, indexes 0 to 15; each wrapper and bootstrapHandle owns exactly one.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first writer wins a race, because compareAndSet expects null; the returned
         * entry may be another thread's, which is what every caller then uses.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is thrown again as the same object on every call, so one failed link
         * fails every later use of that slot.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * The third argument is the type the wrapper expects; a mismatch or a non-CallSite result
         * becomes BootstrapMethodError, which the wrappers cache as a LinkageError. Other Errors
         * pass through and are not cached.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap taking at least two parameters with Lookup first, and passes the
         * result through an identity handle of the class in the third argument, which checks it
         * against that type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if ((bootstrap.type().parameterCount() < 2) || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective exception to the matching linkage error, falling back to
         * IncompatibleClassChangeError; a NoSuchMethodException with no cause becomes
         * NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) return (LinkageError) ex.getCause();
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) error = new IllegalAccessError(ex.getMessage());
            if (ex instanceof NoSuchMethodException) error = new NoSuchMethodError(ex.getMessage());
            if (ex instanceof NoSuchFieldException) error = new NoSuchFieldError(ex.getMessage());
            error.initCause(ex.getCause() == null ? ex : ex.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so the throwable leaves as it is; the RuntimeException return
         * type only lets callers write throw.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Slot 1 caches the handle for HX itself; a reflective lookup failure is converted by
     * failure() and cached like any other link error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "HX", typeBootstrap()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Must match HX's four-Object signature exactly, or findStatic fails with
     * NoSuchMethodException.
     */
    private static MethodType typeBootstrap() {
        Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Call-site type for slot 0: one Object in, SSLContext out.
     */
    private static MethodType typeContext() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(SSLContext.class, parameters);
    }


    /**
     * Slot 2; the resulting KeyStore is still empty until loadKeys fills it.
     */
    private static KeyStore loadKeyStore(Object key1) throws KeyStoreException {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeKeyStore(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linkage.get()).getTarget().invokeExact(key1);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeKeyStore() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(KeyStore.class, parameters);
    }

    /**
     * Slot 3 takes no arguments; it shares typeString with slot 8 but resolves its own target.
     */
    private static String keyStoreType() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeString(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeString() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }


    /**
     * Slot 4 has a void type, so the call below must stay a bare statement for invokeExact to
     * match it.
     */
    private static void loadKeys(Object key2, Object key3, char[] key4)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeLoadKeys(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key2, key3, key4);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeLoadKeys() {
        Class<?>[] parameters = { Object.class, Object.class, char[].class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 5; a() casts the returned Object to char[] for use as the key store password.
     */
    private static Object prepare(Object key10) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObject(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(key10);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeObject() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 6, with two arguments and no result; a() passes the trust factory and the loaded store.
     */
    private static void initFactory(Object key5, Object key6) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeInit(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key5, key6);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeInit() {
        Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 7; the algorithm name comes from trustAlgorithm in slot 8.
     */
    private static TrustManagerFactory getTrustFactory(Object key12) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeTrustFactory(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (TrustManagerFactory) ((CallSite) linkage.get()).getTarget().invokeExact(key12);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeTrustFactory() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(TrustManagerFactory.class, parameters);
    }

    /**
     * Slot 8, with no arguments, like keyStoreType but a separate cell and target.
     */
    private static String trustAlgorithm() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeString(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 9; the key and trust arrays keep their array types in the site type, while the first
     * and last arguments are Object.
     */
    private static void initContext(Object key1, KeyManager[] key2, TrustManager[] key3, Object key4)
            throws KeyManagementException {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeInitContext(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key1, key2, key3, key4);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeInitContext() {
        Class<?>[] parameters = { Object.class, KeyManager[].class, TrustManager[].class, Object.class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 10; a() casts the result to TrustManager[].
     */
    private static Object getTrustManagers(Object key13) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObject(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(key13);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 11; typeVoid is shared by slots 11, 13 and 14, each resolving its own target.
     */
    private static void setDefaultFactory(Object key7) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key7);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeVoid() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 12; the factory is taken from the initialised context.
     */
    private static SSLSocketFactory getSocketFactory(Object key14) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeSocketFactory(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            return (SSLSocketFactory) ((CallSite) linkage.get()).getTarget().invokeExact(key14);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType typeSocketFactory() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(SSLSocketFactory.class, parameters);
    }

    /**
     * Slot 13, reached only while a_2 is true.
     */
    private static void addTrustManager(Object key8) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key8);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 14, the last step of a(), run after the socket factory has already been installed.
     */
    private static void setDefaultContext(Object key9) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoid(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(key9);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 15; the class and resource name arrive as Objects, and the target's real types are
     * enforced by asType in HX.
     */
    private static InputStream openStream(Object key16, Object key17) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeOpenStream(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(key16, key17);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Two Object parameters and an InputStream result, matching the invokeExact call in
     * openStream.
     */
    private static MethodType typeOpenStream() {
        Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(InputStream.class, parameters);
    }
}
