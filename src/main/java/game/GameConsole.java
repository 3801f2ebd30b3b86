package game;

import game.v2.Painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A support framework for game development.
 * 
 * The API is very simple, only drawing methods and other configurations
 * are needed. The threading issues are taken care of in
 * GameConsole.
 * 
 * All drawing data is passed as 'strokes' to the Painter, which
 * renders them into an offscreen buffer that is then drawn
 * onto a JPanel.
 */
public class GameConsole {

    // Const for creating midi stream
    public static final InputStream MIDI_BG_FILE;
    public static final InputStream MIDI_SE_FILE;
    public static final InputStream MIDI_GO_FILE;
    private static final String MIDI_BG = "/game/midi/smb-underground.mid";
    private static final String MIDI_SE = "midi/smb-oneup.mid";
    private static final String MIDI_GO = "midi/smb-gameover.mid";

    // Icon List
    public static final int ICON_NO = 15;
    public static final int ICON_SIZE = 10;
    public static final int ICON_APPLE = 0;
    public static final int ICON_ARROW_DOWN = 1;
    public static final int ICON_ARROW_LEFT = 2;
    public static final int ICON_ARROW_RIGHT = 3;
    public static final int ICON_ARROW_UP = 4;
    public static final int ICON_BODY = 5;
    public static final int ICON_BRICK = 6;
    public static final int ICON_CLOCK = 7;
    public static final int ICON_CROSS = 8;
    public static final int ICON_DEAD = 9;
    public static final int ICON_DOT = 10;
    public static final int ICON_FACE = 11;
    public static final int ICON_HEAD = 12;
    public static final int ICON_METAL = 13;
    public static final int ICON_STAR = 14;
    
    // Square size
    public static final int SQUARE_SIZE = 20;

    // Return when no key pressed
    public static final int KEY_NULL = 0;

    static {
        // Names without a leading slash resolve relative to the class's package "game", so the SE
        // and GO paths point under /game/midi just like the absolute BG path.
        MIDI_BG_FILE = GameConsole.class.getResourceAsStream(MIDI_BG);
        MIDI_SE_FILE = GameConsole.class.getResourceAsStream(MIDI_SE);
        MIDI_GO_FILE = GameConsole.class.getResourceAsStream(MIDI_GO);
    }
    // Single ton game console
    public static GameConsole getInstance() {
        // The instance is created on the first call and the same object is returned afterwards.
        if (gc == null) {
            gc = new GameConsole();
            return gc;
        } else {
            return gc;
        }
    }
    /**
     * Holds the single console shared by all callers of getInstance().
     */
    private static GameConsole gc;
    // Single ton
    private GameConsole() {
    }
    private JFrame appFrame;
    private Board gameBoard;
    private Ticker ticker;
    protected int pressedKey = KEY_NULL;
    protected Point clickedPoint = null;
    /**
     * Strokes queued for the next update, moved to the board on refresh.
     */
    protected List<Stroke> strokes = Collections.synchronizedList(new ArrayList<Stroke>());
    private int boardWidth = 1000;
    private int boardHeight = 600;
    private String appTitle = "Demo Game";
    private int frameRate = 25;
    private Image background = null;
    private Font defaultFont = new Font("Helvetica", Font.PLAIN, 10);
    private Color defaultFontColor = Color.white;
    /**
     * A series of pre-loaded icons.
     */
    private Image[] icons = new Image[ICON_NO];

    /**
     * Displaying the game frame.
     * @return Game console itself for chaining call.
     */
    public GameConsole show() {
        try {
            EventQueue.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    // The ticker is built before clear() runs below, because clear() reads its
                    // measured FPS for the overlay text.
                    ticker = new Ticker(frameRate);
                    gameBoard = new Board();
                    appFrame = new JFrame();
                    appFrame.add(gameBoard);
                    appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
                    // Shifts the screen centre by half the board size so the window is centred;
                    // with the default 1000x600 board the top-left lands 500 left and 300 above
                    // the centre point.
                    center.translate(0 - boardWidth / 2, 0 - boardHeight / 2);
                    appFrame.setLocation(center);
                    appFrame.setTitle(appTitle);
                    appFrame.setResizable(false);
                    // pack() sizes the frame from the board's preferred size, so boardWidth and
                    // boardHeight must be set before show() to take effect.
                    appFrame.pack();
                    appFrame.setVisible(true);
                    // Queues a clear, the background and the FPS text, then hands them to the
                    // board at once, so the first painted frame is never blank.
                    clear();
                    gameBoard.moveStrokes(strokes);
                    gameBoard.repaint();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(GameConsole.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            Logger.getLogger(GameConsole.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex.getCause());
        }
        return this;
    }

    public void close() {
        // The frame is disposed on the event dispatch thread; the call returns without waiting.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // close() before show() finds no frame and does nothing.
                if (appFrame != null) {
                    appFrame.dispose();
                }
            }
        });
    }

    /**
     * Clear the screen and overwrite the background and output FPS.
     * @return Game console itself for chaining call.
     */
    public GameConsole clear() {
        // The CLEAR stroke goes first so the background and FPS text queued after it land on an
        // emptied canvas.
        strokes.add(new Stroke().setType(Stroke.Type.CLEAR));
        strokes.add(new Stroke().setType(Stroke.Type.IMG).setX(0).setY(0).setImage(background));
        // Needs a ticker, so this fails if called before show() or setFrameRate() has created one.
        strokes.add(new Stroke().setType(Stroke.Type.TEXT).setX(5).setY(15).setText("FPS: " + String.format("%.2f", ticker.getFpsActual())));
        return this;
    }

    /**
     * Paint a pre-defined icon at any desired location.
     * @param x
     * @param y
     * @param icon
     * @return Game console itself for chaining call.
     */
    public GameConsole drawIcon(int x, int y, int icon) {
        // The icon must be one of the ICON_ constants, 0 to ICON_NO - 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        strokes.add(new Stroke().setType(Stroke.Type.IMG).setX(x).setY(y).setImage(icons[icon]));
        return this;
    }

    /**
     * Paint a string at any desired location.
     * Default color and font will be used
     * @param x
     * @param y
     * @param text
     * @return Game console itself for chaining call.
     */
    public GameConsole drawText(int x, int y, String text) {
        strokes.add(new Stroke().setType(Stroke.Type.TEXT).setX(x).setY(y).setText(text));
        return this;
    }

    /**
     * Paint a string at any desired location.
     * Customized color and font will be used
     * @param x
     * @param y
     * @param text
     * @param font
     * @param color
     * @return Game console itself for chaining call.
     */
    public GameConsole drawText(int x, int y, String text, Font font, Color color) {
        strokes.add(new Stroke().setType(Stroke.Type.CTEXT).setX(x).setY(y).setText(text).setFont(font).setColor(color));
        return this;
    }

    /**
     * Paint a rectangle
     * @param x
     * @param y
     * @param width
     * @param height
     * @param color
     * @return Game console itself for chaining call.
     */
    public GameConsole drawRectangle(int x, int y, int width, int height, Color color) {
        strokes.add(new Stroke().setType(Stroke.Type.RECT).setX(x).setY(y).setWidth(width).setHeight(height).setColor(color));
        return this;
    }

    /**
     * Paint a filled cicle
     * @param x
     * @param y
     * @param width
     * @param height
     * @param color
     * @return Game console itself for chaining call.
     */
    public GameConsole drawCircle(int x, int y, int width, int height, Color color) {
        strokes.add(new Stroke().setType(Stroke.Type.CIRCLE).setX(x).setY(y).setWidth(width).setHeight(height).setColor(color));
        return this;
    }

    /**
     * Paint a customized image
     * @param x
     * @param y
     * @param image
     * @return Game console itself for chaining call.
     */
    public GameConsole drawImage(int x, int y, Image image) {
        strokes.add(new Stroke().setType(Stroke.Type.IMG).setX(x).setY(y).setImage(image));
        return this;
    }

    /**
     * Paint a filled square
     * @param x
     * @param y
     * @param color
     * @return Game console itself for chaining call.
     */
    public GameConsole drawSquare(int x, int y, Color color) {
        // Squares are always SQUARE_SIZE by SQUARE_SIZE, 20x20 pixels, whatever the board size.
        strokes.add(new Stroke().setType(Stroke.Type.SQUARE).setX(x).setY(y).setWidth(SQUARE_SIZE).setHeight(SQUARE_SIZE).setColor(color));
        return this;
    }

    /**
     * Refresh to screen.
     */
    public void update() {
        try {
            // Runs on the event dispatch thread and blocks the caller until the queued strokes
            // have moved to the board; the repaint itself is only scheduled.
            EventQueue.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    // The refresh time is recorded first so shouldUpdate() measures the next frame
                    // from this update.
                    ticker.justRefreshed();
                    gameBoard.moveStrokes(strokes);
                    gameBoard.repaint();
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(GameConsole.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            Logger.getLogger(GameConsole.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Pending in the specific time, than continue the main thread.
     * @param ms
     */
    public void idle(int ms) {
        try {
            // Sleeps the calling thread, normally the game loop, never the event dispatch thread.
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Logger.getLogger(GameConsole.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
    }

    public boolean shouldUpdate() {
        // Tells the game loop whether enough time has passed, at the set frame rate, to draw the
        // next frame.
        return ticker.shouldRefresh();
    }

    public synchronized int getPressedKey() {
        // Read-and-reset: each key press is returned once, after which KEY_NULL (0) comes back
        // until a new key is pressed. Only the last key since the previous call is kept.
        int key = pressedKey;
        pressedKey = KEY_NULL;
        return key;
    }

    public synchronized Point getClickedPoint() {
        // Read-and-reset like getPressedKey(): a click is reported once and null is returned
        // afterwards.
        Point point = clickedPoint;
        clickedPoint = null;
        return point;
    }

    public Image getBackground() {
        return background;
    }

    public GameConsole setBackground(String file) {
        // The path is looked up as a class resource, so a relative name resolves under the game
        // package.
        background = new ImageIcon(getClass().getResource(file)).getImage();
        return this;
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(Font defaultFont) {
        this.defaultFont = defaultFont;
    }

    public Color getDefaultFontColor() {
        return defaultFontColor;
    }

    public void setDefaultFontColor(Color defaultFontColor) {
        this.defaultFontColor = defaultFontColor;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public GameConsole setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
        return this;
    }

    public GameConsole setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
        return this;

    }

    public GameConsole setTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public GameConsole setFrameRate(int fps) {
        frameRate = fps;
        // Replaces the ticker so the new rate applies at once; show() also builds a fresh ticker
        // from frameRate.
        ticker = new Ticker(fps);
        return this;
    }

    /**
     * Panel that renders the strokes through the Painter.
     */
    private class Board extends JPanel {

        private List<Stroke> strokes = new ArrayList<Stroke>();
        /**
         * The painter buffer is sized from the board dimensions at the moment show() creates the
         * board.
         */
        private Painter painter = new Painter(boardWidth, boardHeight);

        public Board() {
            addKeyListener(new TAdapter());
            addMouseListener(new MAdapter());
            setPreferredSize(new Dimension(boardWidth, boardHeight));
            setBackground(Color.BLACK);
            // The panel must be focusable to receive the key events caught by TAdapter.
            setFocusable(true);
            setForeground(defaultFontColor);
            setFont(defaultFont);
            // Relative names resolve against the package of Board, which is also "game", so
            // "img/x.gif" and "/game/img/x.gif" address the same folder.
            icons[ICON_APPLE] = new ImageIcon(getClass().getResource("/game/img/apple.gif")).getImage();
            icons[ICON_ARROW_DOWN] = new ImageIcon(getClass().getResource("img/arrow_down.gif")).getImage();
            icons[ICON_ARROW_LEFT] = new ImageIcon(getClass().getResource("img/arrow_left.gif")).getImage();
            icons[ICON_ARROW_RIGHT] = new ImageIcon(getClass().getResource("img/arrow_right.gif")).getImage();
            icons[ICON_ARROW_UP] = new ImageIcon(getClass().getResource("img/arrow_up.gif")).getImage();
            icons[ICON_BODY] = new ImageIcon(getClass().getResource("img/body.gif")).getImage();
            icons[ICON_BRICK] = new ImageIcon(getClass().getResource("img/brick.gif")).getImage();
            icons[ICON_CLOCK] = new ImageIcon(getClass().getResource("img/clock.gif")).getImage();
            icons[ICON_CROSS] = new ImageIcon(getClass().getResource("img/cross.gif")).getImage();
            icons[ICON_DEAD] = new ImageIcon(getClass().getResource("img/dead.gif")).getImage();
            icons[ICON_DOT] = new ImageIcon(getClass().getResource("img/dot.gif")).getImage();
            icons[ICON_FACE] = new ImageIcon(getClass().getResource("img/face.gif")).getImage();
            icons[ICON_HEAD] = new ImageIcon(getClass().getResource("img/head.gif")).getImage();
            icons[ICON_METAL] = new ImageIcon(getClass().getResource("img/metal.gif")).getImage();
            icons[ICON_STAR] = new ImageIcon(getClass().getResource("img/star.gif")).getImage();

        }

        /**
         * Moves all strokes into this board, emptying the source list.
         * @param fromStrokes Strokes need to be demonstrated.
         */
        public void moveStrokes(List<Stroke> fromStrokes) {
            // Takes strokes from the head one at a time, keeping the order they were drawn in; the
            // source list ends empty, so each stroke is handed over once.
            while (!fromStrokes.isEmpty()) {
                strokes.add(fromStrokes.remove(0));
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The board's whole stroke list goes to the painter, which returns the image shown for
            // this paint.
            BufferedImage bufferImage = painter.draw(strokes);
            g.drawImage(bufferImage, 0, 0, null);
        }

        private class TAdapter extends KeyAdapter {

            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                // Key codes are KeyEvent.VK_ values; a later press overwrites an unread one.
                synchronized (GameConsole.this) {
                    pressedKey = e.getKeyCode();
                }
            }
        }

        private class MAdapter extends MouseAdapter {

            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // The point is in board coordinates, the same space the draw methods use.
                synchronized (GameConsole.this) {
                    clickedPoint = e.getPoint();
                }
            }
        }
    }
}
