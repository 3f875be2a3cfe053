package game.engine.util;

import java.io.InputStream;
import java.net.URL;

import org.newdawn.slick.util.ResourceLocation;

/**
 * Finds resources on the classpath by paths such as /assets/xml/entities.xml, which Slick's own
 * classpath location does not find because of the leading slash.
 */
public class CustomClasspathLocation implements ResourceLocation {
    @Override
    public InputStream getResourceAsStream(String ref) {
        return CustomClasspathLocation.class.getClassLoader().getResourceAsStream(strip(ref));
    }

    @Override
    public URL getResource(String ref) {
        return CustomClasspathLocation.class.getClassLoader().getResource(strip(ref));
    }

    /**
     * Turn a path into a class loader resource name
     *
     * @param ref Resource path, with or without a leading slash
     * @return Path without the leading slash
     */
    private static String strip(String ref) {
        ref = ref.replace('\\', '/');
        return ref.startsWith("/") ? ref.substring(1) : ref;
    }
}
