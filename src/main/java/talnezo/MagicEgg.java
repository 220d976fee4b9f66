package talnezo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MagicEgg extends MIDlet {
    private EggCanvas canvas;
    private static MagicEgg instance;

    public MagicEgg() {
        this.canvas = new EggCanvas(this);
        instance = this;
    }
    public void startApp() {
        Display.getDisplay(this).setCurrent(this.canvas);
    }
    public void pauseApp() {
        // Only a game in progress pauses the loop. The pause command is swapped for resume, so
        // play restarts only when the player chooses it.
        if (this.canvas.mode == EggCanvas.MODE_GAME) {
            this.canvas.gameLoop.pause();
            this.canvas.removeCommand(this.canvas.pauseCommand);
            this.canvas.addCommand(this.canvas.resumeCommand);
        }
    }
    public void destroyApp(boolean unconditional) {}

    /**
     * Call at most once per run: instance is cleared afterwards.
     */
    public static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    static String[] credits = {
        "Motorola T720 Version:", "1.1.2",
        "Programer:", "Sam Reed",
        "Level Design:", "Lee Marsh",
        "Art Design:", "Kim Vale"
    };

    /**
     * One entry per credits string, in the same order.
     */
    static int[] creditPositions = { 16, 54, 41, 51, 35, 27, 40, 36 };
}
