package talnezo;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ShipPlacer {
	EggCanvas game;
	Vector picked;
	int seconds;
	int picksLeft = 10;
	int cursorCol;
	int cursorRow;

	public ShipPlacer(EggCanvas game) {
		this.game = game;
	}

	/**
	 * Keys arrive here already mapped to game actions; NameEntry maps them itself.
	 */
	public void handleKey(int key) {
		switch (key) {
		case Canvas.UP:
			if (cursorRow - 1 >= 0)
				cursorRow -= 1;
			break;
		case Canvas.RIGHT:
			if (cursorCol < Board.COLUMNS - 1)
				cursorCol += 1;
			break;
		case Canvas.LEFT:
			if (cursorCol - 1 >= 0)
				cursorCol -= 1;
			break;
		case Canvas.DOWN:
			if (cursorRow < Board.ROWS - 1) {
				cursorRow += 1;
			}

			break;
		case Canvas.FIRE:
			// cursorRow counts from the top and board rows from the bottom, so cursorRow 0 maps to
			// board row ROWS - 1.
			int boardRow = Board.ROWS - cursorRow - 1;
			// Only an occupied cell records a pick. The list holds at most 10, yet picksLeft drops
			// on every such press.
			if (game.board.getPiece(cursorCol, boardRow) != null) {
				addPick(new Point(cursorCol, cursorRow));
				picksLeft -= 1;
			}

		}
	}

	public void paint(Graphics g) {
		g.drawImage(game.selectBigImage, game.offsetX + cursorCol * 10 - 1,
				20 + cursorRow * 10 - 1, 0);
		for (int i = 0; i < picked.size(); i++) {
			Point point = (Point) picked.elementAt(i);
			g.drawImage(game.selectBigImage, game.offsetX + point.col * 10 - 1,
					20 + point.row * 10 - 1, 0);
		}
	}

	public void addPick(Point point) {
		if (picked.size() < 10) {
			picked.addElement(point);
		}
	}

	public void reset() {
		seconds = 0;
		picksLeft = 10;
		picked = null;
		System.gc();
		picked = new Vector();

		cursorCol = 0;
		cursorRow = 8;
	}
}
