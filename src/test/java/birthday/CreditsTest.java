/*
 * Passes once both pictures' top-left corners show together within five seconds of start, each
 * found by its colour.
 */
package birthday;

import org.junit.Test;

public class CreditsTest {
    static final int ANYKA = 0xE00000, LOGO = 0x008000;   // the colours of anyka.png and logo.png

    @Test
    public void showsBothPicturesWhileTheLogoShows() throws Exception {
        Phone.start();
        Phone.waitUntil(5000, () -> Phone.cornerAt(110, 36, ANYKA) && Phone.cornerAt(110, 106, LOGO));
    }
}
