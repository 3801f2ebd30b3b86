/*
 * Checks that draw empties the list. A second draw with no strokes returns the same buffer still
 * showing the red square, so the picture lasts until a CLEAR stroke.
 */
package game.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Stroke;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PainterTest {

    @Test
    void drawEmptiesTheListAndKeepsThePicture() {
        Painter painter = new Painter(40, 40);
        List<Stroke> strokes = new ArrayList<Stroke>();
        strokes.add(new Stroke().setType(Stroke.Type.SQUARE).setX(5).setY(5).setWidth(20).setHeight(20).setColor(Color.RED));
        BufferedImage first = painter.draw(strokes);
        assertTrue(strokes.isEmpty());
        BufferedImage second = painter.draw(strokes);
        assertSame(first, second);
        // The full ARGB values match because a TYPE_INT_RGB buffer reports every pixel as opaque.
        assertEquals(Color.RED.getRGB(), second.getRGB(10, 10));
    }
}
