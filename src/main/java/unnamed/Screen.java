package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game: GameCanvas hands its keys, frame updates and paints to the screen
 * that is current, and the in-game screen does the same with its sub-screens.
 */
public interface Screen
{
    /**
     * Game receives the raw codes and hands its sub-screens mapped ones.
     */
    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void update();

    void paint(Graphics graphics);
}
