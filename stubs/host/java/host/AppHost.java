/*
 * Stand-in for the device: what Android and a user's finger do with the app, on Robolectric.
 * It creates the Application named in the manifest, starts the launcher Activity, runs the main
 * looper, starts each Activity the app asks for (explicit, or resolved through the manifest's
 * intent filters), finishes them and hands results back, starts the services its manifest declares,
 * allows the permissions the app asks for,
 * prints what the screen shows, and reads
 * simple steps from standard input:  click <id name or shown text> [n] | type <id name> <text> | pick <file> | open <url> | push <message> | call <module> <method> [args] | wait <seconds> | back | quit
 * The backend stand-in is started beside it on a data folder (first argument), and the app's own
 * mock-server setting points at it.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

public class AppHost {

    public static void main(String[] args) {
        System.setProperty("host.data", args.length > 0 ? args[0] : "stubs/backend/data");
        Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
