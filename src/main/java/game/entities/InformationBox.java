/*
 * Shows a panel whose content is chosen on every update: a game legend, a room's stats, a hero's
 * card or the boss's card. The constructor places a SwitchComponent inside the pane, inset by the
 * padding, and registers four child views under the State names. update picks the view from the
 * room override, the room selection and the character selection. The switch forwards render,
 * update and mouse events only to its current child.
 */
package game.entities;

import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.ui.UIComponent;
import game.world.VillainGameWorld;

import java.util.HashMap;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

// shows info depending on the selected hero/boss/room

public class InformationBox extends UserInterfacePane
{
	/**
	 * The constants' name() values are the switch's option ids, so renaming a constant changes its
	 * id.
	 */
	public enum State { standard, room, hero, boss }
	
	private static final float PADDING_TOP = 5.0f;
	private static final float PADDING_BOTTOM = 18.0f;
	private static final float PADDING_LEFT = 5.0f;
	
	private SwitchComponent switchComponent;
	private StandardInfoComponent standard;
	private RoomInfoComponent room;
	private HeroInfoComponent hero;
	private BossInfoComponent boss;
	
	private Room overrideRoom;

	public InformationBox(EntityDescriptor descriptor)
	{
		super(descriptor);
		
		// Content area, e.g. a 200×150 pane gives 190 wide (5 on each side) and 127 high (5 at the
		// top, 18 at the bottom).
		final float width = getBounds().getWidth() - 2 * PADDING_LEFT;
		final float height = getBounds().getHeight() - PADDING_TOP - PADDING_BOTTOM;

		switchComponent = new SwitchComponent(PADDING_LEFT, PADDING_TOP, width, height);
		getRootPane().addComponent(switchComponent);

		// Each child sits at (0,0) inside the switch with the switch's size; "standard" is added
		// first, so it is shown until update chooses another view.
		switchComponent.addOption(State.standard.name(), standard = new StandardInfoComponent(0.0f, 0.0f, width, height));
		switchComponent.addOption(State.room.name(), room = new RoomInfoComponent(0.0f, 0.0f, width, height));
		switchComponent.addOption(State.hero.name(), hero = new HeroInfoComponent(0.0f, 0.0f, width, height));
		switchComponent.addOption(State.boss.name(), boss = new BossInfoComponent(0.0f, 0.0f, width, height));
	}

	
	/**
	 * A non-null room takes precedence over any selection in update; passing null hands control
	 * back to the selections.
	 */
	public void overrideRoom(Room room)
	{
		overrideRoom = room;
	}
	
	
	public Room getOverrideRoom()
	{
		return overrideRoom;
	}
	

	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container)
	{
		super.update(dt, world, container);
		
		RoomSelection roomSelection = world.getEntities().getOne(RoomSelection.class);
		CharacterSelection characterSelection = world.getEntities().getOne(CharacterSelection.class);

		// Priority order: override room, then selected room, then selected character, then the
		// legend.
		if (overrideRoom != null)
		{
			room.setRoom(overrideRoom);
			switchComponent.setOption(State.room.name());
		}

		else if (roomSelection.getRoom() != null)
		{
			room.setRoom(roomSelection.getRoom());
			switchComponent.setOption(State.room.name());
		}
		
		else if (characterSelection.getCharacter() != null)
		{
			// A selected character that is the Boss entity gets the boss card; any other character
			// is cast to Hero, and the cast throws ClassCastException if it is not one.
			Boss boss = world.getEntities().getOne(Boss.class);
			
			if (characterSelection.getCharacter() == boss)
			{
				this.boss.setBoss(boss);
				switchComponent.setOption(State.boss.name());
			}
			
			else
			{
				hero.setHero((Hero)characterSelection.getCharacter());
				switchComponent.setOption(State.hero.name());
			}
		}
		
		else
		{
			switchComponent.setOption(State.standard.name());
		}
	}
	
	
	
	/**
	 * Holds options by id and shows exactly one; currentOption stays null until the first
	 * addOption, so rendering, updating and mouse handling need at least one option.
	 */
	public static class SwitchComponent extends UIComponent
	{
		private HashMap<String, UIComponent> options;
		private UIComponent currentOption;
		
		public SwitchComponent(float x, float y, float w, float h)
		{
			super(x, y, w, h);
			options = new HashMap<>();
			currentOption = null;
		}
		
		public void addOption(String id, UIComponent option)
		{
			// Only the first option added becomes current; later additions leave the shown option
			// unchanged.
			if (options.isEmpty())
			{
				currentOption = option;
			}
			
			options.put(id, option);
			option.setParent(this);
		}
		
		/**
		 * An unknown id throws instead of silently keeping the previous option.
		 */
		public void setOption(String id)
		{
			if (!options.containsKey(id))
			{
				throw new RuntimeException("Invalid option id.");
			}
			
			currentOption = options.get(id);
		}
		
		/**
		 * After the base packing, sets the vector from getSize() to the current option's position
		 * plus its size, i.e. the child's far corner; a child at (0,0) of size 190×127 gives
		 * 190×127.
		 */
		@Override
		protected void internalPack()
		{
			super.internalPack();
			final Vector2f cs = getSize();
			cs.set(currentOption.getPos());
			cs.add(currentOption.getSize());
		}
		
		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container)
		{
			super.render(g, world, container);
			currentOption.render(g, world, container);
		}
		
		@Override
		public void update(int dt, VillainGameWorld world, GameContainer container)
		{
			super.update(dt, world, container);
			currentOption.update(dt, world, container);
		}
		
		@Override
		public void handleMouseEvent(VillainGameWorld world, MouseEvent event)
		{
			super.handleMouseEvent(world, event);
			
			currentOption.handleMouseEvent(world, event);
		}
	}
	
	

	/**
	 * Legend view: a centred white title, a blank line, then the story text at half scale.
	 */
	public class StandardInfoComponent extends UIComponent
	{
		public StandardInfoComponent(float x, float y, float w, float h)
		{
			super(x, y, w, h);
		}

		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container)
		{
			super.render(g, world, container);
			
			g.setFont(getFont());
			
			float y = 0.0f;
			final float dy = getFont().getLineHeight();
			
			g.setColor(Color.white);
			String s = "Legend";
			int w = getFont().getWidth(s);
			// The title is centred at full scale: (component width − text width) / 2.
			g.drawString(s, (getSize().x - w) / 2.0f, y);
			y += 2.0f * dy;
			
			StringBuffer sb = new StringBuffer();
			sb.append("You are an evil boss who\n");
			sb.append("has kidnapped a princess.\n");
			sb.append("\n");
			sb.append("All the heroes of the\n");
			sb.append("land are now trying to\n");
			sb.append("save her.\n");
			sb.append("\n");
			sb.append("You must stop them and\n");
			sb.append("at the same time stay \n");
			sb.append("alive.\n");
			sb.append("\n");
			sb.append("Build a chain of lethal\n");
			sb.append("chambers in your dungeon.\n");
			
			// Scaling comes after the title, so only the story text is halved; its lines are
			// pre-wrapped with \n to fit the narrow box.
			g.scale(0.5f, 0.5f);
			g.drawString(sb.toString(), 0, y);
		}

		@Override
		public void update(int dt, VillainGameWorld world, GameContainer container)
		{
			super.update(dt, world, container);
		}
	}


	public class RoomInfoComponent extends UIComponent
	{
		private Room room;

		public RoomInfoComponent(float x, float y, float w, float h)
		{
			super(x, y, w, h);
			room = null;
		}
		
		public void setRoom(Room r)
		{
			room = r;
		}

		/**
		 * Needs setRoom to have been called first, as update does before it switches to this view.
		 */
		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container)
		{
			super.render(g, world, container);
			
			float x = 0;
			float y = 0;
			final float dy = getFont().getLineHeight();
			
			// At half scale, positions are in scaled units, so dy advances by one line of the
			// scaled text.
			g.scale(0.5f, 0.5f);
			g.setFont(getFont());
			g.setColor(Color.red);
			String s = room.getName();

			g.drawString(s, x, y);
			
			y += dy;
			// x also moves by one line height, indenting the detail lines under the name.
			x += dy;

			
			g.setColor(Color.white);
			// The level is shown 1-based, and "%-9s" pads labels to nine characters so the values
			// line up. Below the maximum the bracket shows the next upgrade's price; at the
			// maximum it shows "(max)" and getUpgradePrice is not called.
			boolean max = (room.getUpgradeLevel() >= room.getMaxLevel());
			s = String.format("%-9s %d %s", "Level:", room.getUpgradeLevel() + 1, max? "(max)" : "($" + room.getUpgradePrice() + ")");
			g.drawString(s, x, y);
			y += dy;
			
			g.setColor(Color.white);
			max = (room.getNbrMobs() >= room.getMaxMobs());
			// Below the cap, the bracket shows what the next mob costs, taken from
			// Room.getNextMobPrice.
			s = String.format("%-9s %d %s", "Mobs:", room.getNbrMobs(), max? "(max)" : "($" + room.getNextMobPrice() + ")");
			g.drawString(s, x, y);
			y += dy;
			
			g.setColor(Color.white);
			s = String.format("%-9s %d - %d", "Strength:", room.getMinStrength(), room.getMaxStrength());
			g.drawString(s, x, y);
			y += dy;
		}
	}
	
	
	
	/**
	 * Hero card: name, portrait with a health bar, health percent, each fun fact and the
	 * weaknesses line, all centred.
	 */
	public class HeroInfoComponent extends UIComponent
	{
		private Hero hero;

		public HeroInfoComponent(float x, float y, float w, float h)
		{
			super(x, y, w, h);
			hero = null;
		}
		
		public void setHero(Hero hero)
		{
			this.hero = hero;
		}
		

		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container)
		{
			super.render(g, world, container);

			float dy = getFont().getLineHeight();
			
			float y = dy;
			
			// At half scale, widths in scaled space are doubled: a 100-wide component and a
			// 60-wide string give x = (200 − 60) / 2 = 70 scaled, 35 on screen.
			g.scale(0.5f, 0.5f);
			g.setFont(getFont());
			g.setColor(Color.red);
			String s = hero.getName();
			int w = getFont().getWidth(s);
			g.drawString(s, Math.round((getSize().x * 2.0f - w) / 2.0f), y);
			
			y += dy;
			
			// portrait
			g.scale(2.0f, 2.0f);
			// Scaling by 2 cancels the earlier 0.5, so the portrait is drawn at full size; y is
			// halved to convert from half-scale units.
			Animation p = hero.getPortrait();
			g.drawAnimation(p, (getSize().x - p.getWidth()) / 2.0f, y / 2.0f);
			
			// hp bar underneath
			final float healthNormalized = hero.getHitpoints() / hero.getMaxHitpoints();
			// Bar width scales with health: a 32-wide portrait at 0.75 health fills 24 pixels,
			// outlined at full width, 4 high, directly below the portrait.
			g.setColor(hero.getColorFromNormalizedHealth(healthNormalized));
			g.fillRect((getSize().x - p.getWidth()) / 2.0f, y / 2.0f + p.getHeight(), p.getWidth() * healthNormalized, 4.0f);
			g.setColor(Color.lightGray);
			g.drawRect((getSize().x - p.getWidth()) / 2.0f, y / 2.0f + p.getHeight(), p.getWidth(), 4.0f);

			// Returns to half scale; y moves past the portrait (its height doubled into scaled
			// units), one line, and 4 more.
			g.scale(0.5f, 0.5f);
			y += p.getHeight() * 2.0f + dy + 4.0f;
			
			g.setColor(Color.white);
			// Rounds to the nearest percent: 0.456 gives 45.6 + 0.5 = 46.1, cast to 46.
			int hp = (int)(100.0f * healthNormalized + 0.5f);
			s = String.format("%s %d%%", "Health:", hp);
			w = getFont().getWidth(s);
			g.drawString(s, Math.round((getSize().x * 2.0f - w) / 2.0f), y);
			y += dy;

			// rendering fun facts
			for (int fact = 0; fact < hero.getFunFacts().size(); ++fact)
			{
				g.setColor(Color.white);
				s = hero.getFunFacts().get(fact);
				w = getFont().getWidth(s);
				g.drawString(s, Math.round((getSize().x * 2.0f - w) / 2.0f), y);
				y += dy;
			}
			
			// render the weakness
			g.setColor(Color.yellow);
			// A single yellow line drawn after the last fun fact.
			s = hero.getWeaknesses();
			w = getFont().getWidth(s);
			g.drawString(s, Math.round((getSize().x * 2.0f - w) / 2.0f), y);
			y += dy;
		}
	}
	
	
	
	/**
	 * Boss card: the same name, portrait, health bar and health percent layout as the hero card,
	 * without facts or weaknesses.
	 */
	public class BossInfoComponent extends UIComponent
	{
		private Boss boss;

		public BossInfoComponent(float x, float y, float w, float h)
		{
			super(x, y, w, h);
			
			boss = null;
		}

		@Override
		public void render(Graphics g, VillainGameWorld world, GameContainer container)
		{
			super.render(g, world, container);
			float dy = getFont().getLineHeight();
			
			float y = dy;
			
			g.scale(0.5f, 0.5f);
			g.setFont(getFont());
			g.setColor(Color.red);
			String s = boss.getName();
			int w = getFont().getWidth(s);
			g.drawString(s, Math.round((getSize().x * 2.0f - w) / 2.0f), y);
			
			y += dy;
			
			// portrait
			g.scale(2.0f, 2.0f);
			Animation p = boss.getPortrait();
			g.drawAnimation(p, (getSize().x - p.getWidth()) / 2.0f, y / 2.0f);
			
			// hp bar underneath
			final float healthNormalized = boss.getHitpoints() / boss.getMaxHitpoints();
			// Same health bar as the hero card, coloured by the boss's own health colour.
			g.setColor(boss.getColorFromNormalizedHealth(healthNormalized));
			g.fillRect((getSize().x - p.getWidth()) / 2.0f, y / 2.0f + p.getHeight(), p.getWidth() * healthNormalized, 4.0f);
			g.setColor(Color.lightGray);
			g.drawRect((getSize().x - p.getWidth()) / 2.0f, y / 2.0f + p.getHeight(), p.getWidth(), 4.0f);

			g.scale(0.5f, 0.5f);
			y += p.getHeight() * 2.0f + dy + 4.0f;

			// text info: hitpoints
			g.setColor(Color.white);
			int hp = (int)(100.0f * healthNormalized + 0.5f);
			s = String.format("%s %d%%", "Health:", hp);
			w = getFont().getWidth(s);
			g.drawString(s, (getSize().x * 2.0f - w) / 2.0f, y);
			y += dy;
		}

		
		public void setBoss(Boss boss)
		{
			this.boss = boss;
		}
	}
}
