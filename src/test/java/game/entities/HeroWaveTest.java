/*
 * Plays the hero wave in a world built by GameTestBase. Once a lava room is placed, the entrance
 * spawns heroes one at a time. They walk through the rooms, where traps and minions hurt them, and
 * a hero that dies pays its loot to the boss. Each test overwrites a spawned hero's stats with
 * setHeroAttributes, so the damage, the boss fight and the loot have exact expected values.
 * Victory is checked after the entrance has sent every hero.
 */
package game.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.GameTestBase;
import game.util.HeroDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** Heroes spawned by the entrance, walking the chain, its traps and minions, and the boss. */
public class HeroWaveTest extends GameTestBase {
	private Boss boss;

	@Before
	public void setUp() {
		newWorld();
		boss = world.getBoss();
	}

	private List<Hero> heroes() {
		return world.getEntities().get(Hero.class);
	}

	/** Runs until a hero not in the given list spawns, and returns it. */
	private Hero nextHero(List<Hero> known) {
		// Steps frames until the hero list holds one that is not in known. If several appear in
		// the same frame, the first one left after removing known is returned.
		until(() -> !known.containsAll(heroes()));
		List<Hero> spawned = heroes();
		spawned.removeAll(known);
		return spawned.get(0);
	}

	private static HeroDescriptor stats(float hitpoints, float lavaResistance, float strength, int loot, float bossDamage) {
		HeroDescriptor d = new HeroDescriptor();
		d.startingHitpoints = hitpoints;
		d.lavaResistance = lavaResistance;
		d.strength = strength;
		d.lootAmount = loot;
		d.maxBossDamage = bossDamage;
		d.fullHeroName = "Test hero";
		return d;
	}

	@Test
	public void heroesSpawnAfterTheDelayAndTakeTrapAndMinionDamageAndPayLootWhenDead() throws Exception {
		Room lava = place("lava", 7, 4);
		lava.addMob();
		place("spike", 7, 6);
		// 1240 frames is still short of the spawn delay named in the next message, so no hero
		// exists yet.
		frames(1240);
		assertTrue("not before the 20 s delay", heroes().isEmpty());
		Hero first = nextHero(heroes());

		Set<String> prefixes = new HashSet<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/assets/text/prefixes.txt")))) {
			prefixes.addAll(in.lines().collect(Collectors.toList()));
		}
		// Each spawned hero's name starts with one of the lines of prefixes.txt.
		assertTrue(first.getName(), prefixes.stream().anyMatch(first.getName()::startsWith));

		// Lava at level 0 does 25 % of (100 - 20); the one minion, never beaten at strength 0, 6.
		first.setHeroAttributes(stats(1000, 20, 0, 0, 0));
		until(() -> first.getHitpoints() < 1000);
		// The first frame that lowers the hitpoints applies both the trap's 20 and the minion's 6,
		// and the minion survives.
		assertEquals(1000 - 20 - 6, first.getHitpoints(), 0.001f);
		assertEquals(1, lava.getNbrMobs());

		Hero second = nextHero(heroes());
		// With one hitpoint the hero dies at the first trap, and the boss's cash rises by exactly
		// its 77 loot.
		second.setHeroAttributes(stats(1, 0, 0, 77, 0));
		int cash = boss.getCash();
		until(() -> !heroes().contains(second));
		assertEquals(cash + 77, boss.getCash());
	}

	@Test
	public void theBossFightsAHeroInItsRoomLosingHealthInProportionAndEarningTheLoot() {
		place("lava", 7, 4);
		Hero hero = nextHero(heroes());
		// The trap takes 25 % of (100 - 50), so the hero fights the boss at 87.5 of 100.
		hero.setHeroAttributes(stats(100, 50, 100, 55, 30));
		// Waiting for the fight to start and then to end means the boss's hitpoints are read after
		// the whole fight.
		until(() -> boss.getState() == Boss.State.fighting);
		until(() -> boss.getState() != Boss.State.fighting);
		// The boss loses maxBossDamage scaled by the share of hitpoints the hero has left: 30 *
		// 0.875 = 26.25, leaving 73.75.
		assertEquals(100 - 30 * 0.875f, boss.getHitpoints(), 0.001f);
		assertEquals("placed without the cursor, the room was free", 200 + 55, boss.getCash());
		assertFalse(world.isGameOver());
	}

	@Test
	public void victoryComesWhenEveryHeroHasSpawnedAndNoneIsLeft() {
		place("lava", 7, 4);
		Entrance entrance = world.getEntities().getOne(Entrance.class);
		List<Hero> seen = heroes();
		// Each hero gets one hitpoint, so it dies in the lava room and never reaches the boss,
		// whose health stays at 100.
		while (!entrance.finished()) {
			Hero hero = nextHero(seen);
			hero.setHeroAttributes(stats(1, 0, 0, 1, 0));
			seen.add(hero);
			assertFalse(world.isVictorious());
		}
		assertEquals(10, seen.size());
		assertFalse("the last hero is still there", world.isVictorious());
		// Victory also waits for the last hero to die, not only for the entrance to finish.
		until(() -> heroes().isEmpty());
		assertTrue(world.isVictorious());
		assertEquals(100, boss.getHitpoints(), 0f);
	}
}
