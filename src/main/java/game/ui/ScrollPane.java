/*
 * A clipped viewport that owns one UIContainer and shifts it up by currentScroll, both when
 * drawing it and when passing mouse events to it. Scroll events inside the pane move the offset
 * within zero and content height minus pane height. In auto mode, update keeps the view pinned to
 * the bottom as long as the user has not scrolled away from it.
 */
package game.ui;

import game.engine.input.MouseEvent;
import game.engine.input.MouseScrollEvent;
import game.world.VillainGameWorld;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class ScrollPane extends UIComponent {

    private float speed;
    private float currentScroll;
    private UIContainer container;
    /**
     * auto turns on bottom-following, and end records whether the last scroll left the view within
     * 5 pixels of the bottom.
     */
    private boolean auto, end;

    public ScrollPane(float x, float y, float w, float h, float speed) {
        super(x, y, w, h);
        this.speed = speed;
        container = new UIContainer();
        container.parent = this;
        clip = true;
        auto = false;
        end = true;
    }

    @Override
    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
        g.pushTransform();
        // The offset is cast to int, so content is drawn on whole pixels.
        g.translate(0, -(int)currentScroll);
        this.container.render(g, world, container);
        g.popTransform();
    }

    @Override
    public void update(int dt, VillainGameWorld world, GameContainer container) {
        this.container.update(dt, world, container);
        if(auto && end) {
            // For example, content 500 tall in a pane 200 tall pins the offset to 300; content
            // shorter than the pane gives 0.
            float max = this.container.getSize().y;
            max -= getSize().y;
            max = Math.max(0, max);
            currentScroll = max;
        }
    }

    /**
     * container.parent is this pane, so UIContainer.pack reaches this method; leaving it empty
     * keeps the pane's own size fixed while the content grows.
     */
    @Override
    protected void internalPack() {}

    public UIContainer getContainer() {
        return container;
    }

    @Override
    public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
        super.handleMouseEvent(world, event);
        if(event.contained() && !event.consumed() && event.type() == MouseEvent.Type.scroll) {
            MouseScrollEvent s = (MouseScrollEvent)event;
            float max = container.getSize().y;
            max -= getSize().y;
            max = Math.max(0, max);

            // A positive delta lowers the offset; for example, 100 minus a delta of 3 times a
            // speed of 20 gives 40, then the result is clamped to the range from 0 to max.
            currentScroll = Math.min(max, Math.max(0, currentScroll - s.delta * speed));
            // Scrolling back to within 5 pixels of the bottom sets end again, so auto-following
            // resumes.
            end = (Math.abs(max  - currentScroll) <= 5.f);

            s.consume();
        }

        // Events not yet consumed are moved by the scroll offset, so the container sees
        // coordinates in content space.
        if(!event.consumed()) {
            container.handleMouseEvent(world, 
                event.localized(0, -currentScroll, container.getSize().x, container.getSize().y, 1)
            );
        }
    }

    /**
     * Resets end, so the next update jumps to the bottom.
     */
    public void setAuto(boolean a) {
        auto = a;
        end = true;
    }
}
