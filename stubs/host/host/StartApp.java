// Host stand-in: the start command's runner (build/start.sh). Runs the app under Robolectric in place of a device:
// starts it through App, reads a person's actions one a line from standard input and prints the screen after each.
// Named without "Test" so `mvn test` leaves it out.
package host;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    static final String ACTIONS = "tap ID | type ID TEXT | pick ID N | scratch ID | back | wait SECONDS | shot FILE.png | screen";

    /** Runs the one test below quietly, so only the screens are printed. */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        PrintStream screens = System.out;
        System.setOut(System.err); // the server's and the libraries' lines go to the log; the screens alone to stdout
        App app = App.start();
        screens.println(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            try {
                switch (w[0] + "/" + w.length) {
                    case "tap/2": app.tap(w[1]); break;
                    case "type/3": app.type(w[1], w[2]); break;
                    case "pick/3": app.pick(w[1], Integer.parseInt(w[2])); break;
                    case "scratch/2": app.scratch(w[1]); break;
                    case "back/1": app.back(); break;
                    case "wait/2": app.waitSeconds(Double.parseDouble(w[1])); break;
                    case "shot/2": app.shot(w[1]); break;
                    case "screen/1": break;
                    default: throw new IllegalArgumentException("unknown action '" + line.trim() + "'; the actions: " + ACTIONS);
                }
                screens.println(app.screen());
            } catch (IllegalArgumentException e) {
                screens.println("error: " + (e instanceof NumberFormatException ? "not a number: " : "") + e.getMessage() + "\n");
            } catch (RuntimeException e) { // the app threw: its first own line, the whole trace to the log
                e.printStackTrace();
                screens.println("error: the app failed: " + e + at(e) + "\n" + app.screen());
            }
            screens.flush();
        }
    }

    private static String at(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause())
            for (StackTraceElement s : t.getStackTrace()) if (s.getClassName().startsWith("com.pelvenor.")) return " at " + s;
        return "";
    }
}
