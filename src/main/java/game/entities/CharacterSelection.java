/*
 * Follows whichever Character the SelectionCoordinator has selected. It registers as a handler in
 * init and unregisters in destroy. The coordinator reports changes through onSelectionChanged: a
 * Character becomes the tracked one, and anything else clears it. While tracking, it takes the
 * character's position each update and its bounds, and an unconsumed right click deselects.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.util.EntitySelectionHandler;
import game.world.VillainGameWorld;

import org.newdawn.slick.GameContainer;

public class CharacterSelection extends Entity implements EntitySelectionHandler {
  private Character character;
  private SelectionCoordinator coordinator;

  public CharacterSelection(EntityDescriptor descriptor) {
    super(descriptor);
    
    character = null;
  }

  public void init(VillainGameWorld world) {
    super.init(world);
    
    // The coordinator must already exist when this runs. It is kept so destroy can unregister.
    coordinator = world.getEntities().getOne(SelectionCoordinator.class);
    coordinator.addHandler(this);
  }

  public void destroy(VillainGameWorld world) {
    super.destroy(world);
    
    coordinator.removeHandler(this);
  }

  public void update(int dt, VillainGameWorld world, GameContainer container) {
    // With no character, even the base update is skipped.
    if(character != null) {
      super.update(dt, world, container);
      setPos(character.getPos());
    }
  }

  public Character getCharacter() {
    return character;
  }

  public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
    super.handleMouseEvent(world, event);
    
    // There is no contained check, so any unconsumed right click that reaches this handler
    // deselects.
    if(character != null && !event.consumed() && event.type() == MouseEvent.Type.click &&
       ((MouseClickEvent) event).rightClick()) {
      // Deselect
      coordinator.deselect();

      event.consume();
    }
  }

  public void onSelectionChanged(Entity entity) {
    if(entity instanceof Character) {
      // The sound plays only when switching to a different character, not when the same one is
      // reselected.
      if(entity != null && entity != character) {
        entity.playAudio("default", 0.5f);
      }

      character = (Character) entity;
    } else {
      character = null;
    }
  }

  public BoundingBox getBounds() {
    return character == null ? super.getBounds() : character.getBounds();
  }
}
