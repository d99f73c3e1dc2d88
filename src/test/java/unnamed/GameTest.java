/*
 * Drives a new game through the headless emulator that Boot starts, pressing raw device key codes
 * and then checking the hero, the sub-screen id, the in-game menu's item, the canvas cursor and
 * the saved record. Several checks go through Boot.waitFor because the hero and the menus change
 * over frames rather than at once, so states such as hero.ready or the return to idle appear only
 * later. Static state such as GameCanvas.skillLevels and saveData is shared by all tests, so some
 * tests set it before relying on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The in-game screen of a new game: battle controls, in-game menu, status panel, map and saving.
 */
public class GameTest
{
    private static Hero hero(final Game game) {
        return game.model;
    }

    // The places of the images and the ends of the lines that the sub-screen's paint draws.
    private static String drawn(final Game game) {
        // Each draw is appended in call order with a trailing space; for example, an image at
        // 10,20 and then a line ending at x2 = 93 give "10,20 |93 ".
        final StringBuffer calls = new StringBuffer();
        ((Screen)Boot.get(game, "overlay")).paint(new Graphics() {
            public void setClip(final int x, final int y, final int width, final int height) {
            }

            public void setColor(final int rgb) {
            }

            public void drawImage(final Image image, final int x, final int y, final int anchor) {
                calls.append(x).append(',').append(y).append(' ');
            }

            public void drawLine(final int x1, final int y1, final int x2, final int y2) {
                calls.append('|').append(x2).append(' ');
            }
        });
        return calls.toString();
    }

    @Test
    public void arrowsTurnAndWalkTheHeroUntilReleased() throws Exception {
        final Game game = Boot.newGame();
        final Hero hero = hero(game);
        final int x = hero.x;
        // A tap of left (-3) only turns the hero to facing 2; holding key 4 (raw 52, also left) is
        // what starts the walk, state 2.
        Boot.press(-3);
        assertEquals(2, hero.facing);
        assertEquals(0, hero.state);
        Boot.canvas().keyPressed(52);
        assertEquals(2, hero.state);
        // Hero.update moves speed pixels a frame, so getting more than 10 left of the start takes
        // at least three frames at speed 5.
        assertTrue(Boot.waitFor(() -> hero.x < x - 10));
        Boot.canvas().keyReleased(52);
        // The release must clear the held direction, so that Hero.update's both-zero check sets
        // idle.
        assertTrue(Boot.waitFor(() -> hero.state == 0));
        final int y = hero.y;
        // Up maps to 1 and lowers y; from 180 the lower bound of 100 leaves room for the 10
        // pixels.
        Boot.canvas().keyPressed(-1);
        assertTrue(Boot.waitFor(() -> hero.y < y - 10));
        Boot.canvas().keyReleased(-1);
        assertTrue(Boot.waitFor(() -> hero.state == 0));
    }

    @Test
    public void fireChainsTheComboOnlyWhenReadyAndReturnsToIdle() throws Exception {
        final Hero hero = hero(Boot.newGame());
        Boot.press(-5);
        assertEquals(7, hero.state);
        Boot.press(53);
        assertEquals(8, hero.state);
        // setState copies activeList[state - 7] into the selection, so step 8 plays activeList[1].
        assertEquals(hero.activeList[1], hero.getSelection());
        // hero.ready only turns on from frame 3 of an action, so a fire this soon must leave the
        // chain at step 8.
        Boot.press(-5);
        assertEquals(8, hero.state);
        // Steps 9 to 11 each wait for ready; after step 11 the action plays its 8 frames and ends
        // in idle.
        for(int step = 9; step <= 11; ++step) {
            assertTrue(Boot.waitFor(() -> hero.ready));
            Boot.press(-5);
            assertEquals(step, hero.state);
        }
        assertTrue(Boot.waitFor(() -> hero.state == 0));
        // Fire while right is held gives the walking attack, state 29.
        Boot.canvas().keyPressed(-4);
        Boot.press(-5);
        assertEquals(29, hero.state);
        Boot.canvas().keyReleased(-4);
        assertTrue(Boot.waitFor(() -> hero.state == 0));
    }

    @Test
    public void skillsAndTheChainSwapSpendMpAndNeedALevel() throws Exception {
        final Hero hero = hero(Boot.newGame());
        final int mp = hero.mp();
        // Key 1 (raw 49, mapped to 114) uses skill slot 1, which costs 5 MP.
        Boot.press(49);
        assertEquals(hero.skillState1, hero.state);
        assertEquals(mp - 5, hero.mp());
        assertTrue(Boot.waitFor(() -> hero.state == 0));
        // Key 0 swaps to listB and starts its chain; a total of 15 spent means the swap took 10 on
        // top of the earlier 5.
        Boot.press(48);
        assertSame(hero.listB, hero.activeList);
        assertEquals(7, hero.state);
        assertEquals(mp - 15, hero.mp());
        assertTrue(Boot.waitFor(() -> hero.state == 0));
        // With slot 4's level at 0, canUse fails before it reaches hasEnergy, so key 9 spends no
        // MP and the hero stays idle.
        GameCanvas.skillLevels[3] = 0;
        Boot.press(57);
        assertEquals(0, hero.state);
        assertEquals(mp - 15, hero.mp());
        GameCanvas.skillLevels[3] = 1;
        // From 35 MP, draining 10 at a time gives 25 and then 15, which is below slot 4's cost of
        // 20.
        while(hero.mp() >= 20) {
            assertTrue(hero.hasEnergy(10));
        }
        Boot.press(57);
        assertEquals(0, hero.state);
        assertFalse(hero.canUse(3));
    }

    @Test
    public void inGameMenuMovesTogglesMusicAndIsLeftAtItsItem() throws Exception {
        final Game game = Boot.newGame();
        // Music is switched on first so that the toggle's result is known; the test switches it
        // off again at the end.
        Boot.canvas().setMusicEnabled(true);
        Boot.press(-6);
        assertEquals(1, game.getOverlay());
        Boot.press(-2);
        assertEquals(1, game.getScreen());
        Boot.press(-3);
        assertEquals(2, game.getScreen());
        assertFalse(Boot.canvas().isMusicEnabled());
        Boot.press(-4);
        assertEquals(1, game.getScreen());
        assertTrue(Boot.canvas().isMusicEnabled());
        Boot.press(-2);
        assertEquals(3, game.getScreen());
        // The right soft key closes the menu to the battle controls, id 0, yet item 3 is kept for
        // the next opening.
        Boot.press(-7);
        assertEquals(0, game.getOverlay());
        Boot.press(-6);
        assertEquals(1, game.getOverlay());
        assertEquals(3, game.getScreen());
        Boot.press(-1);
        Boot.press(-1);
        Boot.press(-1);
        assertEquals(4, game.getScreen());
        Boot.canvas().setMusicEnabled(false);
    }

    @Test
    public void menuItemsOpenTheStatusPanelTheActivationAndTheReturnPrompt() throws Exception {
        final Game game = Boot.newGame();
        Boot.press(-6);
        // The wait covers the closing animation that starts when the item is raised by 5; the
        // status panel, id 2, then shows with the item back at 0.
        Boot.press(-5);
        assertTrue(Boot.waitFor(() -> game.getOverlay() == 2));
        assertEquals(0, game.getScreen());
        Boot.press(-7);
        assertEquals(0, game.getOverlay());

        Boot.press(-6);
        // Two presses of up from item 0 reach item 3, whose entry opens the activation screen, id
        // 12.
        Boot.press(-1);
        Boot.press(-1);
        Boot.press(-5);
        assertTrue(Boot.waitFor(() -> game.getOverlay() == 12));
        assertEquals(3, game.getScreen());

        // The fresh menu starts at the kept item 3, so down reaches item 4, and fire there opens
        // the return prompt, dialogMode 1.
        game.switchScreen(1);
        Boot.press(-2);
        Boot.press(-5);
        final Object menu = Boot.get(game, "overlay");
        assertTrue(Boot.waitFor(() -> Boot.getInt(menu, "dialogMode") == 1));
        // The right soft key dismisses the prompt and keeps item 4; the left soft key confirms it
        // and leaves for the main menu.
        Boot.press(-7);
        assertEquals(0, Boot.getInt(menu, "dialogMode"));
        assertEquals(4, game.getScreen());
        Boot.press(-5);
        assertTrue(Boot.waitFor(() -> Boot.getInt(menu, "dialogMode") == 1));
        Boot.press(-6);
        assertTrue(Boot.screen() instanceof MenuScreen);
    }

    @Test
    public void statusPanelDrawsTheHerosFiguresAndGoesBack() {
        final Game game = Boot.newGame();
        game.switchScreen(2);
        // Two paints with no change must record the same draws, so any later difference comes from
        // the hero's figures.
        final String before = drawn(game);
        assertEquals(before, drawn(game));
        hero(game).levelUp();
        final String levelled = drawn(game);
        assertNotEquals(before, levelled);
        hero(game).addGold(1234);
        assertNotEquals(levelled, drawn(game));
        // With no MP left only the gold and HP bars are drawn, three lines each.
        while(hero(game).hasEnergy(1)) {
        }
        assertEquals(6, drawn(game).replaceAll("[^|]", "").length());
        Boot.press(-7);
        assertEquals(0, game.getOverlay());
    }

    @Test
    public void mapOpensFromTheBattleMovesWithinTheUnlockedAreasAndReturns() {
        final Game game = Boot.newGame();
        final GameCanvas canvas = Boot.canvas();
        // The canvas outlives earlier tests, so its cursor is reset first.
        canvas.cursor = 0;
        Boot.press(-7);
        assertTrue(Boot.screen() instanceof MapScreen);
        assertEquals(1, canvas.selectedLevel);
        Boot.press(-1);
        Boot.press(-3);
        assertEquals(1, canvas.cursor);
        Boot.press(-2);
        Boot.press(-4);
        assertEquals(0, canvas.cursor);
        Boot.press(-5);
        assertSame(game, Boot.screen());

        // A higher saveData[0] widens the reachable areas; eight presses of up must stop at cursor
        // 5, and the left soft key goes back without choosing.
        GameCanvas.saveData[0] = 7;
        Boot.press(-7);
        for(int i = 0; i < 8; ++i) {
            Boot.press(-1);
        }
        assertEquals(5, canvas.cursor);
        Boot.press(-6);
        assertSame(game, Boot.screen());
    }

    @Test
    public void areaDescriptionsWrapUpwardAndStayOnTheScreen() {
        // Boots the game first, since drawWrapped reads GameCanvas.font and fontHeight.
        Boot.canvas();
        final Image image = Image.createImage(320, 240);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, 320, 240);
        // Forty wide characters in a 190-pixel width need several lines, and 235 is the bottom of
        // the last one.
        TextRenderer.drawWrapped(image.getGraphics(), "甲乙丙丁戊己庚辛壬癸甲乙丙丁戊己庚辛壬癸甲乙丙丁戊己庚辛壬癸甲乙丙丁戊己庚辛壬癸", 22, 235, 190);
        final int[] rgb = new int[320 * 240];
        image.getRGB(rgb, 0, 320, 0, 0, 320, 240);
        int top = 240;
        // Every lit pixel must sit in the column from x 22 to 211 and no lower than row 235, while
        // the topmost must be more than a line above 235, which shows the lines grew upward.
        for(int i = 0; i < rgb.length; ++i) {
            if((rgb[i] & 16777215) != 0) {
                top = Math.min(top, i / 320);
                assertTrue(i / 320 <= 235 && i % 320 >= 22 && i % 320 < 22 + 190);
            }
        }
        assertTrue(top < 235 - GameCanvas.fontHeight);
    }

    @Test
    public void barLengthScalesAndStopsAtTheFullWidth() {
        // 50 * 83 / 100 = 4150 / 100 = 41 by integer division; 150 is at least max, so the bar is
        // the full 83.
        assertEquals(0, Game.barLength(0, 100, 83));
        assertEquals(41, Game.barLength(50, 100, 83));
        assertEquals(83, Game.barLength(150, 100, 83));
    }

    @Test
    public void savedProgressLoadsBack() {
        final Game game = Boot.newGame();
        GameCanvas.saveData[0] = 3;
        Boot.canvas().saveState = 2;
        GameCanvas.skillLevels[2] = 4;
        // The second save finds a record in the store, so it takes the setRecord branch on record
        // 1.
        game.saveProgress();
        game.saveProgress();
        // Changing the values before loading makes the asserts prove they came from the record.
        GameCanvas.saveData[0] = 0;
        Boot.canvas().saveState = 0;
        GameCanvas.skillLevels[2] = 1;
        assertTrue(Boot.canvas().loadGame());
        assertEquals(3, GameCanvas.saveData[0]);
        assertEquals(2, Boot.canvas().saveState);
        assertEquals(4, GameCanvas.skillLevels[2]);
    }
}
