package game.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Class for generating new heroes.
 */
public class HeroDescriptorGenerator {
	/**
	 * Different types of heroes for which there are different type specific
	 * stat profiles.
	 */
	private enum HeroType {
		/**
		 * Arguments are the bonus, then the lava, spike, electricity, haunted and saw variances,
		 * in that order.
		 */
		LAVA_HERO(7, 3, 1.5f, 1.5f, .5f, 0),
		SPIKE_HERO(10, 0, 2, 0, 0, 0),
		ELECTRICITY_HERO(8, 3.5f, 1, 1, .5f, 1),
		HAUNTED_HERO(15, .2f, .2f, .4f, .5f, .2f),
		SAW_HERO(10, 1, 1, 1, 1, 5);

		/**
		 * The "default" resistance value for each hero where the max bonus 
		 * resistance is added to.
		 */
		private static final float BASE_RESISTANCE = 3;
		
		/**
		 * Possible bonus resistance for this particular hero type.
		 */
		float baseStatBonus;

		/**
		 * Magnitude, and direction, of the resistance variance for each 
		 * floor type.
		 */
		float lavaResistanceVariance;
		float spikeResistanceVariance;
		float electricityResistanceVariance;
		float hauntedResistanceVariance;
		float sawResistanceVariance;

		/**
		 * Creates a new hero type with the given stat profile.
		 */
		private HeroType(float maxStatBonus, 
				float lavaResistanceVariance,
				float spikeResistanceVariance,
				float electricityResistanceVariance,
				float hauntedResistanceVariance,
				float sawResistanceVariance) {
			this.baseStatBonus = maxStatBonus;
			this.lavaResistanceVariance = lavaResistanceVariance;
			this.spikeResistanceVariance = spikeResistanceVariance;
			this.electricityResistanceVariance = electricityResistanceVariance;
			this.hauntedResistanceVariance = hauntedResistanceVariance;
			this.sawResistanceVariance = sawResistanceVariance;
		}

		/**
		 * Modifies the resistances of the hero descriptor to match the desired
		 * hero type.
		 */
		private void setHeroResistances(HeroDescriptor desc, Random rand) {
			// First set all resistances to the generic value
			desc.setAllResistancesTo(BASE_RESISTANCE);

			// And set them all to correspond to the variance (the movement)
			desc.lavaResistance += 
					lavaResistanceVariance * (rand.nextFloat() * 2 - 1);
			// Each nextFloat() * 2 - 1 lies in [-1, 1), so every resistance moves at most its
			// variance either way from BASE_RESISTANCE. For example, lava variance 1.5 gives 1.5
			// up to just under 4.5 before any bonus.
			desc.spikeResistance += 
					spikeResistanceVariance * (rand.nextFloat() * 2 - 1);
			desc.electricityResistance += 
					electricityResistanceVariance * (rand.nextFloat() * 2 - 1);
			desc.hauntedResistance += 
					hauntedResistanceVariance * (rand.nextFloat() * 2 - 1);
			desc.sawResistance += 
					sawResistanceVariance * (rand.nextFloat() * 2 - 1);

			// Then increase the resistance to the floor that will match with 
			// this resistance type
			switch (this) {
			// Only the resistance that matches the type gets baseStatBonus. For example, a
			// SAW_HERO ends with saw resistance from 8 up to just under 18 (3 + 10 plus or minus
			// 5).
			case LAVA_HERO: desc.lavaResistance += baseStatBonus; break;
			case SPIKE_HERO: desc.spikeResistance += baseStatBonus; break;
			case ELECTRICITY_HERO: 
				desc.electricityResistance += baseStatBonus; 
				break;
			case HAUNTED_HERO: desc.hauntedResistance += baseStatBonus; break;
			case SAW_HERO: desc.sawResistance += baseStatBonus; break;
			}
		}
	}

	/**
	 * Static part of the "strength" value which will exist regardless of the 
	 * amount of heroes spawned.
	 */
	private static final float BASE_STRENGTH = 40;
	
	/**
	 * The incremental part of the "strength" value of the heroes.
	 */
	private static final float DELTA_STRENGTH= .5f; /*per hero spawned*/
	
	/**
	 * The multiplier of the heroes defense increase, per hero spawned.
	 */
	private static final float DELTA_DEFENSE = 0.25f;
	
	/**
	 * Static part of the "starting health" value which will exist regardless 
	 * of the amount of heroes spawned.
	 */
	private static final float BASE_HP = 100;

	/**
	 * The incremental part of the "health" value of the heroes.
	 */
	private static final float DELTA_HP = 1.2f; /*per hero spawned*/

	/**
	 * The base amount of loot a hero will initially drop.
	 */
	private static final int BASE_LOOT = 30;

	/**
	 * The incremental amount of loot a hero will drop in respect to the
	 * number of heroes spawned.
	 */
	private static final int DELTA_LOOT = 5; /* per hero spawned*/
	
	/**
	 * A random instance which will provide random pulls for the heroes.
	 */
	private Random random;
	
	/**
	 * The number of heroes spawned by this generator
	 */
	private int generatedHeroes;
	
	/**
	 * Hero name components. Used in the naming of every spawned unit.
	 */
	ArrayList<String> prefixes, names, epithets, verbs, nouns;
	
	/**
	 * Creates a new hero descriptor generator with built in randomization.
	 */
	public HeroDescriptorGenerator(Random random) {
		// The same Random drives both type selection and name picks.
		this.random = random;
		
		prefixes = new ArrayList<String>();
		names = new ArrayList<String>();
		epithets = new ArrayList<String>();
		verbs = new ArrayList<String>();
		nouns = new ArrayList<String>();
		
		// The lists must exist before they are filled.
		readTextFiles();
	}

	/**
	 * Generates a new player descriptor which a hero entity can be created 
	 * from. The data is semi-random set based on already predefined hero 
	 * types, but because of the randomness involved,
	 * every generated descriptor should be fairly unique.
	 */
	public HeroDescriptor generateDescriptor() {
		HeroDescriptor heroDescriptor = new HeroDescriptor();
		
		HeroType[] heroTypes = HeroType.values();
		int nbrTypes = heroTypes.length;
		float invNbrTypes = 1.0f / nbrTypes;
		// nextFloat() lies in [0, 1). With five types, each type covers a band 0.2 wide, so 0.47
		// selects the third type, ELECTRICITY_HERO.
		float randomNumber = random.nextFloat();
		
		// Find the generated hero type from the possibilities.
		for (int i = 0; i < nbrTypes; i++) {
			// With <=, a value exactly on a boundary such as 0.2 goes to the lower type.
			if (randomNumber <= (i + 1) * invNbrTypes) {
				HeroType heroType = heroTypes[i];
				heroType.setHeroResistances(heroDescriptor, random);
				break;
			}
		}
		// Most values calculated from the base + delta scaled by the number
		// of the generated hero
		heroDescriptor.strength = BASE_STRENGTH + generatedHeroes * DELTA_STRENGTH;
		heroDescriptor.startingHitpoints = BASE_HP + generatedHeroes * DELTA_HP;
		heroDescriptor.lootAmount = BASE_LOOT + generatedHeroes * DELTA_LOOT;
		heroDescriptor.defense = DELTA_DEFENSE * generatedHeroes;

		heroDescriptor.successionNumber = generatedHeroes;
		// The parts are joined with no separator, so any spacing has to come from the text files.
		heroDescriptor.consoleName = 
				pickRandomListEntry(prefixes) + pickRandomListEntry(names);
		// Built from consoleName, so it must come after the line above.
		heroDescriptor.fullHeroName = 
				heroDescriptor.consoleName + pickRandomListEntry(epithets);

		heroDescriptor.factText0 = 
				pickRandomListEntry(verbs) + pickRandomListEntry(nouns);

		// Incremented last, so successionNumber and every stat see the same count.
		generatedHeroes++;

		return heroDescriptor;
	}

	/**
	 * Randomly picks a string from a given list.
	 */
	private String pickRandomListEntry(ArrayList<String> arr) {
		// nextInt throws IllegalArgumentException when the list is empty, for example after a
		// failed or blank file read.
		return arr.get(random.nextInt(arr.size()));
	}

	/**
	 * Read various files which will supply the content for randomly generated
	 * hero names.
	 */
	private void readTextFiles() {
		readFile("prefixes", prefixes);
		readFile("names", names);
		readFile("epithets", epithets);
		readFile("verbs", verbs);
		readFile("nouns", nouns);
	}

	/**
	 * Reads a single text file into its corresponding list.
	 */
	private void readFile(String fileName, ArrayList<String> list) { 
		// Loaded from the classpath, so "names" becomes /assets/text/names.txt. Every line, blank
		// ones included, becomes one entry.
		String fullPath = "/assets/text/" + fileName + ".txt";

		BufferedReader br = null;
		String line;

		try {
			br = new BufferedReader(new InputStreamReader(
					this.getClass().getResourceAsStream(fullPath)));

			while ((line = br.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			// Read errors are only printed, and lines read before the error stay in the list.
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
