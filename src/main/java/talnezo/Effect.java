package talnezo;

import javax.microedition.lcdui.Graphics;

/**
 * A short falling animation that Board queues for each removed piece whose effectKind is nonzero.
 */
public class Effect {

    static final int KIND_SCANNER = 1;
    static final int KIND_SWEEPER = 2;
    static final int KIND_SPLATTER = 3;
    static final int KIND_CRUSHER = 4;
    static final int KIND_SPAWNER = 5;

    private int kind;

    int column;

    int rowsRemaining;

    int color;

    int phase;

    static int PHASE_START = 0;

    static int PHASE_DONE = 1;

    EggCanvas canvas;

    public Effect(EggCanvas canvas, int kind, int column, int row, int color) {
	this.kind = kind;
	this.column = column;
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
	    case KIND_SCANNER:
		canvas.drawTile(g, column, rowsRemaining, kind - 1, 2);
		break;
	    case KIND_CRUSHER:
		canvas.drawTile(g, column, rowsRemaining, kind - 1, 2);
		break;
	    case KIND_SWEEPER:
		canvas.drawBlackBombTile(g, column, rowsRemaining * 5 + 1 + 30, color);
		break;
	    case KIND_SPLATTER:
		canvas.drawCrackedBombTile(g, column, rowsRemaining * 5 + 1 + 30, color);
		break;
	    case KIND_SPAWNER:
		// The spawner's effect takes a pixel x (column*10+1), while the sweeper's and the
		// splatter's pass the column. All three use y = rowsRemaining*5+31.
		canvas.drawExplodedBombTile(g, column * 10 + 1, rowsRemaining * 5
			+ 1 + 30, color, false);
		break;
	    }
	}
    }
}
