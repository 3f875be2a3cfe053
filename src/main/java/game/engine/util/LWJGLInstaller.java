package game.engine.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks LWJGL's native libraries for an operating system from an archive on the classpath into a
 * folder, and points LWJGL at that folder.
 */
public class LWJGLInstaller {
    /**
     * Folder the libraries are unpacked into
     */
    private final File dir;
    /**
     * Classpath archive of each operating system's libraries
     */
    private final Map<OperatingSystem, String> archives = new EnumMap<>(OperatingSystem.class);

    /**
     * Create new installer
     *
     * @param dir Folder to unpack the libraries into; it is created when missing
     */
    public LWJGLInstaller(File dir) {
        this.dir = dir;
    }

    /**
     * Set the archive that holds an operating system's libraries
     *
     * @param os       Operating system
     * @param resource Archive path on the classpath
     */
    public void setOperatingSystemArchive(OperatingSystem os, String resource) {
        archives.put(os, resource);
    }

    /**
     * Unpack every library in the operating system's archive and set org.lwjgl.librarypath to the
     * folder
     *
     * @param os Operating system
     * @throws LWJGLException If there is no archive or it cannot be unpacked
     */
    public void install(OperatingSystem os) throws LWJGLException {
        String resource = archives.get(os);
        InputStream in = resource == null ? null : LWJGLInstaller.class.getResourceAsStream(resource);
        if (in == null)
            throw new LWJGLException("No native libraries are available for " + os + ".");
        try (ZipInputStream zip = new ZipInputStream(in)) {
            if (!dir.isDirectory() && !dir.mkdirs())
                throw new LWJGLException("Cannot create the folder " + dir + ".");
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory() || entry.getName().startsWith("META-INF"))
                    continue;
                File target = new File(dir, new File(entry.getName()).getName());
                Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new LWJGLException("Cannot unpack " + resource + " into " + dir + ": " + e.getMessage());
        }
        System.setProperty("org.lwjgl.librarypath", dir.getAbsolutePath());
    }
}
