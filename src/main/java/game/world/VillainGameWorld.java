package game.world;

import game.engine.BoundingBox;
import game.engine.GameCamera;
import game.engine.input.MouseEvent;
import game.engine.input.MouseManager;
import game.engine.loader.EntityLoader;
import game.engine.util.ObjectListener;
import game.engine.util.ObjectManager;
import game.entities.Boss;
import game.entities.CharacterSelection;
import game.entities.Console;
import game.entities.Entity;
import game.entities.Entrance;
import game.entities.Hero;
import game.entities.InformationBox;
import game.entities.Room;
import game.entities.RoomCursor;
import game.entities.RoomSelection;
import game.entities.SelectionCoordinator;
import game.entities.World;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

/**
 * A class to hold references to state data, such as the camera, and provide
 * functionality like converting coordinate spaces based on the current
 * context
 */
public class VillainGameWorld {
	private boolean debug;

	/**
	 * A shared random instance to be used as required
	 */
	private Random random = new Random();

	/**
	 * The file loader for entire engine. Used commonly to create entities
	 * into the world
	 */
	private EntityLoader loader;

	/**
	 * Camera instance used to convert coordinate spaces
	 */
	private GameCamera camera;

	/**
	 * An instance of {@code ObjectManager<Entity>} which in turn may hold
	 * various subtypes of {@code Entity}.
	 */
	private ObjectManager<Entity> objects;

	/**
	 * Class for managing mouse events. Allows
	 * for passing the events to entities easily
	 */
	private MouseManager mouseManager;

	/**
	 * Constructor for a new game world. Sets up the entity manager and its type mappings.
	 * 		
	 * @param loader The shared EntityLoader instance, referenced by
	 * this world.
	 */
	public VillainGameWorld(EntityLoader loader) {
		this.loader = loader;

		camera = new GameCamera();
		debug = false;

		objects = new ObjectManager<Entity>(Entity.class);

		// Registers per-type lookups, so entities can be fetched by class as println and the
		// getters below do.
		objects.installTypeMapping(World.class);
		objects.installTypeMapping(Room.class);
		objects.installTypeMapping(RoomCursor.class);
		objects.installTypeMapping(Entrance.class);
		objects.installTypeMapping(Hero.class);
		objects.installTypeMapping(Console.class);
		objects.installTypeMapping(RoomSelection.class);
		objects.installTypeMapping(CharacterSelection.class);
		objects.installTypeMapping(SelectionCoordinator.class);
		objects.installTypeMapping(InformationBox.class);

		// Every added entity is initialised and every removed one destroyed, so the entities
		// created in init are set up as soon as they are added.
		objects.addListener(new ObjectListener<Entity>() {
			@Override
			public void onAdd(Entity object) {
				object.init(VillainGameWorld.this);
			}

			@Override
			public void onRemove(Entity object) {
				object.destroy(VillainGameWorld.this);
			}
		});
	}

	/**
	 * Creates all the things
	 */
	public void init(GameContainer container) {
		// Needs the container's input. init must therefore run before update, which uses the
		// manager.
		mouseManager = new MouseManager(container.getInput());

		camera.init(container.getWidth(), container.getHeight());
		camera.setScale(2f);

		objects.add(loader.create("world"));
		// println looks up the console added here.
		objects.add(loader.create("console"));
		objects.add(loader.create("buildmenu"));
		objects.add(loader.create("infobox"));
		objects.add(loader.create("selectioncoordinator"));
		objects.add(loader.create("roomselection"));
		objects.add(loader.create("characterselection"));
	}

	/**
	 * Main logic loop
	 * 		
	 * @param dt Time between update calls
	 * @param container Game container with engine state
	 */
	public void update(int dt, GameContainer container) {

		// toggle the debug overlay
		if (container.getInput().isKeyPressed(Input.KEY_F12))
			debug = !debug;

		
		List<Entity> objs = objects.get();
		// Sorted by render order, then reversed, so the entity drawn on top gets each mouse event
		// first and can consume it before the ones underneath.
		Collections.sort(objs, new RenderComparator());
		Collections.reverse(objs);
		BoundingBox emptyBounds = new BoundingBox(0, 0);

		for (MouseEvent event : mouseManager.takeEvents()) {
			if (event.consumed()) {
				continue;
			}

			BoundingBox bb = getCamera().getScreenBounds();
			Vector2f v = getCamera().getScreenPos();

			// The event is first made relative to the camera view and scale, then relative to each
			// entity's bounds.
			event = event.localized(-bb.getMinX(v), -bb.getMinY(v),
					bb.getWidth(), bb.getHeight(),
					getCamera().getScale());

			for (Entity o : objs) {
				// Once an entity consumes the event, the entities below it never see it.
				if (event.consumed())
					break;

				bb = o.getBounds();
				v = o.getPos();

				// An entity without bounds gets a zero-size box, so it still receives events
				// localised to its position.
				if (bb == null)
					bb = emptyBounds;

				o.handleMouseEvent(this,
						event.localized(bb.getMinX(v), bb.getMinY(v),
								bb.getWidth(), bb.getHeight(), o.getScale()));
			}
		}
		
		// The camera moves after input is dispatched, so this frame's events used the previous
		// camera position.
		camera.update(this, dt);

		for (Entity o : objects.get()) {
			o.update(dt, this, container);
		}

	}

	/**
	 * Render method for the game engine. Basic rendering flow is this:
	 *  Apply the transforms from camera
	 *  Apply the transforms from the entity
	 *  Queue rendering of the entity
	 */
	public void render(Graphics g, GameContainer container) {
		// Pushes and pops must stay balanced. This one saves the default state, the next saves the
		// camera matrix, and each entity gets its own push so its transforms do not leak.
		g.pushTransform();

		// apply the camera transform
		camera.applyTransform(g, container);

		// save the camera matrix for rendering all the entities
		g.pushTransform();

		// Iterate through the objects in the engine
		List<Entity> objs = objects.get();
		Collections.sort(objs, new RenderComparator());

		for (Entity o : objs) {
			// save the camera matrix
			g.pushTransform();

			// Apply the transforms of the entity
			if (o.preRender(g, this, container)) {
				// draw the entity
				o.render(g, this, container);
				// Runs only when preRender returned true. The pop below runs either way.
				o.postRender(g, this, container);
			}
			
			// restore to the camera matrix
			g.popTransform();
		}

		if (debug) {
			// set default font
			g.setFont(container.getDefaultFont());

			for (Entity o : objs) {
				o.debug(g, this, container);
			}
		}

		// restore to the camera matrix
		g.popTransform();

		// restore to default graphics state
		g.popTransform();

		// Drawn after both pops, so the overlay sits in screen space as a 200 by 300 panel at the
		// right edge.
		if (debug) {
			g.pushTransform();

			g.setFont(container.getDefaultFont());

			g.translate(container.getWidth() - 200, 0);
			g.setColor(new Color(0, 0, 0, 0.8f));
			g.fillRect(0, 0, 200, 300);
			g.setColor(Color.black);
			g.drawRect(0, 0, 200, 300);

			g.setColor(Color.white);
			g.drawString("Debug overlay", 0, 0);

			g.translate(0, g.getFont().getLineHeight());
			g.scale(0.75f, 0.75f);

			StringBuilder sb = new StringBuilder();

			sb.append(String.format("Entity count: %d\n", objects.size()));

			g.drawString(sb.toString(), 0, 0);

			g.popTransform();
		}
	}

	public void println(String format, Object... args) {
		println(Console.MessageColor.TEXT, format, args);
	}

	public void println(Console.MessageColor color, String format, Object... args) {
		Console console = objects.getOne(Console.class);

		// A format string whose arguments do not match throws here.
		String text = String.format(format, args);

		console.addLine(text, color);
	}

	/**
	 * Getter for the camera
	 * 		
	 * @return GameCamera
	 */
	public GameCamera getCamera() {
		return camera;
	}
	
	/**
	 * Returns the main boss
	 * 		
	 * @return Boss
	 */
	public Boss getBoss() {
		return objects.getOne(Boss.class);
	}

	/**
	 * Returns the world
	 * 		
	 * @return World
	 */
	public World getWorld() {
		return objects.getOne(World.class);
	}

	/**
	 * Returns the cursor
	 * 
	 * @return RoomCursor
	 */
	public RoomCursor getCursor() {
		return objects.getOne(RoomCursor.class);
	}

	/**
	 * Returns the random class for the World
	 * 
	 * @return random
	 */
	public Random getRandom() {
		return random;
	}
	
	/**
	 * Returns the loader for the world
	 * 
	 * @return EntityLoader
	 */
	public EntityLoader getLoader() {
		return loader;
	}
	
	/**
	 * Returns the ObjectManager containing all the entities in the world
	 * 
	 * @return ObjectManager<Entity>
	 */
	public ObjectManager<Entity> getEntities() {
		return objects;
	}

	/**
	 * RenderComparator object to compare the Render orders of entities
	 */
	private static class RenderComparator implements Comparator<Entity> {
		/**
		 * Render order is defined by the entities themselves. Ascending order is draw order, later
		 * entries drawn over earlier ones.
		 */
		public int compare(Entity a, Entity b) {
			return a.compareRenderOrder(b);
		}
	}

	/**
	 * Getter for if the game is over
	 * 
	 * @return boolean
	 */
	public boolean isGameOver() {
		// A missing boss counts as game over.
		return getBoss() == null || 
				getBoss().isDestroyed() || 
				getBoss().getState() == Boss.State.dead;
	}
	
	/**
	 * Getter for signifying a victory
	 * 
	 * @return boolean
	 */
	public boolean isVictorious() {
		// Victory needs the entrance finished and no heroes left.
		return objects.getOne(Entrance.class).finished() 
				&& objects.get(Hero.class).isEmpty();
	}
}
