package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The in-game screen: the hero on the field, and the sub-screen shown over it (0 battle
 * controls, 1 in-game menu, 2 status panel, 12 activation).
 */
public final class Game implements Screen
{
    // Set while a purchase runs; GameCanvas then neither pauses nor leaves on hideNotify.
    public static boolean purchasing;
    public GameCanvas canvas;
    public Hero model;
    // The sub-screen to go back to.
    public int returnScreen;
    // keyStates[0] vertical, keyStates[1] horizontal input; see KeyHandler.
    public int[] keyStates;
    public boolean fullVersion;
    private Screen overlay;
    private int overlayId;
    // The in-game menu's item, kept while menus come and go.
    private int menuItem;
    private Image digitImage;

    public Game(final GameCanvas canvas) {
        this.canvas = canvas;
        this.model = new Hero();
        this.keyStates = new int[2];
        this.returnScreen = 0;
        this.digitImage = BaseCanvas.loadImage("/number.png");
        // Opens the battle controls at once, so overlay is set before the first key, update or
        // paint.
        this.switchScreen(0);
    }

    public final void switchScreen(final int id) {
        switch(id) {
            case 0:
                this.overlay = new KeyHandler(this);
                break;
            case 1:
                this.overlay = new MainMenuScreen(this);
                break;
            case 2:
                this.overlay = new StatusPanel(this);
                break;
            case 12:
                this.overlay = new SmsActivationScreen(this, 0);
                break;
            default:
                // Other ids leave both the sub-screen and its id as they were.
                return;
        }
        this.overlayId = id;
    }

    public final int getOverlay() {
        return this.overlayId;
    }

    public final int getScreen() {
        return this.menuItem;
    }

    public final void setScreen(final int id) {
        this.menuItem = id;
    }

    // +5 starts item N's closing animation N + 5, -5 goes back to item N.
    public final void openScreen(final int delta) {
        this.menuItem += delta;
    }

    // Keys of the idle battle: the left soft key opens the in-game menu, the right one the map.
    public final void handleKey(final int code) {
        // These are mapped codes, so callers must pass values from BaseCanvas.mapKey.
        if(code == 2048) {
            this.switchScreen(1);
        }
        else if(code == 4096) {
            // The map replaces this whole screen on the canvas instead of opening as a sub-screen.
            this.canvas.switchScreen(5);
        }
    }

    public final void keyPressed(final int keyCode) {
        // Sub-screens only ever see mapped codes.
        this.overlay.keyPressed(BaseCanvas.mapKey(keyCode));
    }

    public final void keyReleased(final int keyCode) {
        this.overlay.keyReleased(BaseCanvas.mapKey(keyCode));
    }

    public final void update() {
        // The hero moves first, so the sub-screen's update sees where the hero is after this
        // frame's step.
        this.model.update(this.keyStates);
        this.overlay.update();
    }

    // The field and the hero in plain shapes, then the sub-screen.
    public final void paint(final Graphics graphics) {
        final Hero hero = this.model;
        // Covers the whole 320 by 240 screen: the sky fills rows 0 to 89 and the ground rows 90 to
        // 239.
        graphics.setClip(0, 0, 320, 240);
        graphics.setColor(6324416);
        graphics.fillRect(0, 0, 320, 90);
        graphics.setColor(4227136);
        graphics.fillRect(0, 90, 320, 150);
        graphics.setColor(16768384);
        // hero.x is the body's centre and hero.y its feet, so the 16 by 40 body spans x-8 to x+7
        // and y-40 to y-1.
        graphics.fillRect(hero.x - 8, hero.y - 40, 16, 40);
        // Facing 0 gives +1 and any other facing gives -1, which mirrors the eye and the line.
        final int front = hero.facing == 0 ? 1 : -1;
        graphics.setColor(0);
        // The eye sits 3 px toward the front: at x 160, facing right, it fills columns 161 to 164.
        graphics.fillRect(hero.x + front * 3 - 2, hero.y - 34, 4, 4);
        if(hero.state >= 7 && hero.state <= 11 || hero.state == 29) {
            graphics.setColor(16777215);
            // The line's end rises 4 px for each step of the move number: selection 3 ends it at
            // y-32.
            graphics.drawLine(hero.x + front * 8, hero.y - 24, hero.x + front * 36, hero.y - 20 - hero.getSelection() * 4);
        }
        else if(hero.state >= 12 && hero.state <= 15) {
            graphics.setColor(16764992);
            // A ring 60 px across, centred on (x, y-20).
            graphics.drawArc(hero.x - 30, hero.y - 50, 60, 60, 0, 360);
        }
        // The sub-screen is painted last, so it covers the field.
        this.overlay.paint(graphics);
    }

    // A strip of 12 equal digit tiles.
    public final Image getDigitImage() {
        return this.digitImage;
    }

    // The length of a bar of the given full width that shows value out of max.
    public static int barLength(final int value, final int max, final int width) {
        // Values at or above max give the full width, and max 0 never reaches the division. For
        // example, 50 of 100 on a width of 83 gives 4150 / 100 = 41, rounded down.
        if(value >= max) {
            return width;
        }
        return value * width / max;
    }

    // Writes record 1 of "mandata" in the order GameCanvas.loadGame reads it.
    public final void saveProgress() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            // The write order is the record layout: saveData[0], saveState, then one int per skill
            // level. Any change here needs the same change in loadGame.
            out.writeInt(GameCanvas.saveData[0]);
            out.writeInt(this.canvas.saveState);
            for(int i = 0; i < GameCanvas.skillLevels.length; ++i) {
                out.writeInt(GameCanvas.skillLevels[i]);
            }
            out.close();
            final byte[] record = bytes.toByteArray();
            final RecordStore recordStore = RecordStore.openRecordStore("mandata", true);
            // In an empty store the first record added gets id 1, and every later save overwrites
            // that record.
            if(recordStore.getNumRecords() == 0) {
                recordStore.addRecord(record, 0, record.length);
            }
            else {
                recordStore.setRecord(1, record, 0, record.length);
            }
            recordStore.closeRecordStore();
        }
        catch (Exception ex) {
            // A failed save is only printed; the caller isn't told.
            System.out.println("save is Error:");
            ex.printStackTrace();
        }
    }
}
