/*
 * Tests the activation purchase overlay that item 3 of the in-game menu opens, driving it by key
 * presses and reading the static SmsActivationScreen.subState. Clock reports success only when its
 * static paid flag is set, so each test picks success or failure through Clock.paid. Saved
 * purchase progress lives in the "jkp" record store, which @Before deletes along with the
 * activated flag; @After clears the static flags that a test may leave set. Observed substates: 0
 * details, 1 leave prompt, 2 one message paid, 3 success, 4 failure, 5 sending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The activation purchase, opened from the in-game menu, with the unpaid billing stand-in.
 */
public class SmsActivationTest
{
    private Game game;

    /**
     * Boot.canvas() runs first so the MIDlet and its record stores are up before "jkp" is opened
     * and deleted.
     */
    @Before
    public void forgetEarlierPurchases() throws Exception {
        Boot.canvas();
        final RecordStore store = RecordStore.openRecordStore("jkp", true);
        store.closeRecordStore();
        RecordStore.deleteRecordStore("jkp");
        SmsActivationScreen.activated = false;
    }

    @After
    public void endPurchases() {
        Clock.paid = false;
        Game.purchasing = false;
    }

    // Opens the activation from item 3 of the in-game menu of a new game.
    private SmsActivationScreen activation() throws Exception {
        this.game = Boot.newGame();
        // -6 opens the in-game menu and two forward presses reach item 3. The overlay is then
        // polled, because the value 12 may appear only after a later frame.
        Boot.press(-6);
        Boot.press(-2);
        Boot.press(-2);
        Boot.press(-5);
        assertTrue(Boot.waitFor(() -> this.game.getOverlay() == 12));
        return (SmsActivationScreen)Boot.get(this.game, "overlay");
    }

    /**
     * Writes one "jkp" record: the paid count, then 3 and 2, three strings, then two booleans with
     * freeMode last. The detail tests below read 3 as the message count and 2 as the price of one.
     */
    private static void writeRecord(final int paidCount, final boolean freeMode) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(paidCount);
        out.writeInt(3);
        out.writeInt(2);
        out.writeUTF("10660000");
        out.writeUTF("AC585006");
        out.writeUTF("");
        out.writeBoolean(true);
        out.writeBoolean(freeMode);
        final RecordStore store = RecordStore.openRecordStore("jkp", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    // The strings that a paint draws, one a line.
    private static String drawn(final Screen screen) {
        final StringBuffer strings = new StringBuffer();
        // Only drawString records anything; the other overrides swallow calls that would otherwise
        // act on the base Graphics.
        screen.paint(new Graphics() {
            public void setFont(final Font font) {
            }

            public void setClip(final int x, final int y, final int width, final int height) {
            }

            public void setColor(final int rgb) {
            }

            public void fillRect(final int x, final int y, final int width, final int height) {
            }

            public void drawString(final String text, final int x, final int y, final int anchor) {
                strings.append(text).append('\n');
            }
        });
        return strings.toString();
    }

    private static int subState() {
        return SmsActivationScreen.subState;
    }

    @Test
    public void detailsShowTheBillingSettingsAndTheAmounts() throws Exception {
        final String details = drawn(this.activation());
        // Newlines are removed before matching because wrapText may break this sentence anywhere.
        // The amounts are 3 messages at 2 each, for a total of 3 × 2 = 6, with all 6 still due.
        assertTrue(details.replace("\n", "").contains("3条收费短信,总计：6元,您还需支付6元,2元 /条"));
        assertTrue(details.contains("资费由运营商代收\n如有疑问请联系客服\n"));
        assertTrue(details.contains("您已支付0元\n还需支付6元\n点播\n返回\n"));
    }

    @Test
    public void sendingUnpaidEndsOnTheFailureScreen() throws Exception {
        this.activation();
        // With Clock.paid false, isReady is false, so after -6 sends, the screen ends in substate
        // 4 while Game.purchasing stays set during the send.
        Boot.press(-6);
        assertTrue(Game.purchasing);
        assertTrue(Boot.waitFor(() -> subState() == 4));
        // In substate 4, -6 goes back to the details in substate 0, where -6 sends again; -7 in
        // substate 4 leaves for the main menu.
        Boot.press(-6);
        assertEquals(0, subState());
        Boot.press(-6);
        assertTrue(Boot.waitFor(() -> subState() == 4));
        Boot.press(-7);
        assertTrue(Boot.screen() instanceof MenuScreen);
    }

    @Test
    public void sendingShowsItsMessageUntilTheThirdFrame() throws Exception {
        final SmsActivationScreen screen = new SmsActivationScreen(Boot.newGame(), 0);
        // 2048 is what -6 maps to. The first paint draws only the sending message.
        screen.keyPressed(2048);
        assertEquals("信息发送中，请稍等\n", drawn(screen));
        drawn(screen);
        assertEquals(5, subState());
        // The second paint sets substate 5, and only the third starts the send that ends in 4.
        drawn(screen);
        assertTrue(Boot.waitFor(() -> subState() == 4));
    }

    @Test
    public void leavingTheDetailsAsksFirstThenOpensTheMainMenu() throws Exception {
        this.activation();
        // From the details, -7 asks first in substate 1, where -6 cancels back to 0. Two more -7
        // presses confirm and open the main menu.
        Boot.press(-7);
        assertEquals(1, subState());
        Boot.press(-6);
        assertEquals(0, subState());
        Boot.press(-7);
        Boot.press(-7);
        assertTrue(Boot.screen() instanceof MenuScreen);
    }

    @Test
    public void hidingWhilePurchasingNeitherPausesNorLeaves() throws Exception {
        this.activation();
        Boot.press(-6);
        final GameCanvas canvas = Boot.canvas();
        // While a purchase runs, hideNotify leaves running true, and the send still finishes in
        // substate 4.
        canvas.hideNotify();
        assertTrue((Boolean)Boot.get(canvas, "running"));
        assertTrue(Boot.waitFor(() -> subState() == 4));
    }

    @Test
    public void payingAllMessagesActivatesTheFullVersionAndIsKept() throws Exception {
        Clock.paid = true;
        SmsActivationScreen screen = this.activation();
        // Each send shows substate 2, with paidCount equal to the sends so far, and -6 moves on to
        // the next. A fourth -6 after the loop brings substate 3.
        for(int sent = 1; sent <= 3; ++sent) {
            Boot.press(-6);
            assertTrue(Boot.waitFor(() -> subState() == 2));
            assertEquals(sent, screen.paidCount);
            Boot.press(-6);
        }
        Boot.press(-6);
        assertTrue(Boot.waitFor(() -> subState() == 3));
        assertTrue(drawn(screen).contains("恭喜你开启关卡成功"));
        Boot.press(-6);
        assertTrue(this.game.fullVersion);
        assertFalse(Game.purchasing);
        assertEquals(0, this.game.getOverlay());
        // Success also stores the game, so loadGame now finds a full save.
        assertTrue(Boot.canvas().loadGame());

        // A fresh screen reads the kept "jkp" record, giving paidCount 4 with a count of 3 and
        // activated set.
        screen = new SmsActivationScreen(this.game, 0);
        assertEquals(4, screen.paidCount);
        assertEquals(3, screen.totalCount);
        assertTrue(SmsActivationScreen.activated);
    }

    @Test
    public void freeModeNeedsOneSendLessAndShowsThePlainAmounts() throws Exception {
        // Free mode counts every paid message: paidCount 1 × 2 = 2 paid and 6 − 2 = 4 still due.
        // Two sends bring paidCount to 3, the count, and success; outside free mode it took
        // paidCount 4.
        writeRecord(1, true);
        Clock.paid = true;
        final SmsActivationScreen screen = this.activation();
        assertTrue(drawn(screen).contains("您已支付2元\n还需支付4元\n"));
        Boot.press(-6);
        assertTrue(Boot.waitFor(() -> subState() == 2));
        Boot.press(-6);
        Boot.press(-6);
        assertTrue(Boot.waitFor(() -> subState() == 3));
        assertEquals(3, screen.paidCount);
    }

    @Test
    public void paidAmountsCountTheFreeFirstMessageOutsideFreeMode() throws Exception {
        writeRecord(2, false);
        // Outside free mode the first message isn't charged, so paidCount 2 shows (2 − 1) × 2 = 2
        // paid and 4 due.
        assertTrue(drawn(new SmsActivationScreen(Boot.newGame(), 0)).contains("您已支付2元\n还需支付4元\n"));
    }

    @Test
    public void detailsBreakAtAmpersandsNewLinesAndTheWidth() throws Exception {
        final Method wrap = SmsActivationScreen.class.getDeclaredMethod("wrapText", String.class, int.class);
        wrap.setAccessible(true);
        // Both '&' and '\n' end a line and are dropped, so the text gives three lines.
        final String[] lines = (String[])wrap.invoke(null, "ab&cd\nef", 255);
        assertEquals(3, lines.length);
        assertEquals("ab", lines[0]);
        assertEquals("cd", lines[1]);
        assertEquals("ef", lines[2]);
        final StringBuffer wide = new StringBuffer();
        // The text grows in two-character steps until it is at least 400 wide. At a width of 255
        // it must split into exactly two lines that rejoin without losing any character.
        while(Font.getFont(64, 0, 8).stringWidth(wide.toString()) < 400) {
            wide.append("付费");
        }
        final String[] wrapped = (String[])wrap.invoke(null, wide.toString(), 255);
        assertEquals(2, wrapped.length);
        assertEquals(wide.toString(), wrapped[0] + wrapped[1]);
    }
}
