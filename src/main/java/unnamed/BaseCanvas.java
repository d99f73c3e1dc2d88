package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helpers shared by the screens: image and sprite loading, drawing, and the mapping of the
 * device's raw key codes to the codes the screens test.
 */
public class BaseCanvas
{
    // Mapped codes of the keys held down; screens set a bit on press and clear it on release.
    public static int keyState;

    // Returns null when the resource is missing or can't be decoded.
    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void drawImage(final Graphics graphics, final Image image, final int x, final int y, final int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    /**
     * Reads a sprite's text data: the frame width and height, the number of sequences, then for each the
     * number of frames followed by their indices into the image, row by row.
     */
    public static Sprite loadSprite(final String path, final Image image, final boolean loop) {
        try {
            // A missing resource gives a null stream; the first readNumber then throws, and the
            // catch below returns null.
            final InputStream in = BaseCanvas.class.getResourceAsStream(path);
            final int frameWidth = readNumber(in);
            final int frameHeight = readNumber(in);
            // Each count comes before the entries it sizes, so the data must give a sequence's
            // frame count before its frames.
            final byte[][] sequences = new byte[readNumber(in)][];
            for(int i = 0; i < sequences.length; ++i) {
                sequences[i] = new byte[readNumber(in)];
                for(int j = 0; j < sequences[i].length; ++j) {
                    // Frame indices are stored as bytes, so they must lie in 0 to 127.
                    sequences[i][j] = (byte)readNumber(in);
                }
            }
            in.close();
            return new Sprite(image, frameWidth, frameHeight, sequences, loop);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Skips anything that isn't a digit, then reads one decimal number.
    private static int readNumber(final InputStream in) throws Exception {
        int c = in.read();
        // A negative read is the end of the stream; reaching it before any digit means the data
        // ended early.
        while(c < '0' || c > '9') {
            if(c < 0) {
                throw new Exception("sprite data ends early");
            }
            c = in.read();
        }
        int value = 0;
        // The non-digit that ends a number is read and dropped, so "12,34" gives 12 and then 34.
        while(c >= '0' && c <= '9') {
            // A minus sign is skipped like any other non-digit, so "-3" reads as 3.
            value = value * 10 + c - '0';
            c = in.read();
        }
        return value;
    }

    /**
     * Directions give 1 up, 2 down, 4 left, 8 right (arrows and 2, 8, 4, 6), fire 262144 (centre
     * and 5), the soft keys 2048 and 4096; keys 1, 3, 7, 9 and 0 give 114, 121, 118, 110 and 109.
     * Any other key passes through unchanged.
     */
    public static int mapKey(final int keyCode) {
        // 48 to 57 are the digit keys '0' to '9'; the negative codes are the arrow, centre and
        // soft keys.
        switch(keyCode) {
            case -1:
            case 50:
                return 1;
            case -2:
            case 56:
                return 2;
            case -3:
            case 52:
                return 4;
            case -4:
            case 54:
                return 8;
            case -5:
            case 53:
                return 262144;
            case -6:
                return 2048;
            case -7:
                return 4096;
            case 49:
                return 114;
            case 51:
                return 121;
            case 55:
                return 118;
            case 57:
                return 110;
            case 48:
                return 109;
            default:
                // An unmapped code can equal a mapped one: a raw 114 arrives as 114, just like key
                // 1.
                return keyCode;
        }
    }
}
