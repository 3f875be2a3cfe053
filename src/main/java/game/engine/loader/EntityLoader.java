package game.engine.loader;

import game.engine.BoundingBox;
import game.engine.util.ImageUtil;
import game.entities.Entity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Font;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.util.ResourceLoader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Creates entities by name from the entities file in the asset folder. Every entity named there
 * gets one descriptor, loaded with all its assets when the loader is made, and shared by all the
 * entities created under that name.</p>
 *
 * <p>Each entity element names the entity and its class, and may set a scale. Its children are
 * property, box, animation, sound and font elements, each with a name.</p>
 */
public class EntityLoader {
    /**
     * Frame duration in milliseconds for animations that give none
     */
    private static final int DEFAULT_FRAME_DURATION = 100;

    /**
     * Descriptors by entity name
     */
    private final Map<String, EntityDescriptor> descriptors = new HashMap<>();
    /**
     * Constructors, taking the descriptor, of the entity classes by entity name
     */
    private final Map<String, Constructor<?>> constructors = new HashMap<>();
    /**
     * Loaded images, sounds and fonts by the attributes that name them, so entities share them
     */
    private final Map<String, Object> cache = new HashMap<>();

    /**
     * Create new loader and load the entities file with every asset it names
     *
     * @param path Asset folder holding entities.xml, on the classpath
     */
    public EntityLoader(String path) {
        String file = path + "/entities.xml";
        NodeList entities;
        try (InputStream in = ResourceLoader.getResourceAsStream(file)) {
            entities = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("entity");
        } catch (Exception e) {
            throw new LoaderException("Could not read " + file + ": " + e.getMessage(), e);
        }
        for (int i = 0; i < entities.getLength(); i++) {
            loadEntity((Element) entities.item(i));
        }
    }

    /**
     * Create a new entity of the class the entities file names for it
     *
     * @param <T>  Entity type expected by the caller
     * @param name Entity name
     * @return New entity built from the shared descriptor
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T create(String name) {
        EntityDescriptor descriptor = descriptors.get(name.toLowerCase());
        if (descriptor == null)
            throw new LoaderException("No entity named " + name + ".");
        try {
            return (T) constructors.get(name.toLowerCase()).newInstance(descriptor);
        } catch (ReflectiveOperationException e) {
            throw new LoaderException("Could not create entity " + name + ": " + e, e);
        }
    }

    /**
     * Read one entity element into a descriptor
     *
     * @param entity Entity element
     */
    private void loadEntity(Element entity) {
        String name = entity.getAttribute("name");
        String key = name.toLowerCase();
        if (descriptors.containsKey(key))
            throw new LoaderException("Entity " + name + " is defined twice.");
        EntityDescriptor descriptor = new EntityDescriptor(name);
        if (entity.hasAttribute("scale"))
            descriptor.scale = Float.parseFloat(entity.getAttribute("scale"));
        try {
            constructors.put(key, Class.forName(entity.getAttribute("class")).getConstructor(EntityDescriptor.class));

            NodeList children = entity.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element e = (Element) children.item(i);
                String id = e.getAttribute("name");
                switch (e.getTagName()) {
                    case "property":
                        descriptor.properties.add(id, e.getAttribute("value"));
                        break;
                    case "box":
                        descriptor.boundingBoxes.add(id, new BoundingBox(number(e, "x", 0), number(e, "y", 0),
                                number(e, "width", 0), number(e, "height", 0)));
                        break;
                    case "animation":
                        descriptor.animations.add(id, loadAnimation(e));
                        break;
                    case "sound":
                        descriptor.sounds.add(id, loadSound(e.getAttribute("file")));
                        break;
                    case "font":
                        descriptor.fonts.add(id, loadFont(e.getAttribute("face"), (int) number(e, "size", 12)));
                        break;
                    default:
                        throw new LoaderException("Unknown element " + e.getTagName() + ".");
                }
            }
        } catch (ReflectiveOperationException | SlickException | IOException e) {
            throw new LoaderException("Could not load entity " + name + ": " + e.getMessage(), e);
        }
        descriptors.put(key, descriptor);
    }

    /**
     * Load an animation: one image, cut into frames when a frame size is given
     *
     * @param e Animation element
     * @return New animation
     * @throws SlickException If the image cannot be loaded
     */
    private Animation loadAnimation(Element e) throws SlickException {
        Image image = loadImage(e.getAttribute("image"));
        int duration = (int) number(e, "duration", DEFAULT_FRAME_DURATION);
        if (e.hasAttribute("framewidth"))
            return new Animation(new SpriteSheet(image, (int) number(e, "framewidth", 0), (int) number(e, "frameheight", 0)), duration);
        return new Animation(new Image[] { image }, duration);
    }

    /**
     * Load an image once
     *
     * @param path Image path on the classpath
     * @return Loaded image
     * @throws SlickException If the image cannot be loaded
     */
    private Image loadImage(String path) throws SlickException {
        if (!cache.containsKey(path))
            cache.put(path, ImageUtil.load(path));
        return (Image) cache.get(path);
    }

    /**
     * Load a WAV, OGG or AIF sound once, by its file extension
     *
     * @param path Sound path on the classpath
     * @return Loaded sound
     * @throws IOException If the sound cannot be read
     */
    private Audio loadSound(String path) throws IOException {
        if (!cache.containsKey(path)) {
            String format = path.substring(path.lastIndexOf('.') + 1).toUpperCase();
            cache.put(path, AudioLoader.getAudio(format, ResourceLoader.getResourceAsStream(path)));
        }
        return (Audio) cache.get(path);
    }

    /**
     * Load a system font once, with the ASCII glyphs in white so that drawing tints them. Slick's
     * UnicodeFont is used as it breaks lines at newlines, which the information box's legend needs.
     *
     * @param face Font face
     * @param size Font size
     * @return Loaded font
     * @throws SlickException If the glyphs cannot be made
     */
    @SuppressWarnings("unchecked")
    private Font loadFont(String face, int size) throws SlickException {
        String key = face + ":" + size;
        if (!cache.containsKey(key)) {
            UnicodeFont font = new UnicodeFont(new java.awt.Font(face, java.awt.Font.PLAIN, size));
            font.addAsciiGlyphs();
            font.getEffects().add(new ColorEffect());
            font.loadGlyphs();
            cache.put(key, font);
        }
        return (Font) cache.get(key);
    }

    /**
     * Read a numeric attribute
     *
     * @param e    Element
     * @param name Attribute name
     * @param def  Value used when the attribute is absent
     * @return Attribute value or default
     */
    private static float number(Element e, String name, float def) {
        return e.hasAttribute(name) ? Float.parseFloat(e.getAttribute(name)) : def;
    }
}
