/*
 * Runs the title menu and its subpages on a 320 by 240 layout. keyPressed maps each raw key with
 * BaseCanvas.mapKey and sets that bit in the shared BaseCanvas.keyState mask until keyReleased
 * clears it. It then acts on state: the main menu moves a wrapping selection over seven items, and
 * codes 2048 and 262144 both confirm. A confirm either starts or loads a Game through the canvas
 * or opens a subpage. In the subpages code 4096 mostly steps back; paint draws whichever page
 * state names, and update does nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseCanvas implements Screen {
	private Image trackImage;
	private Image leftArrow;
	private Image leftArrowSelected;
	private Image rightArrow;
	private Image rightArrowSelected;
	private Image backImage;
	private byte selectedIndex;
	/**
	 * Also the number of equal-height rows in menuStrip; paint divides its height by this to find
	 * one item's band.
	 */
	private byte itemCount;
	private Image background;
	private Image menuStrip;
	private GameCanvas canvas;
	// 0 main menu, 1 help, 2 sound, 3 about, 4 exit prompt, 5/6 portal prompts, 7 no save found
	private int state;

	public MenuScreen(GameCanvas canvas) {
		this.state = 0;
		this.selectedIndex = 0;
		this.itemCount = 7;
		this.canvas = canvas;
		this.background = loadImage("/menu/imageMenub.png");
		this.menuStrip = loadImage("/menu/menu.png");
		this.leftArrow = loadImage("/menu/imagel1.png");
		this.leftArrowSelected = loadImage("/menu/imagel2.png");
		this.rightArrow = loadImage("/menu/imager1.png");
		this.rightArrowSelected = loadImage("/menu/imager2.png");
		this.trackImage = loadImage("/menu/imagelr1.png");
		this.backImage = loadImage("/menu/back.png");
	}

	public final void keyPressed(final int keyCode) {
		final int mapKey = BaseCanvas.mapKey(keyCode);
		BaseCanvas.keyState |= mapKey;
		switch (this.state) {
			// State 7 has no case of its own, so any press on the no-save message lands here and
			// returns to the main menu without doing anything else.
			default:
				this.state = 0;
				break;
			case 0: {
				switch (mapKey) {
					// Codes 2 and 8 step forward and 1 and 4 step back, both wrapping: from item 6
					// forward gives 7 % 7 = 0, and from item 0 back gives -1, which is reset to 6.
					case 2: {
						++this.selectedIndex;
						this.selectedIndex %= this.itemCount;
						break;
					}
					case 8: {
						++this.selectedIndex;
						this.selectedIndex %= this.itemCount;
						break;
					}
					case 1: {
						if(--this.selectedIndex < 0) {
							this.selectedIndex = (byte) (this.itemCount - 1);
							break;
						}
						break;
					}
					case 4: {
						if(--this.selectedIndex < 0) {
							this.selectedIndex = (byte) (this.itemCount - 1);
							break;
						}
						break;
					}
					// Codes 2048 and 262144 run identical branches, so either key confirms.
					case 2048: {
						switch (this.selectedIndex) {
							case 0: {
								this.canvas.switchScreen(4);
								this.canvas.saveState = 1;
								GameCanvas.saveData[0] = 0;
								break;
							}
							case 1: {
								// loadGame fills saveState, saveData[0] and skillLevels before the
								// Game is built; when it returns false the menu shows the no-save
								// message instead.
								if(this.canvas.loadGame()) {
									this.canvas.switchScreen(4);
									break;
								}
								this.state = 7;
								break;
							}
							case 2: {
								this.state = 1;
								break;
							}
							// Item 3 opens the channel prompt, state 5, so the help, sound, about
							// and exit states map to items 2, 4, 5 and 6.
							case 4: {
								this.state = 2;
								break;
							}
							case 5: {
								this.state = 3;
								break;
							}
							case 6: {
								this.state = 4;
								break;
							}
							case 3: {
								this.state = 5;
								break;
							}
						}
						break;
					}
					case 262144: {
						switch (this.selectedIndex) {
							case 0: {
								this.canvas.switchScreen(4);
								this.canvas.saveState = 1;
								GameCanvas.saveData[0] = 0;
								break;
							}
							case 1: {
								if(this.canvas.loadGame()) {
									this.canvas.switchScreen(4);
									break;
								}
								this.state = 7;
								break;
							}
							case 2: {
								this.state = 1;
								break;
							}
							case 4: {
								this.state = 2;
								break;
							}
							case 5: {
								this.state = 3;
								break;
							}
							case 6: {
								this.state = 4;
								break;
							}
							case 3: {
								this.state = 5;
								break;
							}
						}
						break;
					}
				}
				break;
			}
			case 1: {
				switch (mapKey) {
					case 4096: {
						this.state = 0;
						break;
					}
				}
				break;
			}
			// On the sound page every direction code and both confirm codes flip music on or off;
			// only 4096 leaves.
			case 2: {
				switch (mapKey) {
					case 4096: {
						this.state = 0;
						break;
					}
					case 262144: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
					case 1: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
					case 2: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
					case 4: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
					case 8: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
					case 2048: {
						this.canvas.setMusicEnabled(!this.canvas.isMusicEnabled());
						break;
					}
				}
				break;
			}
			case 3: {
				switch (mapKey) {
					case 4096: {
						this.state = 0;
						break;
					}
				}
				break;
			}
			// Confirming the exit prompt does not quit; it moves to the second prompt, state 6,
			// where 4096 calls midlet.exit() and a confirm goes through openPlatformLink.
			case 4: {
				switch (mapKey) {
					case 4096: {
						this.state = 0;
						break;
					}
					case 262144: {
						this.state = 6;
						break;
					}
					case 2048: {
						this.state = 6;
						break;
					}
				}
				break;
			}
			// On state 5 a confirm leaves through openPlatformLink and 4096 returns to the menu.
			case 5: {
				switch (mapKey) {
					case 4096: {
						this.state = 0;
						break;
					}
					case 262144: {
						openPlatformLink();
						break;
					}
					case 2048: {
						openPlatformLink();
						break;
					}
				}
				break;
			}
			case 6: {
				switch (mapKey) {
					case 4096: {
						this.canvas.midlet.exit();
						break;
					}
					case 262144: {
						openPlatformLink();
						break;
					}
					case 2048: {
						openPlatformLink();
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Clears only this key's bit, leaving the bits of other held keys set in the shared mask.
	 */
	public final void keyReleased(final int keyCode) {
		final int mapKey = BaseCanvas.mapKey(keyCode);
		BaseCanvas.keyState &= ~mapKey;
	}


	public final void update() {
	}

	public final void paint(final Graphics graphics) {
		switch (this.state) {
			case 0: {
				if(this.background != null) {
					BaseCanvas.drawImage(graphics, this.background, 0, 0, 0);
				}
				// 34 tiles at 9-pixel steps cover 306 pixels of the row at y 203, starting just
				// right of the left arrow.
				for (int i = 0; i < 34; ++i) {
					graphics.drawImage(this.trackImage, this.leftArrow.getWidth() + i * 9, 203, 0);
				}
				graphics.drawImage(this.leftArrow, 0, 203, 0);
				graphics.drawImage(this.rightArrow, 320 - this.leftArrow.getWidth(), 203, 0);
				graphics.drawImage(this.leftArrowSelected, 54, 207, 0);
				graphics.drawImage(this.rightArrowSelected, 266 - this.rightArrowSelected.getWidth(), 207, 0);
				// The clip shows one item's band at y 208, and the strip is drawn shifted up by
				// that many bands. A 210-pixel strip gives 30-pixel bands, so item 2 draws the
				// strip at y 148 and its rows 60 to 89 fill the clip. The expression 320 - width
				// >> 1 centres the strip, since the shift binds after the subtraction.
				graphics.setClip(0, 208, 320, this.menuStrip.getHeight() / this.itemCount);
				BaseCanvas.drawImage(graphics, this.menuStrip, 320 - this.menuStrip.getWidth() >> 1, 208 - this.selectedIndex * this.menuStrip.getHeight() / this.itemCount, 0);
				// Restores the full-screen clip so later pages and frames are not cut to the band.
				graphics.setClip(0, 0, 320, 240);
				break;
			}
			// The help, sound and about pages start from drawBackButton, whose framed black panel
			// covers the whole previous frame.
			case 1: {
				drawBackButton(graphics);
				this.canvas.drawHelp(graphics);
				break;
			}
			case 2: {
				drawBackButton(graphics);
				graphics.setColor(16777215);
				if(this.canvas.isMusicEnabled()) {
					graphics.drawString("音\u4e50  开", 110, 110, 0);
				} else {
					graphics.drawString("音\u4e50  关", 110, 110, 0);
				}
				break;
			}
			// drawBackButton leaves the colour white, so these centred lines, 22 pixels apart from
			// y 40, draw in white.
			case 3: {
				drawBackButton(graphics);
				graphics.drawString("关于 ", 160, 11, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("公主骑士团", 160, 40, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("开行商：星河游乐", 160, 62, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("公司电话:010-55501234", 160, 84, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("公司邮箱：", 160, 106, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("contact@publisher.example", 160, 128, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("星河游乐(北京)信息技术有", 160, 150, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("限公司为<公主骑士团>", 160, 172, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("的软件著作权人", 160, 194, Graphics.TOP | Graphics.HCENTER);
				break;
			}
			case 4: {
				graphics.setClip(0, 0, 320, 240);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 320, 240);
				graphics.setColor(-1);
				graphics.setFont(GameCanvas.font);
				graphics.drawString("是否退出", 160, 120, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("是", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("否", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// Prompt pages clear to black and centre three lines on y 120, spaced by fontHeight
			// plus 5 here and plus 2 on state 6.
			case 5: {
				graphics.setClip(0, 0, 320, 240);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 320, 240);
				graphics.setColor(-1);
				graphics.drawImage(this.backImage, 320 - this.backImage.getWidth() >> 1, 0, 0);
				graphics.setFont(GameCanvas.font);
				graphics.drawString("你确定要访问", 160, 120 - GameCanvas.fontHeight - 5, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("游戏频道并", 160, 120, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("退出游戏吗?", 160, 120 + GameCanvas.fontHeight + 5, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("确定", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("返回", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			case 6: {
				graphics.setClip(0, 0, 320, 240);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 320, 240);
				graphics.setColor(-1);
				graphics.setFont(GameCanvas.font);
				graphics.drawImage(this.backImage, 320 - this.backImage.getWidth() >> 1, 0, 0);
				graphics.drawString("更多精彩游戏", 160, 120 - GameCanvas.fontHeight - 2, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("尽在游戏频道", 160, 120, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("wap.gamechannel.example", 160, 120 + GameCanvas.fontHeight + 2, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("确定", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
				graphics.drawString("退出", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// The message sits on a black band from y 50; any key then returns to the menu through
			// the default branch of keyPressed.
			case 7: {
				graphics.setColor(0);
				graphics.fillRect(0, 50, 320, Graphics.BOTTOM | Graphics.RIGHT);
				graphics.setColor(16777215);
				graphics.drawString("无存储记录", 160, 55, Graphics.TOP | Graphics.HCENTER);
				break;
			}
			default: {}
		}
	}

	/**
	 * Paints a 2-pixel white frame by filling white and then black inside, and labels the back key
	 * in the bottom-right corner.
	 */
	private static void drawBackButton(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 320, 240);
		graphics.setColor(0);
		graphics.fillRect(2, 2, 316, 236);
		graphics.setColor(16777215);
		graphics.drawString("返回", 315, 235, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// Portal address, extended by a suffix read from the "/u" resource when present.
	private String buildUrl() {
		DataInputStream dataInputStream = null;
		String url = "http://portal.example/";
		try {
				InputStream stream;
				// Without the resource the base address is returned unchanged. With it, one
				// readUTF string, a 2-byte length followed by modified UTF-8, is appended; a read
				// failure also keeps the base address.
				if((stream = this.getClass().getResourceAsStream("/u")) != null) {
					dataInputStream = new DataInputStream(stream);
					url = url + dataInputStream.readUTF();
				}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
				// Runs on every path, closing the wrapper once it has been created.
				if(dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
		return url;
	}

	/**
	 * platformRequest hands the address to the device, then notifyDestroyed ends the MIDlet
	 * without calling destroyApp; if either throws, the trace is printed and the menu stays on its
	 * current page.
	 */
	private void openPlatformLink() {
		try {
			this.canvas.midlet.platformRequest(this.buildUrl());
			this.canvas.midlet.notifyDestroyed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
