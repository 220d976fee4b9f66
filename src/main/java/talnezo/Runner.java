/*
 * Tracks a piece as a pivot at col,row plus, while moving is set, a target cell one step away in
 * direction dirIndex. update runs a state machine: STARTING plays six frames then becomes
 * FINISHED; IDLE lowers the pivot through step; when the floor or a non-IDLE piece lies under the
 * target, the piece writes itself into the board as RUNNING. PAUSED counts frames to maxRounds,
 * then clears its cell and becomes GAME_OVER.
 */
package talnezo;

public class Runner {
	static int startDelay = 10;
	static int baseDelay = 10;
	static int longDelay = 10;
	static int fastStep = 1;
	static int slowStep = 5;
	static int levelStep = 2;
	static int midStep = 5;
	static int maxRounds = 4;
	static int startCol = 3;
	static int maxFrames = 4;
	/**
	 * Index 0 is right, 2 the row above, 4 left and 6 the row below (row-1 is checked as below);
	 * odd indexes are diagonals reached only mid-rotation.
	 */
	static int[] DIR_DX = { 1, 1, 0, -1, -1, -1, 0, 1 };
	static final int[] DIR_DY = { 0, 1, 1, 1, 0, -1, -1, -1 };
	/**
	 * Pixel offsets for the same indexes: 10 per straight step, 5 on diagonals, so a piece
	 * mid-rotation draws halfway between its two straight positions.
	 */
	static int[] ARC_X = { 10, 5, 0, -5, -10, -5, 0, 5 };
	static int[] ARC_Y = { 0, 5, 10, 5, 0, -5, -10, -5 };
	Board board;

	private PieceKind color;
	private Mode state;
	int col;
	int row;
	int delay;
	int spare;
	int turnDir;
	int pauseTimer;
	int dirIndex;

	int frame;
	boolean moving;
	int tickCounter;
	int tickLimit;
	int counter;
	/**
	 * Counts down by delta; once it reaches 0, step lowers the pivot one row and reloads 10.
	 */
	int waitTimer;

	int effectKind;
	int effectColor;

	int chickX;
	int chickY;
	boolean alive;
	// set when the first cell checked by a rotation is taken by a running piece
	int blockedAhead;
	// set when the second cell checked by a rotation is taken by a running piece
	int blockedBehind;

	public Runner(int col, int row, int color, int effectKind, int effectColor) {
		this.color = new PieceKind(color);
		this.state = Mode.RUNNING;

		this.col = col;
		this.row = row;
		tickLimit = 4;
		this.effectKind = effectKind;
		this.effectColor = effectColor;
		alive = true;
	}

	public Runner() {
		chickX = 120;
		chickY = 9;
	}

	public void begin(Board board) {
		moving = true;
		dirIndex = 0;
		initialize(board);
		chickX += 10;
	}

	/**
	 * Returns true when the piece comes to rest. A RUNNING piece rests at once on row 0 or over a
	 * RUNNING or PAUSED piece; otherwise it goes through the same drop logic as an IDLE one.
	 */
	private boolean step(int delta) {
		int currentX = this.getTargetCol();
		int currentY = this.getTargetRow();
		if (state == Mode.RUNNING) {
			if (currentY == 0)
				return true;
			Runner piece = board.getPiece(currentX, currentY - 1);
			if (piece != null) {
				Mode state = piece.getState();
				if (state == Mode.RUNNING || state == Mode.PAUSED) {
					return true;
				}
			}
		}
		// Example: after tryRotate moves dirIndex from 2 to 3 with delay 4, the fourth call here
		// takes delay to 0 and dirIndex to 4.
		if ((moving) && ((dirIndex & 0x1) == 1) && (--delay == 0)) {
			dirIndex += turnDir;
			if (dirIndex < 0)
				dirIndex = 7;
			else if (dirIndex > 7) {
				dirIndex = 0;
			}
		}

		if (waitTimer <= 0) {
			int nextX;
			int nextY;
			if (moving) {
				// A row drop arriving before delay runs out finishes the rotation at once, so the
				// next cell comes from an even index.
				if (delay > 0) {
					delay = 0;
					dirIndex += turnDir;
					if (dirIndex < 0)
						dirIndex = 7;
					else if (dirIndex > 7) {
						dirIndex = 0;
					}
				}
				nextX = col + DIR_DX[dirIndex];
				nextY = row + DIR_DY[dirIndex];
			} else {
				nextX = col;
				nextY = row;
			}
			if ((nextY == 0)
					|| ((board.getPiece(nextX, nextY - 1) != null) && (board
							.getPiece(nextX, nextY - 1).getState() != Mode.IDLE))) {
				// Clears any earlier board entry for this runner first; the break leaves only the
				// row loop, so every column is still scanned.
				for (int i = 0; i < board.getColumns(); i++) {
					for (int j = 0; j < board.getRows(); j++) {
						if (board.getPiece(i, j) == this) {
							board.setPiece(i, j, null);
							break;
						}
					}
				}
				board.setPiece(nextX, nextY, this);
				setState(Mode.RUNNING);
				return true;
			}

			waitTimer = 10;
			row -= 1;
		}
		waitTimer -= delta;

		return false;
	}

	public boolean canMoveRight() {
		if (state != Mode.IDLE)
			return false;
		if ((dirIndex & 1) == 1)
			return false;
		if (getTargetCol() >= board.getColumns() - 1)
			return false;
		Runner neighbor = board.getPiece(getTargetCol() + 1, getTargetRow());

		return (neighbor == null) || (neighbor.getState() != Mode.RUNNING);
	}

	/**
	 * Pixel depth from the top: with 10 rows, row 8, dirIndex 2 and waitTimer 4 it gives (10-8)*10
	 * - 10 - 4 = 6; subtracting waitTimer spreads each row drop over several updates.
	 */
	public int getDistance() {
		if (moving)
			return (board.getRows() - row) * 10 - ARC_Y[dirIndex]
					- waitTimer;
		return (board.getRows() - row) * 10 - waitTimer;
	}

	/**
	 * Returns false for GAME_OVER, on removal after PAUSED, and when a RUNNING piece stays at
	 * rest; true otherwise, including when a RUNNING piece starts falling again.
	 */
	public boolean update(int delta) {
		if (state == Mode.GAME_OVER)
			return false;
		if (state == Mode.IDLE) {
			// A piece that lands here becomes RUNNING and is checked again by the RUNNING branch
			// below in the same call.
			if (step(delta)) {
				frame = 0;
				setState(Mode.RUNNING);
			}
		} else if (state == Mode.STARTING) {
			if (++counter >= 6) {
				counter = 0;
				if (frame + 1 >= 6) {
					frame = 0;
					state = Mode.FINISHED;
					return true;
				}
				frame += 1;
			}

			return true;
		}
		if (state == Mode.PAUSED) {
			// With maxRounds 4, frame reaches 3 after six updates and the piece is removed on the
			// eighth.
			if (++counter >= 2) {
				counter = 0;
				if (frame + 1 >= maxRounds) {
					board.setPiece(getTargetCol(), getTargetRow(), null);
					frame = (-100);
					setState(Mode.GAME_OVER);
					return false;
				}

				frame += 1;
			}
			return true;
		}

		tickCounter += 1;
		if (tickCounter == tickLimit) {
			tickCounter = 0;
			frame += 1;
			if (frame == 5) {
				frame = 0;
			}
		}

		if (state == Mode.RUNNING) {
			if (!step(delta)) {
				this.setState(Mode.IDLE);
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * A repeat of the current state is ignored, so frame and waitTimer reset only on a real
	 * change; STARTING keeps the current frame.
	 */
	public void setState(Mode state) {
		if (state == this.state)
			return;
		if (state == Mode.PAUSED)
			frame = 0;
		else if (state == Mode.GAME_OVER) {
			frame = 0;
		} else if (state == Mode.RUNNING) {
			frame = 0;
			waitTimer = 0;
		} else if (state == Mode.IDLE) {
			frame = 0;
		} else if (state == Mode.FINISHED) {
			frame = 0;
		}
		this.state = state;
	}

	public void resetColor(int value) {
		color = new PieceKind(value);
	}

	public int getTargetRow() {
		if (moving) {
			return row + DIR_DY[dirIndex];
		}
		return row;
	}

	public boolean canMoveLeft() {
		if (state != Mode.IDLE) {
			return false;
		}
		if ((dirIndex & 1) == 1) {
			return false;
		}
		if (getTargetCol() > 0) {
			Runner piece = board.getPiece(getTargetCol() - 1, getTargetRow());
			return (piece == null) || (piece.getState() != Mode.RUNNING);
		}

		return false;
	}

	public PieceKind getColor() {
		return color;
	}

	public boolean tryRotateClockwise() {
		return tryRotate(true);
	}

	public boolean tryRotateCounter() {
		return tryRotate(false);
	}

	public Mode getState() {
		return state;
	}

	public int getFrame() {
		return frame;
	}

	public int getPixelX() {
		if (moving) {
			return col * 10
					+ ARC_X[dirIndex];
		}
		return col * 10;
	}

	public int getTargetCol() {
		if (moving) {
			return col + DIR_DX[dirIndex];
		}
		return col;
	}

	/**
	 * dirIndex 100 is never used as an array index because each read is guarded by moving, and
	 * being even it does not block sideways moves.
	 */
	public void resetAt(Board board) {
		moving = false;
		dirIndex = 100;
		initialize(board);
	}

	/**
	 * Same checks as canMoveLeft except the IDLE requirement; shifting the pivot carries the
	 * target with it.
	 */
	public void moveLeft() {
		if ((dirIndex & 1) == 1) {
			return;
		}
		if (getTargetCol() > 0) {
			Runner piece = board.getPiece(getTargetCol() - 1, getTargetRow());
			if ((piece == null) || (piece.getState() != Mode.RUNNING))
				col -= 1;
		}
	}

	public void moveRight() {
		if ((dirIndex & 1) == 1) {
			return;
		}
		if (getTargetCol() < board.getColumns() - 1) {
			Runner piece = board.getPiece(getTargetCol() + 1, getTargetRow());
			if ((piece == null) || (piece.getState() != Mode.RUNNING))
				col += 1;
		}
	}

	private void initialize(Board board) {
		this.board = board;

		color = new PieceKind();
		color.randomize();

		col = startCol;
		row = board.getRows();
		waitTimer = 0;
		delay = 0;
		frame = 0;
		setState(Mode.STARTING);
		tickLimit = 4;
		tickCounter = 0;
		counter = 0;
	}

	/**
	 * Turns the target two indexes around the pivot in two halves. With direction true from
	 * dirIndex 2, cells 4 and 3 must be in bounds and not RUNNING; then dirIndex becomes 3 with
	 * delay 4. With false from 0, cells 6 and 7 are checked and dirIndex wraps to 7.
	 */
	private boolean tryRotate(boolean direction) {
		if (state != Mode.IDLE) {
			return false;
		}
		if (!moving) {
			return false;
		}
		if ((dirIndex & 1) == 1) {
			return false;
		}
		int turn;
		int dirA;
		int dirB;
		if (direction) {
			turn = 1;
			if (dirIndex < 6)
				dirA = dirIndex + 2;
			else
				dirA = 0;
			if (dirA == 0)
				dirB = 7;
			else
				dirB = dirA - 1;
		} else {
			turn = -1;
			if (dirIndex >= 2)
				dirA = dirIndex - 2;
			else
				dirA = 6;
			dirB = dirA + 1;
		}

		int AX = col + DIR_DX[dirA];
		int BX = col + DIR_DX[dirB];
		int AY = row + DIR_DY[dirA];
		int BY = row + DIR_DY[dirB];
		if (AX < 0
				|| AX > board.getColumns() - 1
				|| AY < 0 || AY > board.getRows() - 1)
			return false;
		if (BX < 0
				|| BX > board.getColumns() - 1
				|| BY < 0 || BY > board.getRows() - 1)
			return false;
		blockedAhead = 0;
		blockedBehind = 0;
		Runner potential_conflict_piece_A = board.getPiece(AX, AY);
		Runner potential_conflict_piece_B = board.getPiece(BX, BY);
		if (potential_conflict_piece_A != null
				&& potential_conflict_piece_A.getState() == Mode.RUNNING) {
			blockedAhead = 1;
		}
		if (potential_conflict_piece_B != null
				&& potential_conflict_piece_B.getState() == Mode.RUNNING) {
			blockedBehind = 1;
		}
		if (blockedAhead == 1 || blockedBehind == 1)
			return false;
		turnDir = turn;
		dirIndex += turnDir;
		if (dirIndex < 0)
			dirIndex = 7;
		if (dirIndex == 8)
			dirIndex = 0;
		delay = 4;
		return true;
	}

	/**
	 * Drops the pivot a row at once, refused only when a RUNNING piece is under the target.
	 */
	public boolean tryDropOneRow() {
		Runner piece = board.getPiece(getTargetCol(), getTargetRow() - 1);
		if ((piece != null) && (piece.getState() == Mode.RUNNING)) {
			return false;
		}
		this.setState(Mode.IDLE);
		row -= 1;
		waitTimer = 10;
		return true;
	}
}
