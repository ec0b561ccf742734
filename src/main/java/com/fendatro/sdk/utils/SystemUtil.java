package com.fendatro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtil {
	/**
	 * @Portail: 获取设备型号的接口
	 * @Describe: 获取设备型号（如MI2SC）
	 * @param: void
	 * @return: String 设备型号
	 */
	public static String getSystemModel() {
		return Build.MODEL;
	}
	/**
	 * @Portail: 获取设备品牌的接口
	 * @Describe: 获取设备品牌（如MI，HTC）
	 * @param: void
	 * @return: String 设备品牌
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}
	/**
	 * @Portail: 获取系统版本号的接口
	 * @Describe: 获取系统版本号（如2.3.3等）
	 * @param: void
	 * @return: String 系统版本号
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	/**
	 * @Portail: 获取系统语言
	 * @Describe: 获取系统默认的语言设定
	 * @param: void
	 * @return: String 系统默认语言
	 */
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}
	/**
	 * @Portail: 获取系统支持的语言列表
	 * @Describe: 获取系统支持的语言列表
	 * @param: void
	 * @return: Locale[] 系统支持的语言列表
	 */
	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales() ;
	}
	/**
	 * @Portail: 获取网络连接类型
	 * @Describe: 获取当前可用网络的类型
	 * @param: void
	 * @return: int 网络类型 4:wifi, 3:中国移动, 2:中国联通, 1:中国电信, 0:其他
	 */
	public static int getNetwordType(Context context){
		if(isWifi(context))
		{
			return 4;//wifi
		}
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();

		int result = 0;
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				// 中国移动
				result = 3;
			} else if (operator.equals("46001")) {
				// 中国联通
				result = 2;
			} else if (operator.equals("46003")) {
				// 中国电信
				result = 1;
			}
		}
		return result;
	}

	/**
	 * 判断飞行模式是否打开
	 */
	public static boolean isAirplaneModeOn(Context context) {
		int flag;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			flag = Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
		} else {
			flag = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
		}
		return flag != 0;
	}
	/**
	 * 判断是否使用Wifi网络
	 * @param context
	 * @return
	 */
	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	/**
	 * 检查数据连接是否可用(移动数据开关)
	 * 
	 * @param context Context
	 * @return true if 移动数据连接可用, false otherwise
	 */
	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		
		// Android 6.0+ 使用 NetworkCapabilities
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			Network[] networks = cm.getAllNetworks();
			
			for (Network network : networks) {
				NetworkCapabilities nc = cm.getNetworkCapabilities(network);
				if (nc == null || !nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
					continue;
				}
				
				// 以第一个蜂窝网络是否具备 NET_CAPABILITY_INTERNET 能力为准
				return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			}
		}
		return false;
	}
	
	/**
	 * 使用NetworkInfo检测移动数据（备选方案）
	 */
	private static boolean isMobileDataEnabledByConnectivity(Context context) {
		ConnectivityManager cm = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		
		// Android 6.0+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			Network[] networks = cm.getAllNetworks();
			for (Network network : networks) {
				NetworkCapabilities nc = cm.getNetworkCapabilities(network);
				if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
					return true;
				}
			}
			return false;
		} else {
			// 旧版本使用NetworkInfo
			try {
				NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				return mNetworkInfo != null && mNetworkInfo.isAvailable();
			} catch (Exception e) {
				return false;
			}
		}
	}
	/**
	 * 检查移动数据连接是否可用（通过TelephonyManager）
	 * 
	 * @param context Context
	 * @return true if 移动数据开启, false otherwise
	 */
	public static boolean isMobileDataEnabledByTelephony(Context context) {
		try {
			TelephonyManager telephonyManager = 
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return false;
			}
			
			// Android 8.0+ 使用 isDataEnabled()
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				return telephonyManager.isDataEnabled();
			}
			
			// 旧版本使用反射（可能在某些设备上失败）
			try {
				Method getDataEnabled = telephonyManager.getClass().getMethod("getDataEnabled");
				return (Boolean) getDataEnabled.invoke(telephonyManager);
			} catch (Exception e) {
				// 反射失败，使用ConnectivityManager作为备选
				return isMobileDataEnabledByConnectivity(context);
			}
		} catch (Exception e) {
			return false;
		}
	}
}
