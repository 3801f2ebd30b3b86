/*
 * A first refresh leaves the rate at 0. After a 50 ms sleep, the second refresh measures 1e9 /
 * elapsed nanoseconds, which is at most 20 fps.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TickerTest {

    @Test
    void fpsIsMeasuredBetweenTwoRefreshes() throws Exception {
        Ticker ticker = new Ticker(25);
        ticker.justRefreshed();
        assertEquals(0, ticker.getFpsActual());
        Thread.sleep(50);
        ticker.justRefreshed();
        double fps = ticker.getFpsActual();
        assertTrue(fps > 1 && fps <= 20, "measured " + fps);
    }
}
