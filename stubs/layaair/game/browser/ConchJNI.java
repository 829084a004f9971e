// Stand-in for the LayaAir engine's Java-to-JavaScript bridge (layaair.game.browser.ConchJNI): there is no
// engine here, so RunJS keeps every script in SCRIPTS and prints it.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    public static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

    public static void RunJS(String script) {
        SCRIPTS.add(script);
        System.out.println("[ConchJNI] " + script);
    }
}
