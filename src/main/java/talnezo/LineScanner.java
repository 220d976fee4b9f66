/*
 * Actor that, on its first update, pauses each piece found on both diagonals through its own cell
 * and, on the next update, unlocks input; the scanned flag keeps the scan to a single pass.
 */
package talnezo;

public class LineScanner extends Actor {
	boolean scanned;
	public LineScanner(EggCanvas canvas) {
		super(canvas, Effect.KIND_SCANNER);
	}

	/**
	 * The first update pauses every piece on the two diagonals through this cell. The next update
	 * unlocks input.
	 */
	public void update() {
		if (!scanned) {
			// Actor rows count the other way from board rows, so the cell's row is mirrored
			// against Board.ROWS.
			int boardRow = Board.ROWS - row;
			int startY;

			for (int x = column; x >= 0; x--) {
				startY = boardRow - x;
				markCell(canvas.board.getPiece(column - x, startY));
			}

			for (int x = 0; x <= Board.COLUMNS - column; x++) {
				startY = boardRow + x;
				markCell(canvas.board.getPiece(x + column, startY));
			}

			for (int x = boardRow; x >= 0; x--) {
				startY = boardRow - x;
				markCell(canvas.board.getPiece(column + x, startY));
			}

			for (int x = 0; x <= Board.ROWS; x++) {
				startY = boardRow + x;
				markCell(canvas.board.getPiece(column - x, startY));
			}

			scanned = true;
		} else {
			unlockInput();
		}
	}

	public void markCell(Runner piece) {
		if (piece != null) {
			piece.setState(Mode.PAUSED);
		}
	}
}
