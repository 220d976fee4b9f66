package talnezo;

import javax.microedition.lcdui.Graphics;

/**
 * A short falling animation that Board queues for each removed piece whose effectKind is nonzero.
 */
public class Effect {

    static final int KIND_ONE = 1;
    static final int KIND_TWO = 2;
    static final int KIND_THREE = 3;
    static final int KIND_FOUR = 4;
    static final int KIND_FIVE = 5;

    private int kind;

    int screenX;

    int rowsRemaining;

    int color;

    int phase;

    static int PHASE_START = 0;

    static int PHASE_DONE = 1;

    EggCanvas canvas;

    public Effect(EggCanvas canvas, int kind, int screenX, int row, int color) {
	this.kind = kind;
	this.screenX = screenX;
	// Counts down from ROWS - row. Example: row 2 on 9 rows gives 7 drawn frames, at rowsRemaining
	// 6 down to 0.
	this.rowsRemaining = Board.ROWS - row;
	this.phase = PHASE_START;
	this.canvas = canvas;
	this.color = color;
    }

    public int getKind() {
	return kind;
    }

    public boolean advance() {
	if (rowsRemaining * 2 - 1> 0) {
	    rowsRemaining--;
	    return true;
	} else {
	    return false;
	}
    }

    public void draw(Graphics g) {

	// After advance() returns false, nothing more is drawn.
	if (advance()) {
	    switch (kind) {
	    case KIND_ONE:
		canvas.drawTile(g, screenX, rowsRemaining, kind - 1, 2);
		break;
	    case KIND_FOUR:
		canvas.drawTile(g, screenX, rowsRemaining, kind - 1, 2);
		break;
	    case KIND_TWO:
		canvas.drawBombTile(g, screenX, rowsRemaining * 5 + 1 + 30, color);
		break;
	    case KIND_THREE:
		canvas.drawEggTile(g, screenX, rowsRemaining * 5 + 1 + 30, color);
		break;
	    case KIND_FIVE:
		// Kind five takes a pixel x (screenX*10+1), while kinds two and three pass screenX
		// unchanged. All three use y = rowsRemaining*5+31.
		canvas.drawPiece(g, screenX * 10 + 1, rowsRemaining * 5
			+ 1 + 30, color, false);
		break;
	    }
	}
    }
}
