/*
 * Shows a panel of buildable room types and turns a left click on one into a room placement
 * cursor. init fills a scroll pane with one BuildOption per "roomtypes" name and puts a StatsPanel
 * below it showing the boss's health and cash. Clicking an option calls selectOption, which
 * replaces the cursor entity with a new one carrying a fresh room, but only if the boss can pay
 * the price. update drops the cursor and selection once the cursor entity is destroyed. Hovering
 * an option shows its room in the information box, and leaving it clears that.
 */
package game.entities;

import game.engine.input.MouseClickEvent;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.ui.ScrollPane;
import game.ui.UIComponent;
import game.world.VillainGameWorld;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class BuildMenu extends UserInterfacePane {
  /**
   * Layout sizes in the pane's own units. The scroll area's height is derived from them in init.
   */
  private static final float SPACING_ENTRY = 6.0f;
  private static final float PADDING_TOP = 18.0f;
  private static final float PADDING_BOTTOM = 5.0f;
  private static final float PADDING_LEFT = 5.0f;
  private static final float BORDER_MARGIN = 2.0f;
  private static final float SCROLL_SPEED = 0.1f;
  private static final float STATS_HEIGHT = 36.0f;

	/**
	 * Each name is used three ways: to create the preview room through the loader, to look up the
	 * icon animation, and to create the room the cursor places.
	 */
	private String[] roomTypes;
  private RoomCursor currentCursor;
  private BuildOption selectedOption;
  private StatsPanel stats;

	public BuildMenu(EntityDescriptor descriptor) {
		super(descriptor);

		// A missing list becomes empty, so init builds no options and only warns.
		roomTypes = descriptor.properties.getArray("roomtypes");
		if(roomTypes == null) {
			roomTypes = new String[0];
			System.out.println("Warning! No roomtypes specified for build menu " + descriptor.name + ".");
		}

		currentCursor = null;
    selectedOption = null;
	}

  private void selectOption(VillainGameWorld world, BuildOption option) {
    // The old cursor is removed before the price check, so clicking an option the boss cannot
    // afford still drops the current cursor.
    if(currentCursor != null) {
      world.getEntities().remove(currentCursor);
    }

    if(world.getBoss().hasCash(option.room.getPrice())) {
      currentCursor = world.getLoader().create("roomcursor");
      // A new room is made for every selection, separate from the preview room the option shows.
      currentCursor.setRoom(world.getWorld().createRoom(option.name));
      currentCursor.setPlacementRestriction(world.getWorld().getPlacementRestriction());
      world.getEntities().add(currentCursor);

      selectedOption = option;
      // Plays the preview room's sound as feedback that the selection succeeded.
      option.room.playAudio("default", 0.5f);
    }
  }

	public void init(VillainGameWorld world) {
    super.init(world);

    float width = getBounds().getWidth() - PADDING_LEFT * 2;
    // Whatever is left after the top and bottom padding, one gap and the stats strip, e.g. a
    // 200-unit pane gives 200 - 18 - 5 - 6 - 36 = 135.
    float height = getBounds().getHeight() - PADDING_TOP - PADDING_BOTTOM - SPACING_ENTRY - STATS_HEIGHT;
    ScrollPane scrollPane = new ScrollPane(PADDING_LEFT, PADDING_TOP, width, height, SCROLL_SPEED);
    getRootPane().addComponent(scrollPane);

    Animation def = animations.get("buildoptiondefault");
    Animation sel = animations.get("buildoptionselected");

    // Centres the option frames horizontally inside the scroll area.
    float space = (width - def.getWidth()) / 2.0f;

    float y = 3.0f;
    for(int i = 0; i < roomTypes.length; ++i) {
      // Used only to show a name and price and to compare with the information box's override.
      Room room = world.getLoader().create(roomTypes[i]);

      BuildOption option = new BuildOption(space, y, roomTypes[i], animations.get(roomTypes[i]), room, def, sel);
      scrollPane.getContainer().addComponent(option);

      y += option.getSize().y + SPACING_ENTRY;
    }

    // Sits just under the scroll area, one SPACING_ENTRY below it.
    stats = new StatsPanel(PADDING_LEFT, PADDING_TOP + height + SPACING_ENTRY, width, STATS_HEIGHT);
    stats.setBoss(null);
    getRootPane().addComponent(stats);
	}

  public void update(int dt, VillainGameWorld world, GameContainer container) {
    super.update(dt, world, container);

    // Looked up every frame, so the panel follows whichever boss exists. When none does, it gets
    // null and draws nothing.
    stats.setBoss(world.getEntities().getOne(Boss.class));

    // A destroyed cursor clears the selection, which also turns off the highlight on its option.
    if(currentCursor != null && currentCursor.isDestroyed()) {
      currentCursor = null;
      selectedOption = null;
    }
  }

  /**
   * Draws the health line and the cash line, each icon followed by its value centred vertically
   * against the icon.
   */
  private class StatsPanel extends UIComponent {
    private Boss boss;

    public StatsPanel(float x, float y, float w, float h) {
      super(x, y, w, h);

      boss = null;
    }

    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
      super.render(g, world, container);

      if(boss == null) return;

      float x = 0.0f;
      float y = 0.0f;
      g.setFont(getFont());

      // Hitpoints
      Animation healthIcon = BuildMenu.this.animations.get("health");
      g.drawAnimation(healthIcon, x, y);

      g.setColor(Color.white);

      float healthNormalized = boss.getHitpoints() / boss.getMaxHitpoints();
      // Rounds to the nearest percent, so 0.456 becomes 46.
      int hp = (int) (healthNormalized * 100.0f + 0.5f);

      String s = String.format("%d%%", hp);
      int h = getFont().getHeight(s);

      g.drawString(s, healthIcon.getWidth() + 2.0f, y + (healthIcon.getHeight() - h) / 2.0f);
      y += healthIcon.getHeight();

      // Cash
      Animation cashIcon = BuildMenu.this.animations.get("cash");
      g.drawAnimation(cashIcon, x, y);

      g.setColor(Color.white);

      s = String.format("%d", boss.getCash());
      h = getFont().getHeight(s);

      g.drawString(s, cashIcon.getWidth() + 2.0f, y + (cashIcon.getHeight() - h) / 2.0f);
      y += cashIcon.getHeight();
    }

    public void setBoss(Boss boss) {
      this.boss = boss;
    }
  }

  /**
   * One clickable frame in the list, sized to the default frame animation, showing the room icon,
   * name and price.
   */
  private class BuildOption extends UIComponent {
    private String name;
    private Animation icon;
    private Room room;
    private Animation def;
    private Animation sel;

    public BuildOption(float x, float y, String name, Animation icon, Room room, 
                       Animation def, Animation sel) {
      super(x, y, def.getWidth(), def.getHeight());

      this.name = name;
      this.icon = icon;
      this.room = room;
      this.def = def;
      this.sel = sel;
    }

    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
      super.render(g, world, container);

      // Highlighted only while it is the selected option and a cursor still exists.
      if(selectedOption == this && currentCursor != null) {
        g.drawAnimation(sel, 0.0f, 0.0f);
      } else {
        g.drawAnimation(def, 0.0f, 0.0f);
      }

      g.translate(BORDER_MARGIN, BORDER_MARGIN);
      g.drawAnimation(icon, 0.0f, 0.0f);

      // Moves right past the icon and down to half height, then shrinks text by half and steps up
      // one scaled line, so the name sits above the middle and the price below it.
      g.translate(icon.getWidth() + 2.0f, getSize().y / 2);
      g.scale(0.5f, 0.5f);
      g.translate(0.0f, -getFont().getLineHeight());
      g.setColor(Color.white);
      g.setFont(getFont());
      g.drawString(room.getName(), 0.0f, 0.0f);
      g.translate(0.0f, getFont().getLineHeight());
      g.drawString("Price: " + room.getPrice() + " gold", 0.0f, 0.0f);
    }

    public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
      super.handleMouseEvent(world, event);

      // The cast runs only after the click type check, because && stops evaluating as soon as a
      // check fails.
      if(event.contained() && !event.consumed() && event.type() == MouseEvent.Type.click &&
         (((MouseClickEvent) event).leftClick())) {
        BuildMenu.this.selectOption(world, this);
      } else if(event.type() == MouseEvent.Type.position) {
        InformationBox info = world.getEntities().getOne(InformationBox.class);
        // The override is changed only when it differs, and leaving clears it only if it is still
        // this room, so moving onto another option does not wipe that option's override.
        if(event.contained() && info.getOverrideRoom() != room) {
          info.overrideRoom(room);
        } else if (!event.contained() && info.getOverrideRoom() == room) {
          info.overrideRoom(null);
        }
      }
    }
  }
}
