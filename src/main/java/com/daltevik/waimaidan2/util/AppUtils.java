/*
 * Gathers static helpers used across the app. They read the package version and manifest metadata,
 * save and clear the pending order in shared preferences, and show dialogs and toasts. Others
 * convert density units, find a device identifier, format prices, and XOR a message with a key
 * before Base64-encoding it. The methods share no state. The two order helpers write the same nine
 * preference keys, so a clear resets exactly what a save wrote.
 */
package com.daltevik.waimaidan2.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daltevik.waimaidan2.vo.OrderItem;

import it.sauronsoftware.base64.Base64;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
	/**
	 * Returns the version name with every dot removed, so "1.2.3" becomes "123"; any lookup
	 * failure yields an empty string.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replace(".", "");
		} catch (Exception e) {}
		return versionName;
	}
	
	/**
	 * Falls back to 1 when the package info cannot be read.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {}
		return versionCode;
	}
	
	public static void saveOrderPrefs(SharedPreferences preferences,
            				   	  	  List<OrderItem> listOrderItem,
            				      String shopId,
            				   	  String spotId,
									  int spotHaveCouponCode,
            				   	  int spotGift,
            				   	  String totalPrice,
            				   	  String minimumOrderPrice,
            				   	  String shopName,
            				   	  String shopPhone) {
		// WriteMapNullValue keeps null fields in the JSON instead of dropping them, so stored
		// items carry every field.
		String jsonOrderItem = JSON.toJSONString(listOrderItem, SerializerFeature.WriteMapNullValue);
	    // commit writes synchronously; these keys must stay the same as in clearOrderPrefs so that
	    // a clear undoes this save.
	    preferences
	    		.edit()
	    		.putString("shopId", shopId)
	    		.putString("spotId", spotId)
				.putInt("have_coupon_code", spotHaveCouponCode)
	    		.putInt("gift", spotGift)
	    		.putString("totalPrice", totalPrice)
	    		.putString("listOrderItem", jsonOrderItem)
	    		.putString("startprice", minimumOrderPrice)
	    		.putString("shopName", shopName)
	    		.putString("shopPhone", shopPhone)
	    		.commit();
	}
	
	public static void clearOrderPrefs(SharedPreferences preferences) {
		// Overwrites each key rather than removing it: strings become empty, the two ints become 0
		// and the minimum order price becomes "0".
		preferences.edit()
					.putString("shopId", "")
					.putString("spotId", "")
					.putInt("have_coupon_code", 0)
					.putInt("gift", 0)
					.putString("totalPrice", "")
					.putString("listOrderItem", "")
					.putString("startprice", "0")
					.putString("shopName", "")
					.putString("shopPhone", "")
					.commit();
	}
	
	public static void showAlertDialog(Context context,
									   String message,
									   String title,
									   String okBtnTitle,
									   String cancelBtnTitle,
									   DialogInterface.OnClickListener okOnClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		alertDialogBuilder.setMessage(message);
		// A null listener is replaced by a no-op one.
		alertDialogBuilder.setPositiveButton(okBtnTitle, okOnClickListener != null ? okOnClickListener : new EmptyClickListener());
		alertDialogBuilder.setNegativeButton(cancelBtnTitle, null);
		alertDialogBuilder.show();
	}
	
	public static void showToast(Context context, String message, int length) {
		Toast.makeText(context, message, length).show();
	}
	
	public static int dpToPx(Context context, float dp) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
	    // + 0.5 = 5.
	    return (int) (dp * metrics.density + 0.5f);
	}
	
	public static String getSerialNumber() {
	    String serialNumber = null;
	    try {
	        // Reads the ro.serialno system property through reflection, because SystemProperties
	        // is not public API; any failure leaves null.
	        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
	        Method method = systemProperties.getMethod("get", new Class[] { String.class });
	        serialNumber = (String) method.invoke(systemProperties, new Object[] { "ro.serialno" });
	    } catch (Exception ex) {}
	    return serialNumber;
	}
	
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {}
		// Falls back to the serial number when telephony gives null or the lookup throws; the
		// result can still be null if both fail.
		if (deviceId == null) {
			deviceId = getSerialNumber();
		}
		return deviceId;
	}
	
	public static int getRunningActivityCount(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the top task and returns how many activities it holds; a null list gives
		// 0.
		List<ActivityManager.RunningTaskInfo> infos = manager.getRunningTasks(1);
		if (infos != null) {
			return infos.get(0).numActivities;
		}
		return 0;
	}
	
	public static String formatNumberString(String param) {
		String result = param;
		try {
			// Returns the input unchanged when it does not parse as a float, as with null or
			// "abc".
			result = formatNumber(Float.parseFloat(param));
		} catch (Exception e) {
			// ignores
		}
		return result;
	}
	
	public static String formatNumber(float price) {
		String priceStr;
		// A nonzero fraction gives two decimals, otherwise a plain integer: 3.5 becomes "3.50" and
		// 4.0 becomes "4".
		if (price - (int) price > 0) {
			priceStr = String.format("%.2f", price);
		} else {
			priceStr = String.format(Locale.getDefault(), "%d", (int) price);
		}
		return priceStr;
	}
	
	public static String getMetaData(Context context, String metaName, String defaultValue) {
		String result = defaultValue;
		try {
			Bundle appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object metaValue = appInfo.get(metaName);
			// Returns the default when the entry is missing or empty, or when the lookup throws,
			// as with a manifest that has no metadata bundle.
			if (metaValue != null && !"".equals(metaValue)) {
				result = metaValue.toString();
			}
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * The result holds exactly as many bytes as the message, so the Base64 text grows by about
	 * four thirds before its padding is stripped.
	 */
	public static String xorEncodeBase64(String message, String key) {
		byte[] bytes = message.getBytes();
		// One char per byte, so that the chunks below are cut at the key's length in bytes
		return xorEncodeRecursive(new String(bytes, StandardCharsets.ISO_8859_1), key, new byte[bytes.length], 0);
	}
	
	// XORs the message with the repeated key, chunk by chunk, then Base64-encodes without padding
	private static String xorEncodeRecursive(String message, String key, byte[] result, int currentIndex) {
		byte[] keyBytes = key.getBytes();
		byte[] input = message.getBytes(StandardCharsets.ISO_8859_1);
		int keyLength = keyBytes.length;
		int inputLength = input.length;
		int i = 0;
		// Each call XORs one key-length chunk and recurses on the rest, so byte n is paired with
		// key byte n mod keyLength: a 5-byte message with a 2-byte key is handled in chunks of 2,
		// 2 and 1.
		if (inputLength >= keyLength) {
			while (i < keyLength) {
				result[currentIndex++] = (byte) (input[i] ^ keyBytes[i]);
				i++;
			}
			// The shared result array and the advancing index carry the output across calls, so
			// the nested return value is not needed.
			xorEncodeRecursive(message.substring(keyLength), key, result, currentIndex);
		} else {
			while (i < inputLength) {
				result[currentIndex++] = (byte) (input[i] ^ keyBytes[i]);
				i++;
			}
		}
		// Only the outermost call's string reaches the caller, and by then result is fully filled;
		// removing '=' strips the Base64 padding.
		return new String(Base64.encode(result)).replace("=", "");
	}
}
