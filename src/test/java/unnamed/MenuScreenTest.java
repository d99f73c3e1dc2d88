/*
 * Tests the booted MIDlet from its first screen through the main menu and its pages, driving
 * everything through Boot's key presses and reading private fields such as selectedIndex and state
 * by reflection. Each test reaches its screen through Boot, then walks the menu by pressing keys:
 * -1 moves the selection back and -2 moves it forward. Opening item 1 gives state 7 with no save,
 * item 2 gives state 1, item 4 gives state 2, item 5 gives state 3, item 6 gives state 4, and item
 * 3 gives state 5. Save data lives in the "mandata" record store and in GameCanvas statics, so
 * tests that touch them reset them first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import main.MainMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start, the title and the main menu of the booted MIDlet.
 */
public class MenuScreenTest
{
    /**
     * Opening with create set to true before deleting means deleteRecordStore never fails for lack
     * of a store. Closing first matters because an open store can't be deleted.
     */
    static void deleteSave() throws Exception {
        RecordStore.openRecordStore("mandata", true).closeRecordStore();
        RecordStore.deleteRecordStore("mandata");
    }

    /**
     * Replaces any earlier save with a single record holding the given ints in order, each as four
     * big-endian bytes; six values make 24 bytes.
     */
    private static void writeSave(final int[] values) throws Exception {
        deleteSave();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        for(int i = 0; i < values.length; ++i) {
            out.writeInt(values[i]);
        }
        final RecordStore store = RecordStore.openRecordStore("mandata", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    @Test
    public void startShowsSplashThenTitleThenMainMenu() throws Exception {
        // Clearing the MIDlet makes Boot start a fresh one, so the first screen seen is the splash
        // and not whatever a previous test left.
        Boot.midlet = null;
        Boot.canvas();
        assertTrue(Boot.screen() instanceof SplashScreen);
        // Both waits poll until true and fail the test on a false return, since the splash hands
        // over to the title on its own time.
        assertTrue(Boot.waitFor(() -> Boot.midlet.display.getCurrent() == Boot.canvas()));
        assertTrue(Boot.waitFor(() -> Boot.screen() instanceof TitleScreen));
        Boot.press(-5);
        assertTrue(Boot.screen() instanceof MenuScreen);
    }

    @Test
    public void menuItemsWrapBothWays() {
        final MenuScreen menu = Boot.menu();
        // The menu has seven items, 0 to 6. From 0, -1 wraps back to 6, -4 wraps forward to 0, and
        // -3 steps back to 6 again.
        Boot.press(-1);
        assertEquals(6, Boot.getInt(menu, "selectedIndex"));
        Boot.press(-4);
        assertEquals(0, Boot.getInt(menu, "selectedIndex"));
        Boot.press(-3);
        assertEquals(6, Boot.getInt(menu, "selectedIndex"));
        // 56 moves forward like -4: from 6 one press gives 0 and a second gives 1.
        Boot.press(56);
        Boot.press(56);
        assertEquals(1, Boot.getInt(menu, "selectedIndex"));
    }

    @Test
    public void newGameOpensTheGameWithFreshProgress() {
        // The preset values are stale ones, so the asserts below show that a new game clears
        // saveData[0] to 0 and sets saveState to 1.
        GameCanvas.saveData[0] = 3;
        final GameCanvas canvas = Boot.canvas();
        canvas.saveState = 0;
        Boot.menu();
        Boot.press(-6);
        assertTrue(Boot.screen() instanceof Game);
        assertEquals(1, canvas.saveState);
        assertEquals(0, GameCanvas.saveData[0]);
    }

    @Test
    public void continueLoadsTheSaveOrSaysThereIsNone() throws Exception {
        deleteSave();
        MenuScreen menu = Boot.menu();
        Boot.press(-2);
        // Opens item 1 with no store present; state 7 is the no-save page, and -2 leaves it back
        // to state 0.
        Boot.press(-5);
        assertEquals(7, Boot.getInt(menu, "state"));
        Boot.press(-2);
        assertEquals(0, Boot.getInt(menu, "state"));
        // An open store can't be deleted: loading closed it.
        RecordStore.deleteRecordStore("mandata");

        // Of the six ints, the asserts below pin the first to saveData[0], the second to
        // saveState, and show skillLevels[1] read as 0.
        writeSave(new int[] { 6, 2, 3, 0, 2, 1 });
        menu = Boot.menu();
        Boot.press(-2);
        Boot.press(-5);
        assertTrue(Boot.screen() instanceof Game);
        assertEquals(6, GameCanvas.saveData[0]);
        assertEquals(2, Boot.canvas().saveState);
        assertEquals(0, GameCanvas.skillLevels[1]);
    }

    @Test
    public void aShortSaveRecordFailsToLoad() throws Exception {
        // Two ints are fewer than a full save holds, so loadGame returns false instead of filling
        // the game with partial data.
        writeSave(new int[] { 6, 2 });
        assertFalse(Boot.canvas().loadGame());
        RecordStore.deleteRecordStore("mandata");
    }

    @Test
    public void helpAndAboutGoBackWithTheRightSoftKey() {
        final MenuScreen menu = Boot.menu();
        // Two forward presses reach item 2, which opens state 1. A further -5 there leaves the
        // page open; only -7 returns to state 0.
        Boot.press(-2);
        Boot.press(-2);
        Boot.press(-5);
        assertEquals(1, Boot.getInt(menu, "state"));
        Boot.press(-5);
        assertEquals(1, Boot.getInt(menu, "state"));
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "state"));
        // selectedIndex stays at 2 after going back, so three more forward presses reach item 5,
        // which opens state 3.
        Boot.press(-2);
        Boot.press(-2);
        Boot.press(-2);
        Boot.press(-5);
        assertEquals(3, Boot.getInt(menu, "state"));
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "state"));
    }

    @Test
    public void soundPageTogglesTheMusicWithEveryKey() {
        final GameCanvas canvas = Boot.canvas();
        canvas.setMusicEnabled(false);
        final MenuScreen menu = Boot.menu();
        // Three backward presses from 0 give 6, 5 and 4; item 4 opens the sound page in state 2.
        Boot.press(-1);
        Boot.press(-1);
        Boot.press(-1);
        Boot.press(-5);
        assertEquals(2, Boot.getInt(menu, "state"));
        final Player player = (Player)Boot.get(canvas, "player");
        // Starting from off, press i turns music on when i is even and off when odd, with the
        // player STARTED or PREFETCHED to match. Seven keys therefore end with music on.
        final int[] keys = { -5, -1, -2, -3, -4, -6, 53 };
        for(int i = 0; i < keys.length; ++i) {
            Boot.press(keys[i]);
            assertEquals(i % 2 == 0, canvas.isMusicEnabled());
            assertEquals(i % 2 == 0 ? Player.STARTED : Player.PREFETCHED, player.getState());
        }
        // -7 is left out of the list because on this page it leaves instead of toggling. The music
        // is switched off again before the canvas is used again.
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "state"));
        canvas.setMusicEnabled(false);
    }

    @Test
    public void soundTogglesWithoutAMidiPlayer() throws Exception {
        final GameCanvas canvas = Boot.canvas();
        // The player is nulled by reflection so that setMusicEnabled must still flip the flag with
        // no player. The finally block puts the player back even if an assert fails.
        final Field field = GameCanvas.class.getDeclaredField("player");
        field.setAccessible(true);
        final Object player = field.get(canvas);
        field.set(canvas, null);
        try {
            canvas.setMusicEnabled(true);
            assertTrue(canvas.isMusicEnabled());
            canvas.setMusicEnabled(false);
        }
        finally {
            field.set(canvas, player);
        }
    }

    @Test
    public void exitPromptGoesBackOrOnToTheMoreGamesPromptWhichExits() {
        MenuScreen menu = Boot.menu();
        // Item 6 opens the exit prompt in state 4; -7 returns to 0.
        Boot.press(-1);
        Boot.press(-5);
        assertEquals(4, Boot.getInt(menu, "state"));
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "state"));
        // Here -6 moves on from state 4 to state 6, and -7 in state 6 ends the MIDlet, so the
        // bridge no longer reports it as current.
        Boot.press(-5);
        Boot.press(-6);
        assertEquals(6, Boot.getInt(menu, "state"));
        final MainMidlet midlet = Boot.midlet;
        Boot.press(-7);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        menu = Boot.menu();
        // A new menu is needed because the first MIDlet has ended. This time -5 moves from state 4
        // to state 6 and -5 again ends the MIDlet.
        Boot.press(-1);
        Boot.press(-5);
        Boot.press(-5);
        assertEquals(6, Boot.getInt(menu, "state"));
        final MainMidlet second = Boot.midlet;
        Boot.press(-5);
        assertNotSame(second, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void channelPromptGoesBackOrOpensTheLinkAndEnds() {
        final MenuScreen menu = Boot.menu();
        // Three forward presses reach item 3, state 5.
        for(int i = 0; i < 3; ++i) {
            Boot.press(-2);
        }
        Boot.press(-5);
        assertEquals(5, Boot.getInt(menu, "state"));
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "state"));
        // selectedIndex is still 3 after -7, so -6 on the main menu reopens state 5; a second -6
        // ends the MIDlet.
        Boot.press(-6);
        assertEquals(5, Boot.getInt(menu, "state"));
        final MainMidlet midlet = Boot.midlet;
        Boot.press(-6);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void hidingPausesAndStopsTheMusicAndShowingResumes() throws Exception {
        final GameCanvas canvas = Boot.canvas();
        // Music is turned on first so that hideNotify has a started player to bring back to
        // PREFETCHED.
        canvas.setMusicEnabled(true);
        canvas.hideNotify();
        assertFalse((Boolean)Boot.get(canvas, "running"));
        assertEquals(Player.PREFETCHED, ((Player)Boot.get(canvas, "player")).getState());
        assertTrue(Boot.waitFor(() -> Boot.midlet.display.getCurrent() == canvas));
        // MicroEmulator answers setCurrent of the current canvas with another hideNotify; a
        // running purchase ends that loop, as it skips the pause.
        Game.purchasing = true;
        // The sleep gives the repeated hideNotify calls time to run while purchasing is true, so
        // the loop has ended before showNotify sets running again.
        Thread.sleep(200);
        Game.purchasing = false;
        canvas.showNotify();
        assertTrue((Boolean)Boot.get(canvas, "running"));
        canvas.setMusicEnabled(false);
    }

    @Test
    public void keysMapToTheCodesTheScreensTest() {
        // Each raw code maps to the value at the same index. Pairs such as -1 and 50, or -5 and
        // 53, share a value, and 42 maps to itself.
        final int[] raw = { -1, 50, -2, 56, -3, 52, -4, 54, -5, 53, -6, -7, 49, 51, 55, 57, 48, 42 };
        final int[] mapped = { 1, 1, 2, 2, 4, 4, 8, 8, 262144, 262144, 2048, 4096, 114, 121, 118, 110, 109, 42 };
        for(int i = 0; i < raw.length; ++i) {
            assertEquals(mapped[i], BaseCanvas.mapKey(raw[i]));
        }
    }
}
