package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws white text in the game's font.
 */
public final class TextRenderer
{
    // Anchor 0 puts the text's left edge at x, 1 centres it on x.
    public final void drawText(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        graphics.setColor(16777215);
        graphics.setFont(GameCanvas.font);
        graphics.drawString(text, x, y, anchor == 1 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Breaks the text into lines no wider than width and draws them upward from y, the bottom of
     * the last line, so that text near the bottom edge stays on the screen.
     */
    public static void drawWrapped(final Graphics graphics, final String text, final int x, final int y, final int width) {
        // Empty text gives no lines and draws nothing.
        final Vector lines = new Vector();
        int start = 0;
        for(int end = 1; end <= text.length(); ++end) {
            // The test measures start to end inclusive. A line closes once one more character
            // would pass width, and the last line takes whatever is left.
            if(end == text.length() || GameCanvas.font.substringWidth(text, start, end + 1 - start) > width) {
                // Every line gets at least one character, even a character wider than width.
                lines.addElement(text.substring(start, end));
                start = end;
            }
        }
        graphics.setColor(16777215);
        graphics.setFont(GameCanvas.font);
        for(int i = 0; i < lines.size(); ++i) {
            // Line i sits (count - 1 - i) font heights above y: with 3 lines, the first ends 2
            // heights up and the last ends at y.
            graphics.drawString((String)lines.elementAt(i), x, y - (lines.size() - 1 - i) * GameCanvas.fontHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
    }
}
