package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation over the equal frames of one image, played as one of several frame sequences.
 */
public final class Sprite
{
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private byte[][] sequences;
    private boolean loop;
    private byte sequence;
    private int frame;
    private int x;
    private int y;
    public boolean visible;

    public Sprite(final Image image, final int frameWidth, final int frameHeight, final byte[][] sequences, final boolean loop) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.sequences = sequences;
        this.loop = loop;
        this.visible = true;
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final int getHeight() {
        return this.frameHeight;
    }

    public final int getSequence() {
        return this.sequence;
    }

    // Starts the sequence from its first frame.
    public final void setSequence(final byte sequence) {
        // Nothing checks the range; a sequence that doesn't exist fails at the next getFrameCount
        // or draw.
        this.sequence = sequence;
        this.frame = 0;
    }

    // The position within the current sequence.
    public final int getFrame() {
        return this.frame;
    }

    public final int getFrameCount() {
        return this.sequences[this.sequence].length;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    // Goes on to the next frame; at the end a looping sprite starts over, another one stays.
    public final void update() {
        // A one-frame sequence never moves. A non-looping sprite stays on its last frame, where
        // getFrame() equals getFrameCount() - 1.
        if(this.frame < this.getFrameCount() - 1) {
            ++this.frame;
        }
        else if(this.loop) {
            this.frame = 0;
        }
    }

    public final void draw(final Graphics graphics) {
        final int index = this.sequences[this.sequence][this.frame];
        // Frames are numbered row by row. A 96 px image with 32 px frames has 3 columns, so index
        // 4 is column 1, row 1, drawn from (x-32, y-32).
        final int columns = this.image.getWidth() / this.frameWidth;
        // The clip shows only the chosen frame of the sheet.
        graphics.setClip(this.x, this.y, this.frameWidth, this.frameHeight);
        graphics.drawImage(this.image, this.x - index % columns * this.frameWidth, this.y - index / columns * this.frameHeight, Graphics.TOP | Graphics.LEFT);
        // Resets the clip to the full screen; a clip set before draw is not kept.
        graphics.setClip(0, 0, 320, 240);
    }
}
