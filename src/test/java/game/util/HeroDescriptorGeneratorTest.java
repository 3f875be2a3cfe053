/*
 * Checks HeroDescriptorGenerator with a seeded Random. Each new descriptor's succession number
 * goes up by one, and its strength, hitpoints, loot and defense rise by fixed steps. Names and
 * fact texts are filled in, and exactly one resistance per hero carries its type's bonus.
 */
package game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class HeroDescriptorGeneratorTest {
	@Test
	public void statsGrowWithEachHeroAndTheTypesResistanceGetsItsBonus() {
		// The fixed seed 3 makes the random draws the same on every run.
		HeroDescriptorGenerator generator = new HeroDescriptorGenerator(new Random(3));
		HeroDescriptor first = generator.generateDescriptor();
		HeroDescriptor second = generator.generateDescriptor();
		// The second descriptor generated gets succession number 1.
		assertEquals(1, second.successionNumber);
		assertEquals(first.strength + 0.5f, second.strength, 0.001f);
		assertEquals(first.startingHitpoints + 1.2f, second.startingHitpoints, 0.001f);
		assertEquals(first.lootAmount + 5, second.lootAmount);
		assertEquals(first.defense + 0.25f, second.defense, 0.001f);
		assertTrue(second.fullHeroName.startsWith(second.consoleName));
		assertFalse(second.consoleName.isEmpty() || second.factText0.isEmpty());

		// Every type adds at least 7 to its own resistance, whose variance is at most 3.5 either
		// way, while no other resistance moves more than 3.5 from the base 3.
		for (int i = 0; i < 200; i++) {
			HeroDescriptor d = generator.generateDescriptor();
			int bonused = 0;
			for (float r : new float[] { d.lavaResistance, d.spikeResistance, d.electricityResistance, d.hauntedResistance, d.sawResistance }) {
				// Resistances without the bonus stay within 3 ± 3.5, which is -0.5 to 6.5, so any
				// value above 6.5 must carry the bonus.
				if (r > 6.5f)
					bonused++;
				else
					assertTrue(r >= -0.5f);
			}
			assertEquals(1, bonused);
		}
	}
}
