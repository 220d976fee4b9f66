package talnezo;

import javax.microedition.lcdui.Graphics;

public class Sweeper extends Actor {

    boolean swept;

    // pieces on the board with this color are targeted
    PieceKind kind;

    public Sweeper(EggCanvas canvas, int kind) {
	super(canvas, Effect.KIND_SWEEPER);
	this.kind = new PieceKind( kind);
    }

    /**
     * The first call pauses every piece whose colour equals kind, compared by value since
     * kind is a fresh instance. Later calls only release input.
     */
    public void update() {
	if (!swept) {
	    // puts all elements of this color in the paused state
	    for (int y = 0; y < Board.ROWS; y++) {
		for (int x = 0; x < Board.COLUMNS; x++) {
		    Runner r = canvas.board.getPiece(x, y);
		    if (r != null && r.getColor().getValue() == kind.getValue()) {
			r.setState(Mode.PAUSED);
		    }
		}
	    }
	    swept = true;
	} else {
	    unlockInput();
	}
    }

    public void draw(Graphics g) {
	if (state == STATE_ENTERING) {
	    slideIn();
	    canvas.drawTile(g, drawX, drawY, type, 1);
	} else {
	    if (frames % 10 == 0) {
		visible = advanceRow();
		tick = 0;
	    } else {
		tick++;
	    }

	    if (visible) {
		canvas.drawBlackBombTile(g, column, row * 10 + tick, kind.getValue());
		frames++;
	    }
	}
    }
}
