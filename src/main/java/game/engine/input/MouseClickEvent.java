package game.engine.input;

/**
 * Mouse button click input message
 */
public class MouseClickEvent extends MouseEvent {
    /**
     * Button used in click
     */
    public final int button;

    /**
     * Create new mouse event at the specified position
     *
     * @param x      X coordinate
     * @param y      Y coordinate
     * @param button Button identifier
     */
    public MouseClickEvent(float x, float y, int button) {
        super(x, y);
        this.button = button;
    }

    /**
     * Get button identifier
     *
     * @return Button identifier
     */
    public int getButton() {
        return button;
    }

    /**
     * Check if the button is the left mouse button
     *
     * @return True if left click, false otherwise
     */
    public boolean leftClick() {
        return button == LEFT_BUTTON;
    }

    /**
     * Check if the button is the right mouse button
     *
     * @return True if right click, false otherwise
     */
    public boolean rightClick() {
        return button == RIGHT_BUTTON;
    }

    /**
     * Check if the button is the middle mouse button
     *
     * @return True if middle click, false otherwise
     */
    public boolean middleClick() {
        return button == MIDDLE_BUTTON;
    }

    @Override
    public MouseClickEvent localized(float x, float y, float w, float h, float scale) {
        // Divide by scale first, then subtract the element origin: x=200, scale=2, origin 40 gives
        // 60.
        MouseClickEvent ret = new MouseClickEvent(this.x / scale - x, this.y / scale - y, button);
        // The token is shared, so consuming the localized copy also marks the source event
        // consumed.
        ret.consumed = consumed;
        // Once outside a parent this stays false; edges at 0, w and h count as inside.
        ret.contained = contained
                && ret.x >= 0 && ret.y >= 0
                && ret.x <= w && ret.y <= h;
        return ret;
    }

    @Override
    public Type type() {
        return Type.click;
    }
}
