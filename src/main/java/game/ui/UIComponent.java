/*
 * Base for UI elements, holding a position, a size, a clip flag, a parent link and a font. The
 * render, update and mouse hooks do nothing here and are meant to be overridden. pack forwards to
 * the parent, and getFont falls back to the nearest ancestor that has a font.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.world.VillainGameWorld;

import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class UIComponent {
    /**
     * Both vectors are final, and the setters copy into them in place, so a vector taken from
     * getPos or getSize keeps showing the current value; the Vector2f constructor stores the
     * objects it is given.
     */
    protected final Vector2f pos;
    protected final Vector2f size;
    protected boolean clip;
    protected UIComponent parent;
    protected Font font;

    public UIComponent() {
        this(0, 0, 0, 0);
    }

    public UIComponent(Vector2f pos, Vector2f size) {
        this.pos = pos;
        this.size = size;
        clip = false;
        parent = null;
        font = null;
    }

    public UIComponent(float x, float y, float w, float h) {
        this(new Vector2f(x, y), new Vector2f(w, h));
    }

    public void setPos(Vector2f pos) {
        this.pos.set(pos);
    }

    public Vector2f getPos() {
        return pos;
    }

    public void setSize(Vector2f size) {
        this.size.set(size);
    }

    public Vector2f getSize() {
        return size;
    }

    public boolean clip() {
        return clip;
    }

    /**
     * At this level pack only passes the request up; UIContainer overrides it to recompute sizes.
     */
    public void pack() {
        if(parent != null) {
            parent.pack();
        }
    }

    protected void internalPack() {
    }

    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
    }

    public void update(int dt, VillainGameWorld world, GameContainer container) {
    }

    public Font getFont() {
        // Goes up the parent chain until some ancestor has a font; it returns null when none has
        // one.
        if(font == null && parent != null) {
            return parent.getFont();
        }
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
    }

    /**
     * Sets only the back link; unlike addComponent, it does not put this component into the
     * parent's list.
     */
    public void setParent(UIComponent parent) {
        this.parent = parent;
    }
}
