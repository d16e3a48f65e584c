package birthday;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class PlaybackTest {
    /** Frame 0's background, then for frames 1 to 6 the colour and the offset of a picture. */
    static final int[] COLOUR = {LoadingTest.BACKGROUND, 0xFF8000, 0x8000FF, 0x0000C0, 0xC0C000, 0x00A0A0, 0xFF00FF};
    static final int[][] AT = {{126, 13}, {126, 13}, {100, 75}, {0, 22}, {0, 3}, {119, 37}, {106, 24}};

    static int baseX, baseY;

    /** Whether the picture listed in AT for the frame given shows that colour. */
    static boolean shows(int frame, int colour) {
        return Phone.pixel(baseX + AT[frame][0] + 2, baseY + AT[frame][1] + 2) == colour;
    }

    @Test
    public void drawsEveryFrameInOrderOneATickThenPausesAndStartsOver() throws Exception {
        Phone.start();
        Displayable canvas = Phone.display().getCurrent();
        baseX = (canvas.getWidth() - LoadingTest.WIDTH) >> 1;
        baseY = (canvas.getHeight() - LoadingTest.HEIGHT) >> 1;
        long last = 0;
        for (int frame = 0; frame < COLOUR.length; frame++) {
            int shown = frame;
            Phone.waitUntil(frame == 0 ? 6000 : 3000, () -> shows(shown, COLOUR[shown]));
            long now = System.currentTimeMillis();
            assertTrue("frame " + frame + " a tick after the one before", frame == 0 || now - last > 600);
            last = now;
        }
        // Five idle ticks, then frame 0 over the others.
        Phone.waitUntil(12000, () -> shows(6, COLOUR[0]) && shows(1, COLOUR[0]));
        assertTrue(System.currentTimeMillis() - last > 6000);
    }
}
