/*
 * Reads a PKCS#11 provider config from a file, can rewrite the slot in it, builds a SunPKCS11
 * provider from the result, and copies an alias, private key, certificate and certificate chain
 * out of a KeyStore into fields. load() has to run before verify(), listAliases() or the getters
 * return anything useful. verify() checks the key again and calls load() once more on failure, and
 * close() logs out, drops the provider and, on Windows, releases the slot. Most library calls go
 * through private static linkN helpers that link their call site on first use through the
 * bootstrap pG and cache the result, or the linking error, in the Linkage table.
 */
package es.zensavia.transport.b;

import es.zensavia.transport.util.g;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.security.auth.login.LoginException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.centerinform.transporter.pki.jni.PKCS11JNI;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * load() writes the instance state and the getters read it. Only checkKey is synchronized, so
 * load(), close() and the setters take no lock against each other or against it.
 */
public class TokenManager {

    private static final Logger LOG = LoggerFactory.getLogger(TokenManager.class);
    /**
     * Config file read by load(). setFile replaces it, and the change takes effect on the next
     * load().
     */
    private File file;
    /**
     * Assigned by load(). checkKey throws IllegalStateException while it is still null, but
     * listAliases and selectAlias use it without a check.
     */
    private KeyStore keyStore;
    /**
     * Passed to link24 with a null second argument when the fresh KeyStore is prepared in load().
     * setPassword replaces the reference and does not copy the array.
     */
    private char[] password;
    /**
     * Used for every key lookup in load() and checkKey. It starts as the same array object as
     * password, so until setKeyPassword runs, a change to the contents of either array shows in
     * both, and setPassword alone does not change it.
     */
    private char[] keyPassword;
    /**
     * Chosen by selectAlias only while it is null, so an alias picked by an earlier load() stays
     * in use when reload() runs load() again.
     */
    private String alias;
    private PrivateKey privateKey;
    private X509Certificate certificate;
    /**
     * Filled lazily by getCertificateId and never reset by load().
     */
    private String certificateId;
    private X509Certificate[] certificateChain;
    /**
     * Holds the SunPKCS11 instance built in load() and is set back to null by close(). logout()
     * does nothing while it is null.
     */
    private Provider provider;
    private boolean setKeyManagers;
    /**
     * Taken from group 1 of the config regex in load(). findSunSlot, findJniSlot and releaseSlot
     * all need it to be non-null.
     */
    private String libraryPath;

    /**
     * When true, load() works out a slot and rewrites the config with it, and close() releases the
     * slot on Windows.
     */
    public static boolean windowsSlotFix = true;
    /**
     * Chooses between the PKCS11-wrapper path and the PKCS11JNI path, both when load() searches
     * for the slot and when releaseSlot frees it.
     */
    private static boolean useSunPkcs11 = true;

    public static boolean extraCheck = true;

    /**
     * Built as a new raw HashMap on each load(). Keys and values are the Long results of call-site
     * helpers, and lookups use a key built the same way from the detected slot.
     */
    private Map slotIndex;

    /**
     * Sets the defaults. The password comes from link0 and is cast to char[], so if that call site
     * returns anything else the cast throws ClassCastException. keyPassword shares the same array,
     * alias is left null so the first load() selects one, and key managers are installed by
     * default.
     */
    private TokenManager() {
        file = new File(b$b.q(""));

        password = (char[]) link0(b$b.q(""));
        keyPassword = password;

        alias = null;
        setKeyManagers = true;
    }


    /**
     * Returns whatever the call site in cell 2 produces, cast to TokenManager. The constructors
     * are private or package-private, so code outside the package gets instances only through this
     * method.
     */
    public static TokenManager getInstance() {
        return link1();
    }

    /**
     * Runs start to finish: read the config, optionally rewrite the slot, build and register the
     * provider, open the KeyStore, pick an alias, then load the key, certificate and chain and
     * install key managers. Checked exceptions become IllegalStateException. Runtime exceptions,
     * such as the ones thrown by the slot search or by a missing certificate, pass through
     * unchanged.
     */
    public final void load() {
        LOG.debug(b$b.q(""));

        // maps a detected token slot to the slot written into the provider config
        slotIndex = new HashMap();
        // The four keys are built from 0x1FFFF, 0x2FFFF, 0x3FFFF and 0x06, and the values from 0,
        // 1, 2 and 0. Only a detected slot whose key equals one of these keys is remapped; any
        // other slot number is written to the config as it is.
        slotIndex.put(link2(0x1FFFF), link3(0x00));

        slotIndex.put(link4(0x2FFFF), link5(0x01));

        slotIndex.put(link6(0x3FFFF), link7(0x02));


        slotIndex.put(link8(0x06), link9(0x00));

        String path;
        try {
            // The returned path is used only for the debug log that follows.
            path = link10(file);
            LOG.debug(b$b.q(""), path);
            // The whole file is read into one string. An IOException here reaches the catch at the
            // end and is rethrown as IllegalStateException.
            String pkcs11Config = FileUtils.readFileToString(file);

            LOG.trace(pkcs11Config);

            // The pattern from this call site is matched against the full config text, and when it
            // matches, group 1 becomes libraryPath.
            Pattern pattern = link13(b$b.q(""));

            Matcher matcher = link12(pattern, pkcs11Config);
            if (link11(matcher)) {
                libraryPath = link14(matcher, 0x01);
                LOG.debug(b$b.q(""), libraryPath);
            } else {
                // On a miss only a warning is logged, and libraryPath keeps its previous value,
                // which is null on the first load. With windowsSlotFix set, the slot search then
                // throws IllegalStateException.
                LOG.warn(b$b.q(""));
            }

            // The slot search needs libraryPath, so this block can only run after the regex step
            // above.
            if (windowsSlotFix) {
                Long tokenSlot;
                if (useSunPkcs11) {
                    tokenSlot = findSunSlot();
                } else {
                    // findJniSlot returns an int, which is widened to long here so that both
                    // search paths give the same type.
                    tokenSlot = (long) findJniSlot();
                }
                long slotFromConf = tokenSlot;
                // The lookup runs even for a negative slot, but its result is used only when the
                // slot is zero or greater.
                Long slot = (Long) slotIndex.get(link15(tokenSlot));
                // Example: findSunSlot returns -1 when no token model matches, so slotFromConf
                // becomes 0. A slot of 7 with no map entry keeps 7. A slot whose key matches the
                // 0x1FFFF entry takes the long value, obtained through link17, of that entry.
                if (tokenSlot < 0) {
                    slotFromConf = 0;
                } else {
                    if (slot != null) {
                        LOG.debug(b$b.q(""), link16(tokenSlot), slot);
                        slotFromConf = link17(slot);
                    }
                }

                // The config text is wrapped in a StringBuilder, passed through two builder call
                // sites along with a string and slotFromConf, and turned back into a String by
                // link18. The result replaces pkcs11Config, so the provider built below sees the
                // chosen slot.
                pkcs11Config = link18(
                        link19(
                                link20(new StringBuilder(pkcs11Config), b$b.q("")),
                                slotFromConf));
            }
            LOG.debug(b$b.q(""), pkcs11Config);

            // The byte array comes from link21 applied to the final config text. SunPKCS11 reads
            // its configuration from this in-memory stream, not from the file.
            ByteArrayInputStream config = new ByteArrayInputStream((byte[]) link21(pkcs11Config));
            SunPKCS11 pkcs11sunProvider = new SunPKCS11(config);

            // The int result of this call with the new provider is not used.
            link22(pkcs11sunProvider);

            provider = pkcs11sunProvider;

            // PKCS11
            keyStore = link23(b$b.q(""));
            // Any checked exception raised through this call site is passed on unchanged by
            // Linkage.rethrow. Because catch clauses match at run time, the multi-catch below
            // still catches a real GeneralSecurityException or IOException coming from here.
            link24(keyStore, null, password);

            List<String> aliasesList = listAliases();
            // An alias is selected only when none is set and the store has at least one. If the
            // store is empty and alias is still null, the lookups below run with a null alias.
            if (alias == null && aliasesList.size() > 0) {
                alias = selectAlias(aliasesList);
            }
            LOG.debug(b$b.q(""), alias);

            // A Key that is not a PrivateKey throws ClassCastException here, which is a runtime
            // exception and is not wrapped by the catch below.
            privateKey = (PrivateKey) link25(keyStore, alias, keyPassword);

            // certificate is never cleared, so this is true only on the first successful load(). A
            // reload through checkKey then logs the certificate at debug level instead of info.
            boolean newCertificate = certificate == null;
            certificate = (X509Certificate) link26(keyStore, alias);
            if (certificate == null) {
                // An IllegalArgumentException is a runtime exception, so it leaves load()
                // unwrapped. reload() still catches it and returns false.
                throw new IllegalArgumentException(b$b.q(""));
            }
            // The BigInteger from link28 and the number 16 go to link27, and the resulting string
            // is logged.
            LOG.info(b$b.q(""), link27(link28(certificate), 16));
            if (newCertificate) {
                LOG.info(b$b.q(""), certificate);
            } else {
                LOG.debug(b$b.q(""), certificate);
            }

            // The Object from link29 is cast to X509Certificate[]. An array of any other runtime
            // component type would throw ClassCastException.
            certificateChain = (X509Certificate[]) link29(keyStore, alias);

            // The array holds a single element built with this instance. It is handed to link30
            // only while setKeyManagers is true.
            KeyManager[] keyManagers = {new a(this)};
            if (setKeyManagers) {
                link30(keyManagers);
            }
            // getCertificateId computes a value only while the field is null, so this fills it on
            // the first load and returns the stored value afterwards.
            certificateId = getCertificateId();

            LOG.debug(b$b.q(""));
        } catch (GeneralSecurityException | IOException ex) {
            LOG.debug(b$b.q(""));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Runs checkKey with reload allowed, so a failing key check can trigger at most one reload and
     * one second check.
     */
    public final boolean verify() {
        return checkKey(true);
    }

    
    /**
     * Reports whether the key for the current alias can still be read. When forceCheck is true, a
     * failure calls reload() and then checks once more with forceCheck false, so recursion stops
     * at depth two. Because the method is synchronized and the lock is reentrant, the nested call
     * runs on the same lock.
     */
    private synchronized boolean checkKey(boolean forceCheck) {
        if (keyStore == null) {
            throw new IllegalStateException(b$b.q(""));
        }
        // The object from g.a() and the id string from link31 are used only in the two branches
        // below, guarded by opposite results of b().
        g systemEvent = g.a();
        String errorId = link31(b$b.q(""), b$b.q(""));
        try {

            LOG.debug(b$b.q(""), alias);

            // Any exception from this lookup, including checked ones passed on by Linkage.rethrow,
            // lands in the catch below.
            Key key = link32(keyStore, alias, keyPassword);
            if (key == null) {
                throw new IllegalStateException(b$b.q(""));
            }

            // The return value is discarded; only whether the call throws matters, because a throw
            // sends control to the failure path.
            key.getAlgorithm();

            // On success the event object is updated only when its b() returns true.
            if (systemEvent.b()) {
                systemEvent.a(false);
                systemEvent.b(errorId);
            }

            return true;
        } catch (Exception e) {
            LOG.error(b$b.q(""), e);

            if (forceCheck) {
                // If the reload succeeds, the result of the second check is returned directly, and
                // the failure bookkeeping below is skipped for the first attempt. If the reload
                // fails, control falls through and this failure is recorded.
                if (reload()) {
                    return checkKey(false);
                }
            }

            // Failure details are recorded only when b() returns false, mirroring the success
            // branch, so repeated failures record nothing new.
            if (!systemEvent.b()) {
                systemEvent.a(true);
                systemEvent.a(link33(e));
                systemEvent.b(errorId);
            }
            return false;
        }
    }

    /**
     * Runs link34 with a string, then a full load() on the existing state, so alias, certificate
     * and certificateId from the earlier load are carried over. Returns false instead of throwing
     * when either step raises a runtime exception.
     */
    private boolean reload() {
        try {
            link34(b$b.q(""));
            this.load();
            return true;
        } catch (RuntimeException e) {
            LOG.error(b$b.q(""), e);
            return false;
        }
    }

    public final X509Certificate getCertificate() {
        return certificate;
    }

    public final X509Certificate[] getCertificateChain() {
        return certificateChain;
    }

    /**
     * Computed once, from the current certificate and a value from e$a.I, and then cached in the
     * field until something sets it back to null.
     */
    public final String getCertificateId() {
        if (certificateId == null) {
            certificateId = es.zensavia.transport.util.b.a(certificate, e$a.I(""));
        }
        return certificateId;
    }

    public final PrivateKey getPrivateKey() {
        return privateKey;
    }

    public final Provider getProvider() {
        return provider;
    }

    /**
     * Keeps the caller's array itself and takes effect on the next load(). keyPassword still
     * points to the previous array.
     */
    public final void setPassword(char[] password) {
        this.password = password;
    }

    /**
     * Keeps the caller's array itself. The next load() or checkKey uses it for key lookups.
     */
    public final void setKeyPassword(char[] keyPassword) {
        this.keyPassword = keyPassword;
    }

    /**
     * Copies the aliases from link35 into a new list, in the order the enumeration gives them.
     * keyStore must already be set by load().
     */
    public final List<String> listAliases() {
        Enumeration<String> aliases = link35(keyStore);
        List<String> result = new ArrayList<>();
        while (aliases.hasMoreElements()) {
            result.add(aliases.nextElement());
        }
        return result;
    }

    public final String getAlias() {
        return alias;
    }

    /**
     * Builds parallel arrays of aliases and certificates, gets a reordered alias array from
     * util.b.b, and lets util.b.a pick one alias. It throws IllegalStateException when the list is
     * empty or when no alias is picked. load() calls it only with a non-empty list.
     */
    private String selectAlias(List<String> aliases) {
        if (aliases.isEmpty()) {
            throw new IllegalStateException(b$b.q(""));
        }
        final X509Certificate[] certificates = new X509Certificate[aliases.size()];
        final String[] aliasArray = new String[aliases.size()];
        // Index i of aliasArray and of certificates refer to the same alias, which the helper
        // receiving both arrays relies on.
        for (int i = 0; i < aliases.size(); i++) {
            String alias = aliases.get(i);
            aliasArray[i] = alias;
            certificates[i] = (X509Certificate) link36(keyStore, alias);
        }

        final String[] sortedAliases = es.zensavia.transport.util.b.b(aliasArray, certificates);
        final X509Certificate[] sortedCertificates = new X509Certificate[sortedAliases.length];
        // Certificates are fetched again in the new order, so index i of both sorted arrays still
        // refers to the same alias. The returned array may differ in length from the input, and
        // the loop follows its length.
        for (int i = 0; i < sortedAliases.length; i++) {
            sortedCertificates[i] = (X509Certificate) link37(keyStore, sortedAliases[i]);
        }
        String selected = es.zensavia.transport.util.b.a(sortedAliases, sortedCertificates);
        // A null pick becomes an IllegalStateException. When this happens inside load(), it passes
        // through load() unwrapped.
        if (selected == null) {
            throw new IllegalStateException(b$b.q(""));
        }
        return selected;
    }

    /**
     * Takes effect on the next load() or reload().
     */
    public final void setFile(File file) {
        this.file = file;
    }

    /**
     * Runs logout, then link38, then clears the provider. The finally block releases the slot even
     * when one of those steps throws.
     */
    public final void close() {
        try {
            try {
                // the provider logout can surface a LoginException through the call site
                if (false) {
                    throw (LoginException) null;
                }
                logout();
            } catch (LoginException e) {
                LOG.info(b$b.q(""), e);
            }
            // This step runs even when provider is already null, for example on a second close().
            link38(b$b.q(""));

            // After this, logout() does nothing and getProvider() returns null until the next
            // load().
            provider = null;
        } finally {
            // The release runs only when both the static flag is set and the operating system is
            // Windows.
            if (windowsSlotFix && SystemUtils.IS_OS_WINDOWS) {
                releaseSlot();
            }
        }
    }

    /**
     * Finds the slot to use with the PKCS11 wrapper. It returns 0 when link39 finds a match in
     * link40 of libraryPath, otherwise the first slot whose token model is non-empty and passes
     * link46, otherwise -1. It throws IllegalStateException if libraryPath is null or if any
     * library call fails.
     */
    private long findSunSlot() {
        LOG.debug(b$b.q(""));
        if (libraryPath == null) {
            throw new IllegalStateException(b$b.q(""));
        }
        // The string from link40 applied to libraryPath and a second string go to link39, and the
        // boolean result decides which branch runs.
        boolean has11Driver = link39(link40(libraryPath), b$b.q(""));
        if (has11Driver) {
            LOG.debug(b$b.q(""));

            return 0;
        } else {
            try {
                // The wrapper is built from libraryPath, a string, null and false. The long[] from
                // link41 is walked in the order it is returned, so when several slots match, the
                // first one wins.
                PKCS11 pkcs11 = link42(libraryPath, b$b.q(""), null,
                        false);
                for (long slot : (long[])link41(pkcs11, true)) {
                    final CK_TOKEN_INFO tokenInfo = link44(pkcs11, slot);

                    // The model char array from the token info is turned into a String by link43
                    // before the checks below.
                    String slotModel = link43(tokenInfo.model);
                    LOG.info(b$b.q(""), link45(slot), slotModel);
                    // An empty or null model is skipped before link46 is called, so only tokens
                    // that report a model can be chosen.
                    if (!StringUtils.isEmpty(slotModel)) {
                        if (link46(slotModel, b$b.q(""))) {
                            return slot;
                        }
                    }
                }
                // A return of -1 tells load() that nothing matched, and load() then writes slot 0
                // into the config.
                return -1;
            } catch (Exception ex) {
                throw new IllegalStateException(b$b.q(""), ex);
            }
        }
    }

    /**
     * Finds the slot through PKCS11JNI, using the int from link47 applied to a new PKCS11JNI for
     * libraryPath and a string. The caller widens it to long, and a negative result is treated
     * like -1 from findSunSlot.
     */
    private int findJniSlot() {
        LOG.debug(b$b.q(""));
        if (libraryPath != null) {
            try {
                return link47(new PKCS11JNI(libraryPath), b$b.q(""));
            } catch (Exception ex) {
                throw new IllegalStateException(b$b.q(""), ex);
            }
        } else {
            throw new IllegalStateException(b$b.q(""));
        }
    }

    /**
     * Frees the slot with the library that useSunPkcs11 selects. Errors are only logged, never
     * rethrown, so the finally block in close() cannot throw from here. Without a libraryPath it
     * logs an error and does nothing else.
     */
    private void releaseSlot() {
        LOG.info(b$b.q(""));
        if (libraryPath == null) {
            LOG.error(b$b.q(""));
        } else {
            try {
                if (useSunPkcs11) {
                    LOG.info(b$b.q(""));
                    // A new wrapper is obtained from link49 with libraryPath, null, null and true,
                    // and it is passed to link48 with null.
                    link48(link49(libraryPath, null,
                            null, true), null);
                } else {
                    LOG.info(b$b.q(""));
                    // This branch builds a new PKCS11JNI with slot argument 0 and hands it to
                    // link50.
                    link50(new PKCS11JNI(libraryPath, (long) 0));
                }

                LOG.info(b$b.q(""));
            } catch (Exception e) {
                LOG.error(b$b.q(""), e);
            }
        }
    }

    /**
     * The provider is cast to AuthProvider before the null check. A non-null provider of another
     * type throws ClassCastException, while a SunPKCS11 instance passes because it extends
     * AuthProvider.
     */
    public final void logout() {
        AuthProvider pk11provider = (AuthProvider) provider;
        if (pk11provider != null) {
            link51(pk11provider);
        }
    }

    /**
     * Package-private entry to the private constructor. The byte argument is ignored.
     */
    TokenManager(byte in) {
        this();
    }

    // bootstrap for the call sites below: decodes the target class, member name and descriptor
    private static Object pG(Object lookup, Object key, Object type, Object data) {
        // Returns a ConstantCallSite whose target never changes. Any exception while decoding or
        // resolving becomes a BootstrapMethodError with no cause attached.
        MethodHandle handle;
        try {
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            // The key and data may each arrive as a char[] or a String. A char[] is decoded in
            // place, while a String is first copied by toCharArray.
            int[] keyWords = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                keyChars = ((String) key).toCharArray();
            }
            // The first eight key characters are packed into four ints, with the even-indexed char
            // in the low half. For example, chars 'A' (0x41) and 'B' (0x42) give 0x00420041. A key
            // shorter than eight chars throws an index exception, which ends as
            // BootstrapMethodError.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }
            int length = chars.length;
            // The four accumulators are never reset, so the mask for each block of eight
            // characters depends on all the blocks before it.
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    // Before every block of eight characters there are 48 rounds mixing the four
                    // accumulators with the key words. Round r uses keyWords[r % 4] + r, so each
                    // word is used twelve times.
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keyWords[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keyWords[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keyWords[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // A char cast keeps the low 16 bits, so even positions are XORed with the high
                // half of h0 or h2 and odd positions with the low half of h1 or h3. Because the
                // accumulators change only at block start, positions i and i + 4 in the same block
                // get the same mask.
                switch (i % 8) {
                    case 0: chars[i] = (char) (h0 >> 16 ^ chars[i]);
                            break;
                    case 1: chars[i] = (char) (h1 ^ chars[i]);
                            break;
                    case 2: chars[i] = (char) (h2 >> 16 ^ chars[i]);
                            break;
                    case 3: chars[i] = (char) (h3 ^ chars[i]);
                            break;
                    case 4: chars[i] = (char) (h0 >> 16 ^ chars[i]);
                            break;
                    case 5: chars[i] = (char) (h1 ^ chars[i]);
                            break;
                    case 6: chars[i] = (char) (h2 >> 16 ^ chars[i]);
                            break;
                    case 7: chars[i] = (char) (h3 ^ chars[i]);
                            break;
                    default:
                            break;
                }
            }
            // The decoded layout is: chars[0] picks the lookup kind, chars[1] holds the class-name
            // length n, the class name fills indices 2 to n+1, chars[n+2] holds the member-name
            // length m, and the name runs from n+3 for m chars.
            Class<?> owner = Class.forName(new String(chars, 0x02, chars[0x01]));
            int nameStart = chars[0x01] + 0x03;
            int nameLength = chars[chars[0x01] + 0x02];
            // The descriptor takes everything after the member name. For example, with n = 16 and
            // m = 4, the name spans indices 19 to 22 and the descriptor starts at 23. It is parsed
            // with this class's loader.
            int descriptorStart = chars[0x01] + chars[chars[0x01] + 0x02] + 0x03;
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(chars, descriptorStart, chars.length - descriptorStart),
                    TokenManager.class.getClassLoader());
            MethodHandle target;
            switch (chars[0x00]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(
                            owner, new String(chars, nameStart, nameLength), methodType);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(
                            owner, new String(chars, nameStart, nameLength), methodType);
                    break;
            }
            // asType adapts the found handle to the call-site type, which mostly uses Object
            // parameters. This is how a virtual target with a specific receiver class fits the
            // generic signatures built by the typeN methods.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Same pattern as every linkN helper. It reads its own cell in Linkage.cells and, on first
     * use, binds a call site through handle0 with a lookup, an empty name, its MethodType and a
     * data string, caching either the site or the LinkageError. Later calls reuse the cached site,
     * or rethrow the cached error without trying again.
     */
    private static Object link0(Object arg0) {
        Linkage cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                // BootstrapMethodError is a LinkageError, so a failed decode in pG is cached here
                // too, and every later call to this helper fails the same way.
                cached = Linkage.store(0, Linkage.bind(handle0(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(0, null, e);
            }
        }
        try {
            // invokeExact requires the call's static type to equal the site type, here
            // (Object)Object. The cast on the result supplies that return type, and dropping it
            // would make the call fail with WrongMethodTypeException.
            return (Object) (Object) ((CallSite) cached.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            // Linkage.rethrow throws the original Throwable, so checked exceptions from the target
            // reach the callers of this class without being declared or wrapped.
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Caches a handle to pG in cell 1. If the lookup fails, the converted LinkageError is cached,
     * and every linkN helper that calls this inside its own try then caches that error in its own
     * cell as well.
     */
    private static MethodHandle handle0() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                cached = Linkage.store(1, MethodHandles.lookup().findStatic(TokenManager.class, "pG", type0()), null);
            } catch (ReflectiveOperationException e) {
                cached = Linkage.store(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cached = Linkage.store(1, null, e);
            }
        }
        return (MethodHandle) cached.get();
    }

    /**
     * Matches pG's own signature of four Objects returning Object, which findStatic needs in order
     * to find it.
     */
    private static MethodType type0() {
        final Class<?>[] argumentClasses = new Class<?>[4];
        argumentClasses[0] = Object.class;
        argumentClasses[1] = Object.class;
        argumentClasses[2] = Object.class;
        argumentClasses[3] = Object.class;
        return MethodType.methodType(Object.class, argumentClasses);
    }

    /**
     * One Object in and one Object out. link0 and link21 use it.
     */
    private static MethodType type1() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Cell 2, with the no-argument type2 that returns TokenManager, and it is used by
     * getInstance().
     */
    private static TokenManager link1() {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                cached = Linkage.store(2, Linkage.bind(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(2, null, e);
            }
        }
        try {
            return (TokenManager) (TokenManager) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Takes no parameters and returns TokenManager, so the target must produce an instance with no
     * arguments.
     */
    private static MethodType type2() {
        final Class<?>[] parameterTypes = new Class<?>[0];
        return MethodType.methodType(TokenManager.class, parameterTypes);
    }

    /**
     * Cell 3, with type3, which takes a primitive long and returns Long. load() calls it once to
     * build the first slotIndex key.
     */
    private static Long link2(long jlh) {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                cached = Linkage.store(3, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(3, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Takes a primitive long and returns Long. It is shared by the helpers that turn slot numbers
     * into map keys and values and log arguments.
     */
    private static MethodType type3() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = long.class;
        return MethodType.methodType(Long.class, parameterTypes);
    }

    /**
     * Cell 4, with type3. It builds the value stored under the first slotIndex key.
     */
    private static Long link3(long jlh) {
        Linkage cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                cached = Linkage.store(4, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(4, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 5, with type3. It builds the second slotIndex key.
     */
    private static Long link4(long jlh) {
        Linkage cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                cached = Linkage.store(5, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(5, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 6, with type3. It builds the value for the second slotIndex key.
     */
    private static Long link5(long jlh) {
        Linkage cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                cached = Linkage.store(6, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(6, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 7, with type3. It builds the third slotIndex key.
     */
    private static Long link6(long jlh) {
        Linkage cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                cached = Linkage.store(7, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(7, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 8, with type3. It builds the value for the third slotIndex key.
     */
    private static Long link7(long jlh) {
        Linkage cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                cached = Linkage.store(8, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(8, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 9, with type3. It builds the fourth slotIndex key.
     */
    private static Long link8(long jlh) {
        Linkage cached = Linkage.cells.get(9);
        if (cached == null) {
            try {
                cached = Linkage.store(9, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(9, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 10, with type3. It builds the value for the fourth slotIndex key.
     */
    private static Long link9(long jlh) {
        Linkage cached = Linkage.cells.get(10);
        if (cached == null) {
            try {
                cached = Linkage.store(10, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(10, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 11, with type4, which takes an Object and returns a String. load() passes the config
     * file and only logs the result.
     */
    private static String link10(Object o) {
        Linkage cached = Linkage.cells.get(11);
        if (cached == null) {
            try {
                cached = Linkage.store(11, Linkage.bind(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(11, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Takes one Object and returns a String. It is shared by link10, link18, link33 and link40.
     */
    private static MethodType type4() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Cell 12, with type5, which takes an Object and returns a primitive boolean. It decides
     * whether libraryPath is taken from the matcher.
     */
    private static boolean link11(Object o) {
        Linkage cached = Linkage.cells.get(12);
        if (cached == null) {
            try {
                cached = Linkage.store(12, Linkage.bind(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(12, null, e);
            }
        }
        try {
            return (boolean) (boolean) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * The boolean return is primitive, so the boolean cast in link11 has to stay for invokeExact
     * to match.
     */
    private static MethodType type5() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(boolean.class, parameterTypes);
    }

    /**
     * Cell 13, with type6. It takes the pattern and the config text and returns the Matcher that
     * link11 and link14 use.
     */
    private static Matcher link12(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(13);
        if (cached == null) {
            try {
                cached = Linkage.store(13, Linkage.bind(handle0(), MethodHandles.lookup(), "", type6(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(13, null, e);
            }
        }
        try {
            return (Matcher) (Matcher) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type6() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(Matcher.class, parameterTypes);
    }

    /**
     * Cell 14, with type7, which takes an Object and returns a Pattern. It is called once per
     * load() with a string argument.
     */
    private static Pattern link13(Object o) {
        Linkage cached = Linkage.cells.get(14);
        if (cached == null) {
            try {
                cached = Linkage.store(14, Linkage.bind(handle0(), MethodHandles.lookup(), "", type7(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(14, null, e);
            }
        }
        try {
            return (Pattern) (Pattern) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type7() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(Pattern.class, parameterTypes);
    }

    /**
     * Cell 15, with type8, which takes an Object and a primitive int and returns a String. load()
     * passes the matcher and 1.
     */
    private static String link14(Object o, int n) {
        Linkage cached = Linkage.cells.get(15);
        if (cached == null) {
            try {
                cached = Linkage.store(15, Linkage.bind(handle0(), MethodHandles.lookup(), "", type8(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(15, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o, n);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Takes an Object and a primitive int and returns a String. It is shared with link27, which
     * receives 16 as the int.
     */
    private static MethodType type8() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = int.class;
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Cell 16, with type3. It builds the key for looking up the detected slot in slotIndex.
     */
    private static Long link15(long jlh) {
        Linkage cached = Linkage.cells.get(16);
        if (cached == null) {
            try {
                cached = Linkage.store(16, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(16, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 17, with type3. It turns the detected slot into the log argument shown when a slotIndex
     * entry is found.
     */
    private static Long link16(long jlh) {
        Linkage cached = Linkage.cells.get(17);
        if (cached == null) {
            try {
                cached = Linkage.store(17, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(17, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 18, with type9, which takes an Object and returns a primitive long. It gives the value
     * written into the config when a slotIndex entry matches.
     */
    private static long link17(Object o) {
        Linkage cached = Linkage.cells.get(18);
        if (cached == null) {
            try {
                cached = Linkage.store(18, Linkage.bind(handle0(), MethodHandles.lookup(), "", type9(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(18, null, e);
            }
        }
        try {
            return (long) (long) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type9() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(long.class, parameterTypes);
    }

    /**
     * Cell 19, with type4. It turns the builder from link19 back into the final config String.
     */
    private static String link18(Object o) {
        Linkage cached = Linkage.cells.get(19);
        if (cached == null) {
            try {
                cached = Linkage.store(19, Linkage.bind(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(19, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 20, with type10. It takes the builder from link20 and the slot as a primitive long and
     * returns a StringBuilder.
     */
    private static StringBuilder link19(Object o, long jlh) {
        Linkage cached = Linkage.cells.get(20);
        if (cached == null) {
            try {
                cached = Linkage.store(20, Linkage.bind(handle0(), MethodHandles.lookup(), "", type10(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(20, null, e);
            }
        }
        try {
            return (StringBuilder) (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(o, jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type10() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = long.class;
        return MethodType.methodType(StringBuilder.class, parameterTypes);
    }

    /**
     * Cell 21, with type11. It takes the builder wrapping the config and a string and returns the
     * StringBuilder that link19 receives.
     */
    private static StringBuilder link20(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(21);
        if (cached == null) {
            try {
                cached = Linkage.store(21, Linkage.bind(handle0(), MethodHandles.lookup(), "", type11(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(21, null, e);
            }
        }
        try {
            return (StringBuilder) (StringBuilder) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type11() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, parameterTypes);
    }

    /**
     * Cell 22, with type1. Its Object result is cast to byte[] to feed the provider's config
     * stream.
     */
    private static Object link21(Object arg0) {
        Linkage cached = Linkage.cells.get(22);
        if (cached == null) {
            try {
                cached = Linkage.store(22, Linkage.bind(handle0(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(22, null, e);
            }
        }
        try {
            return (Object) (Object) ((CallSite) cached.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 23, with type12, which returns a primitive int that load() ignores. It receives the
     * newly built provider.
     */
    private static int link22(Object o) {
        Linkage cached = Linkage.cells.get(23);
        if (cached == null) {
            try {
                cached = Linkage.store(23, Linkage.bind(handle0(), MethodHandles.lookup(), "", type12(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(23, null, e);
            }
        }
        try {
            return (int) (int) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type12() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(int.class, parameterTypes);
    }

    // the key store lookup may fail with a GeneralSecurityException
    private static KeyStore link23(Object o) throws GeneralSecurityException {
        Linkage cached = Linkage.cells.get(24);
        if (cached == null) {
            try {
                cached = Linkage.store(24, Linkage.bind(handle0(), MethodHandles.lookup(), "", type13(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(24, null, e);
            }
        }
        try {
            return (KeyStore) (KeyStore) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type13() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(KeyStore.class, parameterTypes);
    }

    private static void link24(Object o1, Object o2, char[] arg2) {
        Linkage cached = Linkage.cells.get(25);
        if (cached == null) {
            try {
                cached = Linkage.store(25, Linkage.bind(handle0(), MethodHandles.lookup(), "", type14(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(25, null, e);
            }
        }
        // Cell 25, with type14, which has a void return, so the call is a plain statement and no
        // result cast is needed for invokeExact to match.
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o1, o2, arg2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * The char[] parameter keeps its exact array type, so the password reaches the target without
     * adaptation.
     */
    private static MethodType type14() {
        final Class<?>[] parameterTypes = new Class<?>[3];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        parameterTypes[2] = char[].class;
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Cell 26, with type15. It takes the store, the alias and keyPassword and returns the Key that
     * load() casts to PrivateKey.
     */
    private static Key link25(Object o1, Object o2, char[] arg2) {
        Linkage cached = Linkage.cells.get(26);
        if (cached == null) {
            try {
                cached = Linkage.store(26, Linkage.bind(handle0(), MethodHandles.lookup(), "", type15(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(26, null, e);
            }
        }
        try {
            return (Key) (Key) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2, arg2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type15() {
        final Class<?>[] parameterTypes = new Class<?>[3];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        parameterTypes[2] = char[].class;
        return MethodType.methodType(Key.class, parameterTypes);
    }

    /**
     * Cell 27, with type16. It returns the Certificate for the alias, which load() casts to
     * X509Certificate and checks for null.
     */
    private static Certificate link26(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(27);
        if (cached == null) {
            try {
                cached = Linkage.store(27, Linkage.bind(handle0(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(27, null, e);
            }
        }
        try {
            return (Certificate) (Certificate) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type16() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(Certificate.class, parameterTypes);
    }

    /**
     * Cell 28, with type8. It takes the BigInteger from link28 and 16 and gives the string logged
     * with the certificate.
     */
    private static String link27(Object o, int n) {
        Linkage cached = Linkage.cells.get(28);
        if (cached == null) {
            try {
                cached = Linkage.store(28, Linkage.bind(handle0(), MethodHandles.lookup(), "", type8(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(28, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o, n);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 29, with type17, which takes an Object and returns a BigInteger. It is applied to the
     * loaded certificate.
     */
    private static BigInteger link28(Object o) {
        Linkage cached = Linkage.cells.get(29);
        if (cached == null) {
            try {
                cached = Linkage.store(29, Linkage.bind(handle0(), MethodHandles.lookup(), "", type17(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(29, null, e);
            }
        }
        try {
            return (BigInteger) (BigInteger) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type17() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(BigInteger.class, parameterTypes);
    }

    /**
     * Cell 30, with type18, which returns a plain Object. That is why load() casts the result to
     * X509Certificate[] itself.
     */
    private static Object link29(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(30);
        if (cached == null) {
            try {
                cached = Linkage.store(30, Linkage.bind(handle0(), MethodHandles.lookup(), "", type18(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(30, null, e);
            }
        }
        try {
            return (Object) (Object) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type18() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Cell 31, with type19, which takes a KeyManager[] and returns void. load() reaches it only
     * when setKeyManagers is true.
     */
    private static void link30(KeyManager[] arg0) {
        Linkage cached = Linkage.cells.get(31);
        if (cached == null) {
            try {
                cached = Linkage.store(31, Linkage.bind(handle0(), MethodHandles.lookup(), "", type19(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(31, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type19() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = KeyManager[].class;
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Cell 32, with type20, which takes two Objects and returns a String. checkKey builds its
     * event id from two strings here.
     */
    private static String link31(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(32);
        if (cached == null) {
            try {
                cached = Linkage.store(32, Linkage.bind(handle0(), MethodHandles.lookup(), "", type20(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(32, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type20() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Cell 33, with the same type15 as link25, but in a separate cell, so checkKey links and
     * caches its own site independently of load().
     */
    private static Key link32(Object o1, Object o2, char[] arg2) {
        Linkage cached = Linkage.cells.get(33);
        if (cached == null) {
            try {
                cached = Linkage.store(33, Linkage.bind(handle0(), MethodHandles.lookup(), "", type15(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(33, null, e);
            }
        }
        try {
            return (Key) (Key) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2, arg2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 34, with type4. checkKey passes the caught exception and hands the string on to the
     * event object.
     */
    private static String link33(Object o) {
        Linkage cached = Linkage.cells.get(34);
        if (cached == null) {
            try {
                cached = Linkage.store(34, Linkage.bind(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(34, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 35, with type21, which takes an Object and returns void. reload() calls it with a
     * string before calling load().
     */
    private static void link34(Object o) {
        Linkage cached = Linkage.cells.get(35);
        if (cached == null) {
            try {
                cached = Linkage.store(35, Linkage.bind(handle0(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(35, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Takes one Object and returns void. It is shared by link34, link38, link50 and link51.
     */
    private static MethodType type21() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Cell 36, with type22. It gives the raw Enumeration that listAliases copies into a list.
     */
    private static Enumeration link35(Object o) {
        Linkage cached = Linkage.cells.get(36);
        if (cached == null) {
            try {
                cached = Linkage.store(36, Linkage.bind(handle0(), MethodHandles.lookup(), "", type22(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(36, null, e);
            }
        }
        try {
            return (Enumeration) (Enumeration) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type22() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = Object.class;
        return MethodType.methodType(Enumeration.class, parameterTypes);
    }

    /**
     * Cell 37, with type16. selectAlias calls it once per alias, in the original order.
     */
    private static Certificate link36(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(37);
        if (cached == null) {
            try {
                cached = Linkage.store(37, Linkage.bind(handle0(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(37, null, e);
            }
        }
        try {
            return (Certificate) (Certificate) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 38, with type16. selectAlias calls it once per alias, in the order returned by the
     * sorting helper.
     */
    private static Certificate link37(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(38);
        if (cached == null) {
            try {
                cached = Linkage.store(38, Linkage.bind(handle0(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(38, null, e);
            }
        }
        try {
            return (Certificate) (Certificate) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 39, with type21. close() calls it with a string after logout, whether or not logout
     * threw.
     */
    private static void link38(Object o) {
        Linkage cached = Linkage.cells.get(39);
        if (cached == null) {
            try {
                cached = Linkage.store(39, Linkage.bind(handle0(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(39, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 40, with type23, which takes two Objects and returns a primitive boolean. Its result
     * picks slot 0 in findSunSlot.
     */
    private static boolean link39(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(40);
        if (cached == null) {
            try {
                cached = Linkage.store(40, Linkage.bind(handle0(), MethodHandles.lookup(), "", type23(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(40, null, e);
            }
        }
        try {
            return (boolean) (boolean) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type23() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(boolean.class, parameterTypes);
    }

    /**
     * Cell 41, with type4. It turns libraryPath into the string that link39 tests.
     */
    private static String link40(Object o) {
        Linkage cached = Linkage.cells.get(41);
        if (cached == null) {
            try {
                cached = Linkage.store(41, Linkage.bind(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(41, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 42, with type24, which takes an Object and a primitive boolean. findSunSlot passes true
     * and casts the Object result to long[].
     */
    private static Object link41(Object o, boolean z) {
        Linkage cached = Linkage.cells.get(42);
        if (cached == null) {
            try {
                cached = Linkage.store(42, Linkage.bind(handle0(), MethodHandles.lookup(), "", type24(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(42, null, e);
            }
        }
        try {
            return (Object) (Object) ((CallSite) cached.get()).getTarget().invokeExact(o, z);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type24() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = boolean.class;
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Cell 43, with type25, which takes three Objects and a primitive boolean and returns PKCS11.
     * findSunSlot builds its wrapper here.
     */
    private static PKCS11 link42(Object o1, Object o2, Object o3, boolean z) {
        Linkage cached = Linkage.cells.get(43);
        if (cached == null) {
            try {
                cached = Linkage.store(43, Linkage.bind(handle0(), MethodHandles.lookup(), "", type25(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(43, null, e);
            }
        }
        try {
            return (PKCS11) (PKCS11) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2, o3, z);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type25() {
        final Class<?>[] parameterTypes = new Class<?>[4];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        parameterTypes[2] = Object.class;
        parameterTypes[3] = boolean.class;
        return MethodType.methodType(PKCS11.class, parameterTypes);
    }

    /**
     * Cell 44, with type26, which takes a char[] and returns a String. It converts each token's
     * model field.
     */
    private static String link43(char[] arg0) {
        Linkage cached = Linkage.cells.get(44);
        if (cached == null) {
            try {
                cached = Linkage.store(44, Linkage.bind(handle0(), MethodHandles.lookup(), "", type26(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(44, null, e);
            }
        }
        try {
            return (String) (String) ((CallSite) cached.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type26() {
        final Class<?>[] parameterTypes = new Class<?>[1];
        parameterTypes[0] = char[].class;
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Cell 45, with type27. It takes the wrapper and a slot number and returns the CK_TOKEN_INFO
     * that is read for its model.
     */
    private static CK_TOKEN_INFO link44(Object o, long jlh) {
        Linkage cached = Linkage.cells.get(45);
        if (cached == null) {
            try {
                cached = Linkage.store(45, Linkage.bind(handle0(), MethodHandles.lookup(), "", type27(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(45, null, e);
            }
        }
        try {
            return (CK_TOKEN_INFO) (CK_TOKEN_INFO) ((CallSite) cached.get()).getTarget().invokeExact(o, jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type27() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = long.class;
        return MethodType.methodType(CK_TOKEN_INFO.class, parameterTypes);
    }

    /**
     * Cell 46, with type3. It turns each slot number into the log argument in findSunSlot.
     */
    private static Long link45(long jlh) {
        Linkage cached = Linkage.cells.get(46);
        if (cached == null) {
            try {
                cached = Linkage.store(46, Linkage.bind(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(46, null, e);
            }
        }
        try {
            return (Long) (Long) ((CallSite) cached.get()).getTarget().invokeExact(jlh);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 47, with type23. It decides whether a slot's model string matches, which ends the
     * search.
     */
    private static boolean link46(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(47);
        if (cached == null) {
            try {
                cached = Linkage.store(47, Linkage.bind(handle0(), MethodHandles.lookup(), "", type23(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(47, null, e);
            }
        }
        try {
            return (boolean) (boolean) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 48, with type28, which takes two Objects and returns a primitive int. findJniSlot
     * returns its result directly.
     */
    private static int link47(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(48);
        if (cached == null) {
            try {
                cached = Linkage.store(48, Linkage.bind(handle0(), MethodHandles.lookup(), "", type28(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(48, null, e);
            }
        }
        try {
            return (int) (int) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type28() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(int.class, parameterTypes);
    }

    /**
     * Cell 49, with type29, which takes two Objects and returns void. releaseSlot passes it the
     * wrapper from link49 and null.
     */
    private static void link48(Object o1, Object o2) {
        Linkage cached = Linkage.cells.get(49);
        if (cached == null) {
            try {
                cached = Linkage.store(49, Linkage.bind(handle0(), MethodHandles.lookup(), "", type29(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(49, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o1, o2);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    private static MethodType type29() {
        final Class<?>[] parameterTypes = new Class<?>[2];
        parameterTypes[0] = Object.class;
        parameterTypes[1] = Object.class;
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Cell 50, with the same type25 as link42, but in its own cell. releaseSlot obtains a fresh
     * wrapper here with true as the flag.
     */
    private static PKCS11 link49(Object o1, Object o2, Object o3, boolean z) {
        Linkage cached = Linkage.cells.get(50);
        if (cached == null) {
            try {
                cached = Linkage.store(50, Linkage.bind(handle0(), MethodHandles.lookup(), "", type25(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(50, null, e);
            }
        }
        try {
            return (PKCS11) (PKCS11) ((CallSite) cached.get()).getTarget().invokeExact(o1, o2, o3, z);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 51, with type21. It receives the PKCS11JNI built with slot 0 when releasing without the
     * wrapper path.
     */
    private static void link50(Object o) {
        Linkage cached = Linkage.cells.get(51);
        if (cached == null) {
            try {
                cached = Linkage.store(51, Linkage.bind(handle0(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(51, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Cell 52, with type21. logout() calls it only for a non-null provider.
     */
    private static void link51(Object o) {
        Linkage cached = Linkage.cells.get(52);
        if (cached == null) {
            try {
                cached = Linkage.store(52, Linkage.bind(handle0(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError e) {
                cached = Linkage.store(52, null, e);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(o);
        } catch (Throwable e) {
            throw Linkage.<RuntimeException>rethrow(e);
        }
    }

    /**
     * One cached linking result per call site. Each entry holds either a value or the LinkageError
     * to throw in its place.
     */
    private static final class Linkage {
        /**
         * The array has 53 cells: cell 0 for link0, cell 1 for the pG handle, cell 2 for link1,
         * and cell N+1 for linkN, from link2 in cell 3 up to link51 in cell 52, so every index is
         * used once.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(0x35);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet from null means the first thread to finish linking wins. A thread that
         * loses the race returns the winner's entry, so all threads use one call site per cell, or
         * one cached error.
         */
        static Linkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * A cached error is thrown again on every use, so a cell that failed to link is never
         * retried.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }
        /**
         * Calls the bootstrap with lookup, name, type and data. It checks that the result is a
         * CallSite whose target type equals the requested MethodType in arguments[2]. Errors pass
         * through unchanged, and any other Throwable is wrapped in a BootstrapMethodError.
         */
        static Object bind(MethodHandle bootstrap, Object ...arguments) {
            try {
                Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) throw new ClassCastException();
                // Without this check, a site of the wrong type would only fail later, at
                // invokeExact. Here it fails at link time, and that failure is cached in the cell.
                if (!((CallSite)callSite).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static Object constant(MethodHandle bootstrap, Object ...arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                    bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>)arguments[2]).
                    invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        /**
         * Turns a reflective lookup failure into the matching LinkageError. If the exception's
         * cause is already a LinkageError, that cause is returned. Otherwise the default is
         * IncompatibleClassChangeError, replaced by a more specific error for the access, method
         * and field cases. Example: a NoSuchMethodException with no cause becomes a
         * NoSuchMethodError with the same message, whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError)cause.getCause();
            LinkageError result = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                result = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                result = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                result = new NoSuchFieldError(cause.getMessage());
            result.initCause(cause.getCause() == null ? cause : cause.getCause());
            return result;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
