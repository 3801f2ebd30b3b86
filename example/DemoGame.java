/*
 * Runs a small game loop on the console: when no frame is due it idles, and otherwise it reads one
 * key and one click, then redraws the whole scene and calls update. Arrow keys move the square by
 * SQUARE_SIZE, a click moves the star, and Escape ends the loop. The square's position, the star
 * and the running flag are locals that carry over from frame to frame. close runs only after the
 * loop ends.
 */
import game.GameConsole;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * A short example game: all icons, shapes and text, a square the arrow keys move, a star where the
 * board was last clicked. Escape closes the window and ends the program.
 */
public class DemoGame {

    public static void main(String[] args) {
        // The setters return the console, so the board is configured in one chain and shown last.
        GameConsole console = GameConsole.getInstance().setTitle("Demo Game").setBoardWidth(400)
                .setBoardHeight(300).setFrameRate(25).setBackground("img/metal.gif").show();
        // A TYPE_INT_RGB image starts black, so this gives a 10-pixel square in the default
        // graphics colour, centred in a 20x20 picture.
        BufferedImage picture = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(5, 5, 10, 10);
        int x = 200;
        int y = 200;
        // Stays null until the first click, so no star is drawn before that.
        Point star = null;
        boolean running = true;
        while (running) {
            // Input is read only on frames that are due, so at most one key and one click are
            // taken per frame.
            if (!console.shouldUpdate()) {
                console.idle(5);
                continue;
            }
            int key = console.getPressedKey();
            switch (key) {
                case KeyEvent.VK_LEFT: x -= GameConsole.SQUARE_SIZE; break;
                case KeyEvent.VK_RIGHT: x += GameConsole.SQUARE_SIZE; break;
                case KeyEvent.VK_UP: y -= GameConsole.SQUARE_SIZE; break;
                case KeyEvent.VK_DOWN: y += GameConsole.SQUARE_SIZE; break;
                case KeyEvent.VK_ESCAPE: running = false; break;
                // Unhandled keys become KEY_NULL, so the log below reports only arrows and Escape.
                default: key = GameConsole.KEY_NULL;
            }
            if (key != GameConsole.KEY_NULL) {
                System.out.println("Key " + KeyEvent.getKeyText(key) + ": square at " + x + "," + y);
            }
            Point click = console.getClickedPoint();
            if (click != null) {
                star = click;
                System.out.println("Click at " + click.x + "," + click.y);
            }
            // The painter's buffer keeps earlier frames, so without clear every old square and
            // star position would stay on the board.
            console.clear();
            // Each icon index from 0 to ICON_NO - 1 is drawn on row 30, spaced 2 * ICON_SIZE
            // apart.
            for (int icon = 0; icon < GameConsole.ICON_NO; icon++) {
                console.drawIcon(10 + icon * 2 * GameConsole.ICON_SIZE, 30, icon);
            }
            console.drawSquare(x, y, Color.ORANGE).drawRectangle(10, 60, 80, 50, Color.CYAN)
                    .drawCircle(110, 60, 50, 50, Color.MAGENTA).drawImage(180, 60, picture)
                    .drawText(10, 140, "Arrows move the square, a click puts the star, Escape quits.")
                    .drawText(10, 165, "Demo Game", new Font("Serif", Font.BOLD, 18), Color.PINK);
            // Strokes are painted in the order they are queued, so the star is drawn over the
            // shapes.
            if (star != null) {
                console.drawIcon(star.x, star.y, GameConsole.ICON_STAR);
            }
            console.update();
        }
        console.close();
    }
}
