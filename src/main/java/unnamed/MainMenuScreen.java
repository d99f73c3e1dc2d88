/*
 * Drives the main menu from the screen id held by the shared Game, turning key codes into id
 * changes in keyPressed and playing the matching menu sprite sequence in paint. Key presses on ids
 * 0 to 4 move between menu items or start exit animation 5. The animations themselves are finished
 * by paint, which switches Game's screen and can put this class into an exit-confirmation mode. In
 * that mode both key handling and drawing ignore the screen id until the dialog is dismissed. All
 * screen changes go through Game, so the id is shared state read on every key press and every
 * paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen driven by the shared Game's screen id. Ids 0 to 4 are selectable items, and
 * 5 to 9 are exit animations that play out in paint.
 */
public final class MainMenuScreen implements Screen {
    /**
     * In MODE_SELECT_MENU, keys and drawing are routed by Game's screen id; in MODE_CONFIRM_EXIT,
     * both ignore that id and handle only the black confirmation prompt.
     */
    private static final int MODE_SELECT_MENU = 0;
    private static final int MODE_CONFIRM_EXIT = 1;

    private Game game;
    /**
     * Starts in MODE_SELECT_MENU; it becomes MODE_CONFIRM_EXIT only when animation 9 reaches its
     * last frame in paint, and returns on key 0x1000 in confirm mode.
     */
    private int dialogMode;
    private Sprite menuSprite;
    private Image menuImage;

    public MainMenuScreen(Game game) {
        this.dialogMode = MODE_SELECT_MENU;
        this.game = game;
        this.menuImage = BaseCanvas.loadImage("/menuStart.png");
        this.menuSprite = BaseCanvas.loadSprite("/menuStart.sprite", this.menuImage, true);
        // The x is fixed at 40 and the sprite is centred vertically on y 120; a sprite 80 high,
        // for example, is placed at y 120 - 40 = 80.
        this.menuSprite.setPosition(40, 120 - this.menuSprite.getHeight() / 2);
    }

    /**
     * Keys 0x0002 and 0x0001 step forward and back through a ring of four positions: item 0, a
     * music slot shown as id 1 or 2, item 3 and item 4. Key 0x1000 on any item leaves through
     * openOverlay with game.returnScreen.
     */
    public final void keyPressed(int key) {
        switch (this.dialogMode) {
            case MODE_SELECT_MENU:
                switch (this.game.getScreen()) {
                    case 0:
                        switch (key) {
                            case 0x0800:
                            case 0x40000:
                                // The confirm keys start animation 5, the only animation id any
                                // key here can set; items 0, 3 and 4 handle them, while the music
                                // ids 1 and 2 ignore them.
                                this.game.openScreen(5);
                                break;
                            case 0x1000:
                                this.openOverlay(this.game.returnScreen);
                                break;
                            case 0x0002:
                                // Entering the music slot picks id 1 when music is enabled and id
                                // 2 when it is not, so the item shown matches the current setting.
                                if (this.game.canvas.isMusicEnabled()) {
                                    this.changeScreen(1);
                                } else {
                                    this.changeScreen(2);
                                }
                                break;
                            case 0x0001:
                                // Stepping back from item 0 wraps to item 4, mirroring 0x0002 on
                                // item 4, which wraps to item 0.
                                this.changeScreen(4);
                                break;
                        }
                        break; // End case 0
                        
                    case 1:
                        switch (key) {
                            case 0x1000:
                                this.openOverlay(this.game.returnScreen);
                                break;
                            // On id 1, either key turns music off and shows id 2; id 2 does the
                            // reverse, so the two ids act as one toggle slot.
                            case 0x0008:
                            case 0x0004:
                                this.game.canvas.setMusicEnabled(false);
                                this.changeScreen(2);
                                break;
                            case 0x0002:
                                this.changeScreen(3);
                                break;
                            case 0x0001:
                                this.changeScreen(0);
                                break;
                        }
                        break; // End case 1
                        
                    case 2:
                        switch (key) {
                            case 0x1000:
                                this.openOverlay(this.game.returnScreen);
                                break;
                            case 0x0008:
                            case 0x0004:
                                this.changeScreen(1);
                                this.game.canvas.setMusicEnabled(true);
                                break;
                            case 0x0002:
                                this.changeScreen(3);
                                break;
                            case 0x0001:
                                this.changeScreen(0);
                                break;
                        }
                        break; // End case 2
                        
                    case 3:
                        switch (key) {
                            case 0x1000:
                                this.openOverlay(this.game.returnScreen);
                                break;
                            case 0x0800:
                            case 0x40000:
                                this.openScreen(5);
                                break;
                            case 0x0002:
                                this.changeScreen(4);
                                break;
                            case 0x0001:
                                // Stepping back from item 3 re-enters the music slot with the same
                                // flag test used from item 0.
                                if (this.game.canvas.isMusicEnabled()) {
                                    this.changeScreen(1);
                                } else {
                                    this.changeScreen(2);
                                }
                                break;
                        }
                        break; // End case 3
                        
                    case 4:
                        switch (key) {
                            case 0x1000:
                                this.openOverlay(this.game.returnScreen);
                                break;
                            case 0x0800:
                            case 0x40000:
                                this.openScreen(5);
                                break;
                            case 0x0002:
                                this.changeScreen(0);
                                break;
                            case 0x0001:
                                this.changeScreen(3);
                                break;
                        }
                        break;
                        
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    // Animation ids ignore keys, so input cannot interrupt an exit animation while
                    // it plays.
                    default:
                        break;
                }
                break; // End MODE_SELECT_MENU

            case MODE_CONFIRM_EXIT:
                switch (key) {
                    // 0x0800 leaves the dialog by canvas.switchScreen(3); 0x1000 only restores
                    // MODE_SELECT_MENU and leaves the screen id as it is.
                    case 0x0800:
                        this.game.canvas.switchScreen(3);
                        break;
                    case 0x1000:
                        this.dialogMode = MODE_SELECT_MENU;
                        break;
                }
                break;
        }
    }

    public final void keyReleased(int key) {}

    public final void update() {}

    /**
     * Besides drawing, paint advances the menu state: the sprite sequence is matched to the screen
     * id, and the end of an animation triggers screen changes.
     */
    public final void paint(Graphics g) {
        if (this.dialogMode == MODE_SELECT_MENU) {
            switch (this.game.getScreen()) {
                case 0:
                    // setSequence is called only when the sequence differs, so it is set once on
                    // entering an id and not again on every frame.
                    if (this.menuSprite.getSequence() != 0) {
                        this.menuSprite.setSequence((byte)0);
                    }
                    break;
                case 1:
                    if (this.menuSprite.getSequence() != 1) {
                        this.menuSprite.setSequence((byte)1);
                    }
                    break;
                case 2:
                    if (this.menuSprite.getSequence() != 2) {
                        this.menuSprite.setSequence((byte)2);
                    }
                    break;
                case 3:
                    if (this.menuSprite.getSequence() != 3) {
                        this.menuSprite.setSequence((byte)3);
                    }
                    break;
                case 4:
                    if (this.menuSprite.getSequence() != 4) {
                        this.menuSprite.setSequence((byte)4);
                    }
                    break;
                case 5:
                    if (this.menuSprite.getSequence() != 5) {
                        this.menuSprite.setSequence((byte)5);
                    } else if (this.menuSprite.getFrame() == this.menuSprite.getFrameCount() - 1) {
                        // The overlay check skips switchScreen when overlay 2 is already active.
                        if (this.game.getOverlay() != 2) {
                            this.openOverlay(2);
                        }
                        // The sprite is hidden before openScreen(-5), so the visible test below
                        // skips drawing it.
                        this.menuSprite.setVisible(false);
                        this.openScreen(-5);
                    }
                    break;
                case 6:
                    if (this.menuSprite.getSequence() != 6) {
                        this.menuSprite.setSequence((byte)6);
                    } else if (this.menuSprite.getFrame() == this.menuSprite.getFrameCount() - 1) {
                        if (this.game.getOverlay() != 2) {
                            this.openOverlay(2);
                        }
                        this.menuSprite.setVisible(false);
                        this.openScreen(-5);
                    }
                    break;
                case 7:
                    if (this.menuSprite.getSequence() != 7) {
                        this.menuSprite.setSequence((byte)7);
                    } else if (this.menuSprite.getFrame() == this.menuSprite.getFrameCount() - 1) {
                        if (this.game.getOverlay() != 2) {
                            this.openOverlay(2);
                        }
                        this.menuSprite.setVisible(false);
                        this.openScreen(-5);
                    }
                    break;
                case 8:
                    if (this.menuSprite.getSequence() != 8) {
                        this.menuSprite.setSequence((byte)8);
                    } else if (this.menuSprite.getFrame() == this.menuSprite.getFrameCount() - 1) {
                        // Animation 8 ends on overlay 12 instead of overlay 2.
                        if (this.game.getOverlay() != 12) {
                            this.openOverlay(12);
                        }
                        this.menuSprite.setVisible(false);
                        this.openScreen(-5);
                    }
                    break;
                case 9:
                    if (this.menuSprite.getSequence() != 9) {
                        this.menuSprite.setSequence((byte)9);
                    } else if (this.menuSprite.getFrame() == this.menuSprite.getFrameCount() - 1) {
                        // Animation 9 neither hides the sprite nor switches overlays; it enters
                        // confirm mode, so the next paint draws the prompt instead.
                        this.openScreen(-5);
                        this.dialogMode = MODE_CONFIRM_EXIT;
                    }
                    break;
            }
            // The sprite advances once per paint, so animation speed follows the paint rate, and
            // it is drawn only while visible.
            if (this.menuSprite != null) {
                this.menuSprite.update();
                if (this.menuSprite.visible) {
                    this.menuSprite.draw(g);
                }
            }
        } else {
            // Clears the whole 320x240 area to black, then draws a prompt centred at (160, 120)
            // and two labels near the bottom-left and bottom-right corners.
            g.setColor(0);
            g.fillRect(0, 0, 320, 240);
            this.game.canvas.textRenderer.drawText(g, "\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355", 160, 120, 1);
            this.game.canvas.textRenderer.drawText(g, "\u662f", 10, 220, 1);
            this.game.canvas.textRenderer.drawText(g, "\u5426", 310, 220, 1);
        }
    }

    private void changeScreen(int id) {
        this.game.setScreen(id);
    }

    private void openScreen(int id) {
        this.game.openScreen(id);
    }

    /**
     * Despite its name, this forwards to game.switchScreen.
     */
    private void openOverlay(int id) {
        this.game.switchScreen(id);
    }
}
