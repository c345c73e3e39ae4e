package app.keyboard;

/**
 * Marker for the keyboard's callbacks; the service and the empty shake callback implement it.
 */
public interface ImeCallbacks {
}
