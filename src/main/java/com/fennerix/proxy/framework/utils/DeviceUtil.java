/*
 * Gathers device and network details as strings: a device identifier, the model, a carrier label
 * taken from the IMSI prefix, a random GUID, the screen size, the line number and the connection
 * type. The identifier comes from the telephony IMEI and falls back to a Wi-Fi or Ethernet MAC
 * read from sysfs. Every method is static and no state is kept beyond a log tag, so calls can come
 * in any order. Several methods need the telephony, connectivity or window system service from the
 * Context passed in.
 */
package com.fennerix.proxy.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fennerix.util.base.WDLogUtil;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Random;
import java.util.UUID;

public class DeviceUtil {

	private static String TAG = DeviceUtil.class.getSimpleName();

	/**
	 * Treats a null, empty or fifteen-zero IMEI as missing and falls back to getMac. getMac can
	 * itself return an empty string, in which case the result is just "_0".
	 */
	public static String getDeviceID(Context mContext) {
		String result = "";
		try {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			WDLogUtil.d(TAG, "imei = " + imei);
			if (imei == null || imei.equals("") || imei.equals("000000000000000"))
			{
				result = getMac();
			}
			else
			{
				result = imei;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Without access to the IMEI (no phone-state permission) the MAC address is used too.
			result = getMac();
		}
		// The "_0" suffix is always appended, so callers never receive an empty string.
		return result + "_0";
	}

	/* mac地址 */
	public static String getMac() {
		String str = "";
		String macSerial = "";
		try {
			// Runs cat as a child process to read the wlan0 address. Any failure here, such as the
			// process not starting, is only printed and leaves macSerial empty, so the eth0
			// fallback below runs.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Keeps only the first line, trimmed. The loop also ends when readLine returns null on
			// empty output.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (macSerial == null || "".equals(macSerial)) {
			try {
				// Upper-cases the eth0 address and keeps its first 17 characters, the length of
				// six colon-separated hex pairs such as AA:BB:CC:DD:EE:FF. A shorter file makes
				// substring throw, which is caught and leaves the result empty. The wlan0 value
				// above is not upper-cased.
				macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return macSerial;
	}

	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Appends 4096-char chunks until read returns -1. It does not close the reader;
	 * loadFileAsString closes it after this returns.
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	/**
	 * An Activity argument resolves to this overload, which delegates with the application
	 * context.
	 */
	public static String getDeviceID(Activity mContext) {
		return getDeviceID(mContext.getApplicationContext());
	}

	public static String getMODEL() {
		String MODEL = Build.MODEL;
		WDLogUtil.d("StatisticsUtil", "MODEL:=" + MODEL);
		return MODEL;
	}

	/**
	 * Returns an empty string both when the IMSI is null and when its prefix matches none of the
	 * listed codes.
	 */
	public static String getProvidersName(Context mContext) {
		String ProvidersName = "";
		// 返回唯一的用户ID;就是这张卡的编号神马的
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (IMSI != null) {
			System.out.println(IMSI);
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				ProvidersName = "chinaMobile";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				ProvidersName = "chinaUnicom";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				ProvidersName = "chinaTelecom";
			} else if(IMSI.startsWith("46020"))
			{
				ProvidersName = "chinaTietong";
			}else {
				ProvidersName = "";
			}
		}

		return ProvidersName;
	}

	/**
	 * The Context is unused. Each call builds a fresh random 128-bit value from two separate
	 * Random instances, so the result differs on every call and is not tied to the device.
	 */
	public static String getUUID(Context mContext) {

		// 获取GUID
		UUID Uuid = new UUID(new Random().nextLong(), new Random().nextLong());
		String uid = Uuid.toString().toUpperCase();
		WDLogUtil.d("StatisticsUtil", "guid:=" + uid);

		return uid;
	}

	/**
	 * Formats the default display's pixel size as width*height, for example 1080*1920.
	 */
	public static String getDisplayMetrics(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * A missing or empty line number becomes the text -1, so the caller always gets a non-empty
	 * value.
	 */
	public static String getPhoneNumber(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = telephonyManager.getLine1Number();
		if (phoneNumber == null || phoneNumber.equals("")) {
			phoneNumber = "-1";
		}
		WDLogUtil.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
		return phoneNumber;
	}

	/**
	 * Yields WIFI, a mobile generation from getMobileNetworkType, or the literal text null when
	 * there is no connected active network. A connected type that is neither Wi-Fi nor mobile
	 * gives an empty string.
	 */
	public static String getNetWork(Context mContext) {
		String mNetWorkType = "";
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isConnected())) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = "WIFI";
			} else if (type.equalsIgnoreCase("MOBILE")) {
				mNetWorkType = getMobileNetworkType(mContext);
			}
		} else {
			mNetWorkType = "null";
		}
		return mNetWorkType;
	}

	/**
	 * 按网络类型分为 2G、3G、4G 或 other
	 */
	private static String getMobileNetworkType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String nettype = "";
		// Maps each listed radio type to 2G, 3G or 4G. UNKNOWN and any constant not listed here,
		// including newer radio types, fall to other.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			nettype = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			nettype = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			nettype = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			nettype = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			nettype = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			nettype = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			nettype = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			nettype = "other";
			break;
		default:
			nettype = "other";
		}
		return nettype;
	}
	
	
}
