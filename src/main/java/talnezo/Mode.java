/*
 * Piece states compared by reference, not by code, so a fresh Mode with a matching code never
 * equals a constant; the no-arg form gives -1.
 */
package talnezo;

public class Mode {
	public static final Mode FINISHED = new Mode(0);
	public static final Mode RUNNING = new Mode(1);
	public static final Mode PAUSED = new Mode(2);
	public static final Mode IDLE = new Mode(3);
	public static final Mode STARTING = new Mode(4);
	public static final Mode GAME_OVER = new Mode(99);
	private int code;

	public Mode(int code) {
		this.code = code;
	}

	public Mode() {
		code = -1;
	}

	public int getCode() {
		return code;
	}
}
