package talnezo;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class GameTest {

    public static MagicEgg started;

    static EggCanvas canvasOf(MagicEgg midlet) throws Exception {
        Field f = MagicEgg.class.getDeclaredField("canvas");
        f.setAccessible(true);
        EggCanvas canvas = (EggCanvas) f.get(midlet);
        for (int i = 0; i < 100 && canvas.mode != 1; i++) {
            Thread.sleep(50);
        }
        return canvas;
    }

    @Test
    public void emulatorStartsTheMidletOnTheTitleAndStartLoadsLevelOne() throws Exception {
        EggCanvas canvas = canvasOf(started);
        assertEquals(1, canvas.mode);
        assertEquals(100, canvas.loadProgress);
        canvas.gameLoop.pause();
        canvas.commandAction(canvas.startCommand, canvas);
        assertEquals(2, canvas.mode);
        assertEquals(1, canvas.level);
        assertEquals(5, canvas.board.getPiece(4, 1).maxRow);
        assertEquals(1, canvas.watched.size());
        assertSame(Mode.IDLE, canvas.runners[0][0].getState());
        assertSame(Mode.IDLE, canvas.runners[0][1].getState());
    }
}
