package talnezo;

import javax.microedition.lcdui.Graphics;

public class Splatter extends Actor {

    int color;

    boolean splashed;

    public Splatter(EggCanvas canvas) {
	super(canvas, Effect.KIND_SPLATTER);
	color = PieceKind.KIND_ZERO.getValue();
    }
    
    /**
     * On landing, recolours seven neighbours of board row ROWS - row: all but the cell directly
     * above, which it has just fallen through. Off-board cells come back null and are skipped.
     */
    public void update() {
	if (!splashed) {
	    int boardRow = (Board.ROWS) - row;
	    splat(canvas.board.getPiece(column + 1, boardRow - 1));
	    splat(canvas.board.getPiece(column - 1, boardRow - 1));
	    splat(canvas.board.getPiece(column, boardRow - 1));
	    
	    splat(canvas.board.getPiece(column - 1, boardRow + 1));
	    splat(canvas.board.getPiece(column + 1, boardRow + 1));
	    
	    splat(canvas.board.getPiece(column + 1, boardRow));
	    splat(canvas.board.getPiece(column - 1, boardRow));
	    
	    splashed = true;
	} else {
	    unlockInput();
	}
    }

    public void splat(Runner r) {
	if (r != null) {
	    r.resetColor(color);
	}
    }

    public void draw(Graphics g) {

	if (state == STATE_ENTERING) {
	    slideIn();
	    canvas.drawTile(g, drawX, drawY, type, 1);
	} else {
	    if (frames % 10 == 0) {
		visible = advanceRow();
		// Rolled after advanceRow, so the splash uses the colour drawn during the previous ten
		// frames.
		color = Math.abs(EggCanvas.random.nextInt() % 5);
		tick = 0;
	    } else {
		tick++;
	    }

	    if (visible) {
		canvas.drawCrackedBombTile(g, column, row * 10 + tick, color);
		frames++;
	    }

	}
    }

}
