/*
 * Starts the game: main reads the command-line flags, unpacks the native libraries for the current
 * operating system unless told to skip it, then opens an 800x600 window around this
 * StateBasedGame. The game registers the gameplay, game-over and victory states. It also holds the
 * end-screen image that the gameplay state captures when it is left and that the two end states
 * draw behind their overlay.
 */
package game;

import game.engine.util.CustomClasspathLocation;
import game.engine.util.LWJGLException;
import game.engine.util.LWJGLInstaller;
import game.engine.util.OperatingSystem;

import java.io.File;

import javax.swing.JOptionPane;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.renderer.Renderer;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.ResourceLoader;

/**
 * Main game class
 */

public class LudumDareGame extends StateBasedGame
{
	/**
	 * Static so that main can set them before any instance exists; each stays false unless its
	 * flag is passed.
	 */
	private static boolean developerMode = false, benchmarkMode = false, skipInstall = false;
	public static final String GAME_TITLE = "The life of a Boss";
	public static final String GAME_ID = "life-of-a-boss";
	private Image endScreen;

	public LudumDareGame()
	{
		super(GAME_TITLE);

		// Registered in the constructor, before any state's init loads images or XML through the
		// resource loader.
		ResourceLoader.addResourceLocation(new CustomClasspathLocation());
		Renderer.setRenderer(Renderer.VERTEX_ARRAY_RENDERER);
	}

	@Override
	public void initStatesList(GameContainer container) throws SlickException
	{
		// disables the FPS counter if dev mode is not on
		if (!developerMode)
			container.setShowFPS(false);
		// caps the frame rate at 60 frames unless we're benchmarking
		if (!benchmarkMode)
			container.setTargetFrameRate(60);

		// Slick enters the first state added, so gameplay comes first and the end states follow.
		addState(new LudumDareGameplayState());
		addState(new LudumDareGameOverState());
		addState(new LudumDareVictoryState());
	}

	public void setEndScreen(Image endScreen) throws SlickException
	{
		// The last round's end screen is shown no more, so its texture is freed as it is replaced.
		if (this.endScreen != null)
			this.endScreen.destroy();
		this.endScreen = endScreen;
	}

	public Image getEndScreen()
	{
		return endScreen;
	}

	public static void main(String[] args) throws SlickException
	{
		// Flags are matched exactly and in any order; unknown arguments are ignored.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--dev"))
				developerMode = true;
			else if (args[i].equals("--bench"))
				benchmarkMode = true;
			else if (args[i].equals("--skipinstall"))
				skipInstall = true;
		}

		// A failed install or a cancelled operating-system choice ends the process before any
		// window opens.
		if (!skipInstall && !setupNativeLibraries())
		{
			System.exit(0);
		}

		LudumDareGame game = new LudumDareGame();
		AppGameContainer container = new AppGameContainer(game, 800, 600, false);
		if (!benchmarkMode)
			container.setTargetFrameRate(60);
		if (!developerMode)
			container.setShowFPS(false);
		container.start();
	}

	public static boolean isDeveloperMode()
	{
		return developerMode;
	}

	private static boolean setupNativeLibraries()
	{
		// Natives are unpacked under a folder named by GAME_ID in the user's home directory.
		File gameDir = new File(System.getProperty("user.home"), GAME_ID);
		LWJGLInstaller installer = new LWJGLInstaller(gameDir);
		installer.setOperatingSystemArchive(OperatingSystem.windows, "/natives/windows_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.linux, "/natives/linux_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.macosx, "/natives/maxosx_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.solaris, "/natives/solaris_natives.jar");

		OperatingSystem os = OperatingSystem.getCurrentOperatingSystem();
		// A cancelled dialog returns null, which the next check turns into a false result.
		if (os == null)
			os = (OperatingSystem) JOptionPane.showInputDialog(null, "Your operating system could not be detected.\n" + "Please choose the closest match below.", "Cannot detect operating system", JOptionPane.INFORMATION_MESSAGE, null, OperatingSystem.values(), OperatingSystem.windows);

		if (os == null)
			return false;

		try
		{
			installer.install(os);
			return true;
		}
		catch (LWJGLException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not install native libraries.\n" + e.getMessage());
			return false;
		}
	}
}
