package callback;

/**
 * The emulator engine handle that EmulatorSettings hands out.
 */
public interface Engine {
}
