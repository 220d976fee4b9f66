/*
 * Crusher's update, first run on landing, pauses every piece in its column and in board row ROWS -
 * row. Later calls, made on each following draw, release input.
 */
package talnezo;

public class Crusher extends Actor {

    boolean crushed;    
   
    public Crusher(EggCanvas canvas) {
	super(canvas, Effect.KIND_CRUSHER);
    }

    
    public void update() {
	if (!crushed) {
	    for (int y = 0; y < Board.ROWS; y++) {
		Runner r = canvas.board.getPiece(column, y);
		if (r != null) {
		    r.setState(Mode.PAUSED);
		}
	    }
	    for (int x = 0; x < Board.COLUMNS; x++) {
		Runner r = canvas.board.getPiece(x, Board.ROWS - row);
		if (r != null) {
		    r.setState(Mode.PAUSED);
		}
	    }	    
	    crushed = true;
	} else {
	    unlockInput();
	}
    }
}
