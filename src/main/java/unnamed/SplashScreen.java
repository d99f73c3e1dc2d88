package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: shows that the game is loading for a moment, then goes on to the title by
 * itself.
 */
public final class SplashScreen implements Screen
{
    private GameCanvas canvas;
    private int frames;

    public SplashScreen(final GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void keyPressed(final int keyCode) {
    }

    public final void keyReleased(final int keyCode) {
    }

    // About two seconds at 31 ms a frame.
    public final void update() {
        // Pre-increment makes the switch fire on the 64th update, and only once: 64 × 31 ms ≈ 2 s.
        if(++this.frames == 64) {
            this.canvas.switchScreen(1);
        }
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 320, 240);
        // Centred on x 160, the middle of the 320 px width.
        this.canvas.textRenderer.drawText(graphics, "载入中", 160, 110, 1);
    }
}
