package game.engine.util;

/**
 * Thrown when LWJGL's native libraries cannot be installed
 */
public class LWJGLException extends Exception {
    /**
     * Create new exception
     *
     * @param message What went wrong
     */
    public LWJGLException(String message) {
        super(message);
    }
}
