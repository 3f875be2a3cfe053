/*
 * A dungeon room that tracks an upgrade level from 0 to 2 and a mob count, and derives prices and
 * a strength range from per-level tables read from its entity properties. upgrade advances the
 * level and sets currentState to "level0", "level1" or "level2". addMob and killMob change the
 * count, and the getters combine level and count. Rendering adds a selection overlay when the room
 * is selected and a red mob count once the room is linked to a previous traversable; a left click
 * selects it.
 */
package game.entities;

import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class Room extends Traversable
{
	private static final float PADDING_EDGE = 4.0f;
	
	// the max level gets calculated by 3 - 1 since upgradeLevel starts at 0
	private static final int LEVEL_COUNT = 3;
	
	/**
	 * Parsed with valueOf, so the property must match a HeroAttribute constant name exactly.
	 */
	private Hero.HeroAttribute associatedResistance;
	private float[] levelEffectiveness;
	private float[] mobStrengths;
	/**
	 * prices[0] is the build price and prices[n] the cost of moving from level n − 1 to level n;
	 * three zeros are used when the property is absent.
	 */
	private int[] prices;
	
	
	private String name;
	private int mobCount;
	private int upgradeLevel;
	
	private int initialMobPrice;
	private int additionalMobPrice;
	
	public Room(EntityDescriptor descriptor)
	{
		super(descriptor);
		currentState = "level0";
		
		// Falls back to the descriptor's name in brackets, e.g. a descriptor named x shows as
		// "[x]".
		name = descriptor.properties.get("name", "[" + descriptor.name + "]");
		
		prices = descriptor.properties.getIntArray("price", 0, 0, 0);
		initialMobPrice = descriptor.properties.getInt("initialmobprice", 0);
		additionalMobPrice = descriptor.properties.getInt("additionalmobprice", 0);
		
		associatedResistance = Hero.HeroAttribute.valueOf(descriptor.properties.get("affectedattribute"));
		levelEffectiveness = new float[LEVEL_COUNT];
		levelEffectiveness[0] = descriptor.properties.getFloat("level0");
		levelEffectiveness[1] = descriptor.properties.getFloat("level1");
		levelEffectiveness[2] = descriptor.properties.getFloat("level2");

		mobStrengths = new float[LEVEL_COUNT];
		mobStrengths[0] = descriptor.properties.getFloat("mobstrength0");
		mobStrengths[1] = descriptor.properties.getFloat("mobstrength1");
		mobStrengths[2] = descriptor.properties.getFloat("mobstrength2");

		mobCount = 0;
		upgradeLevel = 0;
	}
	
	
	public int getPrice()
	{
		return prices[0];
	}
	
	/**
	 * Price of the next level; valid only below the maximum, since at level 2 it would read
	 * prices[3]. InformationBox compares against getMaxLevel before calling it.
	 */
	public int getUpgradePrice()
	{
		return prices[upgradeLevel + 1];
	}
	
	
	public String getName()
	{
		return name;
	}
	
	
	public float getLevelEffectiveness() 
	{
		return levelEffectiveness[upgradeLevel];
	}
	
	
	public int getUpgradeLevel()
	{
		return upgradeLevel;
	}
	
	
	/**
	 * No bound check here, so callers must stop at getMaxLevel; the state name follows the level,
	 * e.g. level 1 sets "level1".
	 */
	public void upgrade()
	{
		++upgradeLevel;
		currentState = "level" + upgradeLevel;
	}
	
	
	public int getMaxLevel()
	{
		return LEVEL_COUNT - 1;
	}
	
	
	public int getNbrMobs()
	{
		return mobCount;
	}
	
	
	/**
	 * Not clamped, so callers keep the count between 0 and getMaxMobs.
	 */
	public void killMob()
	{
		--mobCount;
	}
	
	
	public void addMob()
	{
		++mobCount;
	}
	
	
	/**
	 * Cost rises linearly with the mobs present: initial 10, additional 5 and 2 mobs gives 10 +
	 * 2×5 = 20.
	 */
	public int getNextMobPrice()
	{
		return initialMobPrice + (mobCount * additionalMobPrice);
	}
	
	
	public int getMaxMobs()
	{
		return 99;
	}
	
	
	public float getLevelMobStrength()
	{
		return mobStrengths[upgradeLevel];
	}

	
	public Hero.HeroAttribute getAssociatedResistance()
	{
		return associatedResistance;
	}
	

	@Override
	public void render(Graphics g, VillainGameWorld world, GameContainer container) 
	{
		super.render(g, world, container);
		
		// render selection above the room
		if (world.getEntities().getOne(SelectionCoordinator.class).getSelection() == this)
		{
			// Drawn at the room's origin after the base render, so it sits on top of the room.
			g.drawAnimation(animations.get("selection"), 0.0f, 0.0f);
		}
		
		// render mob count
		if (getPreviousTraversable() != null)
		{
			// only render mob count if the room is linked to a previous traversable
			Font font = fonts.get("default");
			g.setFont(font);
			g.setColor(Color.red);
			String str = String.valueOf(getNbrMobs());
			float w = font.getWidth(str);
			// Right-aligned: the text's right edge sits PADDING_EDGE (4) pixels inside the room's
			// right side, 4 below its top.
			g.drawString(str, getBounds().getWidth() - w - PADDING_EDGE, PADDING_EDGE);
		}
	}
	
	
	@Override
	public void handleMouseEvent(VillainGameWorld world, MouseEvent event)
	{
		super.handleMouseEvent(world, event);

		// Only unconsumed clicks inside the room select it; consuming the click stops later
		// handlers from reacting to it too.
		if (event.contained() && !event.consumed())
		{
			if (event.type() == MouseEvent.Type.click)
			{
				MouseClickEvent click = (MouseClickEvent)event;
				
				if (click.leftClick())
				{
					world.getEntities().getOne(SelectionCoordinator.class).setSelection(this);
					click.consume();
				}
			}
		}
	}


	/**
	 * Truncates the current level's effectiveness, e.g. 3.7 gives 3.
	 */
	public int getMinStrength()
	{
		return (int)getLevelEffectiveness();
	}


	/**
	 * Adds the current level's strength for each mob: effectiveness 3.5, mob strength 2 and 3 mobs
	 * give 3.5 + 6 = 9.5, truncated to 9.
	 */
	public int getMaxStrength()
	{
		return (int)(getLevelEffectiveness() + getLevelMobStrength() * getNbrMobs());
	}
}
