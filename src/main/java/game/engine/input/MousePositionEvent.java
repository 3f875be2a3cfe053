package game.engine.input;

/**
 * Mouse movement input message
 */
public class MousePositionEvent extends MouseEvent {
    /**
     * Create new mouse event at the specified position
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    public MousePositionEvent(float x, float y) {
        super(x, y);
    }

    @Override
    public MousePositionEvent localized(float x, float y, float w, float h, float scale) {
        // Maps the position the same way as clicks: scale first, then origin offset. The consumed
        // token is shared with the source.
        MousePositionEvent ret = new MousePositionEvent(this.x / scale - x, this.y / scale - y);
        ret.consumed = consumed;
        ret.contained = contained
                && ret.x >= 0 && ret.y >= 0
                && ret.x <= w && ret.y <= h;
        return ret;
    }

    @Override
    public Type type() {
        return Type.position;
    }
}
