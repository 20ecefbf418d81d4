/*
 * The contract a channel implements for expansion-file downloads: init, then lifecycle calls
 * mirrored from the host Activity, plus queries for the main file's name and full path when IsMain
 * is true (otherwise the other file's), and for the save folder.
 */
package com.fennerix.proxy.framework.global;

import android.content.Intent;
import android.os.Bundle;

/**
 * A channel's expansion-file download, following the host Activity's lifecycle.
 */
public interface iGoogledownload {
    void init();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onSaveInstanceState(Bundle outState);

    String getExpansionFilesName(boolean IsMain);

    String getExpansionFilesFullPath(boolean IsMain);

    String getExpansionSaveFilePath();
}
