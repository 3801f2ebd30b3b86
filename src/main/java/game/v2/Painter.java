package game.v2;

import game.GameConsole;
import game.Stroke;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Renders strokes into an offscreen buffer that keeps the picture between frames.
 */
public class Painter {

    private final BufferedImage buffer;

    /**
     * @param width Width of the board.
     * @param height Height of the board.
     */
    public Painter(int width, int height) {
        // A new TYPE_INT_RGB buffer starts black and has no alpha.
        buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * Draws the strokes in order onto the buffer, then empties the list so each is drawn once.
     * @param strokes Strokes to draw.
     * @return The buffer holding the picture.
     */
    public BufferedImage draw(List<Stroke> strokes) {
        // A fresh Graphics is made on each call and disposed below, so no font or colour carries
        // over between calls.
        Graphics2D g = buffer.createGraphics();
        for (Stroke stroke : strokes) {
            switch (stroke.getType()) {
                // Strokes earlier in the same list are covered by this fill.
                case CLEAR:
                    g.setColor(Color.BLACK);
                    g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                    break;
                case IMG:
                    // A null image, such as an unset background, draws nothing.
                    g.drawImage(stroke.getImage(), stroke.getX(), stroke.getY(), null);
                    break;
                case TEXT:
                    // The default is read at draw time, so changing it affects text drawn after
                    // the change.
                    g.setFont(GameConsole.getInstance().getDefaultFont());
                    g.setColor(GameConsole.getInstance().getDefaultFontColor());
                    g.drawString(stroke.getText(), stroke.getX(), stroke.getY());
                    break;
                case CTEXT:
                    g.setFont(stroke.getFont());
                    g.setColor(stroke.getColor());
                    g.drawString(stroke.getText(), stroke.getX(), stroke.getY());
                    break;
                case RECT:
                    g.setColor(stroke.getColor());
                    g.drawRect(stroke.getX(), stroke.getY(), stroke.getWidth(), stroke.getHeight());
                    break;
                case CIRCLE:
                    g.setColor(stroke.getColor());
                    g.fillOval(stroke.getX(), stroke.getY(), stroke.getWidth(), stroke.getHeight());
                    break;
                case SQUARE:
                    g.setColor(stroke.getColor());
                    g.fillRect(stroke.getX(), stroke.getY(), stroke.getWidth(), stroke.getHeight());
                    break;
            }
        }
        g.dispose();
        // The list must be modifiable. Strokes not preceded by a CLEAR draw over the kept picture.
        strokes.clear();
        return buffer;
    }
}
