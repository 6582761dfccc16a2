/*
 * Static Android helpers for the push component: they build device-description text and JSON,
 * derive a persistent device identifier through a chain of fallbacks, check the manifest for the
 * services, receivers, activity and permissions the push setup needs, start activities, and hold
 * or release a shared wake lock. Every literal comes from the strings table and lookup lists that
 * the static initializer fills once at class load, so all methods depend on that block having run.
 * getDeviceId falls back to getDeviceIdentifier, which tries a hash of the Wi-Fi MAC via
 * toHexDigest and then getInstallationId. checkPushSetup runs the private manifest probes in a
 * fixed order and may register PushReceiver at runtime.
 */
package cn.jpush.android.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.AppInfo;
import cn.jpush.android.ad.ActionCallback;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.WakeLockHolder;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemUtils {
	/**
	 * Table of 70 decoded entries, each referred to by a fixed index, so moving an entry changes
	 * the meaning of every method that reads that index.
	 */
	private static final String[] strings;

	/**
	 * Multiplies by the display density and truncates toward zero: density 1.5 and 10 dp gives 15,
	 * while 1.5 and 3 dp gives 4.5, which becomes 4.
	 */
	public static int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * dp);
	}	

	/**
	 * The extras are keyed by table entries 1 and 0 and the action is entry 2. The category is
	 * this app's package name, so only components filtering on that category match.
	 * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
	 */
	public static Intent buildPushIntent(Context context, ActionCallback action, boolean flag) {
		Intent intent = new Intent();
		intent.putExtra(strings[1], flag);
		intent.putExtra(strings[0], action);
		intent.setAction(strings[2]);
		intent.addCategory(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Joins fields with separator entry 20 in a fixed order: OS release followed by SDK level,
	 * model, the stored setting, device, APK name, the caller's device string, the
	 * install-location flag and the screen size. A reader that splits the text by position depends
	 * on that order.
	 */
	public static String buildDeviceInfo(Context context, String device) {
		String deviceInfo = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
		String model = Build.MODEL;
		// Reads key entry 19 with default entry 22, the same pair buildDeviceJson uses, so both
		// outputs carry the same value.
		String setting = cn.jpush.android.service.ServiceSettings.getString(context, strings[19], strings[22]);
		String deviceName = Build.DEVICE;
		// An empty APK name becomes a single space, so that field is never empty between
		// separators.
		String apkName = StringUtils.isEmpty(AppInfo.apkName) ? " " : AppInfo.apkName;
		
		StringBuilder builder = new StringBuilder();
		builder.append(deviceInfo).append(strings[20]).append(model).append(strings[20]);
		builder.append(setting).append(strings[20]).append(deviceName).append(strings[20])
				.append(apkName).append(strings[20]).append(device).append(strings[20]);
		
		String sourceDir = context.getApplicationInfo().sourceDir;
		// The flag is 1 only when sourceDir starts with prefix entry 21. An empty path, prefix
		// entry 23 or any other path leaves it 0.
		boolean star = false;
		if (StringUtils.isEmpty(sourceDir)) {
			Logger.error();
		} else {
			new StringBuilder(strings[25]).append(sourceDir);
			Logger.debug();
			if (sourceDir.startsWith(strings[21])) {
				star = true;
			} else if (sourceDir.startsWith(strings[23])) {
				star = false;
			} else {
				Logger.info();
			}
		}
		
		builder.append(star ? 1 : 0).append(strings[20]);
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// When no metrics are available, placeholder entry 24 fills the slot. Otherwise width and
		// height are appended back to back, so 1080 and 1920 give 10801920.
		if (displayMetrics == null) {
			builder.append(strings[24]);
		} else {
			builder.append(displayMetrics.widthPixels).append("").append(displayMetrics.heightPixels);
		}

		return builder.toString();
	}

    /**
     * Hashes with the algorithm named by entry 60. Each char is cast to a byte, keeping only its
     * low 8 bits, so characters above 255 lose their high byte before hashing. Returns an empty
     * string on any exception.
     */
    private static String toHexDigest(String value) {
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(strings[60]);
            char[] chars = value.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; ++i)
                bytes[i] = (byte) chars[i];

            byte[] digest = messageDigest.digest(bytes);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and is written as
                // ff, not as ffffffff.
                int unsignedByte = 0xFF & digest[i];
                if (unsignedByte < 16)
                    stringBuffer.append("");
                stringBuffer.append(Integer.toHexString(unsignedByte));
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
        	Logger.debug();
            result = "";
        }

        return result;

    }

	/**
	 * True only when the external storage state equals entry 69 exactly. Any other state is logged
	 * and gives false.
	 */
	public static boolean isExternalStorageUsable() {
		boolean usable;
		if (Environment.getExternalStorageState().equals(strings[69])) {
			usable = true;
		} else {
			usable = false;
			Logger.debug();
		}
		return usable;
	}

	/**
	 * The system service named by entry 3 is cast to ConnectivityManager. Returns false when there
	 * is no active network or it is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[3])).getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isConnected()))
			return true;
		return false;
	}

	/**
	 * A null context throws, and an empty package name returns false. The package's launcher
	 * intent is tried first. Only when none exists and className is non-empty is an explicit
	 * component intent with category entry 10 built. Any exception from starting the activity is
	 * logged and yields false.
	 */
	public static boolean startActivityByName(Context context, String packageName, String className) {
		if (context == null)
			throw new IllegalArgumentException(strings[49]);
		if (TextUtils.isEmpty(packageName)) {
			new StringBuilder(strings[50]).append(packageName);
			Logger.warn();
			return false;
		}
		Intent intent = getLaunchIntent(context, packageName);
		try {
			if (intent == null) {
				if (!TextUtils.isEmpty(className)) {
					intent = new Intent();
					intent.setClassName(packageName, className);
					intent.addCategory(strings[10]);
				} else {
					Logger.debug();
					return false;
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Logger.failure();
		}
		return false;
	}

	/**
	 * The flag argument is not read. Matches receivers on the given action plus this package's
	 * name as category, and returns true when at least one is found.
	 */
	public static boolean hasBroadcastReceiver(Context context, String action, boolean flag) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		List list = packageManager.queryBroadcastReceivers(intent, 0);
		if (list.isEmpty())
			return false;
		return true;
	}

	/**
	 * Returns entry 59 when there is no active network or its type name is null. Otherwise the
	 * subtype name, when present, is appended directly to the type name.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[3])).getActiveNetworkInfo();
		if (networkInfo == null)
			return strings[59];

		String typeName = networkInfo.getTypeName();
		String subType = networkInfo.getSubtypeName();
		if (typeName == null) {
			typeName = strings[59];
		} else if (subType != null) {
			typeName = typeName + "" + subType;
		}
		return typeName;
	}

    /**
     * Carries the same first five fields as buildDeviceInfo and adds the network type, but omits
     * the install flag and screen size. Keys come from the table. A JSONException is swallowed, so
     * the object text is still returned with whatever fields were already put.
     */
    public static String buildDeviceJson(Context context, String device){
        String deviceInfo = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;

        String uid = cn.jpush.android.service.ServiceSettings.getString(context, strings[19], strings[22]);

        String deviceName = Build.DEVICE;
        String apkName = StringUtils.isEmpty(AppInfo.apkName) ? " " : AppInfo.apkName;

        String net = SystemUtils.getNetworkType(context);

        JSONObject json = new JSONObject();
        try {
	        json.put(strings[58], deviceInfo);
	        json.put(strings[54], model);
	        json.put(strings[22], uid);
	        
	        json.put(strings[55], deviceName);
	        json.put(strings[56], apkName);
	        json.put(strings[57], net);
	        json.put(strings[53], device);
        } catch (JSONException ignore){ }

        return json.toString();
    }

	/**
	 * Does nothing when the holder has no lock. A stored lock is released only while it is held,
	 * because WakeLock.release on an unheld reference-counted lock throws.
	 */
	public static void releaseWakeLock() {
		PowerManager.WakeLock lock = WakeLockHolder.getInstance().getWakeLock();
		if (lock != null) {
			if (lock.isHeld()) {
				lock.release();
				Logger.error();
			}
			Logger.debug();
		}
	}

	/**
	 * The query is limited to this package by setPackage. The loop skips results without
	 * activityInfo and returns true at the first receiver whose class name equals receiverName
	 * exactly. It returns false when the list runs out.
	 */
	private static boolean hasReceiverNamed(Context context, String receiverName, String action) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		List list = packageManager.queryBroadcastReceivers(intent, 0);
		Iterator iterator = list.iterator();
		ActivityInfo info;
		do {
			if (!iterator.hasNext())
				return false;
			ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
			info = resolveInfo.activityInfo;
		} while ((info == null) || (!info.name.equals(receiverName)));
		return true;
	}

	/**
	 * The flag argument is not read. The intent names only an action and no package, so a matching
	 * service in any installed app makes this true.
	 */
	private static boolean hasServiceFor(Context context, String action, boolean flag) {
		return !context.getPackageManager().queryIntentServices(new Intent(action), 0).isEmpty();
	}

	/**
	 * Returns an empty string when there is no active network. Otherwise returns the type name in
	 * upper case, without the subtype that getNetworkType adds.
	 */
	public static String getNetworkTypeName(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[3])).getActiveNetworkInfo();
		if (networkInfo == null)
			return "";
		return networkInfo.getTypeName().toUpperCase();
	}

	/**
	 * Throws IllegalArgumentException with message entry 18 on a null context or an empty
	 * permission name. Otherwise reports whether this package has been granted the permission.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if ((context == null) || (TextUtils.isEmpty(permission)))
			throw new IllegalArgumentException(strings[18]);
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

    /**
     * Resolves this package's activity for action entry 11 and category entry 10. It returns
     * silently when nothing resolves, and otherwise launches that class explicitly in a new task.
     */
    public static void startDefaultActivity(Context context){
        Intent intent = new Intent(strings[11]);

        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        intent.addCategory(strings[10]);

        PackageManager pm = context.getPackageManager();
        ResolveInfo rInfo = pm.resolveActivity(intent, 0);
        if (rInfo == null)
            return;
        
        new StringBuilder(strings[9]).append(rInfo.activityInfo.name);
        Logger.info();

        intent.setClassName(packageName, rInfo.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	/**
	 * Looks the receiver up in this package's manifest. NameNotFoundException means it is not
	 * declared and gives false.
	 */
	public static boolean isReceiverDeclared(Context context,
			String receiverName) {
		PackageManager manager = context.getPackageManager();
		ComponentName componentName = new ComponentName(
				context.getPackageName(), receiverName);
		try {
			manager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Created lazily by registerPushReceivers and reused, so later registrations pass the same
	 * receiver object.
	 */
	private static PushReceiver pushReceiver;

	/**
	 * Fallback chain. The telephony id is read only when permission entry 64 is granted. That id
	 * is rejected when empty, shorter than 10 chars or listed in blockedDeviceIds. Then the secure
	 * setting entry 63 is tried, and if it is also unusable, getDeviceIdentifier. Any exception
	 * along the way sends the result to getInstallationId.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;

		try {
			if (hasPermission(context, strings[64])) {
				deviceId = ((TelephonyManager) context.getSystemService(strings[62])).getDeviceId();
			}

			boolean validDeviceId = true;

			// A 9-character id such as 123456789 fails the length test and goes on to the settings
			// lookup even when it is not blocked.
			if ((StringUtils.isEmpty(deviceId)) || (deviceId.length() < 10)) {
				validDeviceId = false;
			} else {
				for (int i = 0; i < blockedDeviceIds.size(); ++i) {
					if (!(deviceId.equals(blockedDeviceIds.get(i))))
						continue;
					validDeviceId = false;
					break;
				}
			}

			if (!validDeviceId) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), strings[63]);

				// The setting is lowercased before the comparison, so entry 61 matches regardless
				// of the case of the stored value.
				if ((StringUtils.isEmpty(deviceId)) || (strings[61].equals(deviceId.toLowerCase()))) {
					deviceId = getDeviceIdentifier(context);
				}
			}
		} catch (Exception e) {
			Logger.exception();
			deviceId = getInstallationId(context);
		}

		return deviceId;
	}

	/**
	 * Builds a file Uri from path with action entry 12 and MIME type entry 13. Exceptions from
	 * startActivity, such as no handler being found, reach the caller.
	 */
	public static void openFile(Context context, String path) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(strings[12]);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				strings[13]);
		context.startActivity(intent);
	}

	/**
	 * Tries the MAC-based hash first and getInstallationId second. It never returns null, at worst
	 * an empty string.
	 */
	public static String getDeviceIdentifier(Context context) {
		String deviceId = getMacAddressHash(context);
		if (StringUtils.isEmpty(deviceId))
			deviceId = getInstallationId(context);
		if (deviceId == null)
			deviceId = "";
		return deviceId;
	}

	/**
	 * Any installed package, not only this one, counts. NameNotFoundException gives false.
	 */
	public static boolean isPackageInstalled(Context context,
			String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(
							packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Each call creates a new partial wake lock tagged with entry 68 and stores it in the holder,
	 * replacing any earlier reference. releaseWakeLock therefore acts only on the newest lock. A
	 * freshly created lock is unheld, so acquire runs.
	 */
	public static void acquireWakeLock(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(strings[67]);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, strings[68]);
		WakeLockHolder.getInstance().setWakeLock(wakeLock);

		if (!WakeLockHolder.getInstance().getWakeLock().isHeld()) {
			WakeLockHolder.getInstance().getWakeLock().acquire();
			Logger.error();
		}
		Logger.debug();
	}

	/**
	 * Checks that the permission is defined on the device through getPermissionInfo, not that it
	 * is granted. Null or empty input throws like hasPermission.
	 */
	private static boolean isPermissionDeclared(Context context, String permission) {
		if ((context == null) || (TextUtils.isEmpty(permission))) {
			throw new IllegalArgumentException(strings[18]);
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException ne) {
			return false;
		}
	}

	/**
	 * True only when the int stored under key entry 52 equals 1. The default 0 makes an unset
	 * value read as false.
	 */
	public static boolean hasPushPermission(Context context) {
		boolean hasPushPermission = PushSettings.loadInt(context, strings[52], 0) == 1;
		if (hasPushPermission) {
			Logger.info(strings[37], strings[51]);
		}
		return hasPushPermission;
	}

	/**
	 * Looks the service up in this package's manifest. NameNotFoundException gives false.
	 */
	private static boolean isServiceDeclared(Context context, String serviceName) {
		PackageManager manager = context.getPackageManager();
		ComponentName componentName = new ComponentName(context.getPackageName(), serviceName);
		try {
			manager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException ne) {
			return false;
		}
	}

	/**
	 * Returns false when the value under key entry 45 is empty, and true when the schedule under
	 * key entry 47 is empty. Otherwise the schedule is split into a day part and an hour range
	 * separated by entry 46, and the method returns true only when today is a listed day and the
	 * current hour is inside the range.
	 */
	public static boolean isInPushSchedule(Context context) {
		String workDayOfWeek = PushSettings.loadString(context, strings[45], "");
		if (workDayOfWeek.equals("")) {
			Logger.info();
			return false;
		}
		workDayOfWeek = PushSettings.loadString(context, strings[47], "");
		if (!TextUtils.isEmpty(workDayOfWeek)) {
			new StringBuilder(strings[48]).append(workDayOfWeek);
			Logger.info();
			String[] week_time = workDayOfWeek.split(""); // WEEK TIME
			String week = week_time[0]; // WEEK DATE
			String timeRange = week_time[1];

			char[] days = week.toCharArray();
			String[] hours = timeRange.split(strings[46]);
			Calendar ca = Calendar.getInstance();

			int day_of_week = ca.get(Calendar.DAY_OF_WEEK);
			int hour_of_day = ca.get(Calendar.HOUR_OF_DAY);

			for (char v : days) {
				// Day digits are shifted by one to match Calendar.DAY_OF_WEEK, so 0 matches Sunday
				// (1) and 6 matches Saturday (7). A non-digit character throws
				// NumberFormatException, which is not caught here.
				int day = Integer.valueOf(String.valueOf(v)).intValue() + 1;
				if (day_of_week == day) {
					int start = Integer.valueOf(hours[0]).intValue();
					int end = Integer.valueOf(hours[1]).intValue();

					// Both ends are inclusive: start 8 and end 20 accept every hour from 8 through
					// 20. The first matching day that falls outside the range ends the loop with
					// false.
					if ((hour_of_day < start) || (hour_of_day > end))
						break;
					return true;
				}
			}
		} else {
			Logger.info();
			return true;
		}
		return false;
	}

	/**
	 * Looks the activity up in this package's manifest. NameNotFoundException gives false.
	 */
	private static boolean isActivityDeclared(Context context, String activityName) {
		PackageManager manager = context.getPackageManager();
		ComponentName componentName = new ComponentName(context.getPackageName(), activityName);
		try {
			manager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null when the package is not installed or has no launcher entry, which lets
	 * startActivityByName fall back to an explicit class.
	 */
	private static Intent getLaunchIntent(Context context,
			String packageName) {
		try {
			PackageManager manager = context.getPackageManager();
			if ((manager.getPackageInfo(packageName, PackageManager.GET_GIDS)) != null) {
				return manager.getLaunchIntentForPackage(packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return null;
	}

	/**
	 * Permissions that must be granted. checkPushSetup also appends a permission built from the
	 * package name before checking this list.
	 */
	private static final ArrayList permissions = new ArrayList();
	/**
	 * This list and the next also hold permission names checked with hasPermission, but a missing
	 * entry in either only logs a warning.
	 */
	private static final ArrayList receivers = new ArrayList();
	private static final ArrayList activities = new ArrayList();

	/**
	 * Checks the services in order and stops at the first that is missing or unmatched. A
	 * PushReceiver missing from the manifest does not fail the check: it is registered at runtime
	 * instead. Returns true only when the app key is non-empty and no component or required
	 * permission failed. An uninstrumented default activity only warns.
	 */
	public static boolean checkPushSetup(Context context) {
		Logger.debug(strings[37], strings[35]);

		boolean componentsOk = true;
		String serviceName = PushService.class.getCanonicalName();
		if (!isServiceDeclared(context, serviceName)) {
			Logger.error(strings[37], strings[39] + serviceName);
			componentsOk = false;
		} else if (!hasServiceFor(context, strings[42], false)) {
			Logger.error(strings[37], strings[31]);
			componentsOk = false;
		} else if (!hasServiceFor(context, strings[40], false)) {
			Logger.error(strings[37], strings[27]);
			componentsOk = false;
		} else {
			isServiceDeclared(context, DownloadService.class.getCanonicalName());
			if ((!isReceiverDeclared(context, PushReceiver.class.getCanonicalName()))) {
				Logger.error(strings[37], strings[28] + PushReceiver.class.getCanonicalName());
				registerPushReceivers(context);
			} else {
				String receiverName = PushReceiver.class.getCanonicalName();
				if (hasReceiverNamed(context, receiverName, strings[30])) {
					Logger.warn(strings[37], strings[36]);
				}

				if (!hasBroadcastReceiver(context, strings[34], true)){
					Logger.error(strings[37], strings[33]);
					componentsOk = false;
				}else  if (!isReceiverDeclared(context, AlarmReceiver.class.getCanonicalName())) {
					Logger.error(strings[37], strings[28] + AlarmReceiver.class.getCanonicalName());
					componentsOk = false;
				}else{
					isActivityDeclared(context, PushActivity.class.getCanonicalName());
					String action = strings[2];
					PackageManager packageManager = context.getPackageManager();
					Intent intent = new Intent(action);
					intent.addCategory(context.getPackageName());
					packageManager.queryIntentActivities(intent, 0).isEmpty();

					// The package's own permission name is the package name followed by suffix
					// entry 26.
					String permission = context.getPackageName() + strings[26];
					if (!isPermissionDeclared(context, permission)){
						Logger.error(strings[37], strings[32] + permission);
						componentsOk = false;
					}
					else{ 	  
						// Required permissions are checked against the application context. The
						// first one not granted logs an error, fails the check and stops the loop.
						permissions.add(permission);
						Iterator it = permissions.iterator();
						while (it.hasNext()){
							permission = (String)it.next();
							if (!hasPermission(context.getApplicationContext(), permission)){
								Logger.error(strings[37], strings[43] + permission);
								componentsOk = false;
								break;
							}
						}

						// The warning-only lists are checked only after every required permission
						// passed.
						if (componentsOk) {
							it = receivers.iterator();
							while (it.hasNext()) {
								permission = (String) it.next();
								if (!hasPermission(context.getApplicationContext(), permission))
									Logger.warn(strings[37], strings[41] + permission);
							}

							it = activities.iterator(); 
							while (it.hasNext()) {
								permission = (String) it.next();
								if (!hasPermission(context.getApplicationContext(), permission))
									Logger.warn(strings[37], strings[41] + permission + strings[44]);
							}
						}
					}
				}
			}
		}

		// The app key check runs even after component failures, so its warning is still logged.
		boolean hasAppKey = true;

		if (StringUtils.isEmpty(AppInfo.appKey)) {
			hasAppKey = false;
			Logger.warn(strings[37], strings[29]);
		}

		if (!isDefaultActivityInstrumented(context)) {
			Logger.warn(strings[37], strings[38]);
		}
		if ((!hasAppKey) || (!componentsOk)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the MAC is missing or empty or when any exception occurs. The hash input
	 * is the MAC followed by Build.MODEL, so the same MAC on two models gives different values.
	 */
	private static String getMacAddressHash(Context context) {
		String result = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(strings[66]);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();
			if (!(((mac == null) || (mac.equals(""))))) {
				new StringBuilder(strings[65]).append(mac);
				Logger.info();
				return toHexDigest(mac + Build.MODEL);
			}
		} catch (Exception ignore) {
			Logger.exception();
		}
		return result;
	}

	/**
	 * Built once at class load from the external storage root plus a decoded suffix, so later
	 * changes to the storage location are not seen.
	 */
	private static final String storagePath;

	/**
	 * First returns an id stored in preferences file entry 15 under key 14. Without usable
	 * external storage, a random UUID is created and committed to those preferences. With it, the
	 * order is the PushSettings value under key entry 17, then the first line of the file at
	 * storagePath, then a newly generated id saved to both PushSettings and the file.
	 */
	private static String getInstallationId(Context context) {
		String deviceId;
		Logger.debug();
		deviceId = context.getSharedPreferences(strings[15], Context.MODE_PRIVATE).getString(strings[14], null);
		if (!(StringUtils.isEmpty(deviceId))) {
			return deviceId;
		}

		if (!isExternalStorageUsable()) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(strings[15], Context.MODE_PRIVATE);
			deviceId = sharedPreferences.getString(strings[14], null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(strings[14], deviceId);
				editor.commit();
			}
		} else {
			deviceId = PushSettings.loadString(context, strings[17], null);
			if (deviceId == null) {
				File file = new File(storagePath);
				if (file.exists()) {
					try {
						List lines = FileUtils.readLines(new FileInputStream(file));
						if (lines.size() > 0) {
							deviceId = (String) lines.get(0);
							// An id read from the file is copied into PushSettings, so later calls
							// find it there without reading the file again.
							PushSettings.saveString(context, strings[17], deviceId);
							new StringBuilder(strings[16]).append(deviceId);
							Logger.info();
							return deviceId;
						}
					} catch (FileNotFoundException ignore) { 
					}
				}
				
				// The id is a name-based UUID of the current millisecond text with hyphens
				// removed, so two installs generating in the same millisecond get the same id.
				deviceId = StringUtils.stripHyphens(UUID.nameUUIDFromBytes((System.currentTimeMillis() + "").getBytes()).toString());
				PushSettings.saveString(context, strings[17], deviceId);
				FileOutputStream out = null;
				try {
					// Write failures are logged and ignored. The id is still returned and already
					// kept in PushSettings.
					file.createNewFile();
					out = new FileOutputStream(file);
					out.write(deviceId.getBytes());
					out.flush();
					Logger.info();
				} catch (IOException ignore) {
					Logger.exception();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignore) {
							
						}
					}
				}
			}
		}
		
		return deviceId;
	}

	/**
	 * Resolves the launcher activity the same way startDefaultActivity does, loads its class by
	 * name and checks whether it extends InstrumentedActivity or InstrumentedListActivity. Any
	 * exception, including a null resolve result or a class that fails to load, gives false.
	 */
	private static boolean isDefaultActivityInstrumented(Context context) {
		boolean instrumented = false;
		try {
			Intent intent = new Intent(strings[11]);
			intent.setPackage(context.getPackageName());
			intent.addCategory(strings[10]);

			PackageManager packageManager = context.getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			ActivityInfo activityInfo = resolveInfo.activityInfo;

			if (activityInfo != null) {
				String name = activityInfo.name;
				Class<?> cls = Class.forName(name);

				if (cls != null) {
					if ((InstrumentedActivity.class.isAssignableFrom(cls))
							|| (InstrumentedListActivity.class
									.isAssignableFrom(cls))) {
						instrumented = true;
					}
				}
			}
		} catch (Exception e) {
			return instrumented;
		}
		return instrumented;
	}

	/**
	 * Four ids, filled at class load, that getDeviceId rejects even when they are long enough.
	 */
	private static final ArrayList<String> blockedDeviceIds = new ArrayList<String>();

	/**
	 * Registers the one shared receiver for two plain action filters, then for two filters that
	 * also require data scheme entry 5. Failures on the second pair are ignored, while failures on
	 * the first pair reach the caller. Each registration is tied to the given context.
	 */
	private static void registerPushReceivers(Context context) {
		Logger.info();
		if (pushReceiver == null)
			pushReceiver = new PushReceiver();

		IntentFilter intentFilter = new IntentFilter(strings[4]);
		context.registerReceiver(pushReceiver, intentFilter);
		context.registerReceiver(pushReceiver, new IntentFilter(strings[7]));

		try {
			intentFilter = new IntentFilter(strings[8]);
			intentFilter.addDataScheme(strings[5]);
			IntentFilter pkgIntentFilter = new IntentFilter(strings[6]);
			pkgIntentFilter.addDataScheme(strings[5]);
			context.registerReceiver(pushReceiver, intentFilter);
			context.registerReceiver(pushReceiver, pkgIntentFilter);
		} catch (Exception ignore) {
			
		}
	}
	
	// XORs every character with a repeating five-value key.
	private static String decryptString(char[] chars) {
		// The key is chosen by index modulo 5, so positions 0, 5 and 10 use the same key.
		// Interning makes equal decoded strings share one instance.
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 85;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (length > index);
		return new String(chars).intern();
	}

	// Single-character values get an extra XOR before decoding.
	private static char[] toXorChars(String value) {
		// Inputs of two or more chars are returned unchanged. A single char is XORed with 0x55
		// before decryptString applies its own key.
		char[] chars = value.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x55;
		return chars;
	}
	
	// Decodes the string table, then fills the lookup lists and the storage path.
	static  {
		// Entries are placed by index, and every method in the class reads them by these same
		// positions.
		String[] arrayOfStrings = new String[70];
		arrayOfStrings[0] = decryptString(toXorChars(""));
		arrayOfStrings[1] = decryptString(toXorChars(""));
		arrayOfStrings[2] = decryptString(toXorChars(""));
		arrayOfStrings[3] = decryptString(toXorChars(""));
		arrayOfStrings[4] = decryptString(toXorChars(""));
		arrayOfStrings[5] = decryptString(toXorChars(""));
		arrayOfStrings[6] = decryptString(toXorChars(""));
		arrayOfStrings[7] = decryptString(toXorChars(""));
		arrayOfStrings[8] = decryptString(toXorChars(""));
		arrayOfStrings[9] = decryptString(toXorChars(""));
		arrayOfStrings[10] = decryptString(toXorChars(""));
		arrayOfStrings[11] = decryptString(toXorChars(""));
		arrayOfStrings[12] = decryptString(toXorChars(""));
		arrayOfStrings[13] = decryptString(toXorChars(""));
		arrayOfStrings[14] = decryptString(toXorChars(""));
		arrayOfStrings[15] = decryptString(toXorChars(""));
		arrayOfStrings[16] = decryptString(toXorChars(""));
		arrayOfStrings[17] = decryptString(toXorChars(""));
		arrayOfStrings[18] = decryptString(toXorChars(""));
		arrayOfStrings[19] = decryptString(toXorChars(""));
		arrayOfStrings[20] = decryptString(toXorChars(""));
		arrayOfStrings[21] = decryptString(toXorChars(""));
		arrayOfStrings[22] = decryptString(toXorChars(""));
		arrayOfStrings[23] = decryptString(toXorChars(""));
		arrayOfStrings[24] = decryptString(toXorChars(""));
		arrayOfStrings[25] = decryptString(toXorChars(""));
		arrayOfStrings[26] = decryptString(toXorChars(""));
		arrayOfStrings[27] = decryptString(toXorChars(""));
		arrayOfStrings[28] = decryptString(toXorChars(""));
		arrayOfStrings[29] = decryptString(toXorChars(""));
		arrayOfStrings[30] = decryptString(toXorChars(""));
		arrayOfStrings[31] = decryptString(toXorChars(""));
		arrayOfStrings[32] = decryptString(toXorChars(""));
		arrayOfStrings[33] = decryptString(toXorChars(""));
		arrayOfStrings[34] = decryptString(toXorChars(""));
		arrayOfStrings[35] = decryptString(toXorChars(""));
		arrayOfStrings[36] = decryptString(toXorChars(""));
		arrayOfStrings[37] = decryptString(toXorChars(""));
		arrayOfStrings[38] = decryptString(toXorChars(""));
		arrayOfStrings[39] = decryptString(toXorChars(""));
		arrayOfStrings[40] = decryptString(toXorChars(""));
		arrayOfStrings[41] = decryptString(toXorChars(""));
		arrayOfStrings[42] = decryptString(toXorChars(""));
		arrayOfStrings[43] = decryptString(toXorChars(""));
		arrayOfStrings[44] = decryptString(toXorChars(""));
		arrayOfStrings[45] = decryptString(toXorChars(""));
		arrayOfStrings[46] = decryptString(toXorChars(""));
		arrayOfStrings[47] = decryptString(toXorChars(""));
		arrayOfStrings[48] = decryptString(toXorChars(""));
		arrayOfStrings[49] = decryptString(toXorChars(""));
		arrayOfStrings[50] = decryptString(toXorChars(""));
		arrayOfStrings[51] = decryptString(toXorChars(""));
		arrayOfStrings[52] = decryptString(toXorChars(""));
		arrayOfStrings[53] = decryptString(toXorChars(""));
		arrayOfStrings[54] = decryptString(toXorChars(""));
		arrayOfStrings[55] = decryptString(toXorChars(""));
		arrayOfStrings[56] = decryptString(toXorChars(""));
		arrayOfStrings[57] = decryptString(toXorChars(""));
		arrayOfStrings[58] = decryptString(toXorChars(""));
		arrayOfStrings[59] = decryptString(toXorChars(""));
		arrayOfStrings[60] = decryptString(toXorChars(""));
		arrayOfStrings[61] = decryptString(toXorChars(""));
		arrayOfStrings[62] = decryptString(toXorChars(""));
		arrayOfStrings[63] = decryptString(toXorChars(""));
		arrayOfStrings[64] = decryptString(toXorChars(""));
		arrayOfStrings[65] = decryptString(toXorChars(""));
		arrayOfStrings[66] = decryptString(toXorChars(""));
		arrayOfStrings[67] = decryptString(toXorChars(""));
		arrayOfStrings[68] = decryptString(toXorChars(""));
		arrayOfStrings[69] = decryptString(toXorChars(""));
		// The table is published only after all 70 entries are decoded, so no method sees a partly
		// filled table.
		strings = arrayOfStrings;
		blockedDeviceIds.add(decryptString(toXorChars("")));
		blockedDeviceIds.add(decryptString(toXorChars("")));
		blockedDeviceIds.add(decryptString(toXorChars("")));
		blockedDeviceIds.add(decryptString(toXorChars("")));
		// Reads the external storage directory once, when the class is first loaded.
		storagePath = Environment.getExternalStorageDirectory().getPath() + decryptString(toXorChars(""));
		permissions.add(decryptString(toXorChars("")));
		permissions.add(decryptString(toXorChars("")));
		permissions.add(decryptString(toXorChars("")));
		permissions.add(decryptString(toXorChars("")));
		permissions.add(decryptString(toXorChars("")));
		receivers.add(decryptString(toXorChars("")));
		activities.add(decryptString(toXorChars("")));
		activities.add(decryptString(toXorChars("")));
		activities.add(decryptString(toXorChars("")));
		activities.add(decryptString(toXorChars("")));
	}
}
