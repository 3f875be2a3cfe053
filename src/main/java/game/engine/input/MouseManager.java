package game.engine.input;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;

/**
 * Basic mouse event manager implementation based on the input and events classes
 */
public class MouseManager implements MouseListener {
    /**
     * List of events received from external system
     */
    private ArrayList<MouseEvent> events;
    /**
     * Input manager
     */
    private Input input;

    /**
     * Create new mouse event manager with the given input manager
     *
     * @param input Base Slick input
     */
    public MouseManager(Input input) {
        this.input = input;
        input.addMouseListener(this);
        events = new ArrayList<>();
    }

    /**
     * Get all mouse events received since last poll
     *
     * @return List of events
     */
    public synchronized List<MouseEvent> takeEvents() {
        // Swaps in a fresh list rather than clearing it, so the caller owns the returned list and
        // later callbacks never touch it.
        ArrayList<MouseEvent> old = events;
        // Always appended last, so the result is never empty and ends with the current cursor
        // position.
        old.add(new MousePositionEvent(input.getMouseX(), input.getMouseY()));
        events = new ArrayList<>();
        return old;
    }

    @Override
    public synchronized void inputEnded() {

    }

    @Override
    public synchronized void inputStarted() {

    }

    @Override
    public synchronized boolean isAcceptingInput() {
        // Always true, so Slick delivers every event to this listener.
        return true;
    }

    @Override
    public synchronized void setInput(Input input) {

    }

    @Override
    public synchronized void mouseClicked(int button, int x, int y, int count) {
        // Only clicks are recorded. Press, release, drag and move are ignored; movement comes from
        // the position event added in takeEvents().
        events.add(new MouseClickEvent(x, y, button));
    }

    @Override
    public synchronized void mouseDragged(int oldx, int oldy, int newx, int newy) {

    }

    @Override
    public synchronized void mouseMoved(int oldx, int oldy, int newx, int newy) {

    }

    @Override
    public synchronized void mousePressed(int button, int x, int y) {

    }

    @Override
    public synchronized void mouseReleased(int button, int x, int y) {

    }

    @Override
    public synchronized void mouseWheelMoved(int delta) {
        // The wheel callback carries no position, so the current cursor position is read.
        events.add(new MouseScrollEvent(input.getMouseX(), input.getMouseY(), delta));
    }
}
