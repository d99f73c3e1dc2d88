package main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet that starts the game: it creates the one GameCanvas, shows it and opens the splash
 * screen.
 */
public final class MainMidlet extends MIDlet
{
    public Display display;
    public Displayable mainDisplayable;

    protected final void startApp() {
        // startApp can run again after a pause, so the null check keeps the one canvas and its
        // state instead of building a second.
        if(this.mainDisplayable == null) {
            this.display = Display.getDisplay(this);
            final GameCanvas gameCanvas = new GameCanvas(this);
            this.mainDisplayable = gameCanvas;
            this.display.setCurrent(gameCanvas);
            gameCanvas.switchScreen(0);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }

    public final void exit() {
        // destroyApp does nothing here; notifyDestroyed tells the platform the MIDlet has ended.
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
