package game.engine.util;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Image helpers
 */
public class ImageUtil {
    /**
     * Load an image through Slick's resource locations
     *
     * @param path Image path, such as /assets/graphics/Win_screen.png
     * @return Loaded image
     * @throws SlickException If the image cannot be loaded
     */
    public static Image load(String path) throws SlickException {
        return new Image(path, false, Image.FILTER_NEAREST);
    }
}
