/*
 * Drives a whole MagicEgg inside MicroEmulator the way a player would: it sends commandAction,
 * keyPressed and paint calls against an offscreen screen, then checks canvas fields, piece states
 * and single pixels. Most tests begin with title() or play(), which clear the "EGG" record store
 * and build a new MIDlet, so scores and names start from the defaults. The first test instead uses
 * the MIDlet the runner booted. Pieces are addressed as board.getPiece(column, row), with row 0 at
 * the bottom, where pieces land.
 */
package talnezo;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/**
 * Plays each part of the game through its commands, keys and paints.
 */
@RunWith(EmulatorRunner.class)
public class GameTest extends EmulatedGame {

    @Test
    public void emulatorStartsTheMidletOnTheTitleAndStartLoadsLevelOne() throws Exception {
        // Uses the MIDlet the emulator booted rather than a new one, so this covers the real
        // start-up path.
        EggCanvas c = waitForTitle(canvasOf(started));
        assertEquals(EggCanvas.MODE_TITLE, c.mode);
        assertEquals(100, c.loadProgress);
        // Pausing the loop first keeps its thread from moving the new pair or changing state
        // between the start command and the asserts below.
        c.gameLoop.pause();
        c.commandAction(c.startCommand, c);
        assertEquals(EggCanvas.MODE_GAME, c.mode);
        assertEquals(1, c.level);
        assertEquals(0, c.score);
        // Level one's layout puts a piece carrying effect kind 5 at column 4, row 1, and makes the
        // bottom-left cell (0, 0) the first watched cell.
        assertEquals(5, c.board.getPiece(4, 1).effectKind);
        assertSame(c.board.getPiece(0, 0), c.watched.elementAt(0));
        assertSame(Mode.IDLE, c.runners[0][0].getState());
        assertSame(Mode.IDLE, c.runners[0][1].getState());
    }

    @Test
    public void loadingBarThenTitleWithItsCommandsWhereKeyOneFiresNothing() throws Exception {
        // Built directly, without title(), so it is still loading; its first painted frame is
        // expected white at (5, 5) and black at (10, 110).
        EggCanvas c = canvasOf(new MagicEgg());
        assertEquals(EggCanvas.MODE_LOADING, c.mode);
        paint(c, 1);
        assertEquals(0xffffff, pixel(5, 5));
        assertEquals(0, pixel(10, 110));
        waitForTitle(c);
        // waitForTitle gives up after 100 sleeps of 50 ms, so the finished load is asserted here
        // rather than taken from its return.
        assertEquals(100, c.loadProgress);
        Vector commands = commands(c);
        assertTrue(commands.contains(c.startCommand));
        assertTrue(commands.contains(c.top5Command));
        assertTrue(commands.contains(c.aboutCommand));
        assertTrue(commands.contains(c.exitCommand));
        // Key 1 fires a queued effect during play; on the title it must leave activeActor null.
        c.keyPressed('1');
        assertNull(c.activeActor);
    }

    @Test
    public void movingStopsAtTheWallsAndAtLandedPieces() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        // The new pair starts with its pivot in column 3 and its other half in column 4, so one
        // step left gives 2 and 3.
        c.keyPressed('4');
        assertEquals(2, pair[0].getTargetCol());
        assertEquals(3, pair[1].getTargetCol());
        // Two presses reach the wall at column 0; the third is refused and leaves the pivot there.
        for (int i = 0; i < 3; i++) {
            c.keyPressed(c.getKeyCode(Canvas.LEFT));
        }
        assertEquals(0, pair[0].getTargetCol());
        // Key 6 and RIGHT alternate to show that both move right; from column 0 the eight presses
        // stop after six, when the second half reaches column 7, the last.
        for (int i = 0; i < 8; i++) {
            c.keyPressed(i % 2 == 0 ? '6' : c.getKeyCode(Canvas.RIGHT));
        }
        assertEquals(6, pair[0].getTargetCol());
        assertEquals(7, pair[1].getTargetCol());
        // The pair landed in columns 6 and 7 is what refuses the later move right from columns 4
        // and 5.
        drop(c, 0, 1, 6);
        pair = aim(c, 0, 1, 4);
        fallToRowTwo(c, pair);
        c.keyPressed('6');
        assertEquals(4, pair[0].getTargetCol());
        assertEquals(5, pair[1].getTargetCol());
    }

    @Test
    public void rotatingTurnsRoundThePivotUnlessALandedPieceIsInTheWay() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        // Four frames let the turn finish before the target is read; rows grow upward, so row - 1
        // puts the second half directly under the pivot in column 3.
        c.keyPressed('2');
        paint(c, 4);
        assertEquals(3, pair[1].getTargetCol());
        assertEquals(pair[0].row - 1, pair[1].getTargetRow());
        // DOWN turns the pair on, bringing the second half back to column 4 beside the pivot.
        c.keyPressed(c.getKeyCode(Canvas.DOWN));
        paint(c, 4);
        assertEquals(4, pair[1].getTargetCol());
        fallToRowTwo(c, pair);
        // Down at row two, near the level-one pieces, UP is expected to end with dirIndex 0 and
        // key 8 with dirIndex 1.
        c.keyPressed(c.getKeyCode(Canvas.UP));
        assertEquals(0, pair[1].dirIndex);
        c.keyPressed('8');
        assertEquals(1, pair[1].dirIndex);
    }

    @Test
    public void droppingLandsThePairAtOnce() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        // FIRE lands the pair without a single paint; it rests on row 2 because columns 3 and 4
        // hold level-one pieces at row 1.
        c.keyPressed(c.getKeyCode(Canvas.FIRE));
        assertSame(pair[0], c.board.getPiece(3, 2));
        assertSame(pair[1], c.board.getPiece(4, 2));
        assertSame(Mode.RUNNING, pair[1].getState());
    }

    @Test
    public void matchingFourRemovesThemScoresAndQueuesTheirEffects() throws Exception {
        EggCanvas c = play();
        // Both halves are colour 1 and go to columns 0 and 1, beside level-one piece (0, 1), which
        // is expected to join them in a group of four.
        Runner[] pair = aim(c, 1, 1, 0);
        Runner matched = c.board.getPiece(0, 1);
        c.keyPressed('5');
        paint(c, 1);
        assertSame(Mode.PAUSED, matched.getState());
        // One frame is enough to mark the group PAUSED and score 20, that is 4 pieces at 5 points;
        // the further 5 that shows by the next pair matches the 5 a plain drop scores.
        assertEquals(20, c.score);
        nextPair(c, pair);
        assertNull(c.board.getPiece(0, 1));
        assertNull(c.board.getPiece(1, 2));
        assertEquals(25, c.score);
        // eggQueues is indexed by effect kind minus one, as fire() uses it; the cleared group
        // carried one effect of kind 1 and one of kind 2.
        assertEquals(1, c.eggQueues[0].size());
        assertEquals(1, c.eggQueues[1].size());
        assertEquals(0, c.eggQueues[2].size());
    }

    /**
     * A cleared piece is checked by its state: the effects leave it in Mode.GAME_OVER.
     */
    static void assertRemoved(Runner[] pieces) {
        for (int i = 0; i < pieces.length; i++) {
            assertSame(Mode.GAME_OVER, pieces[i].getState());
        }
    }

    @Test
    public void lineScannerClearsBothDiagonals() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        // These are expected to lie on the scanner's two diagonals: the pivot that fire() moved to
        // column 3, and level-one pieces (2, 1), (1, 0), (6, 1) and (7, 0).
        Runner[] hit = { pair[0], c.board.getPiece(2, 1), c.board.getPiece(1, 0),
                c.board.getPiece(6, 1), c.board.getPiece(7, 0) };
        fire(c, 1, 0);
        runActor(c);
        assertRemoved(hit);
        // The pair's other half, in column 4, is off both diagonals and keeps running.
        assertSame(Mode.RUNNING, pair[1].getState());
    }

    @Test
    public void sweeperSteeredByTheKeysClearsItsColour() throws Exception {
        EggCanvas c = play();
        Runner[] hit = { c.board.getPiece(4, 0), c.board.getPiece(5, 0),
                c.board.getPiece(2, 1), c.board.getPiece(3, 1) };
        Runner spared = c.board.getPiece(0, 0);
        // fire() presses 3 once to pick the kind-2 queue; the sweeper's colour is 2.
        Actor sweeper = fire(c, 2, 2);
        c.keyPressed('4');
        c.keyPressed('4');
        c.keyPressed('6');
        // Two lefts and one right end in column 3, so the sweeper started in column 4.
        assertEquals(3, sweeper.column);
        runActor(c);
        assertRemoved(hit);
        assertSame(Mode.RUNNING, spared.getState());
    }

    @Test
    public void splatterRecoloursTheNeighbours() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        fire(c, 3, 0);
        runActor(c);
        // fire() coloured the pair 0 and 1; after the splatter both halves share one colour.
        assertEquals(pair[0].getColor().getValue(), pair[1].getColor().getValue());
    }

    @Test
    public void crusherClearsItsRowAndColumn() throws Exception {
        EggCanvas c = play();
        Runner[] pair = pair(c);
        Runner[] hit = { c.board.getPiece(0, 0), c.board.getPiece(0, 1), pair[0], pair[1] };
        Runner spared = c.board.getPiece(1, 1);
        fire(c, 4, 0);
        // The hit list expects the crusher, after four lefts, to take column 0 and the row the
        // pair is on. That clears both level-one pieces of column 0 and both pair halves, while
        // (1, 1) lies on neither line.
        for (int i = 0; i < 4; i++) {
            c.keyPressed('4');
        }
        runActor(c);
        assertRemoved(hit);
        assertSame(Mode.RUNNING, spared.getState());
    }

    @Test
    public void spawnerPaintsThePickedCellsInItsColour() throws Exception {
        EggCanvas c = play();
        Runner[] picked = { c.board.getPiece(0, 0), c.board.getPiece(1, 0) };
        Runner other = c.board.getPiece(2, 0);
        fire(c, 5, 4);
        // The picker opens some frames after firing, so the test paints until pickerOpen is set
        // before it sends keys.
        waitForPicker(c);
        // 5 picks the cell under the cursor, which starts at (0, 0); 6 moves one column right and
        // 5 picks (1, 0), after which the spawner runs and closes the picker.
        c.keyPressed('5');
        c.keyPressed('6');
        c.keyPressed('5');
        runActor(c);
        assertFalse(c.pickerOpen);
        assertEquals(4, picked[0].getColor().getValue());
        assertEquals(4, picked[1].getColor().getValue());
        // (2, 0) was not picked and keeps its level colour 1.
        assertEquals(1, other.getColor().getValue());
    }

    @Test
    public void aCascadeThatEmptiesTheWatchedCellClearsTheLevel() throws Exception {
        EggCanvas c = play();
        clearLevelOne(c);
        // 70 points in all: 5 for each of the two drops, 20 for the colour-1 group of four, and 40
        // for the colour-0 group the cascade forms, which counts double. Emptying watched cell (0,
        // 0) sets roundOver.
        assertEquals(5 + 4 * 5 + 4 * 5 * 2 + 5, c.score);
        assertTrue(c.roundOver);
        paint(c, 1);
        // The next frame shows the clear screen, green at (10, 45).
        assertEquals(0x00c800, pixel(10, 45));
        // Fifty more frames let the clear screen run out and load level two, which has two watched
        // cells and a piece at (7, 2).
        paint(c, 50);
        assertEquals(2, c.level);
        assertFalse(c.roundOver);
        assertEquals(2, c.watched.size());
        assertNotNull(c.board.getPiece(7, 2));
    }

    @Test
    public void pauseCoversTheBoardAndResumeGoesOn() throws Exception {
        EggCanvas c = play();
        c.commandAction(c.pauseCommand, c);
        // Pausing swaps the pause command for resume, and the next frame covers the board in
        // 0x003c3c, sampled at (40, 95).
        assertTrue(c.gameLoop.paused);
        assertTrue(commands(c).contains(c.resumeCommand));
        assertFalse(commands(c).contains(c.pauseCommand));
        paint(c, 1);
        assertEquals(0x003c3c, pixel(40, 95));
        c.commandAction(c.resumeCommand, c);
        assertFalse(c.gameLoop.paused);
        paint(c, 1);
        assertFalse(0x003c3c == pixel(40, 95));
        // pauseApp, the MIDlet's own pause, reaches the same paused state and resume command.
        midlet.pauseApp();
        assertTrue(c.gameLoop.paused);
        assertTrue(commands(c).contains(c.resumeCommand));
    }

    @Test
    public void titleEndsAPausedGameAndStartBeginsANewOne() throws Exception {
        EggCanvas c = play();
        // A drop with no match scores 5; fire() with kind 5 then leaves a spawner's picker open in
        // the old game.
        drop(c, 0, 1, 3);
        assertEquals(5, c.score);
        fire(c, 5, 0);
        waitForPicker(c);
        c.commandAction(c.pauseCommand, c);
        c.commandAction(c.titleCommand, c);
        // The title command ends the paused game outright: the loop is unpaused and the resume
        // command is removed.
        assertEquals(EggCanvas.MODE_TITLE, c.mode);
        assertFalse(c.gameLoop.paused);
        assertFalse(commands(c).contains(c.resumeCommand));
        assertTrue(commands(c).contains(c.startCommand));
        c.commandAction(c.startCommand, c);
        assertEquals(EggCanvas.MODE_GAME, c.mode);
        assertEquals(1, c.level);
        assertEquals(0, c.score);
        // In the new game, key 4 moves the pair from column 3 to 2, so the old picker no longer
        // takes the keys.
        c.keyPressed('4');
        assertEquals(2, pair(c)[0].col);
    }

    /**
     * Drops at column 3 alternate colours 0,1 and 1,0, so each of columns 3 and 4 alternates
     * colour going up. The loop stops once the mode leaves MODE_GAME, at most after nine drops,
     * and then paints 20 frames of the game-over screen.
     */
    static void fillToTheTop(EggCanvas c) throws Exception {
        for (int i = 0; i < 9 && c.mode == EggCanvas.MODE_GAME; i++) {
            drop(c, i % 2, 1 - i % 2, 3);
        }
        assertEquals(EggCanvas.MODE_GAME_OVER, c.mode);
        paint(c, 20);
    }

    @Test
    public void gameOverLeadsToTheRecordsOrForAFifthPlaceScoreToNameEntry() throws Exception {
        EggCanvas c = play();
        fillToTheTop(c);
        // 30 is six drops at 5 points, so the sixth pair tops out the board; that is below every
        // default of 1000, so the next frame shows the records.
        assertEquals(30, c.score);
        paint(c, 1);
        assertEquals(EggCanvas.MODE_RECORDS, c.mode);
        c.commandAction(c.titleCommand, c);
        c.commandAction(c.startCommand, c);
        fillToTheTop(c);
        // A score of 1000 ties the lowest default entry and still qualifies for name entry.
        c.score = 1000;
        paint(c, 1);
        assertEquals(EggCanvas.MODE_NAME_ENTRY, c.mode);
    }

    @Test
    public void winningLeadsToNameEntryWhichSavesTheNameAndStartsEmptyNextTimeOrToTheRecords() throws Exception {
        EggCanvas c = play();
        // At level 40 with 1000 points, clearing the level adds 70 to make 1070 and leads to name
        // entry, with no pause command on offer.
        c.level = 40;
        c.score = 1000;
        clearLevelOne(c);
        paint(c, 51);
        assertEquals(EggCanvas.MODE_NAME_ENTRY, c.mode);
        assertFalse(commands(c).contains(c.pauseCommand));
        // These seven presses enter the name "BKA" and confirm it.
        c.keyPressed('6');
        c.keyPressed('5');
        c.keyPressed('8');
        c.keyPressed(c.getKeyCode(Canvas.FIRE));
        c.keyPressed('2');
        c.keyPressed('4');
        c.keyPressed('5');
        assertEquals(EggCanvas.MODE_RECORDS, c.mode);
        // Read back from the store: 1070 beats every default of 1000, so it is first.
        HighScores saved = new HighScores("EGG", 1, 5);
        assertEquals("BKA", saved.getName(0, 0));
        assertEquals(1070, saved.getScore(0, 0));
        c.commandAction(c.titleCommand, c);
        c.commandAction(c.startCommand, c);
        c.level = 40;
        c.score = 1000;
        clearLevelOne(c);
        paint(c, 51);
        // The name starts empty next time, so a lone 5 does not confirm it and name entry stays;
        // the title command then leaves it.
        c.keyPressed('5');
        assertEquals(EggCanvas.MODE_NAME_ENTRY, c.mode);
        c.commandAction(c.titleCommand, c);
        assertEquals(EggCanvas.MODE_TITLE, c.mode);
        c.commandAction(c.startCommand, c);
        // Start reset the score to 0, so this win makes only 70, which misses the table and goes
        // to the records.
        c.level = 40;
        clearLevelOne(c);
        paint(c, 51);
        assertEquals(EggCanvas.MODE_RECORDS, c.mode);
    }

    @Test
    public void top5ShowsFiveNamesAndScoresUntilTitle() throws Exception {
        EggCanvas c = title();
        c.commandAction(c.top5Command, c);
        assertEquals(EggCanvas.MODE_RECORDS, c.mode);
        paint(c, 1);
        // Five rows 15 pixels apart, each sampled white at x = 24 and black at x = 67.
        for (int i = 0; i < 5; i++) {
            assertEquals(0xffffff, pixel(24, 41 + i * 15));
            assertEquals(0, pixel(67, 40 + i * 15));
        }
        c.commandAction(c.titleCommand, c);
        assertEquals(EggCanvas.MODE_TITLE, c.mode);
    }

    @Test
    public void aboutScrollsTheCreditsUntilAnyCommand() throws Exception {
        EggCanvas c = title();
        c.commandAction(c.aboutCommand, c);
        assertEquals(EggCanvas.MODE_CREDITS, c.mode);
        // The credits advance tick on their own over 300 ms of real time, without paint calls; a
        // second aboutCommand, like any command, returns to the title.
        Thread.sleep(300);
        assertTrue(c.tick > 0);
        c.commandAction(c.aboutCommand, c);
        assertEquals(EggCanvas.MODE_TITLE, c.mode);
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        EggCanvas c = title();
        // The MIDlet that title() made has a context until exit destroys it.
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        c.commandAction(c.exitCommand, c);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        // the emulator's launcher took over; the MIDlets of the other tests load through started's
        MIDletBridge.setCurrentMIDlet(started);
    }
}
