package talnezo;

import java.lang.reflect.InvocationTargetException;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator: boots the emulator headless once with the game's MIDlet,
 * loads the test class through the MIDlet class loader (which keeps no annotations, so JUnit reads
 * the class as compiled) and calls each test method by name. The started MIDlet is handed to the
 * test class's static field "started".
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {

    static MIDlet started;

    public EmulatorRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static synchronized MIDlet boot() throws Exception {
        if (started == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--rms", "memory", "talnezo.MagicEgg" });
            started = MIDletBridge.getCurrentMIDlet();
            MIDletClassLoader loader = (MIDletClassLoader) started.getClass().getClassLoader();
            loader.addURL(EmulatorRunner.class.getProtectionDomain().getCodeSource().getLocation());
            // the tests look at the emulator's own MIDletBridge, not at a copy in the MIDlet loader
            loader.disableClassPreporcessing(MIDletBridge.class);
        }
        return started;
    }

    protected Object createTest() throws Exception {
        Class<?> loaded = boot().getClass().getClassLoader().loadClass(getTestClass().getName());
        loaded.getField("started").set(null, started);
        return loaded.getDeclaredConstructor().newInstance();
    }

    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    test.getClass().getMethod(method.getName()).invoke(test);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }
}
