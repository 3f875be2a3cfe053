package game.engine.input;

/**
 * Mouse wheel scroll input message
 */
public class MouseScrollEvent extends MouseEvent {
    /**
     * Direction of scrolling
     */
    public final int delta;

    /**
     * Create new mouse event at the specified position
     *
     * @param x     X coordinate
     * @param y     Y coordinate
     * @param delta Scrolling delta
     */
    public MouseScrollEvent(float x, float y, int delta) {
        super(x, y);
        this.delta = delta;
    }

    /**
     * Get scroll delta
     * @see MouseScrollEvent#delta
     *
     * @return scroll delta
     */
    public int getDelta() {
        return delta;
    }

    @Override
    public MouseScrollEvent localized(float x, float y, float w, float h, float scale) {
        // Delta is copied unchanged; only the position is mapped into element space.
        MouseScrollEvent ret = new MouseScrollEvent(this.x / scale - x, this.y / scale - y, delta);
        // The token is shared, so consuming the copy marks the source consumed too.
        ret.consumed = consumed;
        // Containment only narrows through nested elements; w and h count as inside.
        ret.contained = contained
                && ret.x >= 0 && ret.y >= 0
                && ret.x <= w && ret.y <= h;
        return ret;
    }

    @Override
    public Type type() {
        return Type.scroll;
    }
}
