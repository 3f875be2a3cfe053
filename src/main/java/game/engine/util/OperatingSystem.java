package game.engine.util;

/**
 * Operating systems that LWJGL has native libraries for
 */
public enum OperatingSystem {
    windows, linux, macosx, solaris;

    /**
     * Detect the operating system from the os.name system property
     *
     * @return Detected operating system, null if none matches
     */
    public static OperatingSystem getCurrentOperatingSystem() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.startsWith("windows"))
            return windows;
        if (name.startsWith("linux"))
            return linux;
        if (name.startsWith("mac"))
            return macosx;
        if (name.startsWith("sunos") || name.startsWith("solaris"))
            return solaris;
        return null;
    }
}
