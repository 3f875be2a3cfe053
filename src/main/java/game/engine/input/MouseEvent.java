package game.engine.input;

/**
 * Base class for mouse events
 */
public abstract class MouseEvent {
    /**
     * Left mouse button
     */
    public static final int LEFT_BUTTON = 0;
    /**
     * Right mouse button
     */
    public static final int RIGHT_BUTTON = 1;
    /**
     * Middle mouse button
     */
    public static final int MIDDLE_BUTTON = 2;

    /**
     * Mouse event types
     */
    public enum Type {
        /**
         * Mouse button was clicked
         */
        click,
        /**
         * Mouse wheel was scrolled
         */
        scroll,
        /**
         * Mouse was moved
         */
        position
    }

    /**
     * Position of the mouse when the event was triggered
     */
    public final float x, y;
    /**
     * Set to true if the event has been consumed by a child component of the message's target
     */
    protected EventToken consumed;
    /**
     * Whether the event's location is contained within the target GUI element
     */
    protected boolean contained;

    /**
     * Create new mouse event at the specified position
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    public MouseEvent(float x, float y) {
        this.x = x;
        this.y = y;
        // Each new event gets its own token. localized() copies hand the same token on, so a
        // child's consume() is seen by every enclosing level.
        this.consumed = new EventToken();
        // Starts true. localized() can only clear it, never set it again.
        this.contained = true;
    }

    /**
     * Get the X coordinate of the event
     *
     * @return X coordinate
     */
    public float getX() {
        return x;
    }

    /**
     * Get the Y coordinate of the event
     *
     * @return Y coordinate
     */
    public float getY() {
        return y;
    }

    /**
     * Consume the event
     */
    public void consume() {
        // Writes through the shared token, so the source event and every localized copy report
        // consumed.
        consumed.value = true;
    }

    /**
     * Check if the message has been consumed by one of the children of the target element
     *
     * @return True if consumed, false otherwise
     */
    public boolean consumed() {
        // Reflects consume() calls on any event sharing this token, not just this instance.
        return consumed.value;
    }

    /**
     * Check if the event is contained within the target GUI element
     *
     * @return True if contained, false otherwise
     */
    public boolean contained() {
        return contained;
    }

    /**
     * Create clone with coordinates localized to within the target element
     *
     * @param x     X coordinate of the target element's origin
     * @param y     Y coordinate of the target element's origin
     * @param w     Width of the target element
     * @param h     Height of the target element
     * @param scale Scale factor used for positioning coordinates
     * @return Event with localized coordinates
     */
    public abstract MouseEvent localized(float x, float y, float w, float h, float scale);

    /**
     * Get the type of the mouse event
     *
     * @return Type of mouse event
     */
    public abstract Type type();
}
