/*
 * Checks single rules apart from full play: high-score storage and ordering, match removal on a
 * bare Board, number parsing, level loading, how falling pieces land and turn, and the reach of
 * the line scanner. Tests built on Board(null) run without a canvas. The others use the booted
 * MIDlet's canvas or a fresh one from title() or play().
 */
package talnezo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules that the game's screens and pieces rest on.
 */
@RunWith(EmulatorRunner.class)
public class RulesTest extends EmulatedGame {

    @Test
    public void highScoresStartAtDefaultsKeepAFifthPlaceInOrderAndStartOverOnAnotherShape() throws Exception {
        // Relies on the emulator's in-memory record stores, so "RULES" starts empty and gets five
        // default rows of "ABC" at 1000.
        HighScores table = new HighScores("RULES", 1, 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("ABC", table.getName(i, 0));
            assertEquals(1000, table.getScore(i, 0));
        }
        table.insert("AAA", 3000);
        table.insert("BBB", 2000);
        table.insert("CCC", 1500);
        table.insert("DDD", 1200);
        table.insert("EEE", 1100);
        // FFF's 900 is below all five entries and is dropped.
        table.insert("FFF", 900);
        // A second HighScores on the same store reads back the sorted table, so the inserts were
        // saved.
        HighScores saved = new HighScores("RULES", 1, 5);
        String[] names = { "AAA", "BBB", "CCC", "DDD", "EEE" };
        int[] scores = { 3000, 2000, 1500, 1200, 1100 };
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], saved.getName(i, 0));
            assertEquals(scores[i], saved.getScore(i, 0));
        }
        // Opened with 4 rows, the store no longer matches the stored shape and starts over at the
        // defaults, so GGG's 1100 goes first.
        HighScores reshaped = new HighScores("RULES", 1, 4);
        assertEquals(1000, reshaped.getTopScore());
        reshaped.insert("GGG", 1100);
        assertEquals("GGG", new HighScores("RULES", 1, 4).getName(0, 0));
    }

    @Test
    public void removeMatchesAddsUpSeparateGroupsOfFourOrMore() {
        Board board = new Board(null);
        // Colour 1 forms a connected group of five, colour 2 a group of four and colour 3 only
        // three, so removeMatches counts 5 + 4 = 9; matched pieces go PAUSED and the three stay
        // RUNNING.
        int[][] cells = { { 0, 0, 1 }, { 1, 0, 1 }, { 2, 0, 1 }, { 0, 1, 1 }, { 1, 1, 1 },
                { 5, 0, 2 }, { 6, 0, 2 }, { 7, 0, 2 }, { 7, 1, 2 },
                { 3, 0, 3 }, { 4, 0, 3 }, { 3, 1, 3 } };
        for (int i = 0; i < cells.length; i++) {
            board.setPiece(cells[i][0], cells[i][1], new Runner(cells[i][0], cells[i][1], cells[i][2], 0, 0));
        }
        assertEquals(9, board.removeMatches());
        assertSame(Mode.PAUSED, board.getPiece(2, 0).getState());
        assertSame(Mode.PAUSED, board.getPiece(7, 1).getState());
        assertSame(Mode.RUNNING, board.getPiece(3, 1).getState());
    }

    @Test
    public void readIntSplitsAtOneSpaceOrNewlineAndFailsOnAnEmptyNumber() throws Exception {
        EggCanvas c = canvasOf(started);
        // Traced: 12 and 3 split at one space, "\r\n" counts as one break before 45, then 6; the
        // second of the two spaces leaves an empty number, which throws.
        InputStream in = new ByteArrayInputStream("12 3\r\n45\n6  7".getBytes());
        assertEquals(12, c.readInt(in));
        assertEquals(3, c.readInt(in));
        assertEquals(45, c.readInt(in));
        assertEquals(6, c.readInt(in));
        try {
            c.readInt(in);
            fail();
        } catch (NumberFormatException e) {
        }
    }

    @Test
    public void levelsTwoToTenFollowInTheSameFileAndElevenOpensTheNext() throws Exception {
        EggCanvas c = title();
        // Each level loads into a fresh Board: even levels have two watched cells and odd ones
        // one. Level 11, the last loaded, watches (2, 0) and has a kind-1 effect at (2, 2).
        for (int level = 1; level <= 11; level++) {
            c.board = new Board(c);
            c.loadLevel(level);
            assertEquals(level % 2 == 0 ? 2 : 1, c.watched.size());
        }
        assertSame(c.board.getPiece(2, 0), c.watched.elementAt(0));
        assertEquals(1, c.board.getPiece(2, 2).effectKind);
    }

    @Test
    public void runnersLandOnRowZeroOrOnAnotherPiece() {
        Board board = new Board(null);
        // (2, 3) has nothing below and falls to row 0; (5, 0) is already on the floor; (5, 4)
        // lands on it at row 1. Each moves its board entry with it, leaving its start cell empty,
        // and 100 steps are enough for all three.
        Runner[] pieces = { new Runner(2, 3, 0, 0, 0), new Runner(5, 0, 1, 0, 0), new Runner(5, 4, 2, 0, 0) };
        for (int i = 0; i < pieces.length; i++) {
            pieces[i].board = board;
            board.setPiece(pieces[i].col, pieces[i].row, pieces[i]);
        }
        for (int step = 0; step < 100; step++) {
            for (int i = 0; i < pieces.length; i++) {
                pieces[i].update(1);
            }
        }
        assertSame(pieces[0], board.getPiece(2, 0));
        assertNull(board.getPiece(2, 3));
        assertSame(pieces[2], board.getPiece(5, 1));
        assertNull(board.getPiece(5, 4));
        assertSame(Mode.RUNNING, pieces[2].getState());
    }

    @Test
    public void aTurnChecksTheTwoCellsItSweepsNow() {
        Board board = new Board(null);
        Runner orbiter = new Runner();
        // begin and one dropped row bring the runner into play on board; row 4 and dirIndex 2 are
        // then set by hand.
        orbiter.begin(board);
        orbiter.tryDropOneRow();
        orbiter.row = 4;
        orbiter.dirIndex = 2;
        // A piece at (4, 4), in the path of the counter-turn from dirIndex 2, refuses the turn;
        // once it is cleared the same turn passes and dirIndex goes from 2 to 1.
        board.setPiece(4, 4, new Runner(4, 4, 0, 0, 0));
        assertFalse(orbiter.tryRotateCounter());
        board.setPiece(4, 4, null);
        assertTrue(orbiter.tryRotateCounter());
        assertEquals(1, orbiter.dirIndex);
    }

    @Test
    public void lineScannerReachesEveryCellUpAndLeftOfIt() throws Exception {
        EggCanvas c = play();
        Runner[] upLeft = { new Runner(3, 4, 0, 0, 0), new Runner(2, 5, 0, 0, 0) };
        c.board.setPiece(3, 4, upLeft[0]);
        c.board.setPiece(2, 5, upLeft[1]);
        LineScanner scanner = new LineScanner(c);
        // Set three rows below the top, one update reaches the two cells placed up and to the left
        // at (3, 4) and (2, 5), which go PAUSED like other matched pieces.
        scanner.row = Board.ROWS - 3;
        scanner.update();
        assertSame(Mode.PAUSED, upLeft[0].getState());
        assertSame(Mode.PAUSED, upLeft[1].getState());
    }
}
