/*
 * A game entity that works through a FIFO queue of Actions each frame. Each Action takes seconds
 * and returns the time it did not use, and a positive return means it is finished. The unused time
 * goes straight into the next action, so several short actions can finish in one update.
 * pushAction puts a NullAction at the front of an empty queue. That NullAction finishes at once,
 * and its exit makes the loop call onEnter on the first real action.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.world.VillainGameWorld;

import java.util.LinkedList;
import java.util.Queue;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.geom.Vector2f;

public class Character extends Entity {
  /**
   * update returns leftover seconds, 0 while the action still runs. onEnter runs when it reaches
   * the queue front after another action ends, and onExit runs when it finishes.
   */
  public static interface Action {
    public float update(Character character, float dt, VillainGameWorld world, GameContainer container);
    public void onEnter(VillainGameWorld world, Character character);
    public void onExit(VillainGameWorld world, Character character);
  }

  public static class MoveAction implements Action {
    private Vector2f from;
    private Vector2f to;
    private float time;
    private float totalTime;

    public MoveAction(Vector2f from, Vector2f to, float speed) {
      this.from = from;
      this.to = to;
      // For example, 10 units at speed 5 gives 2 s, counted down in time.
      this.totalTime = from.distance(to) / speed;
      this.time = this.totalTime;
    }

    public float update(Character character, float dt, VillainGameWorld world, GameContainer container) {
      time -= dt;

      // Share of the way still to go: 1 at the start, 0 at the target, where it stays once the
      // time is up. A zero-length move has no time and ends on the target at once.
      float x = time > 0.0f ? time / totalTime : 0.0f;
      character.setPos(x * from.x + (1 - x) * to.x, x * from.y + (1 - x) * to.y);

      // Returns the overshoot, e.g. 0.3 s left with dt 0.5 returns 0.2 for the next action. It
      // returns 0 while the move is still running.
      return Math.max(0.0f, -time);
    }

    public void onEnter(VillainGameWorld world, Character character) {
    }

    public void onExit(VillainGameWorld world, Character character) {
    }
  }

  public static class IdleAction implements Action {
    private Vector2f at;
    private float time;

    public IdleAction(Vector2f at) {
      this.at = at;
      // Infinite time never runs out, so this action never finishes and every action queued after
      // it waits forever.
      time = Float.POSITIVE_INFINITY;
    }

    public float update(Character character, float dt, VillainGameWorld world, GameContainer container) {
      time -= dt;

      character.setPos(at);

      return Math.max(0.0f, -time);
    }

    public void onEnter(VillainGameWorld world, Character character) {
    }

    public void onExit(VillainGameWorld world, Character character) {
    }
  }

  public static class NullAction implements Action {
    public NullAction() {
    }

    public float update(Character character, float dt, VillainGameWorld world, GameContainer container) {
      // Hands back all of its time, so it ends in the same update it starts.
      return dt;
    }

    public void onEnter(VillainGameWorld world, Character character) {
    }

    public void onExit(VillainGameWorld world, Character character) {
    }
  }

  public Queue<Action> actions;

  public Character(EntityDescriptor descriptor) {
    super(descriptor);

    actions = new LinkedList<Action>();
  }

  public void pushAction(Action action) {
    // Gives the new action a predecessor whose exit triggers the new action's onEnter.
    if(actions.isEmpty()) {
      actions.add(new NullAction());
    }

    actions.add(action);
  }

  /**
   * Upper bounds are inclusive: 0.25 gives red, 0.3 orange, 0.75 yellow, 0.76 green.
   */
  public Color getColorFromNormalizedHealth(float hn) {
    if(hn <= 0.25f) {
      return Color.red;
    }
    if(hn <= 0.5f) {
      return Color.orange;
    }
    if(hn <= 0.75f) {
      return Color.yellow;
    }
    return Color.green;
  }

  public void update(int dt, VillainGameWorld world, GameContainer container) {
    super.update(dt, world, container);

    // Milliseconds to seconds, the unit that actions use.
    float time = dt / 1000.0f;
    while(time > 0.0f && !actions.isEmpty()) {
      time = actions.peek().update(this, time, world, container);
      // An action that ends with exactly 0 left stays at the front. On the next update it returns
      // that frame's full time and is removed then.
      if(time > 0.0f) {
        actions.peek().onExit(world, this);
        actions.poll();
        if(!actions.isEmpty()) {
          actions.peek().onEnter(world, this);
        }
      }
    }
  }
}
