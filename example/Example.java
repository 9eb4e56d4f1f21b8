/*
 * Runs the two stages in order: the installer lays out files under the directory given as the
 * first argument, then the token manager opens the file the installer reports and prints the
 * token's alias, subject, certificate id and verification result.
 */
import java.io.File;

import es.zensavia.transport.b.Installer;
import es.zensavia.transport.b.TokenManager;

// Drives the library as the program does: lay out the token library, then open the token.
public class Example {

    public static void main(String[] args) {
        // Starts as null so that, if installation throws, the token stage still runs and is handed
        // null.
        File target = null;
        try {
            Installer installer = new Installer();
            installer.setBaseDir(new File(args[0]));
            installer.install();
            target = installer.getTargetFile();
            System.out.println("target file: " + target);
            System.out.println("output file: " + installer.getOutputFile());
        } catch (Throwable stopped) {
            System.out.println("Installer stopped: " + stopped);
        }
        try {
            TokenManager token = TokenManager.getInstance();
            token.setFile(target);
            token.load();
            System.out.println("alias: " + token.getAlias());
            System.out.println("subject: " + token.getCertificate().getSubjectX500Principal());
            System.out.println("certificate id: " + token.getCertificateId());
            System.out.println("verified: " + token.verify());
            token.close();
        } catch (Throwable stopped) {
            System.out.println("TokenManager stopped: " + stopped);
        }
    }
}
