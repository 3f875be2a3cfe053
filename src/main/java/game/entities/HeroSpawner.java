/*
 * Builds one HeroDescriptor per predefined hero at init, fills in its names and three fact lines
 * from a HeroFactGenerator, then hands the descriptors out one per spawnNextHero call. The counter
 * spawnedHeroes indexes the descriptor list and also decides between a normal and a badass
 * template. Heroes therefore receive descriptors in the order "predefineddescriptor0",
 * "predefineddescriptor1" and so on. init must run before spawnNextHero.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.util.HeroDescriptor;
import game.world.VillainGameWorld;

import java.util.ArrayList;
import java.util.Random;

// this takes a list of predefined hero descriptors from the entities xml and decorates them with fun facts based on the herofactgenerator
// the purpose of the herospawner is to spawn heroes in order; normal heroes first, then bad ass heroes, depending on what comes next in the list

public class HeroSpawner extends Entity 
{
	/**
	 * Template number for badass heroes, giving "hero5"; normal heroes use "hero1" to "hero4".
	 */
	private static final int INDEX_OF_BADASS_HERO = 5;
	
	private HeroFactGenerator heroFactGenerator;
	
	private ArrayList<HeroDescriptor> descriptors;
	private int spawnedHeroes;
	
	private int nbrPredefinedHeroes;
	private int nbrBadAssHeroes;
	private int nbrNormalHeroes;

	private Random random;


	public HeroSpawner(EntityDescriptor descriptor)
	{
		super(descriptor);
		
		nbrPredefinedHeroes = descriptor.properties.getInt("nbrpredefinedheroes");
		nbrBadAssHeroes = descriptor.properties.getInt("nbrbadassheroes");
		// For example, 10 predefined heroes with 2 badass gives 8 normal: spawns 0 to 7 are normal
		// and spawns 8 and 9 are badass.
		nbrNormalHeroes = nbrPredefinedHeroes - nbrBadAssHeroes;
		spawnedHeroes = 0;
	}
	

	@Override
	public void init(VillainGameWorld world)
	{
		// generateFacts draws from lists that the generator's own init fills, so they must be
		// loaded before the loop below calls it.
		heroFactGenerator = world.getLoader().create("herofactgenerator");
		world.getEntities().add(heroFactGenerator);
		
		random = world.getRandom();
		
		final int N = nbrPredefinedHeroes;
		descriptors = new ArrayList<>(N);

		PredefinedDescriptor predefinedDescriptor;
		HeroFactGenerator.HeroFacts factTexts;
		
		for (int heroIndex = 0; heroIndex < N; ++heroIndex)
		{
			predefinedDescriptor = world.getLoader().create("predefineddescriptor" + heroIndex);
			world.getEntities().add(predefinedDescriptor);
			
			HeroDescriptor heroDescriptor = predefinedDescriptor.getDescriptor();
			factTexts = heroFactGenerator.generateFacts();
			
			// Parts are joined with no separator: the console name is prefix plus name, and the
			// full name appends the epithet to it.
			heroDescriptor.consoleName = factTexts.prefix + factTexts.name;
			heroDescriptor.fullHeroName = heroDescriptor.consoleName + factTexts.epithet;
			
			heroDescriptor.factText0 = factTexts.verb0 + factTexts.noun0;
			heroDescriptor.factText1 = factTexts.verb1 + factTexts.noun1;
			heroDescriptor.factText2 = factTexts.verb2 + factTexts.noun2;
			
			descriptors.add(heroDescriptor);
		}
	}
	

	/**
	 * Returns null once every predefined descriptor has been used; with 10 predefined heroes the
	 * eleventh call returns null.
	 */
	public Hero spawnNextHero(VillainGameWorld world)
	{
		if (spawnedHeroes == nbrPredefinedHeroes)
		{
			return null;
		}

		Hero hero;
		if (spawnedHeroes < nbrNormalHeroes)
		{
			// nextInt(4) yields 0 to 3, so one of "hero1" to "hero4" is created at random.
			world.getEntities().add(hero = world.getLoader().create("hero" + (1 + random.nextInt(4))));
		}
		
		else
		{
			world.getEntities().add(hero = world.getLoader().create("hero" + INDEX_OF_BADASS_HERO));
		}
		
		// Post-increment applies the descriptor at the current count, then advances the count for
		// the next call.
		hero.setHeroAttributes(descriptors.get(spawnedHeroes++));
		return hero;
	}
	
	
	public int getSpawnedCount()
	{
		return spawnedHeroes;
	}
	
	public int getTotalCount()
	{
		return nbrPredefinedHeroes;
	}
}
