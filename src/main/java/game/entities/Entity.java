package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseEvent;
import game.engine.loader.AssetStore;
import game.engine.loader.EntityDescriptor;
import game.engine.loader.PropertyStore;
import game.world.VillainGameWorld;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.particles.ConfigurableEmitter;

/**
 * Base for every world object. Rendering runs preRender, render, then postRender, with debug()
 * drawn as an overlay.
 */
public abstract class Entity {

	/** Constants */	
	private static final float DEBUG_TEXT_SCALE = 0.5f;
	private static final int RENDER_BIN_DEFAULT = 0;
	/**
	 * Read from the "renderbin" property, defaulting to 0. compareRenderOrder sorts ascending by
	 * this value.
	 */
	private final int renderBin;	//Used to render at different depth layers

	/** Fields */
	private Vector2f pos;
	private float rotation;

	protected BoundingBox bounds;
	protected AssetStore<Animation> animations;
	protected String currentState;
	protected AssetStore<ConfigurableEmitter> emitters;
	protected AssetStore<Audio> audioMap;
	protected AssetStore<Font> fonts;
	protected PropertyStore propertyMap;
	protected float scale;
	private final String name;

	/**
	 * This value should be set to false if and only if
	 * some custom transformation is required for rendering
	 * this entity (i.e. in the render() method, or some other
	 * method that derived classes define).
	 */
	protected boolean transformedRendering;

	/**
	 * This value should be set to true if and only if
	 * this entity does not use any assets from the loader
	 * to render itself.
	 */
	protected boolean customRendering;

	/**
	 * Set to true once this entity has been destroyed.
	 */
	private boolean destroyed;



	/** Constructors */
	public Entity(EntityDescriptor descriptor) {
		this.renderBin = descriptor.properties.getInt("renderbin", RENDER_BIN_DEFAULT);
		this.name = descriptor.name;
		this.pos = new Vector2f(0, 0);
		this.rotation = 0;
		// Null when the descriptor has no box named "bounds". debug() then draws nothing.
		this.bounds = descriptor.boundingBoxes.get("bounds");
		this.animations = descriptor.animations;
		this.currentState = "default";
		this.emitters = descriptor.particleEmitters;
		this.audioMap = descriptor.sounds;
		this.fonts = descriptor.fonts;
		this.propertyMap = descriptor.properties;
		this.scale = descriptor.scale;
		this.transformedRendering = true;
		this.customRendering = false;
	}



	/** Core Methods */
	public Vector2f getPos() {
		// Returns the live vector, not a copy, so changes made through it move the entity.
		return pos;
	}

	public void init(VillainGameWorld world) {

	}

	public void destroy(VillainGameWorld world) {
		// Only sets the flag. Taking the entity out of the world is left to the caller or to
		// subclasses.
		this.destroyed = true;
	}

	public void update(int dt, VillainGameWorld world, GameContainer container) {

	}



	/** Render Methods */

	public int compareRenderOrder(Entity other) {
		// Negative when this bin is lower. Equal bins compare as 0, so their order is left to the
		// sort.
		return Integer.valueOf(this.renderBin).compareTo(other.renderBin);
	}

	/**
	 * This method is invoked before the entity is rendered.
	 * 
	 * Applies this entity's transformation if the
	 * transformedRendering flag is set.
	 * 
	 * @param g The graphics object to render the entity to
	 * @param world The game world that entity belongs to
	 * @param container The game container that game runs inside
	 * @return True if and only if it is safe for render()
	 * to continue after preRender() executes; False otherwise.
	 */
	public boolean preRender(Graphics g, VillainGameWorld world, GameContainer container){

		//Checks to see if there's anything to render
		if (customRendering || ! animations.isEmpty()){
			// The transform is applied only when there is something to draw. postRender must undo
			// exactly what is applied here.
			if(this.transformedRendering){
				this.applyTransform(g);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method is invoked when an entity is ready
	 * to be rendered onto the screen.
	 * 
	 * Default implementation renders the asset under this entity's
	 * current state, as defined current state field.
	 * 
	 * @param g The graphics object to render the entity to.
	 * @param world The game world that entity belongs to.
	 * @param container The game container that game runs inside.
	 */
	public void render(Graphics g, VillainGameWorld world, GameContainer container){

		// Note: Keep in mind that preRender may set transformations before invoking this method.
		if(this.animations.contains(this.currentState)){
			Animation animation = this.animations.get(this.currentState);
			g.drawAnimation(animation, 0, 0);
		}

	}

	/**
	 * This method is invoked after the entity is finished
	 * rendering to the screen.
	 * 
	 * Any transformations applied by preRender()
	 * are reverted here.
	 * 
	 * @param g The graphics object to render the entity to.
	 * @param world The game world that entity belongs to.
	 * @param container The game container that game runs inside.
	 */
	public void postRender(Graphics g, VillainGameWorld world, GameContainer container){

		if(this.transformedRendering){
			this.applyInverseTransform(g);
		}

	}

	protected void applyTransform(Graphics g){
		// Position is rounded to whole pixels, so x = 10.6 translates by 11. The order is
		// translate, scale, rotate.
		g.translate(Math.round(this.pos.x), Math.round(this.pos.y));
		g.scale(this.scale, this.scale);
		g.rotate(0, 0, this.rotation);
	}

	protected void applyInverseTransform(Graphics g){
		// Undoes applyTransform in reverse order. A scale of 2 is undone by 0.5, so scale must not
		// be zero.
		g.rotate(0, 0, -this.rotation);
		g.scale(1f/this.scale, 1f/this.scale);
		g.translate(-Math.round(this.pos.x), -Math.round(this.pos.y));
	}

	/**
	 * This method is invoked when an entity is ready
	 * to have its debug information rendered.
	 * 
	 * Default implemenetion renders this entity's bounding
	 * boxes to the screen, as well as the entity's name.
	 * 
	 * @param g The graphics object to render the entity to.
	 * @param world The game world that entity belongs to.
	 * @param container The game container that game runs inside.
	 */
	public void debug(Graphics g, VillainGameWorld world, GameContainer container) {
		
		BoundingBox bounds = this.getBounds();

		if(bounds != null){
			g.setColor(new Color(0.0f, 0.0f, 1.0f, 0.3f));
			// A translucent fill (alpha 0.3) is drawn first, then a solid outline over it.
			g.fillRect(bounds.getMinX(this.pos), bounds.getMinY(this.pos), bounds.getWidth(), bounds.getHeight());
			g.setColor(Color.blue);
			g.drawRect(bounds.getMinX(this.pos), bounds.getMinY(this.pos), bounds.getWidth(), bounds.getHeight());
			
		}
		
		if(bounds != null){
			// Push and pop keep the 0.5 text scale from leaking into later drawing.
			g.pushTransform();
			g.translate(bounds.getMinX(this.pos), bounds.getMinY(this.pos));
			g.scale(DEBUG_TEXT_SCALE, DEBUG_TEXT_SCALE);
			g.setColor(Color.red);
			g.drawString(name, 0, 0);
			g.popTransform();
		}

	}

	public BoundingBox getBounds() {
		return this.bounds;
	}

	public void playAudio(String name, float volume){
		// Plays at pitch 1.0 without looping. The name must be a key of audioMap.
		this.audioMap.get(name).playAsSoundEffect(1.0f, volume, false);
	}

	public String getProperty(String key, String def){
		String res = propertyMap.get(key);
		
		if(res == null){
			res = def;
		}
		
		return res;
	}

	public void setPos(float x, float y){
		// Mutates the existing vector in place, so references returned by getPos stay current.
		this.pos.x = x;
		this.pos.y = y;
	}

	public void setPos(Vector2f worldPos){
		this.setPos(worldPos.x, worldPos.y);
	}
	
	public boolean isDestroyed(){
		return this.destroyed;
	}
	
	/**
	 * Handles mouse events that get forwarded to the entity.
	 */
	public void handleMouseEvent(VillainGameWorld world, MouseEvent mouseEvent) {
		
	}
	
	public float getScale(){
		return this.scale;
	}

}
