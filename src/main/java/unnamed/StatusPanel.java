/*
 * Draws a read-only status screen for the player: a face image, then level, gold, HP, attack,
 * defense, speed, two rates and a high score, with bars for gold, HP and MP. All values are read
 * from game.model on every paint, so the screen always shows current values without caching them.
 * Each number is drawn by clipping to one tile of a 12-tile digit strip from game.getDigitImage
 * and shifting the strip so the wanted tile falls inside the clip. Leading zeros are left out by
 * testing each value against powers of ten before drawing each place. The only input handled is
 * one key code on press, which switches to the screen held in game.returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Status screen that draws the player's stats with digit tiles.
 * A key press returns to the screen stored in the game.
 */
public final class StatusPanel implements Screen {

    /**
     * Shared game object: paint reads every stat through game.model and the digit strip through
     * game.getDigitImage, and keyPressed uses it to leave the panel.
     */
    private Game game;

    // Panel origin on screen and current draw cursor (local coords, offset by origin)
    private int originX = 72;
    /**
     * Every coordinate in paint is a local offset added to originX and originY, so changing these
     * two moves the whole panel; with originY at -10, a local y of 37 lands at screen y 27.
     */
    private int originY = -10;
    /**
     * drawX is reset at the start of each section and moved 7 pixels right after each digit, so
     * digits sit 7 pixels apart whatever the tile width is.
     */
    private int drawX;
    /**
     * drawY holds the row of the current section; all digits of one value share it.
     */
    private int drawY;

    private Image faceImage;   // face image drawn at the top of the panel

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public StatusPanel(Game game) {
        // Skill names and descriptions
        String[][] skillTable = {
            {"\u4e00\u95ea",         "\u4f7f\u7528\u75be\u5982\u98ce\u7684\u5c45\u5408\u5251\u6cd5\uff0c\u77ac\u95f4\u5c06\u654c\u4eba\u524a\u6210\u70c2\u6ce5\u3002"},
            {"\u6254\u70b8\u5f39",    "\u6295\u51fa\u7528\u9ed1\u706b\u836f\u914d\u5236\u7684\u70b8\u5f39\uff0c\u628a\u654c\u4eba\u70b8\u5f97\u7070\u98de\u70df\u706d\u3002"},
            {"\u65cb\u8f6c\u94c1\u9524", "\u6325\u52a8\u624b\u4e2d\u7684\u94c1\u9524\u52c7\u5f80\u76f4\u51b2\uff0c\u6740\u5165\u65e0\u4eba\u4e4b\u5883\u3002"},
            {"\u706d\u9a91\u5929\u706b", "\u4ece\u5929\u800c\u964d\u7684\u5723\u706b\uff0c\u7528\u4ee5\u4fdd\u62a4\u81ea\u8eab\u7684\u5b89\u5168\u3002"},
            {"\u843d\u96f7\u6668\u660e", "\u5929\u8c34\u822c\u7684\u843d\u96f7\uff0c\u7ed9\u4e88\u654c\u4eba\u8fc7\u7535\u822c\u7684\u89e6\u75db\u3002"},
            {"\u8d85\u4e00\u95ea",     "\u7a76\u7ea7\u7684\u5c45\u5408\u5251\u6cd5\uff0c\u6740\u4eba\u4e8e\u65e0\u5f62\u3002"},
            {"\u8fde\u7eed\u7206\u5f39", "\u8fde\u7eed\u7684\u6b7b\u4ea1\u7206\u5f39\uff0c\u5c06\u6218\u573a\u53d8\u4e3a\u4e00\u7247\u706b\u6d77\u3002"},
            {"\u706d\u9a91\u964d\u707e", "\u7528\u6765\u81ea\u5730\u72f1\u7684\u6076\u9b54\u5217\u706b\uff0c\u628a\u4e00\u5207\u70e7\u6210\u7126\u571f\u3002"},
            {"\u843d\u96f7\u907f\u90aa",     "\u6700\u9ad8\u7ea7\u522b\u7684\u5929\u8c34\uff0c\u6765\u81ea\u795e\u7684\u7535\u5149\u88c1\u51b3\u3002"},
            {"\u795e\u57df\u4e71\u821e",     "\u773c\u82b1\u7f2d\u4e71\u7684\u7eda\u4e3d\u4e71\u821e\u3002"},
        };

        // Attack move names and descriptions
        String[] comboTable = {
            "\u6a2a\u65a9\uff1a\u6a2a\u5411\u65a9\u51fb\u6280\u3002",
            "\u7eb5\u65a9\uff1a\u5927\u529b\u91cd\u65a9\u3002",
            "\u7fd4\u65a9\uff1a\u6311\u51fb\u6280\u3002",
            "\u4fa7\u5288\uff1a\u56de\u8eab\u4fa7\u5288\u3002",
            "\u7a7f\u523a\uff1a\u731b\u70c8\u7a81\u523a\u3002",
            "\u65ad\u672b\u6d6e\u5c18\uff1a\u8df3\u91cd\u65a9\u3002",
            "\u65ad\u672b\u7a81\u523a\uff1a\u4e71\u821e\u6280\u3002",
            "\u65ad\u672b\u94c1\u9524\uff1a\u94c1\u9524\u51fb\u98de\u3002",
            "\u65ad\u672b\u8d64\u708e\uff1a\u8d64\u708e\u7bad\u77e2\u3002",
        };

        // Quests: name, place, goal, reward
        String[][] questTable = {
            {"\u5bfb\u627e\u7075\u829d\u8349", "\u795e\u79d8\u68ee\u6797",     "\u6536\u96c65\u682a\u7075\u829d\u8349\u3002",                          " "},
            {"\u5bfb\u627e\u7b2c\u4e00\u5251\u5ba2", "\u8759\u8760\u5c71\u6d1e",     "\u5bfb\u627e\u5929\u4e0b\u7b2c\u4e00\u5251\u5ba2\u3002",  " "},
            {"\u8d64\u708e\u4e4b\u5251",     "\u8759\u8760\u5c71\u6d1e",     "\u6536\u96c6\u795e\u5251\u6b63\u4e49\u3001\u4e91\u6bcd\u6212\u77f3\u3001\u7ea2\u6c34\u6676\u3002",                "\u795e\u5251\u708e\u9b54"},
            {"\u5b64\u5c9b\u4e4b\u72fc",     "\u5bd2\u51b0\u5b64\u5c9b",     "\u83b7\u5f975\u4e2a\u72fc\u7259",                "\u6218\u795e\u4e4b\u9b42"},
            {"\u6d88\u706d\u5927\u9b54\u738b","\u6076\u9b54\u57ce\u5821",     "\u4e0e\u5927\u9b54\u738b\u51b3\u4e00\u6b7b\u6218\u3002",                    " "},
        };

        this.game      = game;
        // If this yields null, paint skips the face and still draws all the numbers and bars.
        faceImage      = BaseCanvas.loadImage("/face_s.png");
        BaseCanvas.loadImage("/face_int.png");  // result unused by StatusPanel
    }

    /** No update logic needed — this panel is static. */
    public final void update() { }

    // -------------------------------------------------------------------------
    // Input
    // -------------------------------------------------------------------------

    public final void keyPressed(int code) {
        // Codes other than 4096 match no case and are ignored, so any other key leaves the panel
        // open.
        switch (code) {
            case 4096:                     // switch to the screen stored in the game
                // Reopening uses the game's returnScreen field, so the target is whatever screen
                // the game stored before this panel was shown.
                this.game.switchScreen(this.game.returnScreen);
                break;
        }
    }

    /**
     * Releases need no handling; the screen change happens on press alone.
     */
    public final void keyReleased(int code) { }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    public final void paint(Graphics g) {
        // Draw the face image at the top
        if (faceImage != null) {
            // The face is drawn before any setClip in this method, so it is bounded only by
            // whatever clip the caller left on g; anchor 0 places its top-left corner at screen
            // (72, 19).
            g.drawImage(faceImage, originX, originY + 29, 0);
        }

        // Player level  (x=118, y=37 in local space)
        drawX = 118;
        drawY = 37;
        // Level shows at most two places: the tens tile only when level exceeds 9, the units tile
        // whenever level is non-negative, so a negative level draws nothing. Because the tens
        // place uses level % 100 / 10, a level of 137 shows as 3 then 7.
        if (game.model.level() > 9) {
            // The strip holds 12 equal tiles side by side; the clip is one tile wide at the cursor
            // and the whole strip is drawn shifted left by digit times tile width, so only that
            // tile shows. With a 96-pixel strip (8-pixel tiles) and level 37, the clip starts at x
            // 190 and the strip is drawn at 190 - 3*8 = 166, exposing tile index 3.
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.level() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // Continuing the level 37 example, the cursor is now at screen x 197 and level % 10 is 7,
        // so the strip goes to 197 - 7*8 = 141 and tile index 7 shows in the clip.
        if (game.model.level() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.level() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // Gold  (x=108, y=52)
        drawX = 108;
        drawY = 52;
        // Gold uses up to four places; each guard adds a place only when the value reaches that
        // power of ten. For gold 250 the first guard fails, so tiles 2, 5 and 0 are drawn at local
        // x 108, 115 and 122.
        if (game.model.gold() > 999) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.gold() / 1000 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // The % 1000 / 100 step isolates the hundreds place: 1250 % 1000 is 250, and 250 / 100 is
        // 2.
        if (game.model.gold() > 99) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.gold() % 1000 / 100 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.gold() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.gold() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // The units place is drawn for zero too, so zero gold shows a single 0 tile rather than
        // nothing.
        if (game.model.gold() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.gold() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // Gold bar  (bar at x=80, y=65)
        drawX = 80;
        drawY = 65;
        // setClip stays in force on g, and the last digit left it one tile wide; resetting it to a
        // 320 by 240 area from the screen corner lets the whole bar show.
        g.setClip(0, 0, 320, 240);
        // The bar is three one-pixel rows at local y 65, 66 and 67; the first two share one color
        // and the third uses another, giving a shaded 3-pixel bar. Zero or negative gold skips the
        // bar entirely.
        if (game.model.gold() > 0) {
            g.setColor(14295809);
            g.drawLine(originX + drawX, originY + drawY,
                    originX + drawX + Game.barLength(game.model.gold(), game.model.goldLimit(), 83), originY + drawY);
            g.setColor(14295809);
            g.drawLine(originX + drawX, originY + drawY + 1,
                    originX + drawX + Game.barLength(game.model.gold(), game.model.goldLimit(), 83), originY + drawY + 1);
            g.setColor(9180160);
            g.drawLine(originX + drawX, originY + drawY + 2,
                    originX + drawX + Game.barLength(game.model.gold(), game.model.goldLimit(), 83), originY + drawY + 2);
        }

        // HP  (x=108, y=70)
        drawX = 108;
        drawY = 70;
        // HP uses the same four-place scheme as gold, starting at local (108, 70).
        if (game.model.hp() > 999) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.hp() / 1000 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.hp() > 99) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.hp() % 1000 / 100 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.hp() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.hp() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // A zero HP still shows a single 0 tile here, although the HP bar below is then skipped.
        if (game.model.hp() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.hp() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // HP bar  (bar at x=80, y=83)
        drawX = 80;
        drawY = 83;
        // The clip is reset again because the last HP digit left it one tile wide.
        g.setClip(0, 0, 320, 240);
        // Same three-row layout as the gold bar, at local y 83 to 85, with Game.barLength given
        // hp, maxHp and 83; the bar is skipped when HP is zero or below.
        if (game.model.hp() > 0) {
            g.setColor(7034605);
            g.drawLine(originX + drawX, originY + drawY,
                    originX + drawX + Game.barLength(game.model.hp(), game.model.maxHp(), 83), originY + drawY);
            g.setColor(7034605);
            g.drawLine(originX + drawX, originY + drawY + 1,
                    originX + drawX + Game.barLength(game.model.hp(), game.model.maxHp(), 83), originY + drawY + 1);
            g.setColor(3548822);
            g.drawLine(originX + drawX, originY + drawY + 2,
                    originX + drawX + Game.barLength(game.model.hp(), game.model.maxHp(), 83), originY + drawY + 2);
        }

        // MP bar  (bar at x=52, y=105)
        drawX = 52;
        drawY = 105;
        // Reset needed again so the MP bar is not cut to the last HP-bar state; since the HP bar
        // made no clip change, this keeps the full area.
        g.setClip(0, 0, 320, 240);
        // The bar is skipped when MP is zero or below; its length scales to 112 pixels.
        if (game.model.mp() > 0) {
            g.setColor(10391794);
            g.drawLine(originX + drawX, originY + drawY,
                    originX + drawX + Game.barLength(game.model.mp(), game.model.maxMp(), 112), originY + drawY);
            g.setColor(10391794);
            g.drawLine(originX + drawX, originY + drawY + 1,
                    originX + drawX + Game.barLength(game.model.mp(), game.model.maxMp(), 112), originY + drawY + 1);
            // The bottom row uses the same color value as the HP bar's bottom row, while the top
            // two rows have their own color.
            g.setColor(3548822);
            g.drawLine(originX + drawX, originY + drawY + 2,
                    originX + drawX + Game.barLength(game.model.mp(), game.model.maxMp(), 112), originY + drawY + 2);
        }

        // Attack value  (localX=50, y=121)
        drawX = 50;
        drawY = 121;
        // Attack sits at local (50, 121) and defense at (125, 121) on the same row, so the two
        // values appear side by side, each with up to four places.
        if (game.model.attack() > 999) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.attack() / 1000 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.attack() > 99) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.attack() % 1000 / 100 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.attack() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.attack() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.attack() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.attack() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // Defense value  (localX=125, y=121)
        drawX = 125;
        drawY = 121;
        // Defense repeats the four-place scheme; a value of 45 draws tiles 4 and 5 at local x 125
        // and 132.
        if (game.model.defense() > 999) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.defense() / 1000 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.defense() > 99) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.defense() % 1000 / 100 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.defense() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.defense() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.defense() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.defense() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // Speed  (localX=50, y=143)
        drawX = 50;
        drawY = 143;
        // Speed starts its own row at local (50, 143), again with up to four places and no leading
        // zeros.
        if (game.model.speed() > 999) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.speed() / 1000 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.speed() > 99) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.speed() % 1000 / 100 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.speed() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.speed() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.speed() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.speed() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }

        // Fixed value "100"  (localX=125, y=143)
        drawX = 125;
        drawY = 143;
        // The fixed number is built tile by tile: this first call shifts the strip one tile width
        // left to show tile index 1, and the next two calls draw the strip unshifted, so tile
        // index 0 lands in each clip.
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(),
                originX + drawX - game.getDigitImage().getWidth() / 12, originY + drawY, 0);
        drawX += 7;
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        // No shift here: the strip's first tile sits at the cursor, so the clip exposes tile index
        // 0.
        g.drawImage(game.getDigitImage(), originX + drawX, originY + drawY, 0);
        drawX += 7;
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(), originX + drawX, originY + drawY, 0);
        drawX += 7;

        // Critical hit rate  (localX=50, y=165) — value, then digit 0 and tile 11
        drawX = 50;
        drawY = 165;
        // critRate shows at most two places; the tens place comes from critRate % 100 / 10, so
        // values of 100 or more show only their last two digits.
        if (game.model.critRate() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.critRate() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.critRate() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.critRate() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // After the value, an unshifted draw shows tile index 0, then the strip shifted 11 tile
        // widths shows the last of the 12 tiles. For critRate 5 the tiles are 5, 0 and 11 at local
        // x 50, 57 and 64.
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(), originX + drawX, originY + drawY, 0);
        drawX += 7;
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(),
                originX + drawX - 11 * (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
        drawX += 7;

        // Dodge rate  (localX=125, y=165) — value, then digit 0 and tile 11
        drawX = 125;
        drawY = 165;
        // Dodge uses the same two-place layout as the crit rate, on the same row at local x 125.
        if (game.model.dodge() > 9) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.dodge() % 100 / 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        if (game.model.dodge() >= 0) {
            g.setClip(originX + drawX, originY + drawY,
                    game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
            g.drawImage(game.getDigitImage(),
                    originX + drawX - game.model.dodge() % 10 *
                    (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
            drawX += 7;
        }
        // Trailing tiles follow the dodge digits exactly as for the crit rate: tile index 0
        // unshifted, then tile index 11.
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(), originX + drawX, originY + drawY, 0);
        drawX += 7;
        g.setClip(originX + drawX, originY + drawY,
                game.getDigitImage().getWidth() / 12, game.getDigitImage().getHeight());
        g.drawImage(game.getDigitImage(),
                originX + drawX - 11 * (game.getDigitImage().getWidth() / 12), originY + drawY, 0);
        drawX += 7;

        // High score  (localX=50, y=183)
        drawX = 50;
        drawY = 183;
        Image digits;
        int screenX, screenY, score;
        // The high score caches the strip and the screen position in locals and moves screenX
        // instead of drawX, so drawX stays at 50 after this section.
        digits  = game.getDigitImage();
        screenX = originX + drawX;
        screenY = originY + drawY;
        score   = game.model.highScore();
        // Up to six places; score % 1000000 / 100000 takes the hundred-thousands digit. For 123456
        // the guards draw 1, 2, 3, 4, 5 and 6 at screen x 122 through 157 in steps of 7.
        if (score > 99999) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 1000000 / 100000 * (digits.getWidth() / 12), screenY, 0);
            screenX += 7;
        }
        // Each lower place repeats the modulo-then-divide step one power of ten down; for 45678,
        // 45678 % 100000 / 10000 is 4.
        if (score > 9999) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 100000  / 10000  * (digits.getWidth() / 12), screenY, 0);
            screenX += 7;
        }
        if (score > 999) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 10000   / 1000   * (digits.getWidth() / 12), screenY, 0);
            screenX += 7;
        }
        if (score > 99) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 1000    / 100    * (digits.getWidth() / 12), screenY, 0);
            screenX += 7;
        }
        if (score > 9) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 100     / 10     * (digits.getWidth() / 12), screenY, 0);
            screenX += 7;
        }
        // paint returns with g's clip still set to this last tile, so any later drawing on g by
        // the caller is confined to it unless the clip is reset.
        if (score >= 0) {
            g.setClip(screenX, screenY, digits.getWidth() / 12, digits.getHeight());
            drawDigitTile(g, digits,
                    screenX - score % 10            * (digits.getWidth() / 12), screenY, 0);
        }
    }

    /**
     * The flags argument is ignored and 0 is always passed to BaseCanvas.drawImage.
     */
    private void drawDigitTile(Graphics g, Image img, int x, int y, int flags) {
        // Only the high score digits go through this helper; it forwards the same graphics, image
        // and position to BaseCanvas.drawImage.
        BaseCanvas.drawImage(g, img, x, y, 0);
    }
}
