package game.engine.input;

/**
 * Class for passing boolean values to parent events
 * to indicate whether an event has been consumed
 */
public class EventToken {
    /**
     * Consumed flag
     */
    public boolean value;

    /**
     * Create new event token
     */
    public EventToken() {
        // Events start unconsumed; consume() on any event sharing this token sets it.
        value = false;
    }
}
