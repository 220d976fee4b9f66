/*
 * Keeps a rows by cols table of names and scores in record 1 of a RecordStore. The constructor
 * loads that record, or writes a default table when the store is empty or its saved shape differs.
 * insert ranks a score by column 0, and save rewrites the record through serialize.
 */
package talnezo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScores {

    private String     name;
    private String[][] names;
    private int[][]    scores;

    private int        rows, cols;

    public HighScores(String name, int cols, int rows) throws Exception {
	RecordStore rs;

	this.name = name;
	this.rows = rows;
	this.cols = cols;

	try {
	    rs = RecordStore.openRecordStore(name, true);
	} catch (Exception e) {
	    // If opening fails, the store is deleted and recreated empty, so saved scores are lost and
	    // the defaults follow.
	    RecordStore.deleteRecordStore(name);
	    rs = RecordStore.openRecordStore(name, true);
	}

	if (rs.getNumRecords() == 0) {
	    names = new String[rows][];
	    scores = new int[rows][];

	    for (int i = 0; i < rows; i++) {
		names[i] = new String[cols];
		scores[i] = new int[cols];

		for (int j = 0; j < cols; j++) { // fill default values
		    names[i][j] = "ABC";
		    scores[i][j] = 1000;
		}
	    }
	    byte[] b = this.serialize();
	    rs.addRecord(b, 0, b.length);
	    rs.closeRecordStore();
	    return;
	}

	byte[] b = rs.getRecord(1);
	DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));

	// The counts are written with writeByte and read with readByte, so the shape matches only for
	// counts up to 127.
	int savedRows = dis.readByte(), savedCols = dis.readByte();
	boolean valid = dis.readBoolean();

	// A shape mismatch discards the saved table, and the emptied store gets the defaults.
	if (savedRows != rows || savedCols != cols || valid == false) {
	    dis.close();
	    dis = null;
	    rs.closeRecordStore();
	    RecordStore.deleteRecordStore(name);
	    // The store was just deleted, so this inner instance finds it empty, writes the defaults
	    // and closes it. Reopening here only serves the close below.
	    HighScores defaults = new HighScores(name, cols, rows);
	    names = defaults.names;
	    scores = defaults.scores;
	    rs = RecordStore.openRecordStore(name, true);
	} else {
	    names = new String[rows][];
	    scores = new int[rows][];

	    for (int i = 0; i < rows; i++) {
		names[i] = new String[cols];
		scores[i] = new int[cols];
		for (int j = 0; j < cols; j++) {
		    names[i][j] = dis.readUTF();
		    scores[i][j] = dis.readInt();
		}
	    }
	    dis.close();
	    dis = null;
	}
	rs.closeRecordStore();
    }

    public String getName(int row, int col) throws Exception {
	// Only upper bounds are checked. A negative index fails with the array's own exception.
	if (row >= rows) throw new Exception("row(" + row+ ")>=rows(" + rows+ ")");
	if (col >= cols) throw new Exception("col(" + col+ ")>=cols(" + cols+ ")");
	return names[row][col];
    }

    public int getScore(int row, int col) throws Exception {
	if (row >= rows) throw new Exception("row(" + row+ ")>=rows(" + rows+ ")");
	if (col >= cols) throw new Exception("col(" + col+ ")>=cols(" + cols+ ")");
	return scores[row][col];
    }

    public void save() throws Exception {
	RecordStore rs = RecordStore.openRecordStore(name, true);
	byte[] b = serialize();
	rs.setRecord(1, b, 0, b.length);
	rs.closeRecordStore();
    }

    private byte[] serialize() throws Exception {
	ByteArrayOutputStream baos = null;
	byte[] b = null;
	try {
	    baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    // Layout: rows and cols as bytes, a true flag, then each cell's UTF name and int score in
	    // row-major order.
	    dos.writeByte(rows);

	    dos.writeByte(cols);
	    dos.writeBoolean(true);

	    for (int i = 0; i < rows; i++) {
		for (int j = 0; j < cols; j++) {
		    dos.writeUTF(names[i][j]);
		    dos.writeInt(scores[i][j]);
		}
	    }

	    b = baos.toByteArray();
	} catch (Exception e) {
	    throw e;
	}
	if (baos != null) baos.close();
	baos = null;

	return b;
    }

    public int getRowCount() {
	return rows;
    }

    public int getColumnCount() {
	return cols;
    }

    public int getTopScore() {
	return scores[0][0];
    }

    public void insert(String name, int score) throws Exception {
	int i = 0;
	// Stops at the first row whose score is not higher, so a tie goes above the older entry.
	// Example: 5000, 3000, 1000 plus a new 3000 gives i = 1 and the table 5000, new 3000, old
	// 3000, with 1000 dropped.
	while (i <= rows - 1 && score < scores[i][0])
	    i++;

	for (int k = rows - 1; k > i; k--) {
	    names[k][0] = names[k - 1][0];
	    scores[k][0] = scores[k - 1][0];
	}
	// A score below every row leaves i = rows, so nothing shifts or is stored, but save still
	// runs.
	if (i < rows) {
	    names[i][0] = name;
	    scores[i][0] = score;
	}
	save();
    }
}
