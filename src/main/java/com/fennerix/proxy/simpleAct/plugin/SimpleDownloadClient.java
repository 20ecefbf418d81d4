package com.fennerix.proxy.simpleAct.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fennerix.plugin.service.google.expansion.downloader.DownloaderService;
import com.fennerix.plugin.service.google.expansion.downloader.Helpers;
import com.fennerix.proxy.framework.global.GooglePlayDownloadListener;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.openapi.WDSdk;

import java.io.File;

/**
 * Expansion files from Google Play (download mode 0): main.<versionCode>.<package>.obb in the
 * app's obb folder. The download state reaches the game's state listener.
 */
public class SimpleDownloadClient {

    public void init() {
        // Only the main file is requested; patch names are built but never asked for here.
        DownloaderService.requestDownload(WDSdk.getInstance().getActivity(), getExpansionFilesName(true),
                new DownloaderService.StateListener() {
                    @Override
                    public void onDownloadStateChanged(int state) {
                        // Looked up at each change, so a listener set after init still hears later
                        // states.
                        GooglePlayDownloadListener.onDownloadStateChanged stateinterface = GooglePlayExpansionDownload
                                .getInstance().getDownloadStateChangedListener();
                        // With no listener the state is dropped.
                        if (stateinterface != null)
                            stateinterface.onFinish(state);
                    }
                });
    }

    // Google Play answers each request at once, so there is no connection to keep while the game
    // is in front.
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public String getExpansionFilesName(boolean IsMain) {
        Activity act = WDSdk.getInstance().getActivity();
        // Stays 0 if the package lookup fails, which gives "main.0.<package>.obb".
        int versionCode = 0;
        try {
            versionCode = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Version code 3 and package a.b give "main.3.a.b.obb" or "patch.3.a.b.obb".
        return (IsMain ? "main." : "patch.") + versionCode + "." + act.getPackageName() + ".obb";
    }

    public String getExpansionFilesFullPath(boolean IsMain) {
        // Helpers picks the folder; this only joins it with the name.
        return Helpers.getSaveFilePath(WDSdk.getInstance().getActivity()) + File.separator + getExpansionFilesName(IsMain);
    }
}
