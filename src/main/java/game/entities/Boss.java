/*
 * Moves a boss through a chain of Traversable places with a state machine that update steps each
 * frame. Idle holds it at the current place's midpoint until that place has a next one. Entering
 * walks from the entry point to the midpoint, and exiting walks from the midpoint to the exit
 * point and then hands the boss to the next place. Each place gets onStartEntering,
 * onFinishedEntering, onStartExiting and onFinishedExiting in that order. startFight and endFight
 * switch between fighting and idle and apply damage and cash rewards. With no current place, the
 * boss removes itself on its next update, so teleport must give it a place first.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class Boss extends Traverser {
  /**
   * Maximum health used when the descriptor has no "maxhealth" value.
   */
  private static final float MAX_HP = 100.0f;

  /**
   * Units per second. A walk takes distance / moveSpeed seconds, so 32 units at the default 16
   * take 2 s.
   */
  private float moveSpeed;
  private State state;
  private Traversable current;
  /**
   * Seconds spent in the current state. Transitions subtract the finished walk's time instead of
   * resetting, so time left over in a frame carries into the next walk.
   */
  private float stateTime;
  private float hitPoints;
  private float maxHitPoints;
  private int cash;
  private String name;

  /**
   * Each state names the animation that update writes into currentState. Entering and exiting
   * share "walk".
   */
  public static enum State {
    idle("idle"),
    entering("walk"),
    fighting("fight"),
    exiting("walk"),
    dead("dead");

    private String animationState;
    private State(String animationState) {
      this.animationState = animationState;
    }
  }

  public Boss(EntityDescriptor descriptor) {
    super(descriptor);

    // Holds only until the first update, which replaces it with the state's animation name.
    currentState = "walk";

    moveSpeed = descriptor.properties.getFloat("movespeed", 16.0f);
    state = State.idle;
    current = null;
    stateTime = 0.0f;
    maxHitPoints = descriptor.properties.getFloat("maxhealth", MAX_HP);
    hitPoints = maxHitPoints;
    cash = descriptor.properties.getInt("startingcash", 100);
    name = descriptor.properties.get("name", "Unnamed");
  }

  public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
    super.handleMouseEvent(world, event);

    // Only an unconsumed left click inside the boss selects it, and consuming it stops later
    // handlers from acting on the same click. The cast is valid because the type was checked as
    // click first.
    if(event.contained() && !event.consumed() && event.type() == MouseEvent.Type.click) {
      MouseClickEvent click = (MouseClickEvent) event;
      if(click.leftClick()) {
        world.getEntities().getOne(SelectionCoordinator.class).setSelection(this);
        click.consume();
      }
    }
  }

  public void update(int dt, VillainGameWorld world, GameContainer container) {
    // Copied before any transition below, so a state change made this frame shows its animation
    // from the next frame.
    currentState = state.animationState;

    // current becomes null when the last place is exited with no next one, so the boss leaves the
    // world at that point.
    if(current == null) {
      world.getEntities().remove(this);
      return;
    }

    stateTime += dt / 1000.0f;

    // from and to start as the same negated bounds centre and are separate objects, because each
    // then gets a different place point added.
    BoundingBox bb = getBounds();
    Vector2f zero = new Vector2f(0.0f, 0.0f);
    Vector2f from = new Vector2f(-bb.getCenterX(zero), -bb.getCenterY(zero));
    Vector2f to = new Vector2f(-bb.getCenterX(zero), -bb.getCenterY(zero));
    float distance;
    float time;

    switch(state) {
      case idle:
        to.add(current.getMidPoint());
        setPos(to);

        // stateTime is reset here rather than carried, because idle time is not part of any walk.
        if(current.getNextTraversable() != null) {
          stateTime = 0.0f;
          state = State.exiting;
          current.onStartExiting(this);
        }
        break;
      case entering:
        from.add(current.getEntryPoint());
        to.add(current.getMidPoint());
        distance = from.distance(to);
        // For example, an entry point 40 units from the midpoint at speed 16 gives 2.5 s. A zero
        // distance gives time 0, so the check below passes at once and never divides by it.
        time = (distance / moveSpeed);
        if(stateTime >= time) {
          if(current.getNextTraversable() == null) {
            state = State.idle;
          } else {
            state = State.exiting;
          }

          // With stateTime 2.6 and time 2.5, the next state starts at 0.1.
          stateTime -= time;
          // Called after the state is set, so a callback that starts a fight (state fighting) is
          // not overwritten. Still exiting after it, the boss starts to leave.
          current.onFinishedEntering(this);
          if(state == State.exiting) {
            current.onStartExiting(this);
          }
        } else {
          // Move
          float x = stateTime / time;
          // Linear blend from start to end by the share done, e.g. 1.25 s of a 2.5 s walk gives x
          // = 0.5, halfway.
          setPos((1 - x) * from.x + x * to.x, (1 - x) * from.y + x * to.y);
        }
        break;
      case fighting:
        to.add(current.getMidPoint());
        // Parks the boss half its width plus 2 units right of the midpoint. stateTime stays at 0
        // for as long as the fight lasts.
        to.x += getBounds().getWidth() / 2.0f + 2.0f;
        setPos(to);
        
        stateTime = 0.0f;
        break;
      case exiting:
        from.add(current.getMidPoint());
        to.add(current.getExitPoint());
        distance = from.distance(to);
        time = (distance / moveSpeed);
        if(stateTime >= time) {
          // The old place is told before current moves. If there is no next place, current becomes
          // null and the next update removes the boss.
          current.onFinishedExiting(this);
          current = current.getNextTraversable();
          state = State.entering;
          stateTime -= time;

          if(current != null) {
            current.onStartEntering(this);
          }
        } else {
          // Move
          float x = stateTime / time;
          setPos((1 - x) * from.x + x * to.x, (1 - x) * from.y + x * to.y);
        }
        break;
      default:
        break;
    }
  }

  public void render(Graphics g, VillainGameWorld world, GameContainer container) {
    super.render(g, world, container);
    if(world.getEntities().getOne(SelectionCoordinator.class).getSelection() == this) {
      g.drawAnimation(animations.get("selection"), 0, 0);
    }
  }

  /**
   * Any old place first gets its exit callbacks, skipping onStartExiting if exiting had already
   * sent it. The new place then gets both entering callbacks at once. setPos uses the raw
   * midpoint, without the bounds offset that update applies.
   */
  public void teleport(Traversable traversable) {
    if(current != null) {
      if(state != State.exiting) current.onStartExiting(this);
      current.onFinishedExiting(this);
    }
    current = traversable;
    setPos(traversable.getMidPoint());
    state = State.idle;
    current.onStartEntering(this);
    current.onFinishedEntering(this);
  }

  public void endFight(VillainGameWorld world, Hero hero) {
    state = State.idle;

    // The hero's damage is scaled by its remaining health share, so BossDMG 20 at 50 of 100 hp
    // deals 10.
    float damage = hero.getBossDMG() * (hero.getHitpoints() / hero.getMaxHitpoints());

    hitPoints -= damage;
    
    // Clamped to 0 and set dead. update has no dead case, so a dead boss stays where it is.
    if(hitPoints <= 0) {
    	state = State.dead;
        hitPoints = 0.0f;
        world.println(Console.MessageColor.WARNING, 
                "You have been slain by %s",
                hero.getName());
    } else {
    	playAudio("growl", 0.5f);
    	// Percent of the boss's maximum health, never below 1, so damage 0.3 against 100 max shows
    	// 1%.
    	int percent = Math.max(1, (int)(100.0f * damage / getMaxHitpoints()));
        world.println(Console.MessageColor.HINT,
                "%s managed to slash you for %d%% of your health before he met his end.", 
                hero.getName(), 
                percent);
    }
    
    // Runs on both branches, so the hero is resolved and its cash is paid even when the boss dies.
    hero.slainByBoss(world);
    earnCash(hero.getCashWorth());
  }
  
  public void startFight(VillainGameWorld world, Hero hero) {
  	// update keeps the boss parked beside the midpoint until endFight sets it back to idle.
  	state = State.fighting;
    playAudio("growl", 0.5f);
  }

  public State getState() {
    return state;
  }

  public Traversable getCurrentTraversable() {
    return current;
  }

  public String getName() {
    return name;
  }

  public int getCash() {
    return cash;
  }

  /**
   * Refuses and leaves cash unchanged when the amount exceeds it. Spending exactly all cash is
   * allowed.
   */
  public boolean deductCash(int amount) {
    if(amount > cash) {
      return false;
    }

    cash -= amount;
    return true;
  }

  public boolean hasCash(int amount) {
    return amount <= cash;
  }

  /**
   * Adds with no upper limit.
   */
  public void earnCash(int amount) {
    cash += amount;
  }

  public float getHitpoints() {
    return hitPoints;
  }

  public float getMaxHitpoints() {
    return maxHitPoints;
  }

  public Animation getPortrait() {
    return animations.get("portrait");
  }
}
