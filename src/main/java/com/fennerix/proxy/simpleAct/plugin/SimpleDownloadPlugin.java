/*
 * Works out where the app's expansion resource pack comes from and reports when it is ready. init
 * first scans the expansion folders for main. or patch. obb files, then looks for a test obb or
 * zip, and if either is found it reports code 10015 to the check-download listener at once.
 * Otherwise it reads a mode from ProxyConfig and either runs a SimpleDownloadClient (mode 0) or
 * fetches one file over HTTP (mode 1). The flags these steps set (mReleaseGoogleMode,
 * mReleaseGoogleMode6, TestModeCode, TestMode) are shared state that the name and path getters and
 * the lifecycle forwards read later, so init must run before them.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.fennerix.plugin.service.google.expansion.downloader.Constants;
import com.fennerix.plugin.service.google.expansion.downloader.DownloadProgressInfo;
import com.fennerix.plugin.service.google.expansion.downloader.Helpers;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.myProgressCallBack;
import com.fennerix.proxy.framework.global.GooglePlayDownloadListener;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.global.iGoogledownload;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.XUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimpleDownloadPlugin implements iGoogledownload {
	private static SimpleDownloadPlugin instance = null;
	private static final String TAG=SimpleDownloadPlugin.class.getSimpleName();
	private static byte[] lock = new byte[0];

	private SimpleDownloadClient googlePlayDown = null;
	/**
	 * Besides 0 and 1, any other value makes init report 10015 and start nothing.
	 */
	private int TestMode = 0;// 测试下载更新包模式，0代表是用正式google
								// play模式，再代表是用http更新包模式
	private final String TestOBBFile = "dkmtestobbfile.obb";
	private final String TestzipFile = "dkmtestobbfile.zip";
	/**
	 * TestFile and TestFilefullPath are set by CheckTestMode only when a test obb or zip exists;
	 * otherwise they keep their last value, empty at first.
	 */
	private String TestFile = "";
	private String TestFilefullPath = "";
	private boolean TestModeCode = false;

	/**
	 * Set by CheckFileExist and never set back to false, so a later scan cannot undo an earlier
	 * find; when true, the getters use mMainFile/mPatchFile and lifecycle calls are not forwarded.
	 */
	private boolean mReleaseGoogleMode = false;
	/**
	 * Marks that the obb was found in the Helpers folder by the second scan, so the path getters
	 * build paths from that folder instead of getSaveFilePath.
	 */
	private boolean mReleaseGoogleMode6 = false;

	private String mMainFile = "";
	private String mPatchFile = "";
	/**
	 * Scratch list that GetFiles fills with bare file names; callers clear it before each scan.
	 */
	private List<String> lstFile = new ArrayList<String>();

	/**
	 * Creates the shared instance on first call; the second null check inside the lock stops a
	 * thread that waited on the lock from making another one.
	 */
	public static SimpleDownloadPlugin getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new SimpleDownloadPlugin();
			}
		}
		return instance;
	}

	@Override
	public void init() {
		// A release obb takes priority, and CheckTestMode only runs when none was found, so
		// TestModeCode stays false whenever mReleaseGoogleMode is true.
		if (CheckFileExist()) {
			GooglePlayDownloadListener.onCheckDownloadRequired errorinterface = GooglePlayExpansionDownload
					.getInstance().getCheckDownloadRequired();
			if (errorinterface != null)
				errorinterface.onFinish(10015);
			return;
		} else {
            if (CheckTestMode()) {
                GooglePlayDownloadListener.onCheckDownloadRequired errorinterface = GooglePlayExpansionDownload
                        .getInstance().getCheckDownloadRequired();
                if (errorinterface != null)
                    errorinterface.onFinish(10015);
                return;
            }
        }
		
		// 从配置网的链接
		String pluginDownLink = ProxyConfig.getHostGoogleDownResTest();

		// 从配置网的模式，0代表是用正式google play模式，再代表是用http更新包模式
		try {
			TestMode = ProxyConfig.getTestGoogleDownMode();
		} catch (NumberFormatException e) {
			// If reading the mode throws NumberFormatException, the HTTP mode is used.
			TestMode = 1;
			e.printStackTrace();
		}
		switch (TestMode) {
		case 0:
			/**
			 * 1：创建google play下载obb;初始化obb下载
			 * 
			 */
			if (googlePlayDown == null) {
				googlePlayDown = new SimpleDownloadClient();
			}

			if (googlePlayDown != null) {
				googlePlayDown.init();
			}
			break;
		case 1:
			/**
			 * 1：下载obb或zip文件;初始化obb下载
			 * 
			 */
			if (!pluginDownLink.equals("")) {
				try {
					// Exceptions thrown while starting the download are only printed, so no
					// listener hears about them.
					downloadUpdateFile(pluginDownLink);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// No link: nothing to download, so init finishes as in the other modes.
				GooglePlayDownloadListener.onCheckDownloadRequired errorinterface = GooglePlayExpansionDownload
						.getInstance().getCheckDownloadRequired();
				if (errorinterface != null)
					errorinterface.onFinish(10015);
			}
			break;
		default:
			GooglePlayDownloadListener.onCheckDownloadRequired errorinterface = GooglePlayExpansionDownload
					.getInstance().getCheckDownloadRequired();
			if (errorinterface != null)
				errorinterface.onFinish(10015);
		}
	}

	/**
	 * The three parts are joined with no separator added, so Constants.EXP_PATH must supply the
	 * slashes between the storage root and the package name.
	 */
	public static String getSaveFilePath(Context c) {

		File root = Environment.getExternalStorageDirectory();
		return root.toString() + Constants.EXP_PATH + c.getPackageName();
	}
	
	/**
	 * Matches by substring, so any .obb whose name contains "main." sets mMainFile and one
	 * containing "patch." sets mPatchFile; if several match, the last one listed wins.
	 */
	public boolean CheckFileExist(){
			lstFile.clear();
			GetFiles(getSaveFilePath(WDSdk.getInstance().getActivity()),".obb",true);
			for (String str:lstFile){
				if(str.indexOf("main.")>=0)
				{
					mMainFile=str;
					mReleaseGoogleMode=true;
				}
				else if(str.indexOf("patch.")>=0){
					mPatchFile=str;
					mReleaseGoogleMode=true;
				}
			}
			
			WDLogUtil.d("mMainFile:"+mMainFile+":mPatchFile:"+mPatchFile+":"+mReleaseGoogleMode);
		
		// The Helpers folder is scanned only when the first folder had no match and the device
		// runs API 23 or later.
		if(!mReleaseGoogleMode && Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ){
			lstFile.clear();
			GetFiles(Helpers.getSaveFilePath(WDSdk.getInstance().getActivity()),".obb",true);
			for (String str:lstFile){
				if(str.indexOf("main.")>=0)
				{
					mMainFile=str;
					mReleaseGoogleMode=true;
					mReleaseGoogleMode6=true;
				}
				else if(str.indexOf("patch.")>=0){
					mPatchFile=str;
					mReleaseGoogleMode=true;
					mReleaseGoogleMode6=true;
				}
			}
			
			WDLogUtil.d("mMainFile2:"+mMainFile+":mPatchFile2:"+mPatchFile+":"+mReleaseGoogleMode);
		}
		
		return mReleaseGoogleMode;
	}
	
	/**
	 * Walks the folder recursively but skips directories whose path contains "/.", such as hidden
	 * folders; a missing or unreadable folder gives a null listing and adds nothing.
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative) {
		WDLogUtil.d("GetFiles:"+Path+":"+Extension);
		// Found names are added to lstFile, which the caller clears before a scan.
		File[] files = new File(Path).listFiles();
		if(files==null){
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				// The extension test is a case-sensitive suffix match: "a/main.1.obb" matches
				// ".obb", but "MAIN.OBB" does not.
				if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension)) // 判断扩展名
					lstFile.add(f.getName());
				// With IsIterative false, the loop stops after the first plain file whether or not
				// it matched.
				if (!IsIterative)
					break;
			WDLogUtil.d("GetFiles2:"+f.getPath());
			} else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)
				GetFiles(f.getPath(), Extension, IsIterative);
		}
	}

	/**
	 * 检测是否为测试模式
	 */
	public boolean CheckTestMode() {
		// When this runs, mReleaseGoogleMode is false, so getExpansionSaveFilePath returns the
		// Helpers folder; the obb is checked before the zip.
		String TestObbFilefullPath = getExpansionSaveFilePath() + File.separator
				+ TestOBBFile;
		File fileobb = new File(TestObbFilefullPath);
		if (fileobb.exists()) {
			TestModeCode = true;
			TestFile = TestOBBFile;
			TestFilefullPath = TestObbFilefullPath;

            WDLogUtil.d("CheckTestMode1:"+TestFilefullPath+":testMode:"+TestModeCode);
            return TestModeCode;
		}
		
		// This is reached only when no test obb exists.
		TestModeCode = false;

		String TestZipFilefullPath = getExpansionSaveFilePath()+ File.separator
				+ TestzipFile;
		File filezip = new File(TestZipFilefullPath);
		if (filezip.exists()) {
			TestModeCode = true;
			TestFile = TestzipFile;
			TestFilefullPath = TestZipFilefullPath;

			WDLogUtil.d("CheckTestMode2:"+TestFilefullPath+":testMode:"+TestModeCode);
			return TestModeCode;
		}

		TestModeCode = false;
		// With neither test file present, a single-resource-pack config still returns true, and
		// getExpansionFilesName then returns TestFile as it stands.
		if(ProxyConfig.isUseSingleResPack())//单包模式则为true
			TestModeCode = true;

        WDLogUtil.d("CheckTestMode3:"+TestFilefullPath+":testMode:"+TestModeCode);
		return TestModeCode;
	}

	@Override
	public void onStart() {
		// The client only gets lifecycle calls when it is actually in use: no release obb, no test
		// mode, and init created it in mode 0.
		if (!mReleaseGoogleMode && !TestModeCode && googlePlayDown != null) {
			googlePlayDown.onStart();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onStop() {
		if (!mReleaseGoogleMode && !TestModeCode && googlePlayDown != null) {
			googlePlayDown.onStop();
		}
	}

	@Override
	public void onDestroy() {
		if (!mReleaseGoogleMode && !TestModeCode && googlePlayDown != null) {
			googlePlayDown.onDestroy();
		}
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 获取扩展包主文件名称或补丁文件名称
	 * 
	 * @param IsMain
	 *            是否主拓展包
	 */
	@Override
	public String getExpansionFilesName(boolean IsMain) {
		String fileName = "";
		
		// Order of precedence is the found release obb, then the test file, then the mode; modes
		// other than 0 use the file name from ProxyConfig.
		if (mReleaseGoogleMode) {
			fileName =(IsMain ? mMainFile: mPatchFile);
		}else
		if (TestModeCode) {
			fileName = TestFile;
		} else {
			switch (TestMode) {
			case 0:
				fileName = googlePlayDown.getExpansionFilesName(IsMain);
				break;
			default:
				fileName = ProxyConfig.getGoogleDownFileName();
				break;
			}
		}

		return fileName;
	}

	/**
	 * 获取扩展包主文件全路名称或补丁文件全路名称
	 * 
	 * @param IsMain
	 *            是否主拓展包
	 */
	@Override
	public String getExpansionFilesFullPath(boolean IsMain) {
		String fileName = "";
		
		if (mReleaseGoogleMode) {
			String savePath=getSaveFilePath(WDSdk.getInstance().getActivity());
			if(mReleaseGoogleMode6){
				savePath = Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
			}
			
			
			// For example, savePath "/s/p" and mMainFile "main.3.app.obb" give
			// "/s/p/main.3.app.obb".
			fileName =(IsMain ? (savePath	+ File.separator+ mMainFile) : (savePath+ File.separator + mPatchFile));
		}
		else
		if (TestModeCode) {
			fileName = TestFilefullPath;
		} else {
			switch (TestMode) {
			case 0:
				fileName = googlePlayDown.getExpansionFilesFullPath(IsMain);
				break;
			default:
				// This is the same path downloadUpdateFile saves to, so the name and path getters
				// agree with the HTTP download.
				fileName = getExpansionSaveFilePath() + File.separator
						+ ProxyConfig.getGoogleDownFileName();
				break;
			}
		}

		return fileName;
	}

	/**
	 * 获得下载文件包的保存路径
	 */
	@Override
	public String getExpansionSaveFilePath() {
		String savePath = "";

		// With no release obb, the Helpers folder is always used, including in test and HTTP
		// modes.
		if (mReleaseGoogleMode) {
			savePath = getSaveFilePath(WDSdk.getInstance().getActivity());
			if(mReleaseGoogleMode6){
				savePath = Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
			}
		} else {
			savePath = Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
		}

		return savePath;
	}

	/*
	 * 直接下载一个压缩包文件。
	 */
	public void downloadUpdateFile(final String down_url) throws Exception {
		// The download is skipped when checkTestFile confirms an earlier complete download at this
		// path; listeners get state 4 before the download starts, and state 5 then 10015 after it
		// succeeds.
		final String file = getExpansionSaveFilePath()
				+ File.separator
				+ ProxyConfig
						.getGoogleDownFileName();
        if(!checkTestFile(file) && !down_url.equals("")) {

            GooglePlayDownloadListener.onDownloadStateChanged stateinterface=GooglePlayExpansionDownload.getInstance().getDownloadStateChangedListener();
            if(stateinterface!=null)
                stateinterface.onFinish(4);

            XUtil.DownLoadFile(down_url, file,new myProgressCallBack<File>() {

                @Override
                public void onSuccess(File result) {
                    super.onSuccess(result);
                    File fileForNewFile=new File(file);
                    String saveTxt="";
                    if(fileForNewFile.exists()){
                        long filesizeNumber = fileForNewFile.length();
                        // The record is "path|size", for example "/s/res.zip|1048576", and
                        // checkTestFile compares it on the next run to tell a finished file from a
                        // partial one.
                        saveTxt=file+"|"+filesizeNumber;

                        SharePreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, "DkmGlobalProxySdkTest" ,"DkmGlolbalProxyTest", saveTxt);
                    }

                    GooglePlayDownloadListener.onDownloadStateChanged stateinterface=GooglePlayExpansionDownload.getInstance().getDownloadStateChangedListener();
                    if(stateinterface!=null)
                        stateinterface.onFinish(5);

                    GooglePlayDownloadListener.onCheckDownloadRequired downloadinterface=GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
                    if(downloadinterface!=null)
                        downloadinterface.onFinish(10015);
                }

                // 下载失败.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // 19: the download failed, as Google Play's downloader reports it.
                    GooglePlayDownloadListener.onDownloadStateChanged stateinterface=GooglePlayExpansionDownload.getInstance().getDownloadStateChangedListener();
                    if(stateinterface!=null)
                        stateinterface.onFinish(19);
                }

                // 刷新下载进度.
                @Override
                public void onLoading(long total, long current,
                                      boolean isDownloading) {
                    // Listeners get the raw total and current byte counts.
                    super.onLoading(total, current, isDownloading);

                    GooglePlayDownloadListener.onDownloadProgress downloadpro= GooglePlayExpansionDownload.getInstance().getDownloadProgressListener();
                    if(downloadpro!=null){
                        // Total and current are passed in the order the callback gives them.
                        DownloadProgressInfo progressinfo=new DownloadProgressInfo(total,current,2,2);
                        downloadpro.onFinish(progressinfo);
                    }

                }
            });
        }
        else
        {
            GooglePlayDownloadListener.onCheckDownloadRequired downloadinterface=GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
            if(downloadinterface!=null)
                downloadinterface.onFinish(10015);
        }
	}


    /**
     * Returns true only if the file exists and its current "path|size" equals the saved record; an
     * existing file that doesn't match is deleted so the download starts fresh, and a missing file
     * gives false.
     */
    public boolean checkTestFile(String fileName){
        boolean checkCode=false;
        File fileForNewFile=new File(fileName);
        long filesizeNumberFile=0;
        String filesizeNumberTxt="";
        if(fileForNewFile.exists()){
            filesizeNumberFile = fileForNewFile.length();
            filesizeNumberTxt= SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, "DkmGlobalProxySdkTest" ,"DkmGlolbalProxyTest", "");

            String saveTxt=fileName+"|"+filesizeNumberFile;
            if(filesizeNumberTxt.equals(saveTxt)){
                checkCode=true;
            }
            else
            {
                fileForNewFile.delete();
            }
        }

        return checkCode;
    }
}
