/*
 * Base for falling special pieces: each draw first slides the piece left along the top, then drops
 * it one row every ten drawn frames while the cell below is empty. On landing, advanceRow sets
 * finished and calls the subclass's update. frames then stops advancing, so update runs again on
 * each later draw.
 */
package talnezo;

import javax.microedition.lcdui.Graphics;

public abstract class Actor {

    int drawX, drawY;

    int column, row;

    EggCanvas canvas;

    int type;

    int state;

    int tick;

    int frames;

    static int STATE_ENTERING = 1;

    static int STATE_ACTIVE = 2;

    boolean visible;

    boolean finished;

    public Actor(EggCanvas canvas, int type) {
	drawX = 120 + canvas.offsetX;
	drawY = 9;
	column = Board.COLUMNS / 2;
	row = 0;
	this.canvas = canvas;
	this.type = type;
	state = STATE_ENTERING;
	tick = 0;
    }

    void slideIn() {
	// Starting from 120 + offsetX at one pixel per draw, it takes 80 draws to reach 40 + offsetX.
	if (drawX > 40 + canvas.offsetX) {
	    drawX--;
	} else {
	    state = STATE_ACTIVE;
	}
    }

    public void draw(Graphics g)
    {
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
		    canvas.drawTile(g, column, row * 10 + tick, type, 0);
		    frames++;
		}
    
	    }
    }

    public boolean advanceRow() {
	if (finished) {
	    update();
	    return false;
	}
	if (row < Board.ROWS) {
	    // row counts from the top and board rows count from the bottom, so row 0 tests board row
	    // ROWS - 1, the top cell.
	    if (canvas.board.getPiece(column, (Board.ROWS) - row - 1) == null) {
		row++;
		return true;
	    } else {
		finished = true;
		update();
		return false;
	    }
	}
	finished = true;
	update();
	return false;
    }

    public abstract void update();

    public void moveLeft() {
	if (canvas.board.getPiece(column - 1, Board.ROWS - row) == null && column > 0 && state == STATE_ACTIVE) {
	    column--;
	}
    }

    public void moveRight() {
	if (canvas.board.getPiece(column + 1, Board.ROWS - row) == null && column < Board.COLUMNS - 1
		&& state == STATE_ACTIVE) {
	    column++;
	}
    }

    public void lockInput() {
	canvas.actorRunning = true;
    }

    public void unlockInput() {
	canvas.actorRunning = false;
    }
}
