// Stand-in for the LayaAir engine host (layaair.game.conch.LayaConch5): there is no engine here, so onCreate
// "loads" the game by keeping its url in LOADED and printing it, and getAbsLayout is a plain View.
package layaair.game.conch;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayaConch5 {
    public static final List<String> LOADED = Collections.synchronizedList(new ArrayList<>());

    private final View layout;
    private String gameUrl;

    public LayaConch5(Context context) {
        layout = new View(context);
    }

    public void setGameUrl(String url) {
        gameUrl = url;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void onCreate() {
        LOADED.add(gameUrl);
        System.out.println("[LayaAir] load " + gameUrl);
    }

    public View getAbsLayout() {
        return layout;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
