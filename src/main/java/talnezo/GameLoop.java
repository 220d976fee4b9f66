package talnezo;

/**
 * Drives redraws at 100 ms per frame, up to 10 frames a second.
 */
public class GameLoop extends Thread {

    EggCanvas canvas;

    boolean paused;

    boolean skipRepaint;

    int pausedFrames = 0;

    public GameLoop(EggCanvas canvas) {
	
	this.canvas = canvas;
    }

    public void pause() {
	paused = true;
	pausedFrames = 0;
    }

    public void resume() {
	paused = false;
	pausedFrames = 0;
    }

    public void run() {
	int frameTime = 100;
	Thread thisThread = Thread.currentThread();
	try {
	    canvas.loadImages();
	    // Loops only when run as its own started thread. Called directly from another thread, the
	    // body never executes.
	    while (thisThread == this) {
		long now = System.currentTimeMillis();
		// tick only advances on the game and credits screens while unpaused. The gc below fires
		// every 300 counted frames, about 30 s at full rate.
		if ((canvas.mode == EggCanvas.MODE_GAME || canvas.mode == EggCanvas.MODE_CREDITS)
		       && !paused) {
		    canvas.tick++;
		}

		if (!paused) {

		    if (canvas.tick % 300 == 0) {
			// free up some memory!
			Runtime.getRuntime().gc();
		    }

		    if (!skipRepaint) {
			canvas.repaint();
			/* immediate repaint */
			canvas.serviceRepaints();
		    }
		} else {
		    // While paused, only the first frame repaints, so the paused screen is drawn once.
		    if (pausedFrames == 0) {
			canvas.repaint();
			/* immediate repaint */
			canvas.serviceRepaints();
		    }
		    pausedFrames++;
		}

		long now2 = System.currentTimeMillis();
		// Sleeps for the rest of the 100 ms. A slow frame starts the next at once with no
		// catch-up. wait needs the monitor held, and a notify ends it early.
		if (now2 - now < frameTime) {
		    synchronized (this) {
			this.wait(frameTime - (now2 - now));
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
