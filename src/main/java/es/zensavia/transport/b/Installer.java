package es.zensavia.transport.b;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import jer.edn.Handler;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Installer {
    private static final Logger log = LoggerFactory.getLogger(Installer.class);
    private static String targetName = b$b.q("");
    private static boolean enabled = true;
    private final List names = new ArrayList();
    private String[] dirs = {b$b.q(""), b$b.q(""), b$b.q(""), b$b.q("")};
    private File baseDir = null;
    private final String arch;
    private String path;
    private static boolean patch = true;
    private String outputPath;
    private final boolean linux;
    private final String label = getPropertyOrDefault(b$b.q(""), b$b.q(""));

    public Installer() {
        arch = asString(b$b.q(""));
        log.debug(b$b.q(""), arch);
        log.debug(b$b.q(""), SystemUtils.OS_NAME);
        log.debug(b$b.q(""), boxBoolean(SystemUtils.IS_OS_WINDOWS));
        log.debug(b$b.q(""), boxBoolean2(SystemUtils.IS_OS_LINUX));
        linux = SystemUtils.IS_OS_LINUX;
        if (b.a_2) {
            targetName = b$b.q("");
        }

    }

    public final void install() {
        try {
            if (baseDir == null) {
                throw new IllegalStateException(b$b.q(""));
            } else {
                try {
                    File root = new File(baseDir, b$b.q(""));
                    mkdirs(root);

                    for (String dir : dirs) {
                        File dirFile = new File(root, dir);
                        if (!exists(dirFile)) {
                            mkdir(dirFile);
                        }

                        if (linux) {
                            log.info(b$b.q(""));
                        } else {
                            Iterator iterator = names.iterator();

                            while (iterator.hasNext()) {
                                String name = (String) iterator.next();
                                String internalPath = toText(append(append2(append3(new StringBuilder(b$b.q("")), dir), b$b.q("")), name));
                                URL url = findResource(Installer.class, internalPath);
                                if (url == null) {
                                    log.debug(b$b.q(""), internalPath);
                                } else {
                                    File output = new File(dirFile, name);
                                    log.debug(b$b.q(""), name, dirFile);
                                    FileUtils.copyURLToFile(url, output);
                                    if (linux && isFile(output) && endsWith(name, b$b.q(""))) {
                                        Path target = toPath(output);
                                        String nameNoExt = toText2(append4(append5(new StringBuilder(), StringUtils.substringBefore(name, b$b.q(""))), b$b.q("")));
                                        Path destPath = toPath2(new File(dirFile, nameNoExt));
                                        log.debug(toText3(append6(new StringBuilder(b$b.q("")), destPath)));
                                        delete(destPath);
                                        createSymbolicLink(destPath, target, new FileAttribute[0]);
                                    }
                                }
                            }
                        }
                    }

                    log.debug(b$b.q(""), arch);
                    String executableName;
                    if (arch != null && !contains(arch, b$b.q(""))) {
                        executableName = b$b.q("");
                    } else {
                        executableName = b$b.q("");
                    }

                    if (SystemUtils.IS_OS_LINUX) {
                        executableName = toText4(append7(append8(new StringBuilder(), executableName), b$b.q("")));
                    }

                    File executablePath = new File(root, executableName);
                    outputPath = absolutePath(executablePath);
                    log.debug(b$b.q(""), outputPath);
                    if (patch) {
                        addLibraryPath(outputPath);
                    }

                    File target = new File(root, b$b.q(""));
                    log.debug(toText5(append9(new StringBuilder(b$b.q("")), label)));
                    if (!equals(b$b.q(""), label) && (exists2(target) || !contains2(b$b.q(""), label))) {
                        if (startsWith(b$b.q(""), label)) {
                            log.debug(b$b.q(""));
                        }
                    } else {
                        path = b.b_2 ? path : absolutePath2(new File(executablePath, targetName));
                        path = SystemUtils.IS_OS_LINUX && !b.b_2 ? absolutePath3(new File(executablePath, b$b.q(""))) : path;
                        path = StringUtils.replaceChars(path, '\\', '/');
                        if (SystemUtils.JAVA_VERSION_INT >= 180) {
                            path = toText9(append10(append11(new StringBuilder(b$b.q("")), path), b$b.q("")));
                        }

                        String content = format(b$b.q(""), new Object[]{path, boxBoolean4(enabled)});
                        log.debug(b$b.q(""), absolutePath4(executablePath));
                        FileWriter outputWriter = new FileWriter(target);
                        Throwable primaryError = null;

                        try {
                            try {
                                IOUtils.write((byte[]) getBytes(content, b$b.q("")), outputWriter, b$b.q(""));
                            } catch (Throwable writeError) {
                                primaryError = writeError;
                                throw writeError;
                            }
                        } catch (Throwable error) {
                            if (primaryError != null) {
                                try {
                                    close(outputWriter);
                                } catch (Throwable closeError) {
                                    addSuppressed(primaryError, closeError);
                                }
                            } else {
                                close2(outputWriter);
                            }
                            throw error;
                        }

                        close3(outputWriter);
                    }

                } catch (IOException | ReflectiveOperationException e) {
                    log.error(b$b.q(""), e);
                    throw new IllegalStateException(e);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }

    }

    // Appends the path to a search path array held in a ClassLoader field, unless it is already there.
    private static void addLibraryPath(String pathToAdd) throws ReflectiveOperationException {
        Field field = getDeclaredField(ClassLoader.class, b$b.q(""));
        setAccessible(field, true);
        String[] paths = (String[]) fieldGet(field, null);

        for (String path : paths) {
            if (equals2(path, pathToAdd)) {
                return;
            }
        }

        paths = (String[]) copyOf(paths, paths.length + 1);
        paths[paths.length - 1] = pathToAdd;
        fieldSet(field, null, paths);
    }

    public final void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final File getTargetFile() {
        File target = new File(baseDir, b$b.q(""));
        return new File(target, b$b.q(""));
    }

    public final File getOutputFile() {
        return new File(outputPath);
    }

    public final boolean isLinux() {
        return linux;
    }

    static URL findResource(Class clazz, String path) {
        try {
            registerUrlHandler();
            URL classPathUrl = getResource(clazz, path);
            return classPathUrl == null ? null : new URL(null, toText6(append12(append13(new StringBuilder(), b$b.q("")), toExternalForm(classPathUrl))), new Handler());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void registerUrlHandler() {
        if (getProperty(b$b.q("")) == null) {
            setProperty(b$b.q(""), b$b.q(""));
        } else if (!equals3(getProperty2(b$b.q("")), b$b.q(""))) {
            setProperty2(b$b.q(""), toText7(append14(append15(append16(new StringBuilder(), getProperty3(b$b.q(""))), b$b.q("")), b$b.q(""))));
        }

    }

    // Decodes the packed target reference and binds it as a constant call site.
    private static Object mZ(Object caller, Object encodedKey, Object methodType, Object encodedTarget) {
        MethodHandle handle;
        try {
            int v0 = 0;
            int v1 = 0;
            int v2 = 0;
            int v3 = 0;
            int[] key = new int[4];
            char[] keyChars = encodedKey instanceof char[] ? (char[]) encodedKey : ((String) encodedKey).toCharArray();
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] target = encodedTarget instanceof char[] ? (char[]) encodedTarget : ((String) encodedTarget).toCharArray();

            for (int i = 0; i < target.length; ++i) {
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; ++j) {
                        v1 += v0 + ((v0 << 6) ^ v0 >> 8) + (key[j % 4] + j);
                        v0 += v1 + ((v1 << 6) ^ v1 >> 8) + (key[j % 4] + j);
                        v3 += v2 + ((v2 << 6) ^ v2 >> 8) + (key[j % 4] + j);
                        v2 += v3 + ((v3 << 6) ^ v3 >> 8) + (key[j % 4] + j);
                    }
                }

                switch (i % 8) {
                    case 0:
                        target[i] = (char) (target[i] ^ v0 >> 16);
                        break;
                    case 1:
                        target[i] = (char) (target[i] ^ v1);
                        break;
                    case 2:
                        target[i] = (char) (target[i] ^ v2 >> 16);
                        break;
                    case 3:
                        target[i] = (char) (target[i] ^ v3);
                        break;
                    case 4:
                        target[i] = (char) (target[i] ^ v0 >> 16);
                        break;
                    case 5:
                        target[i] = (char) (target[i] ^ v1);
                        break;
                    case 6:
                        target[i] = (char) (target[i] ^ v2 >> 16);
                        break;
                    case 7:
                        target[i] = (char) (target[i] ^ v3);
                        break;
                    default:
                        break;
                }
            }

            Class methodClass = Class.forName(new String(target, 2, target[1]));
            MethodHandle found;
            switch (target[0]) {
                case '\u00b8':
                    found = ((MethodHandles.Lookup) caller).findStatic(methodClass, new String(target, target[1] + 3, target[target[1] + 2]), MethodType.fromMethodDescriptorString(new String(target, target[1] + target[target[1] + 2] + 3, target.length - (target[1] + target[target[1] + 2] + 3)), Installer.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) caller).findVirtual(methodClass, new String(target, target[1] + 3, target[target[1] + 2]), MethodType.fromMethodDescriptorString(new String(target, target[1] + target[target[1] + 2] + 3, target.length - (target[1] + target[target[1] + 2] + 3)), Installer.class.getClassLoader()));
                    break;
            }

            handle = found.asType((MethodType) methodType);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(handle);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    private static String getPropertyOrDefault(Object key, Object fallback) {
        Linkage cell = (Linkage) Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(0, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key, fallback);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage cell = (Linkage) Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(Installer.class, "mZ", bootstrapType()), (LinkageError) null);
            } catch (ReflectiveOperationException error) {
                cell = Linkage.keep(1, (Object) null, Linkage.failure(error));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, (Object) null, error);
            }
        }

        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        Class[] ptypes;
        (ptypes = new Class[4])[0] = Object.class;
        ptypes[1] = Object.class;
        ptypes[2] = Object.class;
        ptypes[3] = Object.class;
        return MethodType.methodType(Object.class, ptypes);
    }

    private static MethodType stringOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(String.class, ptypes);
    }

    private static String asString(Object key) {
        Linkage cell = (Linkage) Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOf1() {
        Class[] ptypes;
        (ptypes = new Class[1])[0] = Object.class;
        return MethodType.methodType(String.class, ptypes);
    }

    private static Boolean boxBoolean(boolean value) {
        Linkage cell = (Linkage) Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanBox(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(3, (Object) null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanBox() {
        Class[] ptypes;
        (ptypes = new Class[1])[0] = Boolean.TYPE;
        return MethodType.methodType(Boolean.class, ptypes);
    }

    private static Boolean boxBoolean2(boolean value) {
        Linkage cell = (Linkage) Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanBox(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(4, (Object) null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean mkdirs(Object rootFile) {
        Linkage cell = (Linkage) Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(5, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(rootFile);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType predicate1() {
        Class[] ptypes;
        (ptypes = new Class[1])[0] = Object.class;
        return MethodType.methodType(Boolean.TYPE, ptypes);
    }

    private static boolean exists(Object dirFile) {
        Linkage cell = (Linkage) Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(6, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(dirFile);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean mkdir(Object dir) {
        Linkage cell = (Linkage) Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(dir);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(8, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(9, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, ptypes);
    }

    private static StringBuilder append2(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(10);
        if (cell == null) {
            try {
                cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(10, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append3(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(11);
        if (cell == null) {
            try {
                cell = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(11, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean isFile(Object output) {
        Linkage cell = (Linkage) Linkage.cells.get(12);
        if (cell == null) {
            try {
                cell = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(12, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(output);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean endsWith(Object name, Object suffix) {
        Linkage cell = (Linkage) Linkage.cells.get(13);
        if (cell == null) {
            try {
                cell = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(13, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(name, suffix);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType predicate2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(Boolean.TYPE, ptypes);
    }

    private static Path toPath(Object output) {
        Linkage cell = (Linkage) Linkage.cells.get(14);
        if (cell == null) {
            try {
                cell = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(14, (Object) null, error);
            }
        }

        try {
            return (Path) ((CallSite) cell.get()).getTarget().invokeExact(output);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType pathOf1() {
        Class[] ptypes;
        (ptypes = new Class[1])[0] = Object.class;
        return MethodType.methodType(Path.class, ptypes);
    }

    private static String toText2(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(15);
        if (cell == null) {
            try {
                cell = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(15, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append4(Object fileBuffer, Object binary) {
        Linkage cell = (Linkage) Linkage.cells.get(16);
        if (cell == null) {
            try {
                cell = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(16, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(fileBuffer, binary);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append5(Object pathBuffer, Object pathNoExt) {
        Linkage cell = (Linkage) Linkage.cells.get(17);
        if (cell == null) {
            try {
                cell = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(17, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(pathBuffer, pathNoExt);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Path toPath2(Object destNoExt) {
        Linkage cell = (Linkage) Linkage.cells.get(18);
        if (cell == null) {
            try {
                cell = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(18, (Object) null, error);
            }
        }

        try {
            return (Path) ((CallSite) cell.get()).getTarget().invokeExact(destNoExt);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText3(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(19);
        if (cell == null) {
            try {
                cell = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(19, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append6(Object builder, Object destPath) {
        Linkage cell = (Linkage) Linkage.cells.get(20);
        if (cell == null) {
            try {
                cell = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(20, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, destPath);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean delete(Object destPath) {
        Linkage cell = (Linkage) Linkage.cells.get(21);
        if (cell == null) {
            try {
                cell = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(21, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(destPath);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Path createSymbolicLink(Object destPath, Object target, FileAttribute[] attributes) {
        Linkage cell = (Linkage) Linkage.cells.get(22);
        if (cell == null) {
            try {
                cell = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathOf3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(22, (Object) null, error);
            }
        }

        try {
            return (Path) ((CallSite) cell.get()).getTarget().invokeExact(destPath, target, attributes);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType pathOf3() {
        Class[] ptypes;
        (ptypes = new Class[3])[0] = Object.class;
        ptypes[1] = Object.class;
        ptypes[2] = FileAttribute[].class;
        return MethodType.methodType(Path.class, ptypes);
    }

    private static boolean contains(Object text, Object part) {
        Linkage cell = (Linkage) Linkage.cells.get(23);
        if (cell == null) {
            try {
                cell = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(23, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(text, part);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText4(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(24);
        if (cell == null) {
            try {
                cell = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(24, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append7(Object exePathBuffer, Object exeFileName) {
        Linkage cell = (Linkage) Linkage.cells.get(25);
        if (cell == null) {
            try {
                cell = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(25, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(exePathBuffer, exeFileName);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append8(Object allBuffer, Object exe) {
        Linkage cell = (Linkage) Linkage.cells.get(26);
        if (cell == null) {
            try {
                cell = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(26, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(allBuffer, exe);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String absolutePath(Object output) {
        Linkage cell = (Linkage) Linkage.cells.get(27);
        if (cell == null) {
            try {
                cell = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(27, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(output);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText5(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(28);
        if (cell == null) {
            try {
                cell = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(28, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append9(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(29);
        if (cell == null) {
            try {
                cell = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(29, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean equals(Object first, Object second) {
        Linkage cell = (Linkage) Linkage.cells.get(30);
        if (cell == null) {
            try {
                cell = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(30, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean exists2(Object target) {
        Linkage cell = (Linkage) Linkage.cells.get(31);
        if (cell == null) {
            try {
                cell = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(31, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean contains2(Object text, Object part) {
        Linkage cell = (Linkage) Linkage.cells.get(32);
        if (cell == null) {
            try {
                cell = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(32, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(text, part);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean startsWith(Object text, Object prefix) {
        Linkage cell = (Linkage) Linkage.cells.get(33);
        if (cell == null) {
            try {
                cell = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(33, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(text, prefix);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String absolutePath2(Object exePath) {
        Linkage cell = (Linkage) Linkage.cells.get(34);
        if (cell == null) {
            try {
                cell = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(34, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(exePath);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String absolutePath3(Object exePath) {
        Linkage cell = (Linkage) Linkage.cells.get(35);
        if (cell == null) {
            try {
                cell = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(35, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(exePath);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText9(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(36);
        if (cell == null) {
            try {
                cell = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(36, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append10(Object binaryPath, Object escaped) {
        Linkage cell = (Linkage) Linkage.cells.get(37);
        if (cell == null) {
            try {
                cell = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(37, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(binaryPath, escaped);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append11(Object fileBuffer, Object name) {
        Linkage cell = (Linkage) Linkage.cells.get(38);
        if (cell == null) {
            try {
                cell = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(38, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(fileBuffer, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String format(Object template, Object[] values) {
        Linkage cell = (Linkage) Linkage.cells.get(39);
        if (cell == null) {
            try {
                cell = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatOf(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(39, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(template, values);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType formatOf() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object[].class;
        return MethodType.methodType(String.class, ptypes);
    }

    private static Boolean boxBoolean4(boolean value) {
        Linkage cell = (Linkage) Linkage.cells.get(40);
        if (cell == null) {
            try {
                cell = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanBox(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(40, (Object) null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String absolutePath4(Object exePath) {
        Linkage cell = (Linkage) Linkage.cells.get(41);
        if (cell == null) {
            try {
                cell = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(41, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(exePath);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object getBytes(Object content, Object encoding) {
        Linkage cell = (Linkage) Linkage.cells.get(42);
        if (cell == null) {
            try {
                cell = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(42, (Object) null, error);
            }
        }

        try {
            return ((CallSite) cell.get()).getTarget().invokeExact(content, encoding);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(Object.class, ptypes);
    }

    private static void close(Object outputWriter) {
        Linkage cell = (Linkage) Linkage.cells.get(43);
        if (cell == null) {
            try {
                cell = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(43, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputWriter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOf1() {
        Class[] ptypes;
        (ptypes = new Class[1])[0] = Object.class;
        return MethodType.methodType(Void.TYPE, ptypes);
    }

    private static void addSuppressed(Object primary, Object suppressed) {
        Linkage cell = (Linkage) Linkage.cells.get(44);
        if (cell == null) {
            try {
                cell = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(44, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(primary, suppressed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(Void.TYPE, ptypes);
    }

    private static void close2(Object outputWriter) {
        Linkage cell = (Linkage) Linkage.cells.get(45);
        if (cell == null) {
            try {
                cell = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(45, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputWriter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void close3(Object outputWriter) {
        Linkage cell = (Linkage) Linkage.cells.get(46);
        if (cell == null) {
            try {
                cell = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(46, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputWriter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void setAccessible(Object field, boolean value) {
        Linkage cell = (Linkage) Linkage.cells.get(47);
        if (cell == null) {
            try {
                cell = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFlag(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(47, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(field, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidFlag() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Boolean.TYPE;
        return MethodType.methodType(Void.TYPE, ptypes);
    }

    private static Field getDeclaredField(Object type, Object name) {
        Linkage cell = (Linkage) Linkage.cells.get(48);
        if (cell == null) {
            try {
                cell = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fieldOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(48, (Object) null, error);
            }
        }

        try {
            return (Field) ((CallSite) cell.get()).getTarget().invokeExact(type, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType fieldOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(Field.class, ptypes);
    }

    private static Object fieldGet(Object field, Object target) {
        Linkage cell = (Linkage) Linkage.cells.get(49);
        if (cell == null) {
            try {
                cell = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(49, (Object) null, error);
            }
        }

        try {
            return ((CallSite) cell.get()).getTarget().invokeExact(field, target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean equals2(Object first, Object second) {
        Linkage cell = (Linkage) Linkage.cells.get(50);
        if (cell == null) {
            try {
                cell = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(50, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object copyOf(Object[] array, int size) {
        Linkage cell = (Linkage) Linkage.cells.get(51);
        if (cell == null) {
            try {
                cell = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", arrayOf(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(51, (Object) null, error);
            }
        }

        try {
            return ((CallSite) cell.get()).getTarget().invokeExact(array, size);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType arrayOf() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object[].class;
        ptypes[1] = Integer.TYPE;
        return MethodType.methodType(Object.class, ptypes);
    }

    private static void fieldSet(Object field, Object target, Object value) {
        Linkage cell = (Linkage) Linkage.cells.get(52);
        if (cell == null) {
            try {
                cell = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(52, (Object) null, error);
            }
        }

        try {
            ((CallSite) cell.get()).getTarget().invokeExact(field, target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOf3() {
        Class[] ptypes;
        (ptypes = new Class[3])[0] = Object.class;
        ptypes[1] = Object.class;
        ptypes[2] = Object.class;
        return MethodType.methodType(Void.TYPE, ptypes);
    }

    private static URL getResource(Object type, Object path) {
        Linkage cell = (Linkage) Linkage.cells.get(53);
        if (cell == null) {
            try {
                cell = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", urlOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(53, (Object) null, error);
            }
        }

        try {
            return (URL) ((CallSite) cell.get()).getTarget().invokeExact(type, path);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType urlOf2() {
        Class[] ptypes;
        (ptypes = new Class[2])[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(URL.class, ptypes);
    }

    private static String toText6(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(54);
        if (cell == null) {
            try {
                cell = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(54, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append12(Object urlBuffer, Object externalForm) {
        Linkage cell = (Linkage) Linkage.cells.get(55);
        if (cell == null) {
            try {
                cell = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(55, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(urlBuffer, externalForm);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append13(Object urlBuffer, Object protocol) {
        Linkage cell = (Linkage) Linkage.cells.get(56);
        if (cell == null) {
            try {
                cell = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(56, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(urlBuffer, protocol);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toExternalForm(Object classPathUrl) {
        Linkage cell = (Linkage) Linkage.cells.get(57);
        if (cell == null) {
            try {
                cell = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(57, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(classPathUrl);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getProperty(Object key) {
        Linkage cell = (Linkage) Linkage.cells.get(58);
        if (cell == null) {
            try {
                cell = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(58, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String setProperty(Object key, Object value) {
        Linkage cell = (Linkage) Linkage.cells.get(59);
        if (cell == null) {
            try {
                cell = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(59, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean equals3(Object first, Object second) {
        Linkage cell = (Linkage) Linkage.cells.get(60);
        if (cell == null) {
            try {
                cell = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", predicate2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(60, (Object) null, error);
            }
        }

        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getProperty2(Object key) {
        Linkage cell = (Linkage) Linkage.cells.get(61);
        if (cell == null) {
            try {
                cell = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(61, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String setProperty2(Object key, Object value) {
        Linkage cell = (Linkage) Linkage.cells.get(62);
        if (cell == null) {
            try {
                cell = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(62, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText7(Object buffer) {
        Linkage cell = (Linkage) Linkage.cells.get(63);
        if (cell == null) {
            try {
                cell = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(63, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append14(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(64);
        if (cell == null) {
            try {
                cell = Linkage.keep(64, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(64, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append15(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(65);
        if (cell == null) {
            try {
                cell = Linkage.keep(65, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(65, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append16(Object builder, Object x) {
        Linkage cell = (Linkage) Linkage.cells.get(66);
        if (cell == null) {
            try {
                cell = Linkage.keep(66, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(66, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, x);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getProperty3(Object key) {
        Linkage cell = (Linkage) Linkage.cells.get(67);
        if (cell == null) {
            try {
                cell = Linkage.keep(67, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                cell = Linkage.keep(67, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site; a failed link is kept and rethrown on every use.
    private static final class Linkage {
        static final AtomicReferenceArray cells = new AtomicReferenceArray(68);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            Linkage created = new Linkage(value, error);
            cells.compareAndSet(cell, (Object) null, created);
            return (Linkage) cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle handle, Object... args) {
            try {
                Object site = handle.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return site;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    Object constant = MethodHandles.identity((Class) args[2]).invoke(handle.invokeWithArguments(args));
                    return constant;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            Object error;
            if (thrown.getCause() instanceof LinkageError) {
                error = (LinkageError) thrown.getCause();
            } else {
                error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                ((Throwable) error).initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            }

            return (LinkageError) error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
