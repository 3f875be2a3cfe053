/*
 * Holds an ordered list of children, drawing each one moved to its position and clipped when it
 * asks. The container sizes itself to the extent of its children. addComponent marks it dirty, so
 * the next update repacks before updating the children. Mouse events go to the children in list
 * order, each localized to the child's rectangle, until one of them consumes the event.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.world.VillainGameWorld;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;

public class UIContainer extends UIComponent {
    private ArrayList<UIComponent> components;
    /**
     * Set by addComponent and cleared by pack, so sizes are recomputed once per batch of
     * additions.
     */
    private boolean dirty;

    public UIContainer() {
        this(0, 0, 0, 0);
    }

    public UIContainer(Vector2f pos, Vector2f size) {
        super(pos, size);
        components = new ArrayList<UIComponent>();
        dirty = false;
    }

    public UIContainer(float x, float y, float w, float h) {
        this(new Vector2f(x, y), new Vector2f(w, h));
    }

    public void addComponent(UIComponent component) {
        components.add(component);
        component.parent = this;
        dirty = true;
    }

    @Override
    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
        super.render(g, world, container);
        for(UIComponent component : components) {
            Vector2f cp = component.getPos();
            Vector2f cs = component.getSize();

            g.pushTransform();
            g.translate(cp.x, cp.y);
            boolean clip = component.clip();
            Rectangle oldClip = null;
            // The old clip is saved and restored, so one clipped child does not narrow the area
            // for the children after it; the new clip starts at 0,0 because the transform has
            // already moved to the child.
            if(clip) {
                oldClip = g.getWorldClip();
                g.setWorldClip(0, 0, cs.x, cs.y);
            }

            component.render(g, world, container);

            if(clip) {
                g.setWorldClip(oldClip);
            }
            g.popTransform();
        }
    }

    @Override
    public void update(int dt, VillainGameWorld world, GameContainer container) {
        super.update(dt, world, container);
        if(dirty) {
            pack();
        }
        for(UIComponent component : components) {
            component.update(dt, world, container);
        }
    }

    @Override
    public void pack() {
        // The parent first repacks its own chain; the loop then resizes this container and walks
        // up again, so ancestors are measured after this size is known.
        super.pack();

        UIComponent p = this;

        while(p != null) {
            p.internalPack();
            p = p.parent;
        }

        dirty = false;
    }

    @Override
    protected void internalPack() {
        super.internalPack();
        Vector2f cs = getSize();
        // The size object is reset in place and grown to the farthest child edge measured from the
        // origin; for example, children at (10,0) 50 wide and at (0,40) 20 by 30 give (60,70), and
        // no children give (0,0).
        cs.x = 0;
        cs.y = 0;

        for(UIComponent component : components) {
            float maxX = component.getPos().x + component.getSize().x;
            float maxY = component.getPos().y + component.getSize().y;
            if(maxX > cs.x) {
                cs.x = maxX;
            }
            if(maxY > cs.y) {
                cs.y = maxY;
            }
        }
    }

    @Override
    public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
        super.handleMouseEvent(world, event);
        for(UIComponent c : components) {
            // Earlier children in the list get the event first, and once one consumes it the rest
            // never see it.
            if(event.consumed()) {
                break;
            }
            c.handleMouseEvent(world, event.localized(c.getPos().x, c.getPos().y, c.getSize().x, c.getSize().y, 1));
        }
    }
}
