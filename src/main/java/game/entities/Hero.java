/*
 * Moves a hero through a chain of traversables. In each one the hero walks from the entry point to
 * the middle, fights for fighttime seconds, then walks to the exit point and goes on to the next
 * traversable; once there is none, update removes the hero. Room traps and minions are resolved
 * through fightRoom and fightMobs, which can kill the hero and pay the boss its loot. If the alive
 * boss is idle in the same traversable, the hero switches to a boss fight bracketed by the boss's
 * startFight and endFight. Attributes live in a map filled from a HeroDescriptor, which needs init
 * to run first, and a left click selects the hero.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.util.HeroDescriptor;
import game.world.VillainGameWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class Hero extends Traverser {
	/**
	 * Maps each state to an animation name; entering and exiting share "walk", and fighting and
	 * bossfight share "fight".
	 */
	public static enum State {
		idle("idle"),
		entering("walk"),
		fighting("fight"),
		bossfight("fight"),
		exiting("walk"),
		dead("dead");

		private String animationState;
		State(String animationState){
			this.animationState = animationState;
		}
	}

	/**
	 * Keys of heroAttributes; a room's associated resistance is looked up among these in
	 * fightRoom.
	 */
	public static enum HeroAttribute {
		lava,
		spike,
		electricity,
		haunted,
		saw,
		strength,
		defense,
		hitpoints,
		maxhitpoints,
	}

	private float moveSpeed;
	private State state;
	private Traversable current;
	private float stateTime;
	private float fightTime;
	private Random random;
	
	private int successionNumber;
	private int lootAmount;
	private String name;
	private ArrayList<String> funFacts;
	private String consoleName;
	private String weaknessText;
	private boolean hasPlayedDeathSound;
	private float swordSwingCooldown;
	private HashMap<HeroAttribute, Float> heroAttributes;
	private float deadTime;
	VillainGameWorld world;
	private float bossDamage;
	private float minSwingDelay;
	private float maxSwingDelay;
	private float maxSwingVolume;
	private float minSwingVolume;

	public Hero(EntityDescriptor descriptor) {
		super(descriptor);
		currentState = "walk";
		moveSpeed = descriptor.properties.getFloat("movespeed", 16.0f);
		fightTime = descriptor.properties.getFloat("fighttime", 5.0f);
		deadTime = descriptor.properties.getFloat("deadtime", 5.0f);

		minSwingDelay = descriptor.properties.getFloat("minswingdelay", 0.4f);
		maxSwingDelay = descriptor.properties.getFloat("maxswingdelay", 1.0f);
		minSwingVolume = descriptor.properties.getFloat("minswingvolume", 0.1f);
		maxSwingVolume = descriptor.properties.getFloat("maxswingvolume", 0.3f);

		// idle does nothing in update, and update removes the hero while current is null, so
		// teleport must run before the first update.
		state = State.idle;
		current = null;
		stateTime = 0.0f;
		hasPlayedDeathSound = false;
		swordSwingCooldown = 0.0f;
	}

	@Override
	public void init(VillainGameWorld world) {
		heroAttributes = new HashMap<HeroAttribute, Float>();
		funFacts = new ArrayList<String>();
		// heroAttributes and funFacts must exist before setHeroAttributes runs, which is why they
		// are created just above.
		setHeroAttributes(new HeroDescriptor());
		random = world.getRandom();
		this.world = world;
	}
	
	public int getCashWorth(){
		return this.lootAmount;
	}
	
	@Override
	public void handleMouseEvent(VillainGameWorld world, MouseEvent event){
		super.handleMouseEvent(world, event);
		// Only an unconsumed left click inside the hero selects it; the click is then marked
		// consumed, which the same check in other heroes honours.
		if (event.contained() && !event.consumed() && event.type() == MouseEvent.Type.click) {
			final MouseClickEvent click = (MouseClickEvent) event;
			if (click.leftClick()) {
				world.getEntities()
				.getOne(SelectionCoordinator.class)
				.setSelection(this);
				click.consume();
			}
		}
	}

	@Override
	public void update(int dt, VillainGameWorld world, GameContainer container) {
		currentState = state.animationState;
		final Boss boss = world.getEntities().getOne(Boss.class);
		// current becomes null after the hero exits the last traversable in the chain.
		if (current == null) {
			world.getEntities().remove(this);
			return;
		} else if (state != State.dead
				&& state != State.bossfight
				&& boss != null
				&& boss.getState() != Boss.State.dead
				&& boss.getState() != Boss.State.fighting
				&& boss.getCurrentTraversable() == current) {

			// Starts the boss fight only when the hero is alive and not already in one, and the
			// boss exists, is alive and not fighting, in the same traversable; returning skips
			// movement this frame.
			state = State.bossfight;
			boss.startFight(world, this);
			return;
		}
		
		stateTime += dt / 1000.0f;
		BoundingBox bb = getBounds();
		Vector2f zero = new Vector2f(0,0);
		Vector2f from = new Vector2f(-bb.getCenterX(zero), -bb.getCenterY(zero));
		// Both points start at minus the bounding box centre, so adding a world point yields a
		// position that centres the hero's box on that point.
		Vector2f to = new Vector2f(-bb.getCenterX(zero), -bb.getCenterY(zero));
		float distance;
		float time;
		switch (state) {
		case entering:
			from.add(current.getEntryPoint());
			to.add(current.getMidPoint());
			distance = from.distance(to);
			// Walk time in seconds; e.g. 64 px at the default speed 16 takes 4 s.
			time = distance / moveSpeed;
			if (stateTime >= time) {
				state = State.fighting;
				// Leftover time carries into the fighting state.
				stateTime -= time;
				onFinishedEntering(current);
				break;
			}
			// Linear interpolation; 1 s into a 4 s walk puts the hero a quarter of the way.
			float x = stateTime / time;
			setPos((1 - x) * from.x + x * to.x, (1 - x) * from.y + x * to.y);
			break;
		case fighting:
		{
			to.add(current.getMidPoint());
			setPos(to);
			updateSwordSwings(dt, world);
			if (stateTime >= fightTime) {
				state = State.exiting;
				stateTime -= fightTime;
				onStartExiting(current);
			}			
		}
		break;
		case bossfight:
		{
			to.add(current.getMidPoint());
			// Shifts the hero left of the midpoint by half its width plus 2 px.
			to.x -= this.getBounds().getWidth() / 2.0f + 2;
			setPos(to);
			updateSwordSwings(dt, world);
			if (stateTime >= fightTime) {
				// At the end of a boss fight the hero still takes the room's damage and minions,
				// and only then does the boss end the fight.
				if(boss != null && boss.getState() != Boss.State.dead){
					Room currentRoom = (Room) current;
					fightRoom(currentRoom);
					if(state != State.dead){
						fightMobs(currentRoom);
					}
					boss.endFight(world, this);
				}
				if(state != State.dead){
					state = State.exiting;
					onStartExiting(current);
					stateTime -= fightTime;
				} else {
					// Resetting lets the dead state count a full deadTime.
					stateTime = 0;
				}
				
			}			
		}
		break;
			
		case exiting:
			from.add(current.getMidPoint());
			to.add(current.getExitPoint());
			distance = from.distance(to);
			time = distance / moveSpeed;
			if (stateTime >= time) {
				
				onFinishedExiting(current);
				// A null next traversable leads to removal on the next update.
				current = current.getNextTraversable();
				state = State.entering;
				stateTime -= time;
				if(current != null){
					onStartEntering(current);
				}
				
				break;
			}
			x = stateTime / time;
			setPos((1 - x) * from.x + x * to.x, (1 - x) * from.y + x * to.y);
			break;
		case dead:
		{
			// Plays the death sound only once; slainByBoss sets the flag, so a boss kill does not
			// also play "death".
			if(!this.hasPlayedDeathSound){
				this.hasPlayedDeathSound = true;
				this.playAudio("death", 0.5f);
			}
			if (stateTime >= deadTime) {
				// Fires both exit callbacks so the traversable sees the hero leave; onStartExiting
				// skips fighting because the state is dead.
				onStartExiting(current);
				onFinishedExiting(current);
				world.getEntities().remove(this);
			}
		}
		break;
		default:
			break;
		}
	}

	private void updateSwordSwings(int dt, VillainGameWorld world) {
		swordSwingCooldown -= dt / 1000.0f;
		if(swordSwingCooldown <= 0){
			// Picks "hit1" or "hit2" at a volume uniform in [minSwingVolume, maxSwingVolume), then
			// adds a delay uniform in [minSwingDelay, maxSwingDelay) so overshoot carries over.
			int soundIndex = world.getRandom().nextInt(2);
			float volume = world.getRandom().nextFloat() * (maxSwingVolume - minSwingVolume) + minSwingVolume;
			playAudio("hit" + (soundIndex + 1), volume);
			swordSwingCooldown += world.getRandom().nextFloat() * (maxSwingDelay - minSwingDelay) + minSwingDelay;
		}
	}

	@Override
	public void render(Graphics g, VillainGameWorld world,
			GameContainer container) {
		super.render(g, world, container);
		// Needs a SelectionCoordinator among the entities; the "selection" animation draws over
		// the base one.
		if (world.getEntities().getOne(SelectionCoordinator.class).getSelection() == this) {
			g.drawAnimation(animations.get("selection"), 0, 0);
		}

	}

	public void setHeroAttributes(HeroDescriptor heroDescriptor) {
		heroAttributes.put(HeroAttribute.lava, heroDescriptor.lavaResistance);
		heroAttributes.put(HeroAttribute.spike, heroDescriptor.spikeResistance);
		heroAttributes.put(HeroAttribute.electricity, heroDescriptor.electricityResistance);
		heroAttributes.put(HeroAttribute.haunted, heroDescriptor.hauntedResistance);
		heroAttributes.put(HeroAttribute.saw, heroDescriptor.sawResistance);
		heroAttributes.put(HeroAttribute.strength, heroDescriptor.strength);
		heroAttributes.put(HeroAttribute.defense, heroDescriptor.defense);
		heroAttributes.put(HeroAttribute.hitpoints, heroDescriptor.startingHitpoints);
		// Max hitpoints start equal to the starting hitpoints.
		heroAttributes.put(HeroAttribute.maxhitpoints, heroDescriptor.startingHitpoints);
		this.successionNumber = heroDescriptor.successionNumber;
		this.lootAmount = heroDescriptor.lootAmount;
		this.weaknessText = heroDescriptor.weaknesses;
		this.name = heroDescriptor.fullHeroName;
		this.funFacts.clear();
		this.funFacts.add(heroDescriptor.factText0);
		this.funFacts.add(heroDescriptor.factText1);
		this.funFacts.add(heroDescriptor.factText2);
		this.consoleName = heroDescriptor.consoleName;
		this.bossDamage = heroDescriptor.maxBossDamage;
	}

	/**
	 * Closes out the old traversable's callbacks, skipping onStartExiting if it already ran when
	 * exiting began. The entering callbacks and onStartExiting then fire at once, so the hero
	 * skips the walk in and the fight and walks straight from the midpoint to the exit.
	 */
	public void teleport(Traversable traversable) {
		if(current != null){
			if(state != State.exiting){
				onStartExiting(current);
			}
			onFinishedExiting(current);
		}
		
		current = traversable;		
		setPos(traversable.getMidPoint());
		state = State.exiting;
		stateTime = 0.0f;

		onStartEntering(current);
		onFinishedEntering(current);
		onStartExiting(current);

	}

	@Override
	public void onStartExiting(Traversable traversable){
		traversable.onStartExiting(this);
		// Only traversables with a previous traversable are fought through, and these must be
		// Rooms for the cast; dead heroes skip this.
		if (state != State.dead && traversable.getPreviousTraversable() != null) {
			final Room currentRoom = (Room) traversable;
			
			fightRoom(currentRoom);
			if(state != State.dead){
				fightMobs(currentRoom);
			}
			
			
		}
	}

	private void fightRoom(Room currentRoom) {
		// Instant-death chance is (upgrade level + 1) percent: level 0 gives 1%, level 4 gives 5%.
		if(this.random.nextFloat() <= (currentRoom.getUpgradeLevel() + 1) * 0.01f ){
			switch (currentRoom.getAssociatedResistance()) {
			case lava:
				world.println("%s tripped and fell into a pool of lava.", this.name);
				break;
			case spike:
				world.println("%s passed away due to corporeal perforation.",this.name);
				break;
			case electricity:
				world.println("%s died by touching an electrical rod.", this.name);
				break;
			case haunted:
				world.println("%s was scared to death.", this.name);
				break;
			case saw:
				world.println("%s was split into two!", this.name);
				break;
			case strength:
				break;
			case defense:
				break;
			default:
				break;

			}
			state = State.dead;
			world.getBoss().earnCash(this.getCashWorth());
			return;
		}
		float hitpoints = heroAttributes.get(HeroAttribute.hitpoints);
		float roomDMGPercent = currentRoom.getLevelEffectiveness();
		float heroDMGReduce = heroAttributes.get(currentRoom.getAssociatedResistance());
		// Room damage is the effectiveness reduced by the resistance percentage; effectiveness 30
		// with resistance 20 gives 30 × 0.01 × 80 = 24.
		float roomDMG = roomDMGPercent * 0.01f * (100 - heroDMGReduce);
		hitpoints -= roomDMG;
		if(hitpoints <= 0){
			world.println("%s mysteriously turned into a skeleton.", this.name);
			
			state = State.dead;
			heroAttributes.put(HeroAttribute.hitpoints, 0f);
			world.getBoss().earnCash(this.getCashWorth());
			return;
		} else {
			heroAttributes.put(HeroAttribute.hitpoints, Math.max(hitpoints, 0));
		}
	}

	private void fightMobs(Room currentRoom) {
		float hitpoints = heroAttributes.get(HeroAttribute.hitpoints);
		// ceil of the mob count times a random number in [0, 1); e.g. 3 mobs and 0.5 give 2
		// fights, and 0 fights occur only with no mobs or a roll of exactly 0.
		int pickFightWith = (int) Math.ceil(currentRoom.getNbrMobs() * this.random.nextFloat());
		float mobStrength = currentRoom.getLevelMobStrength();
		// Each fight kills the mob with a chance of heroStrength percent, lowered by 5 per upgrade
		// level; strength 40 at level 2 gives 30%.
		float heroStrength = heroAttributes.get(HeroAttribute.strength) - 5 * currentRoom.getUpgradeLevel();
		float heroDefense = heroAttributes.get(HeroAttribute.defense);
		// Each lost fight deals mob strength reduced by the defense percentage; strength 10 with
		// defense 25 deals 7.5.
		float mobDMG = mobStrength * (1 - heroDefense * 0.01f);
		int deadMobs = 0;

		for (int mob = 0; mob < pickFightWith; mob++) {
			if(this.random.nextFloat() <= 0.01f * heroStrength){
				currentRoom.killMob();
				deadMobs += 1;
			} else {
				hitpoints -= mobDMG;
				// Unlike fightRoom, death here needs hitpoints strictly below zero.
				if(hitpoints < 0){
					state = State.dead;
					world.getBoss().earnCash(this.getCashWorth());
					hitpoints = 0;
					break;
				}
			}
		}
		switch (state){
		case dead:
			world.println("%s was felled in battle by %d of your minions.",this.name, pickFightWith);
			break;
		default:
			// No survival message is logged when the boss is in this room.
			if(world.getBoss().getCurrentTraversable() == currentRoom){
				break;
			}
			if(pickFightWith == 0){
				if(world.getRandom().nextBoolean()){
					world.println("%s managed to navigate through the %s.",this.consoleName, currentRoom.getName().toLowerCase());
				} else {
					world.println("%s moved to the next room.", this.consoleName);
				}

				break;
			}
			if(deadMobs == 0){
				if(pickFightWith == 1){
					world.println("%s was attacked by a minions but escaped.", this.consoleName);
				} else {
					world.println("%s was ambushed by %d minions but managed to escape.",this.consoleName,  pickFightWith);
				}
				break;
			}
			if(deadMobs == pickFightWith ){
				if(deadMobs == 1){
					world.println("%s slayed one of your minions!", this.consoleName);
				} else {
					world.println("%s fought with %d minions and slayed them all!", this.consoleName, deadMobs);
				}
				break;
			}
			world.println("%s encountered %d minions and killed %d of them.", this.consoleName, pickFightWith, deadMobs);
			break;


		}

		// Stores the remaining hitpoints, clamped to 0 on death.
		heroAttributes.put(HeroAttribute.hitpoints, hitpoints);
	}


	/**
	 * Accessors for the hero's state and description.
	 */

	public String getName() {
		return this.name;
	}

	public float getHitpoints() {
		return this.heroAttributes.get(HeroAttribute.hitpoints);
	}

	public float getMaxHitpoints() {
		return this.heroAttributes.get(HeroAttribute.maxhitpoints);
	}

	public Animation getPortrait() {
		return animations.get("portrait");
	}

	/**
	 * Returns the field's own list.
	 */
	public ArrayList<String> getFunFacts(){
		return this.funFacts;
	}


	public String getWeaknesses() {
		return weaknessText;
	}

	public float getBossDMG() {
		return this.bossDamage;
	}

	/**
	 * Kills the hero outright and plays the "slain" sound in place of "death".
	 */
	public void slainByBoss(VillainGameWorld world) {
		state = State.dead;
		this.playAudio("slain", 0.5f);
		heroAttributes.put(HeroAttribute.hitpoints, 0f);
		hasPlayedDeathSound = true;
	}

}
