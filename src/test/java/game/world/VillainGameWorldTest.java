/*
 * Drives the gameplay screen through the simulated container from GameTestBase. Mouse moves,
 * clicks, wheel turns and key presses go in, and the world's entities and the colours of rendered
 * pixels are checked. The tests cover the starting entities, buying and placing a room, hovering
 * over menu options, upgrading a room and buying minions, selecting characters, scrolling, and the
 * debug overlay. Clicks on the grid use screen pixels at twice the world's scale, so a world
 * position p is clicked at 2p.
 */
package game.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameTestBase;
import game.entities.Boss;
import game.entities.BuildMenu;
import game.entities.CharacterSelection;
import game.entities.Console;
import game.entities.Entrance;
import game.entities.EntranceDisplay;
import game.entities.Hero;
import game.entities.InformationBox;
import game.entities.Room;
import game.entities.RoomSelection;

import org.junit.Before;
import org.junit.Test;

/** The gameplay screen's jobs, played with the mouse and keyboard through the world's dispatch. */
public class VillainGameWorldTest extends GameTestBase {
	// Screen rectangles (x, y, w, h) of the grid, the build menu, the information box and the console
	private static final int[] GRID = { 0, 0, 512, 416 }, MENU = { 516, 4, 280, 300 }, INFO = { 516, 308, 280, 288 }, CONSOLE = { 4, 420, 504, 176 };

	private Boss boss;

	@Before
	public void setUp() {
		newWorld();
		boss = world.getBoss();
		frames(1);
	}

	private int pixels(int[] area, int r, int g, int b) {
		return pixels(area[0], area[1], area[2], area[3], r, g, b);
	}

	@Test
	public void aNewWorldHoldsTheGridEntranceBossPanesAndHints() {
		Entrance entrance = world.getEntities().getOne(Entrance.class);
		assertNotNull(world.getWorld());
		// The boss starts on the entrance, the first traversable in the chain.
		assertSame(entrance, boss.getCurrentTraversable());
		for (Class<?> type : new Class<?>[] { EntranceDisplay.class, Console.class, BuildMenu.class, InformationBox.class })
			assertEquals(type.getSimpleName(), 1, world.getEntities().get(type.asSubclass(game.entities.Entity.class)).size());
		frames(2);
		// The 64 by 64 box at 224,64 is the entrance's tiles 7-8 by 2-3 on screen at scale 2,
		// where the boss stands.
		assertTrue("boss", pixels(224, 64, 64, 64, 170, 20, 40) > 0);
		assertTrue("hint lines", pixels(CONSOLE, 255, 200, 0) > 0);
		assertTrue("lava option icon", pixels(MENU, 200, 60, 20) > 0);
		assertTrue("health icon", pixels(MENU, 220, 30, 30) > 0);
	}

	@Test
	public void aBoughtRoomGoesOnAGreenSpotOnlyAndStartsTheEntrance() {
		float[] good = tile(7, 4, 2, 2), bad = tile(2, 10, 2, 2);
		// Screen 656,74 is the build menu's first option, the lava room, which a later test
		// confirms by hovering over it.
		click(656, 74, 0);
		assertNotNull(world.getCursor());
		container.in.move(bad[0], bad[1]);
		frames(1);
		// Over a bad spot, the ghost room is drawn in red and nothing in the grid is green.
		assertTrue(pixels(GRID, 255, 0, 0) > 0);
		assertEquals(0, pixels(GRID, 0, 255, 0));
		click(bad[0], bad[1], 0);
		assertNotNull("a red spot keeps the ghost", world.getCursor());
		click(bad[0], bad[1], 1);
		assertNull("a right click cancels", world.getCursor());

		click(656, 74, 0);
		click(200, 500, 0);
		assertNull("a click outside the grid cancels", world.getCursor());

		click(656, 74, 0);
		container.in.move(good[0], good[1]);
		frames(1);
		assertTrue(pixels(GRID, 0, 255, 0) > 0);
		click(good[0], good[1], 0);
		assertNull(world.getCursor());
		Room room = world.getEntities().getOne(Room.class);
		// Tile 7,4 at 16 pixels a tile is world position 112,64. The boss started with 200 and
		// lava cost 50, which leaves 150.
		assertEquals(112, room.getPos().x, 0f);
		assertEquals(64, room.getPos().y, 0f);
		assertEquals(150, boss.getCash());
		// 1260 frames is past the spawn delay that placing the first room starts.
		frames(1260);
		assertFalse("the entrance sends heroes", world.getEntities().get(Hero.class).isEmpty());

		// Leaves the boss with 30, which is below the price of the option at 656,142, the spike
		// hall.
		boss.deductCash(boss.getCash() - 30);
		click(656, 142, 0);
		assertNull("an unaffordable option does nothing", world.getCursor());
	}

	@Test
	public void hoveringAnOptionShowsItsRoom() {
		InformationBox info = world.getEntities().getOne(InformationBox.class);
		container.in.move(656, 74);
		frames(1);
		// Hovering over an option makes the information box show that option's room in place of
		// the selection.
		assertEquals("Lava pit", info.getOverrideRoom().getName());
		frames(1);
		assertTrue("the room's name in red", pixels(INFO, 255, 0, 0) > 0);
		container.in.move(656, 142);
		frames(1);
		assertEquals("Spike hall", info.getOverrideRoom().getName());
		container.in.move(300, 300);
		frames(1);
		// Moving the pointer off the menu clears the override.
		assertNull(info.getOverrideRoom());
	}

	@Test
	public void aSelectedRoomIsUpgradedToTheTopAndBuysDearerMinions() {
		build(0, 7, 4, 2, 2);
		Room room = world.getEntities().getOne(Room.class);
		RoomSelection selection = world.getEntities().getOne(RoomSelection.class);
		// Once the boss stands in the room, a click beside it selects the room.
		frames(200);
		click(228, 188, 0);
		assertSame(room, selection.getRoom());

		// 240,112 is the upgrade button. The first upgrade costs 60, taking 150 down to 90, and
		// the next costs 100.
		click(240, 112, 0);
		assertEquals(1, room.getUpgradeLevel());
		assertEquals(90, boss.getCash());
		click(240, 112, 0);
		assertEquals("100 is not affordable", 1, room.getUpgradeLevel());
		boss.earnCash(1000);
		// With 1090, the upgrade to level 2 costs 100 and leaves 990, and the click after it
		// changes nothing, so level 2 is the top.
		click(240, 112, 0);
		click(240, 112, 0);
		assertEquals(2, room.getUpgradeLevel());
		assertEquals(990, boss.getCash());

		// Each click at 272,112 buys one minion; together the two cost 20 and 30, the second being
		// dearer.
		click(272, 112, 0);
		click(272, 112, 0);
		assertEquals(2, room.getNbrMobs());
		assertEquals(990 - 20 - 30, boss.getCash());
		// A right click clears the room selection.
		click(228, 188, 1);
		assertNull(selection.getRoom());
	}

	@Test
	public void aSelectedHeroOrBossFillsTheInformationBox() {
		CharacterSelection selection = world.getEntities().getOne(CharacterSelection.class);
		build(0, 7, 4, 2, 2);
		frames(200);
		// 256,160 is world point 128,80, the centre of the room on tiles 7-8 by 4-5, where the
		// boss has walked by now.
		click(256, 160, 0);
		assertSame(boss, selection.getCharacter());
		assertTrue("boss portrait", pixels(INFO, 170, 20, 40) > 0);
		click(256, 160, 1);
		assertNull(selection.getCharacter());

		until(() -> !world.getEntities().get(Hero.class).isEmpty());
		Hero hero = world.getEntities().getOne(Hero.class);
		// Doubling the hero's world position gives screen pixels, and adding 16 lands the click on
		// the hero.
		click(2 * hero.getPos().x + 16, 2 * hero.getPos().y + 16, 0);
		assertSame(hero, selection.getCharacter());
		frames(1);
		assertTrue("hero portrait", pixels(INFO, 120, 200, 255) > 0);
		assertTrue("weakness", pixels(INFO, 255, 255, 0) > 0);
	}

	@Test
	public void theWheelScrollsTheConsoleWhichFollowsItsNewestLineUntilScrolledUp() {
		for (int i = 0; i < 30; i++)
			world.println(Console.MessageColor.WARNING, "line %d", i);
		frames(2);
		// Thirty lines push the hint lines out of view. A count of 0 for 255,200,0 also shows that
		// the warning lines are drawn in another colour.
		assertEquals("the hints scrolled out", 0, pixels(CONSOLE, 255, 200, 0));
		container.in.move(200, 500);
		for (int i = 0; i < 20; i++)
			container.in.wheel(120);
		frames(2);
		assertTrue(pixels(CONSOLE, 255, 200, 0) > 0);
		world.println("a new line");
		frames(2);
		// A new line does not pull a scrolled-up console back down.
		assertTrue("still at the top", pixels(CONSOLE, 255, 200, 0) > 0);
		for (int i = 0; i < 40; i++)
			container.in.wheel(-120);
		frames(2);
		world.println("the newest line");
		frames(2);
		assertEquals(0, pixels(CONSOLE, 255, 200, 0));

		// The menu's last option, drawn in 140,100,50, starts below the menu's visible area.
		assertEquals("the last option is below the list's edge", 0, pixels(MENU, 140, 100, 50));
		container.in.move(656, 150);
		for (int i = 0; i < 10; i++)
			container.in.wheel(-120);
		frames(2);
		// Turning the wheel down over the menu brings the last option into view.
		assertTrue(pixels(MENU, 140, 100, 50) > 0);
	}

	@Test
	public void f12TogglesTheDebugOverlay() {
		frames(1);
		assertEquals(0, pixels(GRID, 0, 0, 255));
		// 88 is LWJGL's key code for F12, and each press toggles the overlay that draws bounds in
		// blue.
		container.in.keys.add(88);
		frames(1);
		assertTrue("bounds drawn", pixels(GRID, 0, 0, 255) > 0);
		container.in.keys.add(88);
		frames(1);
		assertEquals(0, pixels(GRID, 0, 0, 255));
	}
}
