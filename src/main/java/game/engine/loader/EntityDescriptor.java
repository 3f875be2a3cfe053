package game.engine.loader;

import game.engine.BoundingBox;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Font;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.particles.ConfigurableEmitter;

/**
 * <p>Basic data structure used for holding and storing entity parameters</p>
 *
 * <p>Bounding boxes are used to track various collision areas, separate from the rendered
 * animation.</p>
 *
 * <p>Particle emitters are used to allow creation of new particle emitters associated with the
 * entity.</p>
 *
 * <p>Sound effects are used for creating sound effects associated with this object. Property
 * store contains all properties associated with the entity.</p>
 */
public class EntityDescriptor {
    /**
     * Name of the entity
     */
    public final String name;
    /**
     * Animations associated with the entity
     */
    public final AssetStore<Animation> animations;
    /**
     * Bounding boxes associated with the entity
     */
    public final AssetStore<BoundingBox> boundingBoxes;
    /**
     * Particle emitters associated with the entity
     */
    public final AssetStore<ConfigurableEmitter> particleEmitters;
    /**
     * Sounds associated with the entity
     */
    public final AssetStore<Audio> sounds;

    /**
     * Fonts associated with the entity
     */
    public final AssetStore<Font> fonts;

    /**
     * Entity properties
     */
    public final PropertyStore properties;

    /**
     * Scale at which assets associated with the entity should be rendered
     */
    public float scale;

    /**
     * Create basic entity descriptor
     *
     * @param name Name of the entity
     */
    protected EntityDescriptor(String name) {
        // Protected, so only the loader package or subclasses create descriptors.
        this.name = name;
        // All stores start empty and are final; they are filled in place through AssetStore.add,
        // never replaced.
        this.animations = new AssetStore<>();
        this.boundingBoxes = new AssetStore<>();
        this.particleEmitters = new AssetStore<>();
        this.sounds = new AssetStore<>();
        this.fonts = new AssetStore<>();
        this.properties = new PropertyStore();
        // Scale 1 renders assets at their native size until something changes this public field.
        this.scale = 1f;
    }
}
