/*
 * Checks how SimpleDownloadPlugin.init chooses between expansion files already on disk, a download
 * from the configured link and a Google Play request. It logs every listener event as text in
 * heard, and each test compares heard with an exact event sequence. Each test starts with an
 * emptied obb folder and a new plugin instance, while the progress listener checks each value as
 * it arrives.
 */
package com.fennerix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.simpleAct.plugin.SimpleDownloadPlugin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<String>();
    private final List<Long> progress = new ArrayList<Long>();
    private SimpleDownloadPlugin plugin;

    @Before
    public void listen() throws Exception {
        // The emulated environment has no obb folder until an external directory is added.
        if (game.getObbDir() == null) {
            ShadowEnvironment.addExternalDir("sdcard");
        }
        for (File file : obbDir().listFiles()) {
            file.delete();
        }
        // Clears the plugin's static singleton by reflection, so getInstance builds a fresh one
        // and no state from an earlier test carries over.
        field(SimpleDownloadPlugin.class, "instance").set(null, null);
        plugin = SimpleDownloadPlugin.getInstance();
        GooglePlayExpansionDownload listeners = GooglePlayExpansionDownload.getInstance();
        listeners.setCheckDownloadRequired(code -> heard.add("check " + code));
        listeners.setDownloadStateChangedListener(state -> heard.add("state " + state));
        listeners.setDownloadProgressListener(info -> {
            // Progress must rise strictly and never pass the total; a bad event fails the test
            // inside the callback.
            assertTrue(progress.isEmpty() || info.progress > progress.get(progress.size() - 1));
            progress.add(info.progress);
            assertTrue(info.progress <= info.total);
        });
    }

    /**
     * Files are zero-filled; only their names and sizes matter.
     */
    private static File write(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private File obbDir() {
        return game.getObbDir();
    }

    @Test
    public void foundExpansionFilesNeedNoDownload() throws Exception {
        // A main file in shared storage's Android/obb folder is used where it lies. Its version 3
        // differs from the 1 in the name mode 0 builds, so the matching name must come from the
        // file that was found.
        File shared = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + game.getPackageName());
        File main = write(shared, "main.3." + game.getPackageName() + ".obb", 10);
        plugin.init();
        assertEquals("[check 10015]", heard.toString());
        assertEquals(main.getName(), plugin.getExpansionFilesName(true));
        assertEquals(main.getPath(), plugin.getExpansionFilesFullPath(true));

        main.delete();
        heard.clear();
        // Calling listen() again empties the obb folder and rebuilds the plugin before the patch
        // case.
        listen();
        File patch = write(obbDir(), "patch.3." + game.getPackageName() + ".obb", 10);
        plugin.init();
        assertEquals("[check 10015]", heard.toString());
        assertEquals(patch.getPath(), plugin.getExpansionFilesFullPath(false));
    }

    @Test
    public void testFilesAndSinglePackNeedNoDownload() throws Exception {
        File zip = write(obbDir(), "dkmtestobbfile.zip", 10);
        plugin.init();
        assertEquals("dkmtestobbfile.zip", plugin.getExpansionFilesName(true));
        assertEquals(zip.getPath(), plugin.getExpansionFilesFullPath(true));

        File obb = write(obbDir(), "dkmtestobbfile.obb", 10);
        // With both test files present, the .obb name wins over the .zip.
        plugin.init();
        assertEquals("dkmtestobbfile.obb", plugin.getExpansionFilesName(true));
        assertEquals(obb.getPath(), plugin.getExpansionFilesFullPath(true));

        obb.delete();
        zip.delete();
        // With single_res_pack set and no files at all, init still ends in a check event, the
        // third one heard.
        setting("single_res_pack", "true");
        plugin.init();
        assertEquals("[check 10015, check 10015, check 10015]", heard.toString());
    }

    @Test
    public void modeOneDownloadsOnceAndAgainWhenTheFileChanged() throws Exception {
        File served = write(FILES, "res.bin", 100000);
        setting("google_down_mode", "1");
        setting("google_down_link", ProxyConfig.getHost() + "/files/res.bin");
        plugin.init();
        waitFor(() -> heard.size() == 3);
        File saved = new File(plugin.getExpansionFilesFullPath(true));
        // Mode 1 saves the download as wdproxy_res.zip in the app's obb folder.
        assertEquals(new File(obbDir(), "wdproxy_res.zip"), saved);
        assertEquals("[state 4, state 5, check 10015]", heard.toString());
        assertEquals(Long.valueOf(served.length()), progress.get(progress.size() - 1));
        assertEquals(served.length(), saved.length());
        // The stored value is the saved path, a bar and the length, for example
        // .../wdproxy_res.zip|100000.
        assertEquals(saved.getPath() + "|" + served.length(), SharePreferencesHelper.getInstance()
                .getCommonPreferences(game, Context.MODE_PRIVATE, "DkmGlobalProxySdkTest", "DkmGlolbalProxyTest", ""));

        heard.clear();
        // A saved file whose length matches the stored one is not fetched again.
        plugin.init();
        assertEquals("[check 10015]", heard.toString());

        heard.clear();
        progress.clear();
        // Shrinking the saved file to 5 bytes no longer matches 100000, so the next init downloads
        // again.
        write(obbDir(), "wdproxy_res.zip", 5);
        plugin.init();
        waitFor(() -> heard.size() == 3);
        assertEquals("[state 4, state 5, check 10015]", heard.toString());
        assertEquals(served.length(), saved.length());

        heard.clear();
        // A link to a missing file ends with state 19 after state 4, and no check event follows.
        setting("google_down_link", ProxyConfig.getHost() + "/files/missing.bin");
        write(obbDir(), "wdproxy_res.zip", 5);
        plugin.init();
        waitFor(() -> heard.size() == 2);
        assertEquals("[state 4, state 19]", heard.toString());
    }

    @Test
    public void modeZeroAsksGooglePlayWhichRefuses() throws Exception {
        setting("google_down_mode", "0");
        plugin.init();
        // Mode 0 goes to Google Play, whose refusal here shows up as state 15.
        assertEquals("[state 15]", heard.toString());
        String name = "main.1." + game.getPackageName() + ".obb";
        assertEquals(name, plugin.getExpansionFilesName(true));
        assertEquals(new File(obbDir(), name).getPath(), plugin.getExpansionFilesFullPath(true));

        heard.clear();
        // Mode 2 neither downloads nor asks Google Play; only the check event follows.
        setting("google_down_mode", "2");
        plugin.init();
        assertEquals("[check 10015]", heard.toString());
    }
}
