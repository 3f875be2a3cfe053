/*
 * Reads one predefined hero's stats from its entity properties into a new HeroDescriptor at
 * construction and exposes that object. getDescriptor returns the same instance on every call, so
 * changes a caller makes to it are seen by everyone holding it. HeroSpawner relies on this when it
 * fills in names and facts.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.util.HeroDescriptor;

public class PredefinedDescriptor extends Entity 
{
	private HeroDescriptor heroDescriptor;

	public PredefinedDescriptor(EntityDescriptor descriptor)
	{
		super(descriptor);
		heroDescriptor = new HeroDescriptor();
		// Keys are lowercase property names, and no defaults are passed here, unlike Room's
		// lookups for its name and prices.
		heroDescriptor.successionNumber = descriptor.properties.getInt("successionnbr");
		heroDescriptor.lavaResistance = descriptor.properties.getFloat("lava");
		heroDescriptor.spikeResistance = descriptor.properties.getFloat("spike");
		heroDescriptor.electricityResistance = descriptor.properties.getFloat("electricity");
		heroDescriptor.hauntedResistance = descriptor.properties.getFloat("haunted");
		heroDescriptor.sawResistance = descriptor.properties.getFloat("saw");
		heroDescriptor.strength = descriptor.properties.getFloat("strength");
		heroDescriptor.defense = descriptor.properties.getFloat("defense");
		heroDescriptor.lootAmount = descriptor.properties.getInt("loot");
		heroDescriptor.startingHitpoints = descriptor.properties.getFloat("hitpoints");
		heroDescriptor.weaknesses = descriptor.properties.get("weaknesses");
		heroDescriptor.maxBossDamage = descriptor.properties.getFloat("bossdmg");
	}
	
	
	/**
	 * Returns the live descriptor, not a copy, so edits made through it persist.
	 */
	public HeroDescriptor getDescriptor()
	{
		return heroDescriptor;
	}

}
