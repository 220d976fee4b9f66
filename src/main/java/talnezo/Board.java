/*
 * Holds the COLUMNS by ROWS grid of Runner pieces, indexed [column][row], and finds matches in it.
 * removeMatches scans every cell and sizes each same-colour group with countConnected. For groups
 * of at least MIN_MATCH it marks the pieces through removeConnected, which also queues an Effect
 * for each piece carrying an effect kind. The visited array is shared scratch state that is
 * cleared after each scan.
 */
package talnezo;

public class Board {

    EggCanvas canvas;

    static int COLUMNS = 8;

    static int ROWS = 9;

    static int MIN_MATCH = 4;

    Runner[][] pieces;

    boolean visited[][];
    
    int pendingScore;

    boolean changed = false;

    private void clearVisited() {
	for (int x = 0; x < COLUMNS; x++) {
	    for (int y = 0; y < ROWS; y++) {
		visited[x][y] = false;
	    }
	}
    }

    Board(EggCanvas canvas) {
	pieces = new Runner[COLUMNS][ROWS];
	visited = new boolean[COLUMNS][ROWS];
	this.canvas = canvas;
    }

    /**
     * Out-of-range coordinates store nothing and return false.
     */
    public boolean setPiece(int c, int r, Runner piece) {
	if (c >= 0 && c < COLUMNS) {
	    if (r >= 0 && r < ROWS) {
		pieces[c][r] = piece;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}

	return true;
    }

    public int getRows() {
	return ROWS;
    }

    /**
     * Adds up every orthogonally connected group of at least MIN_MATCH (4) pieces of equal colour.
     * Example: groups of 5 and 4 return 9. Pieces are paused, not removed from the array.
     */
    public int removeMatches() {

	int total = 0;

	for (int x = 0; x < COLUMNS; x++) {
	    for (int y = 0; y < ROWS; y++) {
		// visited stays set across the whole scan, so a group already counted returns 0 from its
		// other cells and is totalled once.
		int count = countConnected(x, y, x, y);
		if (count >= MIN_MATCH) {
		    total += count;
		    removeConnected(x, y, x, y);
		}
	    }
	}
	clearVisited();
	return total;
    }

    private int countConnected(int origin_x, int origin_y, int x, int y) {
	// An empty cell gives 0. The colour is compared with the neighbour that called in, which
	// shares the start's colour, so a group is one colour. Example: a 2x2 block of one colour,
	// started at a corner, returns 4.
	if (pieces[origin_x][origin_y] == null || pieces[x][y] == null) {
	    return 0;
	}

	if (!visited[x][y]
	                && pieces[origin_x][origin_y].getColor().getValue() == pieces[x][y].getColor().getValue()) {
	    visited[x][y] = true;
	} else {
	    return 0;
	}

	int count = 1;

	if (y > 0 && pieces[x][y - 1] != null) {
	    count += countConnected(x, y, x, y - 1);
	}
	if (x > 0 && pieces[x - 1][y] != null) {
	    count += countConnected(x, y, x - 1, y);
	}
	if (y < ROWS - 1 && pieces[x][y + 1] != null) {
	    count += countConnected(x, y, x, y + 1);
	}
	if (x < COLUMNS - 1 && pieces[x + 1][y] != null) {
	    count += countConnected(x, y, x + 1, y);
	}
	return count;
    }

    public void clearBoard() {

	for (int x = 0; x < COLUMNS; x++) {
	    for (int y = 0; y < ROWS; y++) {
		pieces[x][y] = null;
	    }
	}
	System.gc();
	clearVisited();
    }

    public Runner getPiece(int x, int y) {
	if (x >= 0 && x < COLUMNS) {
	    if (y >= 0 && y < ROWS) {
		return pieces[x][y];
	    }
	} else {
	    return null;
	}
	return null;
    }

    private void removeConnected(int origin_x, int origin_y, int x, int y) {
	// Each piece is paused before its neighbours are visited, so the paused check ends the
	// recursion. Callers pass only non-null cells.
	if (pieces[x][y].getState().getCode() == Mode.PAUSED.getCode()) {
	    return;
	} else if (pieces[origin_x][origin_y].getColor().getValue() == pieces[x][y].getColor().getValue()) {
	} else {
	    return;
	}

	int kind = pieces[x][y].effectKind;

	// effectKind k uses eggQueues[k - 1], and a queue gets no new Effect once it holds 9.
	if (kind > 0 && canvas.eggQueues[kind - 1].size() < 9) {
	    canvas.eggQueues[kind - 1].addElement(new Effect(canvas, kind, x, y, pieces[x][y].effectColor));
	}
	pieces[x][y].setState(Mode.PAUSED);

	if (y > 0 && pieces[x][y - 1] != null) {
	    removeConnected(x, y, x, y - 1);
	}
	if (x > 0 && pieces[x - 1][y] != null) {
	    removeConnected(x, y, x - 1, y);
	}
	if (y < ROWS - 1 && pieces[x][y + 1] != null) {
	    removeConnected(x, y, x, y + 1);
	}
	if (x < COLUMNS - 1 && pieces[x + 1][y] != null) {
	    removeConnected(x, y, x + 1, y);
	}

    }

    public int getColumns() {
	return COLUMNS;
    }
}
