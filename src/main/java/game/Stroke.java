package game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * One drawing order queued by GameConsole and rendered by the Painter.
 */
public class Stroke {

    /**
     * What a stroke draws.
     */
    public enum Type {
        /**
         * CLEAR blackens the whole board. IMG draws the image at x,y. TEXT uses the console's
         * default font and colour, and CTEXT uses its own. RECT is an outline, CIRCLE a filled
         * oval inside its box, and SQUARE a filled rectangle.
         */
        CLEAR, IMG, TEXT, CTEXT, RECT, CIRCLE, SQUARE
    }

    /**
     * This must be set before drawing, because the Painter switches on it and a switch on null
     * throws NullPointerException.
     */
    private Type type;
    private int x;
    private int y;
    /**
     * Width and height are read only for RECT, CIRCLE and SQUARE. The other types ignore them.
     */
    private int width;
    private int height;
    private String text;
    /**
     * Font and colour are read only for CTEXT, and colour only for the shapes.
     */
    private Font font;
    private Color color;
    private Image image;

    /**
     * @return What this stroke draws.
     */
    public Type getType() {
        return type;
    }

    /**
     * @param type What this stroke draws.
     * @return The stroke itself for chaining call.
     */
    public Stroke setType(Type type) {
        this.type = type;
        return this;
    }

    /**
     * @return Left edge, or the text's start.
     */
    public int getX() {
        return x;
    }

    /**
     * @param x Left edge, or the text's start.
     * @return The stroke itself for chaining call.
     */
    public Stroke setX(int x) {
        this.x = x;
        return this;
    }

    /**
     * @return Top edge, or the text's baseline.
     */
    public int getY() {
        return y;
    }

    /**
     * @param y Top edge, or the text's baseline.
     * @return The stroke itself for chaining call.
     */
    public Stroke setY(int y) {
        this.y = y;
        return this;
    }

    /**
     * @return Width of a shape.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param width Width of a shape.
     * @return The stroke itself for chaining call.
     */
    public Stroke setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * @return Height of a shape.
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param height Height of a shape.
     * @return The stroke itself for chaining call.
     */
    public Stroke setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * @return Text to draw.
     */
    public String getText() {
        return text;
    }

    /**
     * @param text Text to draw.
     * @return The stroke itself for chaining call.
     */
    public Stroke setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * @return Font of a customized text.
     */
    public Font getFont() {
        return font;
    }

    /**
     * @param font Font of a customized text.
     * @return The stroke itself for chaining call.
     */
    public Stroke setFont(Font font) {
        this.font = font;
        return this;
    }

    /**
     * @return Colour of a shape or customized text.
     */
    public Color getColor() {
        return color;
    }

    /**
     * @param color Colour of a shape or customized text.
     * @return The stroke itself for chaining call.
     */
    public Stroke setColor(Color color) {
        this.color = color;
        return this;
    }

    /**
     * @return Image to draw, may be null.
     */
    public Image getImage() {
        return image;
    }

    /**
     * @param image Image to draw, may be null.
     * @return The stroke itself for chaining call.
     */
    public Stroke setImage(Image image) {
        this.image = image;
        return this;
    }
}
