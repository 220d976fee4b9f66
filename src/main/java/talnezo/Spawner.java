package talnezo;

import javax.microedition.lcdui.Graphics;

public class Spawner extends Actor {

    int color;

    int timer;

    boolean firstUpdate = true;

    boolean recoloured = false;

    public Spawner(EggCanvas canvas, int color) {
	super(canvas, Effect.KIND_SPAWNER);
	this.color = color;
    }

    /**
     * Runs on every draw after landing. It opens the picker once and bumps its seconds every 10
     * calls. It finishes once seconds passes 9 or 10 points are chosen.
     */
    public void update() {
	if (!recoloured) {
	    if (firstUpdate) {
		canvas.pickerOpen = true;
		canvas.picker.reset();
		firstUpdate = false;
	    }

	    timer++;

	    if (timer % 10 == 0) {
		canvas.picker.seconds++;
	    }

	    if (canvas.picker.seconds > 9 || canvas.picker.picked.size() == 10) {
		// This override recolours and clears pickerOpen. canvas.actorRunning is only cleared on
		// later calls, through super.
		unlockInput();
		recoloured = true;
	    }
	} else {
	    super.unlockInput();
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
		canvas.drawExplodedBombTile(g, column, row * 10 + tick, color, true);
		frames++;
	    }
	}
    }
    
    /**
     * Points store rows from the top, so each is converted with ROWS - row - 1. Each point must
     * hold a piece.
     */
    public void unlockInput() {
	for (int i = 0; i < canvas.picker.picked.size(); i++) {
	    Point p = (Point) canvas.picker.picked.elementAt(i);
	    canvas.board.getPiece(p.col, (Board.ROWS) - p.row - 1).resetColor(color);
	}
	canvas.pickerOpen = false;
    }
}
