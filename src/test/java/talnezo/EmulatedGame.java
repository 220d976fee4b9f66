package talnezo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;

/**
 * Helpers for the tests: a game made as the phone makes it, stepped by painting it offscreen.
 */
public class EmulatedGame {

    /** The MIDlet that the emulator started; EmulatorRunner sets it. */
    public static MagicEgg started;

    /** The MIDlet that title() made last. */
    static MagicEgg midlet;

    static Image screen = Image.createImage(176, 208);

    static EggCanvas canvasOf(MagicEgg egg) throws Exception {
        Field canvas = MagicEgg.class.getDeclaredField("canvas");
        canvas.setAccessible(true);
        return (EggCanvas) canvas.get(egg);
    }

    static EggCanvas waitForTitle(EggCanvas c) throws Exception {
        for (int i = 0; i < 100 && c.mode != EggCanvas.MODE_TITLE; i++) {
            Thread.sleep(50);
        }
        return c;
    }

    /** A new MagicEgg on a fresh record store, on its title screen. */
    static EggCanvas title() throws Exception {
        try {
            RecordStore.deleteRecordStore("EGG");
        } catch (RecordStoreException e) {
        }
        MIDletBridge.setThreadMIDletContext(null);
        midlet = new MagicEgg();
        return waitForTitle(canvasOf(midlet));
    }

    static EggCanvas play() throws Exception {
        EggCanvas c = title();
        c.commandAction(c.startCommand, c);
        return c;
    }

    static void paint(EggCanvas c, int frames) {
        for (int i = 0; i < frames; i++) {
            c.paint(screen.getGraphics());
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static Vector commands(EggCanvas c) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Vector) commands.invoke(c);
    }

    /** The two halves of the falling pair. */
    static Runner[] pair(EggCanvas c) throws Exception {
        Field slot = EggCanvas.class.getDeclaredField("activeSlot");
        slot.setAccessible(true);
        Runner[] pair = c.runners[slot.getInt(c)];
        return new Runner[] { pair[0], pair[1] };
    }

    /** Colours the falling pair and steers its pivot to column with 4 and 6. */
    static Runner[] aim(EggCanvas c, int left, int right, int column) throws Exception {
        Runner[] pair = pair(c);
        pair[0].resetColor(left);
        pair[1].resetColor(right);
        for (int i = 0; i < 8 && pair[0].col != column; i++) {
            c.keyPressed(pair[0].col > column ? '4' : '6');
        }
        return pair;
    }

    static void nextPair(EggCanvas c, Runner[] pair) throws Exception {
        for (int i = 0; i < 200 && pair(c)[0] == pair[0] && c.mode == EggCanvas.MODE_GAME; i++) {
            paint(c, 1);
        }
    }

    /** Drops a coloured pair at column with 5 and plays on until the next pair is in play. */
    static void drop(EggCanvas c, int left, int right, int column) throws Exception {
        Runner[] pair = aim(c, left, right, column);
        c.keyPressed('5');
        nextPair(c, pair);
    }

    /** Turns the pair upright with 2, its lower half at column, and drops it. */
    static void dropUpright(EggCanvas c, int lower, int upper, int column) throws Exception {
        Runner[] pair = aim(c, upper, lower, column);
        c.keyPressed('2');
        paint(c, 4);
        c.keyPressed('5');
        nextPair(c, pair);
    }

    /**
     * Empties level 1's columns 0 and 1: two upright pairs complete a group of colour 1, and their
     * upper halves fall into a second group, of colour 0. Leaves the clear screen up.
     */
    static void clearLevelOne(EggCanvas c) throws Exception {
        dropUpright(c, 1, 0, 1);
        dropUpright(c, 1, 0, 0);
    }

    /** Queues an effect of kind, picks its queue with 3, fires it with 1 and waits until it falls. */
    static Actor fire(EggCanvas c, int kind, int colour) throws Exception {
        aim(c, 0, 1, 3);
        c.eggQueues[kind - 1].addElement(new Effect(c, kind, 0, 0, colour));
        for (int i = 1; i < kind; i++) {
            c.keyPressed('3');
        }
        c.keyPressed('1');
        for (int i = 0; i < 200 && c.activeActor.state != Actor.STATE_ACTIVE; i++) {
            paint(c, 1);
        }
        return c.activeActor;
    }

    static void runActor(EggCanvas c) {
        for (int i = 0; i < 2000 && c.actorRunning; i++) {
            paint(c, 1);
        }
    }

    static void waitForPicker(EggCanvas c) {
        for (int i = 0; i < 200 && !c.pickerOpen; i++) {
            paint(c, 1);
        }
    }

    static void fallToRowTwo(EggCanvas c, Runner[] pair) {
        for (int i = 0; i < 100 && pair[0].row > 2; i++) {
            paint(c, 1);
        }
    }
}
