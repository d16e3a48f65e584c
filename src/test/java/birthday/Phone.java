package birthday;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Starts MainApp in MicroEmulator as a phone does, and reads what its canvas shows. */
class Phone {
    /** Returns once MainApp shows its canvas. */
    static void start() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "birthday.MainApp"});
        waitUntil(5000, () -> MIDletBridge.getCurrentMIDlet() instanceof MainApp && display().getCurrent() instanceof Canvas);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The colour at (x, y) of the canvas, as 0xRRGGBB; -1 before the first paint. */
    static int pixel(int x, int y) {
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        Image image = screen.getDisplayImage();
        if (image == null) return -1;
        Rectangle canvas = screen.getDisplayPaintable();
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, canvas.x + x, canvas.y + y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether a picture of the colour given has its top-left corner at (x, y). */
    static boolean cornerAt(int x, int y, int colour) {
        return pixel(x, y) == colour && pixel(x - 1, y) != colour && pixel(x, y - 1) != colour;
    }

    /** Polls the condition until it holds, and fails when it doesn't within the time given. */
    static void waitUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + millis + " ms");
            Thread.sleep(10);
        }
    }
}
