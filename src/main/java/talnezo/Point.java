/*
 * Column-and-row pair; the constructor takes column first as x.
 */
package talnezo;

public class Point {
	int col;
	int row;

	Point(int x, int y) {
		this.col = x;
		this.row = y;
	}
}
