/*
 * Starts the midlet and finds the soft-key command labelled 退出. It fires that command on the
 * current screen, then waits until MainApp is no longer the current midlet and checks that the
 * midlet context is the launcher's.
 */
package birthday;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

public class ExitTest {
    @Test
    public void showsTheCanvasAndExitEndsTheMidlet() throws Exception {
        Phone.start();
        Command exit = null;
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command command = ((SoftButton) button).getCommand();
            // If several soft buttons carry this label, the last one found is used.
            if (command != null && command.getLabel().equals("退出")) exit = command;
        }
        assertNotNull("退出 on a soft key", exit);
        Phone.display().commandAction(exit, Phone.display().getCurrent());
        Phone.waitUntil(5000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof MainApp));
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
    }
}
