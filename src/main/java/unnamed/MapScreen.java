/*
 * Shows the world map, where the player moves a cursor over unlocked areas. The highest reachable
 * area comes from save progress and is written into the shared GameCanvas. The cursor and that
 * limit both live on GameCanvas. keyPressed moves the cursor within 0 and selectedLevel, and the
 * confirm keys switch the canvas to screen 6. paint places an arrow for the current cursor, shows
 * one band of the area-name strip through a clip, and wraps the matching description below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends BaseCanvas implements Screen {
    /**
     * cursor and selectedLevel are kept on this canvas, so the chosen area persists on the canvas
     * beyond this screen.
     */
    private GameCanvas canvas;
    private Image mapNamewordImage;
    private Image mapImage;
    private Image mapArrowImage;
    private Image mapbigbgImage;
    private Image mapNameImage;
    /**
     * Indexed directly by canvas.cursor in paint, so the cursor must stay within 0 to 5.
     */
    private String[] descriptions = new String[] {"\u5b81\u9759\u7684\u5c0f\u6751\u5e84\uff0c\u4f9b\u73a9\u5bb6\u4f11\u606f\u3001\u6574\u7406\u88c5\u5907\u3001\u8c03\u517b\u751f\u606f\u7684\u573a\u6240\u3002", "\u7f8e\u4e3d\u8ff7\u4eba\u5374\u53c8\u9669\u8c61\u73af\u751f\u7684\u539f\u59cb\u68ee\u6797\uff0c\u4ee5\u6c14\u5019\u591a\u53d8\u800c\u95fb\u540d\u3002", "\u5916\u4eba\u5f88\u5c11\u6d89\u8db3\u7684\u795e\u79d8\u68ee\u6797\uff0c\u636e\u8bf4\u91cc\u9762\u751f\u957f\u7684\u53ef\u4ee5\u8d77\u6b7b\u56de\u751f\u7684\u7075\u829d\u8349\u3002", "\u9634\u51b7\u6f6e\u6e7f\u7684\u6f06\u9ed1\u5c71\u6d1e\uff0c\u5e38\u7528\u5438\u8840\u8759\u8760\u51fa\u6ca1\uff0c\u666e\u901a\u4eba\u90fd\u5c3d\u800c\u8fdc\u4e4b\u3002", "\u5927\u9b54\u738b\u7684\u8001\u5de2\u3002\u4ee5\u4eba\u7c7b\u7684\u529b\u91cf\u5f88\u96be\u5230\u8fbe\u6b64\u5730\u3002", "\u4e0e\u4e16\u9694\u7edd\u7684\u5bd2\u51b7\u5b64\u5c9b\uff0c\u5e38\u88ab\u4f5c\u4e3a\u7f6a\u72af\u7684\u6d41\u653e\u4e4b\u5730\u3002"};

    public MapScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.mapImage = BaseCanvas.loadImage("/mapBig.png");
        this.mapArrowImage = BaseCanvas.loadImage("/mapBig1.png");
        this.mapbigbgImage = BaseCanvas.loadImage("/mapbigBack.png");
        this.mapNameImage = BaseCanvas.loadImage("/mapbigName.png");
        this.mapNamewordImage = BaseCanvas.loadImage("/mapbigNameWord.png");
        // Save progress values map to the highest unlockable cursor index: 0 or 1 gives 1, 2 gives
        // 2, 3 gives 3, 6 gives 4 and 7 gives 5. Other values leave selectedLevel unchanged.
        switch (GameCanvas.saveData[0]) {
            case 0:
            case 1:
                this.canvas.selectedLevel = 1;
                break;
            case 2:
                this.canvas.selectedLevel = 2;
                break;
            case 3:
                this.canvas.selectedLevel = 3;
                break;
            case 6:
                this.canvas.selectedLevel = 4;
                break;
            case 7:
                this.canvas.selectedLevel = 5;
                break;
        }
    }

    public final void keyPressed(int key) {
        // The key is normalised with mapKey before it is recorded and before the switch, so raw
        // codes never reach the cases.
        BaseCanvas.keyState |= key = BaseCanvas.mapKey(key);
        switch (key) {
            case 1:
            case 4:
                // The cursor rises only while it is below selectedLevel, so with selectedLevel 3
                // it ranges from 0 to 3.
                if (this.canvas.cursor < this.canvas.selectedLevel) {
                    this.canvas.cursor++;
                    break;
                }
                break;
            case 262144:
            case 2048: {
                // The confirm keys switch to screen 6 regardless of which area is selected.
                this.canvas.switchScreen(6);
                break;
            }
            case 2:
            case 8: 
                // The cursor never drops below 0, which keeps the descriptions lookup in range.
                if (this.canvas.cursor > 0) {
                    this.canvas.cursor--;
                }
                break;
        }
    }

    public final void keyReleased(int key) {}

    public final void update() {}

    public final void paint(Graphics g) {
        BaseCanvas.drawImage(g, this.mapImage, 0, 0, 0);
        // Sixty copies 4 pixels apart span x 0 to 236 plus the image width, with each copy
        // bottom-aligned to the 240-high screen.
        for (int i = 0; i < 60; ++i) {
            g.drawImage(this.mapbigbgImage, i << 2, 240 - this.mapbigbgImage.getHeight(), 0);
        }
        g.drawImage(this.mapNameImage, 77, 205, 0);
        // The name-word image is a vertical strip of six area names; the clip shows one of them
        switch (this.canvas.cursor) {
            case 0: {
                BaseCanvas.drawImage(g, this.mapArrowImage, 189, 145, 0);
                // The clip is one sixth of the strip's height; with a 120-high strip, for example,
                // only rows 208 to 227 show, and the strip is shifted up by 20 per band.
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208, 0);
                // Each case restores the full 320x240 clip, so later drawing is not cut to the
                // name band.
                g.setClip(0, 0, 320, 240);
                break;
            }
            case 1: {
                BaseCanvas.drawImage(g, this.mapArrowImage, 197, 91, 0);
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208 - this.mapNamewordImage.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            }
            case 2: {
                BaseCanvas.drawImage(g, this.mapArrowImage, 83, 39, 0);
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208 - 2 * this.mapNamewordImage.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            }
            case 3: {
                BaseCanvas.drawImage(g, this.mapArrowImage, 121, 75, 0);
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208 - 3 * this.mapNamewordImage.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            }
            case 4: {
                // Cursor 4 shows band 5 and cursor 5 shows band 4, so the strip order differs from
                // the cursor order for these two.
                BaseCanvas.drawImage(g, this.mapArrowImage, 37, 79, 0);
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208 - 5 * this.mapNamewordImage.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            }
            case 5: {
                BaseCanvas.drawImage(g, this.mapArrowImage, 194, 31, 0);
                g.setClip(98, 208, this.mapNamewordImage.getWidth(), this.mapNamewordImage.getHeight() / 6);
                g.drawImage(this.mapNamewordImage, 98, 208 - 4 * this.mapNamewordImage.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            }
        }
        // The description for the current cursor is wrapped beneath the map, using the same index
        // as the arrow and name band.
        TextRenderer.drawWrapped(g, this.descriptions[this.canvas.cursor], 22, 235, 190);
    }
}
