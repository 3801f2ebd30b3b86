/*
 * Shows the shared console with a 200x120 board before each test, finds its window and board, and
 * closes it afterwards. Drawing tests queue strokes and call update, then paint the board into an
 * image on the event thread and check its pixels. Input tests dispatch AWT events straight to the
 * board and read them back. The console is a singleton, so any setting a test changes has to be
 * put back.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives GameConsole as a game does and reads what its board shows.
 */
class GameConsoleTest {

    /**
     * Masked 24-bit value of an empty board pixel, compared against values read through rgb.
     */
    private static final int BLACK = 0x000000;
    /**
     * The same instance serves every test, so each test's show call resets the title, size and
     * frame rate.
     */
    private final GameConsole console = GameConsole.getInstance();
    private JFrame frame;
    private Component board;

    @BeforeEach
    void show() throws Exception {
        console.setTitle("Test Game").setBoardWidth(200).setBoardHeight(120).setFrameRate(25).show();
        // Windows of earlier tests stay in getFrames, but they are no longer displayable once
        // disposed; if several are displayable, the last one wins.
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable()) {
                frame = (JFrame) f;
            }
        }
        board = frame.getContentPane().getComponent(0);
    }

    @AfterEach
    void close() throws Exception {
        console.close();
        // An empty task waits until everything already queued on the event thread, including any
        // work close posted, has run before the next test starts.
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Paints the board on the event thread into a new image the same size as the board, giving
     * what the window would show.
     */
    private BufferedImage shown() throws Exception {
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> board.paint(image.getGraphics()));
        return image;
    }

    /**
     * Drops the alpha byte so pixels compare as 0xRRGGBB.
     */
    private static int rgb(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * Searches the half-open box x0..x1-1 by y0..y1-1. A null colour matches any non-black pixel,
     * which suits text whose exact pixels depend on font rendering.
     */
    private static boolean shows(BufferedImage image, int x0, int y0, int x1, int y1, Color color) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int pixel = rgb(image, x, y);
                if (color == null ? pixel != BLACK : pixel == (color.getRGB() & 0xFFFFFF)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void showOpensTheWindowWithFpsText() throws Exception {
        assertTrue(frame.isVisible());
        assertEquals("Test Game", frame.getTitle());
        assertFalse(frame.isResizable());
        assertEquals(200, board.getWidth());
        assertEquals(120, board.getHeight());
        assertTrue(shows(shown(), 12, 3, 60, 17, null), "FPS text on the first frame");
    }

    @Test
    void eachDrawCallShowsAfterUpdate() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 4, 4);
        console.clear()
                .drawIcon(10, 30, GameConsole.ICON_APPLE)
                .drawText(30, 45, "Hello")
                .drawText(80, 45, "Hello", new Font("Dialog", Font.BOLD, 14), Color.RED)
                .drawRectangle(10, 60, 20, 20, Color.BLUE)
                .drawCircle(40, 60, 20, 20, Color.GREEN)
                .drawSquare(70, 60, Color.YELLOW)
                .drawImage(100, 60, image)
                .update();
        BufferedImage shown = shown();
        assertTrue(shows(shown, 10, 30, 20, 40, null), "icon");
        assertEquals(0xE03030, rgb(shown, 15, 35));
        assertTrue(shows(shown, 30, 33, 70, 46, Color.WHITE), "default text");
        assertTrue(shows(shown, 80, 30, 130, 46, Color.RED), "own font text");
        assertEquals(Color.BLUE.getRGB() & 0xFFFFFF, rgb(shown, 10, 70));
        // The left edge at x 10 is blue but x 20 inside the rectangle stays black, which shows
        // drawRectangle only outlines.
        assertEquals(BLACK, rgb(shown, 20, 70), "rectangle is an outline");
        assertEquals(Color.GREEN.getRGB() & 0xFFFFFF, rgb(shown, 50, 70));
        // The circle fills its 40..60 box as an ellipse, so 50,70 at the centre is green while
        // 41,61 near a corner is not.
        assertEquals(BLACK, rgb(shown, 41, 61), "circle leaves its box's corner");
        assertEquals(Color.YELLOW.getRGB() & 0xFFFFFF, rgb(shown, 89, 79));
        // The square at 70,60 is yellow at 89,79 and black at 90,80, which implies a SQUARE_SIZE
        // of 20.
        assertEquals(BLACK, rgb(shown, 90, 80), "square is SQUARE_SIZE wide");
        // The 4x4 image was filled in the default graphics colour, and 103,63 lies inside it.
        assertEquals(0xFFFFFF, rgb(shown, 103, 63));
    }

    @Test
    void clearStartsABlackFrameWithBackgroundAndFps() throws Exception {
        console.drawSquare(100, 60, Color.RED).update();
        assertEquals(Color.RED.getRGB() & 0xFFFFFF, rgb(shown(), 110, 70));
        // Checks that clear removes the red square, draws the new background from the top-left and
        // adds the FPS text again.
        console.setBackground("img/star.gif").clear().update();
        BufferedImage shown = shown();
        assertEquals(BLACK, rgb(shown, 110, 70), "earlier strokes gone");
        assertEquals(0xFFD700, rgb(shown, 1, 1), "background");
        assertTrue(shows(shown, 12, 3, 60, 17, null), "FPS text");
    }

    @Test
    void shouldUpdateWaitsAFramePeriod() throws Exception {
        // At 2 fps the period is 500 ms, so the check right after update is false; the loop then
        // polls for up to 5 s.
        console.setFrameRate(2);
        assertTrue(console.shouldUpdate(), "first frame is due at once");
        console.update();
        assertFalse(console.shouldUpdate());
        long deadline = System.currentTimeMillis() + 5000;
        while (!console.shouldUpdate() && System.currentTimeMillis() < deadline) {
            console.idle(10);
        }
        assertTrue(console.shouldUpdate());
    }

    @Test
    void pressedKeyIsReadOnce() throws Exception {
        // Dispatching to the board itself delivers the press without the window needing focus.
        EventQueue.invokeAndWait(() -> board.dispatchEvent(new KeyEvent(board, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(KeyEvent.VK_LEFT, console.getPressedKey());
        assertEquals(GameConsole.KEY_NULL, console.getPressedKey());
    }

    @Test
    void clickedPointIsReadOnce() throws Exception {
        EventQueue.invokeAndWait(() -> board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 30, 40, 1, false)));
        assertEquals(new Point(30, 40), console.getClickedPoint());
        assertNull(console.getClickedPoint());
    }

    @Test
    void closeDisposesTheWindow() throws Exception {
        // Calls close directly; the AfterEach method then closes a second time.
        close();
        assertFalse(frame.isDisplayable());
    }

    @Test
    void midiTunesLoad() throws Exception {
        for (InputStream midi : new InputStream[] {
                GameConsole.MIDI_BG_FILE, GameConsole.MIDI_SE_FILE, GameConsole.MIDI_GO_FILE}) {
            assertNotNull(MidiSystem.getSequence(midi));
        }
    }

    @Test
    void defaultFontColorAppliesToLaterText() throws Exception {
        console.setDefaultFontColor(Color.GREEN);
        // The finally block restores white, the colour the default text check in another test
        // expects.
        try {
            console.clear().drawText(30, 45, "Hello").update();
            assertTrue(shows(shown(), 30, 33, 70, 46, Color.GREEN));
        } finally {
            console.setDefaultFontColor(Color.WHITE);
        }
    }
}
