/*
 * Starts the SDK server on the port given in the settings file, builds GameActivity under
 * Robolectric through its full setup, then checks each root view the window manager holds. For
 * every FloatView among them, it prints whether that view's window token equals the game window's
 * token. The server is stopped in the finally block, so it stops even when the Activity setup
 * throws.
 */
package com.fennerix.example;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.fennerix.proxy.framework.widget.FloatView;
import com.fennerix.stubs.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Runs the example: the SDK server stand-in, then the game Activity under Robolectric.
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The path is relative to the working directory, so the test must run from the module root
        // where src/main/assets lies.
        File settings = new File("src/main/assets/wdproxy_config.properties");
        SdkServer server = SdkServer.start(SdkServer.settingsPort(settings), new File("target"));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View view = WindowManagerGlobal.getInstance().getRootView(name);
                if (view instanceof FloatView) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                    // Equal tokens mean the float view's layout params carry the same window token
                    // as the game Activity's window.
                    System.out.println("float view on the game's window: " + (params.token == game.getWindow().getAttributes().token));
                }
            }
        } finally {
            server.stop();
        }
    }
}
