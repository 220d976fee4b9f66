/*
 * Screen for entering a name: the cursor moves over a grid of 27 cells, nine per row, holding A to
 * Z then a space, and paint draws the eggs, the key map, the cursor and the letters typed so far.
 */
package talnezo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class NameEntry {
	EggCanvas game;
	int cursor;
	int charCount;
	StringBuffer text = new StringBuffer();

	public NameEntry(EggCanvas game) {
		this.game = game;
	}

	public void paint(Graphics g) {
		g.setColor(0, 128, 128);
		g.fillRect(0, 0, 176, 144);
		g.drawImage(game.eggImage, 10 + game.offsetX, 20, 0);
		g.drawImage(game.eggImage, 10 + game.offsetX, 110, 0);
		g.drawImage(game.eggImage, 60 + game.offsetX, 20, 0);
		g.drawImage(game.eggImage, 60 + game.offsetX, 110, 0);
		g.drawImage(game.keymapImage, 6 + game.offsetX, 46, 0);
		paintCursor(g);
		paintText(g);
	}

	public void paintText(Graphics g) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\024') {
				return;
			}
			// Each letter is a 6-pixel square cut from letterImage at (c - 'A') * 6, placed 10
			// pixels apart.
			game.drawRegion(g, 54 + game.offsetX + i * 10, 48,
					game.letterImage, (text.charAt(i) - 'A') * 6, 0, 6, 6);
		}
	}

	public void handleKey(int key) {
		switch (game.mapKey(key)) {
		case Canvas.UP:
			// Up and down move one grid row of 9; down is allowed only from cursor 17 or less so
			// the cursor stays within 26.
			if (cursor >= 9)
				cursor -= 9;
			break;
		case Canvas.RIGHT:
			if (cursor < 26)
				cursor += 1;
			break;
		case Canvas.LEFT:
			if (cursor > 0)
				cursor -= 1;
			break;
		case Canvas.DOWN:
			if (cursor <= 17)
				cursor += 9;
			break;
		// Each press adds one character. The third press saves the name with the score and sets
		// the records screen; a failed save is only logged.
		case Canvas.FIRE:
			if (cursor != 26)
				text.append((char) (65 + cursor));
			else {
				text.append(" ");
			}
			charCount += 1;
			if (charCount >= 3) {
				try {
					game.records.insert(text.toString(), (int) game.score);
				} catch (Exception e) {
					e.printStackTrace();
				}
				game.mode = EggCanvas.MODE_RECORDS;
			}
		}
	}

	/**
	 * Must run before a new entry, since charCount and text otherwise keep the previous name.
	 */
	public void reset() {
		charCount = 0;
		text = new StringBuffer();
		cursor = 0;
	}

	public void paintCursor(Graphics g) {
		// Example: cursor 20 is column 2, row 2, drawn 24 pixels right of column 0 and at y 93.
		g.drawImage(game.arrowImage, 9 + game.offsetX + cursor % 9 * 12, 69
				+ cursor / 9 * 12, 0);
	}
}
