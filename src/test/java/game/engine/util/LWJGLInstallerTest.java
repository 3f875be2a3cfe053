/*
 * Checks that LWJGLInstaller unpacks the archive registered for an operating system into its
 * folder. It also checks that installing sets org.lwjgl.librarypath to that folder's absolute
 * path. A second test checks that OperatingSystem maps os.name strings to its constants and
 * returns null for unknown names.
 */
package game.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LWJGLInstallerTest {
    @Test
    public void installsTheArchiveIntoTheFolderAndPointsLwjglAtIt() throws Exception {
        // The "game" folder sits inside a fresh temporary folder and does not exist yet, so
        // install has to create it.
        File dir = new File(Files.createTempDirectory("natives").toFile(), "game");
        LWJGLInstaller installer = new LWJGLInstaller(dir);
        installer.setOperatingSystemArchive(OperatingSystem.linux, "/natives/linux_natives.jar");
        installer.setOperatingSystemArchive(OperatingSystem.solaris, "/natives/solaris_natives.jar");

        installer.install(OperatingSystem.linux);
        assertTrue(new File(dir, "liblwjgl64.so").length() > 0);
        assertTrue(new File(dir, "libopenal64.so").length() > 0);
        assertEquals(dir.getAbsolutePath(), System.getProperty("org.lwjgl.librarypath"));

        // Solaris has an archive path registered and windows has none, yet both fail with an
        // LWJGLException whose message names the system.
        for (OperatingSystem os : new OperatingSystem[] { OperatingSystem.solaris, OperatingSystem.windows }) {
            try {
                installer.install(os);
                fail("installed without an archive for " + os);
            } catch (LWJGLException e) {
                assertTrue(e.getMessage().contains(os.name()));
            }
        }
    }

    @Test
    public void detectsTheOperatingSystemFromItsName() {
        // os.name is shared by the whole JVM, so the finally block puts the old value back for the
        // tests that run later.
        String old = System.getProperty("os.name");
        try {
            String[] names = { "Windows 11", "Linux", "Mac OS X", "SunOS", "Plan 9" };
            // A name the code does not recognise, such as Plan 9, maps to null.
            OperatingSystem[] expected = { OperatingSystem.windows, OperatingSystem.linux, OperatingSystem.macosx, OperatingSystem.solaris, null };
            for (int i = 0; i < names.length; i++) {
                System.setProperty("os.name", names[i]);
                assertEquals(names[i], expected[i], OperatingSystem.getCurrentOperatingSystem());
            }
        } finally {
            System.setProperty("os.name", old);
        }
    }
}
