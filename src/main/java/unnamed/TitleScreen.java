/*
 * Shows a centred line of white text on a black screen and, on any key press, hands control to the
 * canvas's screen 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The title: waits for a key, then opens the main menu.
 */
public final class TitleScreen implements Screen
{
    private GameCanvas canvas;

    public TitleScreen(final GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void keyPressed(final int keyCode) {
        // The key code is never read, so every key leads on, the soft keys included.
        this.canvas.switchScreen(3);
    }

    public final void keyReleased(final int keyCode) {
    }

    public final void update() {
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 320, 240);
        this.canvas.textRenderer.drawText(graphics, "按任意键开始", 160, 110, 1);
    }
}
