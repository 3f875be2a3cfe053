package game.engine.loader;

/**
 * Thrown when entity data cannot be loaded or does not fit together
 */
public class LoaderException extends RuntimeException {
    /**
     * Create new exception
     *
     * @param message What went wrong
     */
    public LoaderException(String message) {
        super(message);
    }

    /**
     * Create new exception caused by another
     *
     * @param message What went wrong
     * @param cause   Underlying failure
     */
    public LoaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
