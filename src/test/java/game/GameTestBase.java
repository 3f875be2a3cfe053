package game;

import game.engine.loader.EntityLoader;
import game.engine.util.LWJGLInstaller;
import game.engine.util.OperatingSystem;
import game.entities.Room;
import game.util.Position;
import game.world.VillainGameWorld;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Font;
import org.newdawn.slick.Game;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.ImageData;
import org.newdawn.slick.opengl.renderer.Renderer;
import org.newdawn.slick.opengl.renderer.SGL;

/**
 * Opens one LWJGL display for the whole test run and builds worlds as the gameplay state does,
 * with stand-ins for Slick's container and input that feed clicks, wheel turns and keys.
 */
public abstract class GameTestBase {
	protected static final int FRAME = 16;
	protected static LudumDareGame game;
	protected static StandInContainer container;
	protected static Graphics graphics;
	protected static EntityLoader loader;
	protected VillainGameWorld world;

	@BeforeClass
	public static void openDisplay() throws Exception {
		if (loader != null)
			return;
		// LWJGL 2.9.3's Maven natives have no Arm build; there Debian's liblwjgl-java-jni serves.
		if (System.getProperty("os.arch").equals("aarch64")) {
			System.setProperty("org.lwjgl.librarypath", "/usr/lib/jni");
		} else {
			LWJGLInstaller installer = new LWJGLInstaller(Files.createTempDirectory("natives").toFile());
			installer.setOperatingSystemArchive(OperatingSystem.linux, "/natives/linux_natives.jar");
			installer.install(OperatingSystem.linux);
		}
		// The game's constructor puts its resource location and renderer in place, as in main.
		game = new LudumDareGame();
		Display.setDisplayMode(new DisplayMode(800, 600));
		Display.create();
		Renderer.get().initDisplay(800, 600);
		Renderer.get().enterOrtho(800, 600);
		container = new StandInContainer(game);
		graphics = new Graphics(800, 600);
		loader = new EntityLoader("/assets/xml");
	}

	/**
	 * A further game in this run. Its constructor makes Slick a new renderer, but the Slick classes
	 * loaded so far keep the first, so the first is put back.
	 */
	protected static LudumDareGame newGame() {
		SGL renderer = Renderer.get();
		LudumDareGame next = new LudumDareGame();
		Renderer.setRenderer(renderer);
		return next;
	}

	protected void newWorld() {
		world = new VillainGameWorld(loader);
		world.init(container);
		world.getRandom().setSeed(7);
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++)
			world.update(FRAME, container);
	}

	/** Places a room of the given type on tile x, y at the end of the chain, free of charge. */
	protected Room place(String type, int x, int y) {
		Room room = world.getWorld().createRoom(type);
		world.getWorld().placeRoom(world, room, new Position(x, y));
		return room;
	}

	/** Runs frames until the condition holds, and fails after 64 s of game time. */
	protected void until(BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 4000)
				throw new AssertionError("not reached in 64 s");
			frames(1);
		}
	}

	/** Moves the mouse to screen pixel x, y, lets a frame see it, then clicks there. */
	protected void click(float x, float y, int button) {
		container.in.move(x, y);
		frames(1);
		container.in.click(button);
		frames(1);
	}

	/** Screen pixel at the centre of a w by h tile room whose corner is on tile tx, ty. */
	protected static float[] tile(int tx, int ty, int w, int h) {
		return new float[] { 2 * (16 * tx + 8 * w), 2 * (16 * ty + 8 * h) };
	}

	/** Clicks build option i of the menu (unscrolled), then the centre of the room's tiles. */
	protected void build(int option, int tx, int ty, int w, int h) {
		click(656, 74 + 68 * option, 0);
		float[] p = tile(tx, ty, w, h);
		click(p[0], p[1], 0);
	}

	/** Renders a frame of the world and counts the pixels of one colour in a screen rectangle. */
	protected int pixels(int x, int y, int w, int h, int r, int g, int b) {
		graphics.clear();
		world.render(graphics, container);
		return rendered(x, y, w, h, r, g, b);
	}

	/** Counts the pixels of one colour in a screen rectangle of the frame drawn last. */
	protected static int rendered(int x, int y, int w, int h, int r, int g, int b) {
		GL11.glFinish();
		ByteBuffer buf = BufferUtils.createByteBuffer(w * h * 3);
		GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
		GL11.glReadPixels(x, 600 - y - h, w, h, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf);
		int n = 0;
		for (int i = 0; i < w * h; i++) {
			if ((buf.get(3 * i) & 0xff) == r && (buf.get(3 * i + 1) & 0xff) == g && (buf.get(3 * i + 2) & 0xff) == b)
				n++;
		}
		return n;
	}

	/** Slick's Input, fed by the tests instead of the display. */
	protected static class StandInInput extends Input {
		private final List<MouseListener> listeners = new ArrayList<>();
		public final Set<Integer> keys = new HashSet<>();
		public boolean leftPressed;
		private int x, y;

		public StandInInput() {
			super(600);
		}

		public void move(float x, float y) {
			this.x = (int) x;
			this.y = (int) y;
		}

		public void click(int button) {
			for (MouseListener l : listeners)
				l.mouseClicked(button, x, y, 1);
		}

		public void wheel(int delta) {
			for (MouseListener l : listeners)
				l.mouseWheelMoved(delta);
		}

		@Override
		public void addMouseListener(MouseListener listener) {
			listeners.add(listener);
		}

		@Override
		public int getMouseX() {
			return x;
		}

		@Override
		public int getMouseY() {
			return y;
		}

		@Override
		public boolean isKeyPressed(int code) {
			return keys.remove(code);
		}

		@Override
		public boolean isMousePressed(int button) {
			boolean pressed = leftPressed && button == Input.MOUSE_LEFT_BUTTON;
			leftPressed = false;
			return pressed;
		}
	}

	/** Slick's GameContainer with an 800x600 screen, the stand-in input and Slick's default font. */
	protected static class StandInContainer extends GameContainer {
		public final StandInInput in = new StandInInput();
		private final Font font;

		public StandInContainer(Game game) throws SlickException {
			super(game);
			width = 800;
			height = 600;
			input = in;
			font = new AngelCodeFont("org/newdawn/slick/data/defaultfont.fnt", "org/newdawn/slick/data/defaultfont.png");
		}

		@Override
		public Font getDefaultFont() {
			return font;
		}

		@Override
		public int getScreenWidth() {
			return 800;
		}

		@Override
		public int getScreenHeight() {
			return 600;
		}

		@Override
		public void setIcon(String ref) {
		}

		@Override
		public void setIcons(String[] refs) {
		}

		@Override
		public void setMouseCursor(String ref, int hotSpotX, int hotSpotY) {
		}

		@Override
		public void setMouseCursor(ImageData data, int hotSpotX, int hotSpotY) {
		}

		@Override
		public void setMouseCursor(Image image, int hotSpotX, int hotSpotY) {
		}

		@Override
		public void setMouseCursor(org.lwjgl.input.Cursor cursor, int hotSpotX, int hotSpotY) {
		}

		@Override
		public void setDefaultMouseCursor() {
		}

		@Override
		public void setMouseGrabbed(boolean grabbed) {
		}

		@Override
		public boolean isMouseGrabbed() {
			return false;
		}

		@Override
		public boolean hasFocus() {
			return true;
		}
	}
}
