/*
 * Shows a scrolling log of coloured text lines. init puts one ConsoleComponent inside a scroll
 * pane, then adds the startup hint properties as lines. addLine appends an entry and grows the
 * component's height to match. The component cancels the camera zoom before drawing, then draws
 * each entry in its own colour, top to bottom in the order added.
 */
package game.entities;

import game.engine.loader.EntityDescriptor;
import game.ui.ScrollPane;
import game.ui.UIComponent;
import game.world.VillainGameWorld;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class Console extends UserInterfacePane {
	private static final float PADDING = 5.0f;

  private ConsoleComponent internal;

  public static enum MessageColor {
    WARNING(new Color(1.0f, 0.0f, 0.0f)),
    TEXT(Color.white),
    HINT(Color.orange);

    private final Color color;
    private MessageColor(Color color) {
      this.color = color;
    }

    public Color getColor() {
    	return color;
    }
  }

  private class ConsoleEntry {
    private String text;
    private MessageColor messageColor;

    public ConsoleEntry(String text, MessageColor messageColor) {
      this.text = text;
      this.messageColor = messageColor;
    }

    public MessageColor getMessageColor() {
      return messageColor;
    }

    public String getText() {
      return text;
    }
  }

  public Console(EntityDescriptor descriptor) {
    super(descriptor);
  }

  public void init(VillainGameWorld world) {
    internal = new ConsoleComponent();

    ScrollPane scrollPane = new ScrollPane(
    		PADDING, PADDING, getBounds().getWidth() - 2 * PADDING, 
    		getBounds().getHeight() - 2 * PADDING, 0.2f);
    scrollPane.setAuto(true);

    scrollPane.getContainer().addComponent(internal);
    
    getRootPane().addComponent(scrollPane);
    
    // Look for startup messages
    // Reads hint1, hint2 and so on until the first missing number. With hint1, hint2 and hint4,
    // hint4 is never shown.
    for(int i = 1; propertyMap.contains("hint" + i); ++i) {
      String message = propertyMap.get("hint" + i);
      addLine(message, MessageColor.HINT);
    }
  }

  public void addLine(String text, MessageColor messageColor) {
    internal.add(new ConsoleEntry(text, messageColor));
  }

  private class ConsoleComponent extends UIComponent {
    private ArrayList<ConsoleEntry> lines;

    public ConsoleComponent() {
      lines = new ArrayList<ConsoleEntry>();
    }

    public void add(ConsoleEntry line) {
      lines.add(line);
      // Height is recomputed from the entry count on each add, at half a line height per entry,
      // e.g. 3 entries with 20-unit lines give 30.
      getSize().y = (getFont().getLineHeight() / 2.0f * lines.size());
      pack();
    }

    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
      super.render(g, world, container);

      // Scales by the inverse of the camera scale, e.g. 0.5 at a camera scale of 2, cancelling the
      // zoom for the text.
      g.scale(1.0f / world.getCamera().getScale(), 1.0f / world.getCamera().getScale());
      g.setFont(getFont());

      float dy = getFont().getLineHeight();
      float y = 0.0f;

      // Entries are drawn in the order added, one full line height apart, each in its own colour.
      for(ConsoleEntry line : lines) {
        g.setColor(line.getMessageColor().getColor());
        g.drawString(line.getText(), 0.0f, y);
        y += dy;
      }
    }
  }
}
