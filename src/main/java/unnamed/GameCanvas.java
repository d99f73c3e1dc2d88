/*
 * Hosts one Screen at a time on a full-screen canvas and forwards key, paint and update calls to
 * whichever screen is current, which switchScreen picks from an integer tag. A dedicated thread
 * loops forever: it updates the current screen, repaints synchronously and sleeps to pace frames.
 * The canvas also owns the looping MIDI background music and the help text. It also owns the
 * static saveData and skillLevels arrays, which loadGame fills from the "mandata" record store.
 * The constructor installs the title screen before it starts the thread, and hideNotify and
 * showNotify pause and resume updates while painting carries on.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import main.MainMidlet;

public final class GameCanvas extends Canvas implements Runnable , Screen
{
    /**
     * Start of the current frame; frameDuration is measured from it as soon as update() returns,
     * so it leaves out repaint and serviceRepaints time.
     */
    private long lastFrameTime;
    private long frameDuration;
    private Thread gameThread;
    private Screen currentScreen;
    private Screen previousScreen;
    private boolean musicPlaying;
    private Player player;
    private VolumeControl volumeControl;
    public MainMidlet midlet;
    private String[] helpText;
    public TextRenderer textRenderer;
    /**
     * Set to 1 by the menu's new-game choice and read back as the second int of the save record.
     */
    public int saveState;
    public int selectedLevel;
    public int cursor;
    /**
     * Static, so every screen shares it and each canvas constructor resets it; index 0 is the slot
     * written here and by the menu.
     */
    public static int[] saveData;
    /**
     * Four levels, reset to 1 on construction and replaced by the four ints that follow saveState
     * in the save record.
     */
    public static int[] skillLevels;
    private boolean running;
    /**
     * Small plain system font used by the menu prompts, which space their lines by fontHeight.
     */
    public static final Font font;
    public static final int fontHeight;
    
    public GameCanvas(final MainMidlet midlet) {
        this.musicPlaying = false;
        // Nine lines that drawHelp stacks 18 pixels apart, starting at y 40.
        this.helpText = new String[] { "方向键2,4,6,8\uff1a", "\u63a7\u5236\u4e3b\u89d24\u65b9\u5411\u884c\u8d70\u3002", "方向键5\uff1a\u666e\u901a\u653b\u51fb", "连按5\uff1a连续\u6280", "数字键1,3,7,9\uff1a", "对应魔法热键", "数字键0\uff1a切换连续\u6280", "星键：使用道具回复生命", "井键：使用道具回复魔法" };
        this.saveState = 0;
        this.selectedLevel = 2;
        this.running = true;
        // Both arrays are static, so making a canvas wipes earlier progress until a save is
        // loaded.
        GameCanvas.saveData[0] = 0;
        for(int i = 0; i < GameCanvas.skillLevels.length; ++i) {
            GameCanvas.skillLevels[i] = 1;
        }
        this.midlet = midlet;
        this.gameThread = new Thread(this);
        this.setFullScreenMode(true);
        // Installed before the thread starts, so the loop's first update already has a screen.
        this.switchScreen(1);
        // Any failure here is swallowed and the game runs silently; if createPlayer throws, player
        // stays null.
        try {
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/musi.mid");
            this.player = Manager.createPlayer(resourceAsStream, "audio/midi");
            this.player.realize();
            this.player.prefetch();
            // A loop count of -1 repeats the tune without end; the player is only prefetched here
            // and starts once setMusicEnabled(true) is called.
            this.player.setLoopCount(-1);
            this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
            this.volumeControl.setLevel(40);
            resourceAsStream.close();
        }
        catch (Exception ex) {}
        this.textRenderer = new TextRenderer();
        this.gameThread.start();
    }
    
    // Tag 5 remembers the current screen so that tag 6 can return to it.
    public final void switchScreen(final int tag) {
        final Screen screen;
        switch(tag) {
            case 0:
                screen = new SplashScreen(this);
                System.gc();
                break;
            case 1:
                screen = new TitleScreen(this);
                System.gc();
                break;
            case 3:
                screen = new MenuScreen(this);
                System.gc();
                break;
            case 4:
                screen = this.createGameScreen();
                break;
            // With no remembered screen, tag 6 builds a fresh Game; previousScreen is not cleared,
            // so repeated tag 6 calls return the same object.
            case 6:
                if(this.previousScreen != null) {
                    screen = this.previousScreen;
                }
                else {
                    screen = this.createGameScreen();
                }
                break;
            case 5:
                if(this.currentScreen != null) {
                    this.previousScreen = this.currentScreen;
                }
                screen = new MapScreen(this);
                break;
            // Any other tag, such as 2, leaves the current screen in place.
            default:
                return;
        }
        this.currentScreen = screen;
    }
    
    private Screen createGameScreen() {
        final Game game = new Game(this);
        System.gc();
        return game;
    }
    
    public final void setRunning(final boolean running) {
        this.running = running;
    }
    
    @Override
    public final void run() {
        // The loop has no exit; setRunning(false) and hideNotify only stop update(), while repaint
        // keeps being called each pass.
        while(true) {
            this.lastFrameTime = System.currentTimeMillis();
            this.update();
            this.frameDuration = System.currentTimeMillis() - this.lastFrameTime;
            this.repaint();
            this.serviceRepaints();
            // Keep each frame at about 31 ms.
            if(this.frameDuration < 31L) {
                try {
                    // An update taking 10 ms sleeps 21 ms, while one taking 31 ms or more skips
                    // the sleep.
                    Thread.sleep(31L - this.frameDuration);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public final void keyPressed(final int keyCode) {
        if(this.currentScreen != null) {
            this.currentScreen.keyPressed(keyCode);
        }
    }
    
    @Override
    public final void keyReleased(final int keyCode) {
        if(this.currentScreen != null) {
            this.currentScreen.keyReleased(keyCode);
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        if(this.currentScreen != null) {
            this.currentScreen.paint(graphics);
        }
    }
    
    @Override
    public final void update() {
        if(this.currentScreen == null) {
            return;
        }
        // Cleared by hideNotify or setRunning(false); repaint still runs, so the frozen screen
        // keeps being drawn.
        if(!this.running) {
            return;
        }
        this.currentScreen.update();
    }
    
    private void setMusicPlaying(final boolean playing) {
        // The player stays null when the music or the device's MIDI player can't be had.
        if(this.player == null) {
            return;
        }
        try {
            if(playing) {
                this.player.start();
            }
            else {
                this.player.stop();
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (MediaException ex2) {
            ex2.printStackTrace();
        }
    }
    
    public final void setMusicEnabled(final boolean musicPlaying) {
        // The flag is stored before the player is touched, so isMusicEnabled reports the chosen
        // setting even when no player exists.
        this.setMusicPlaying(this.musicPlaying = musicPlaying);
    }
    
    public final boolean isMusicEnabled() {
        return this.musicPlaying;
    }
    
    public final void drawHelp(final Graphics graphics) {
        for(int i = 0; i < this.helpText.length; ++i) {
            this.textRenderer.drawText(graphics, this.helpText[i], 16, 40 + i * 18, 0);
        }
    }
    
    @Override
    public final void hideNotify() {
        // Pausing and leaving the canvas are skipped while Game.purchasing is set.
        if(!Game.purchasing) {
            // Music stopped here is not restarted by showNotify, which only resumes updates.
            this.setMusicPlaying(false);
            this.running = false;
            this.midlet.display.setCurrent(this.midlet.mainDisplayable);
        }
    }
    
    @Override
    public final void showNotify() {
        this.running = true;
    }
    
    public final boolean loadGame() {
        RecordStore recordStore = null;
        try {
            // Passing true creates the store if absent, so a first run takes the empty branch and
            // returns false rather than throwing.
            recordStore = RecordStore.openRecordStore("mandata", true);
            if(recordStore.getNumRecords() == 0) {
                recordStore.closeRecordStore();
                return false;
            }
            // Record 1 is read as six big-endian ints: saveData[0], saveState, then the four skill
            // levels, 24 bytes in all.
            final byte[] record = recordStore.getRecord(1);
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            GameCanvas.saveData[0] = dataInputStream.readInt();
            this.saveState = dataInputStream.readInt();
            for(int i = 0; i < GameCanvas.skillLevels.length; ++i) {
                GameCanvas.skillLevels[i] = dataInputStream.readInt();
            }
            dataInputStream.close();
            // When readInt throws, the fields read so far stay overwritten.
            recordStore.closeRecordStore();
            System.gc();
            return true;
        }
        catch (Exception ex) {
            System.out.println("load save is Error:");
            ex.printStackTrace();
            try {
                if(recordStore != null) {
                    recordStore.closeRecordStore();
                }
            }
            catch (Exception ex2) {}
            return false;
        }
    }
    
    static {
        GameCanvas.saveData = new int[5];
        GameCanvas.skillLevels = new int[4];
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = GameCanvas.font.getHeight();
        GameCanvas.font.charWidth('\u597d');
    }
}
