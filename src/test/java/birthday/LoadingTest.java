/*
 * Checks that frame zero's first picture appears centred on the canvas within five seconds of
 * start.
 */
package birthday;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class LoadingTest {
    static final int BACKGROUND = 0xA0D0FF, WIDTH = 160, HEIGHT = 100;   // 1_1_0_0.png

    @Test
    public void centresFrameZerosFirstPictureOnTheCanvas() throws Exception {
        Phone.start();
        Displayable canvas = Phone.display().getCurrent();
        // The shift halves and rounds down, so a 176 by 208 canvas gives (8, 54).
        int x = (canvas.getWidth() - WIDTH) >> 1, y = (canvas.getHeight() - HEIGHT) >> 1;
        Phone.waitUntil(5000, () -> Phone.cornerAt(x, y, BACKGROUND));
    }
}
