package unnamed;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import main.MainMidlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots main.MainMidlet in MicroEmulator's headless launcher, once, or again after a test has
 * ended it, and reads the private fields that the tests check.
 */
final class Boot
{
    static MainMidlet midlet;

    static GameCanvas canvas() {
        final MIDlet current = MIDletBridge.getCurrentMIDlet();
        // Boots again if a test has ended the MIDlet or another MIDlet is current. Otherwise the
        // same MIDlet is reused, and its state carries over between tests.
        if(midlet == null || current != midlet) {
            // The system class loader gives the MIDlet the tests' classes, so the casts below hold
            // and the tests share its statics.
            Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "main.MainMidlet" });
            midlet = (MainMidlet)MIDletBridge.getCurrentMIDlet();
        }
        // startApp set mainDisplayable to the GameCanvas.
        return (GameCanvas)midlet.mainDisplayable;
    }

    // Presses and releases a key with the device's raw code.
    static void press(final int rawKeyCode) {
        final GameCanvas canvas = canvas();
        // The key is released straight away, so no key stays held between steps.
        canvas.keyPressed(rawKeyCode);
        canvas.keyReleased(rawKeyCode);
    }

    static Object screen() {
        return get(canvas(), "currentScreen");
    }

    // Opens the main menu as the title does, and returns it.
    static MenuScreen menu() {
        canvas().switchScreen(3);
        return (MenuScreen)screen();
    }

    // Starts a new game from the main menu and returns the in-game screen.
    static Game newGame() {
        menu();
        // -5, the centre key, maps to fire.
        press(-5);
        return (Game)screen();
    }

    static Object get(final Object object, final String name) {
        try {
            Class type = object.getClass();
            // getDeclaredField sees only a class's own fields, so the search walks up the
            // superclasses.
            while(true) {
                try {
                    final Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(object);
                }
                catch (NoSuchFieldException ex) {
                    type = type.getSuperclass();
                    if(type == null) {
                        throw ex;
                    }
                }
            }
        }
        catch (Exception ex) {
            // Failures become AssertionError, so callers needn't declare checked exceptions.
            throw new AssertionError(ex);
        }
    }

    static int getInt(final Object object, final String name) {
        return ((Number)get(object, name)).intValue();
    }

    // Waits up to five seconds for the condition, checked every 20 ms.
    static boolean waitFor(final Condition condition) throws InterruptedException {
        // 250 checks × 20 ms is five seconds, with one last check after the final sleep.
        for(int i = 0; i < 250; ++i) {
            if(condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.holds();
    }

    interface Condition
    {
        boolean holds();
    }
}
