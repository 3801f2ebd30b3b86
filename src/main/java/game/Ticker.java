package game;

/**
 * Paces the frames of a game at a set frame rate and measures the rate actually reached.
 */
public class Ticker {

    private final long periodNanos;
    private boolean refreshed = false;
    private long lastRefresh;
    private double fpsActual = 0;

    /**
     * @param fps Frames per second wanted.
     */
    public Ticker(int fps) {
        // For example, 25 fps gives 40,000,000 ns. A rate of 0 throws ArithmeticException.
        periodNanos = 1000000000L / fps;
    }

    /**
     * @return True before the first refresh and once a frame's period has passed since the last.
     */
    public boolean shouldRefresh() {
        return !refreshed || System.nanoTime() - lastRefresh >= periodNanos;
    }

    /**
     * Records that a frame was just shown and measures the rate from the previous one.
     */
    public void justRefreshed() {
        long now = System.nanoTime();
        // Requiring time to have passed keeps the division from being by zero.
        if (refreshed && now > lastRefresh) {
            fpsActual = 1e9 / (now - lastRefresh);
        }
        refreshed = true;
        lastRefresh = now;
    }

    /**
     * @return Frames per second measured between the last two refreshes, 0 until measured.
     */
    public double getFpsActual() {
        return fpsActual;
    }
}
