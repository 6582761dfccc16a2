/*
 * Keeps one private SharedPreferences file, cached in a static field, and uses it both as a plain
 * key/value store and as the saved form of push-service configuration. saveSettings copies
 * recognized fields from a JSON object into the file, commits, then calls applySavedSettings,
 * which reads each stored field back and hands every present value to static fields and setters of
 * PushService and ServiceInterface. restoreSettings runs only that second half, re-applying what
 * an earlier save stored. Keys come from a string table built once at class load, and every public
 * entry point calls getPrefs first, because applySavedSettings reads the cached field directly and
 * needs it set.
 */
package cn.jpush.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.AppInfo;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one preference handle and one key
 * table.
 */
public final class PushSettings {

    /**
     * Lazily filled by getPrefs on the first call that supplies a Context; from then on later
     * Context arguments are ignored and this same instance serves every read and write.
     */
    private static SharedPreferences prefs = null;
    /**
     * Holds 47 keys built by the static initializer; saveSettings and applySavedSettings use the
     * same index for a given setting, so a value written under strings[k] is read back under
     * strings[k] with the same type.
     */
    private static final String[] strings;

    // Decodes the key table used for the preference and JSON lookups.
    static {
        // One slot per decoded string; index says which slot the next finished string goes into.
        String[] values = new String[47];
        int index = 0;
        String source = "";
        // step starts at -1 so the first finished string takes the default branch, which fills
        // slot 0 and moves to step 0; each case k then fills the current slot, sets index to k + 2
        // and step to k + 1, so step 0 fills slot 1 and step 45 fills slot 46 and leaves the loop.
        int step = -1;

        // Each pass of this labelled loop turns the current source into one string; the switch
        // below chooses the next slot and restarts it with continue decode.
        decode:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            // The inner loop alternates between transforming one character and checking whether
            // the end is reached; when the string has more than one character the first pass goes
            // straight to the end check.
            boolean readyToCheck = length > 1;

            while (true) {
                if (!readyToCheck) {
                    // keyIndex is the position of the character being changed, and it alone picks
                    // the key, so equal characters at different positions can give different
                    // results.
                    int keyIndex = position;
                    char[] target = chars;
                    while (true) {
                        char c = target[position];
                        int key;
                        // The key repeats every five positions: position 0 uses 106, position 3
                        // uses 77, position 5 uses 106 again and position 7 uses 47 because 7 % 5
                        // is 2.
                        switch (keyIndex % 5) {

                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 77;
                                break;
                            default:
                                key = 62;
                                break;
                        }

                        // The character is replaced in place in the array, so after the last
                        // position the array holds the finished text.
                        target[position] = (char) (key ^ c);
                        position = keyIndex + 1;
                        // For any non-empty string only one character is handled per pass; control
                        // goes back out, readyToCheck becomes true and the end check decides
                        // whether to continue.
                        if (length != 0) {
                            break;
                        }
                        target = chars;
                        keyIndex = position;
                        position = length;
                    }
                    readyToCheck = true;
                    continue;
                }

                // position has passed the last character, so the whole array is done and can
                // become a string.
                if (length <= position) {
                    // intern makes equal strings share a single instance across the process.
                    String value = new String(chars).intern();
                    // step says which slot this string belongs to and what comes next; only case
                    // 45 ends the loop, after the 47th string.
                    switch (step) {

                        case 0:
                            values[index] = value;
                            index = 2;
                            source = "";
                            step = 1;
                            continue decode;

                        case 1:
                            values[index] = value;
                            index = 3;
                            source = "";
                            step = 2;
                            continue decode;

                        case 2:
                            values[index] = value;
                            index = 4;
                            source = "";
                            step = 3;
                            continue decode;

                        case 3:
                            values[index] = value;
                            index = 5;
                            source = "";
                            step = 4;
                            continue decode;

                        case 4:
                            values[index] = value;
                            index = 6;
                            source = "";
                            step = 5;
                            continue decode;

                        case 5:
                            values[index] = value;
                            index = 7;
                            source = "";
                            step = 6;
                            continue decode;

                        case 6:
                            values[index] = value;
                            index = 8;
                            source = "";
                            step = 7;
                            continue decode;

                        case 7:
                            values[index] = value;
                            index = 9;
                            source = "";
                            step = 8;
                            continue decode;

                        case 8:
                            values[index] = value;
                            index = 10;
                            source = "";
                            step = 9;
                            continue decode;

                        case 9:
                            values[index] = value;
                            index = 11;
                            source = "";
                            step = 10;
                            continue decode;

                        case 10:
                            values[index] = value;
                            index = 12;
                            source = "";
                            step = 11;
                            continue decode;

                        case 11:
                            values[index] = value;
                            index = 13;
                            source = "";
                            step = 12;
                            continue decode;

                        case 12:
                            values[index] = value;
                            index = 14;
                            source = "";
                            step = 13;
                            continue decode;

                        case 13:
                            values[index] = value;
                            index = 15;
                            source = "";
                            step = 14;
                            continue decode;

                        case 14:
                            values[index] = value;
                            index = 16;
                            source = "";
                            step = 15;
                            continue decode;

                        case 15:
                            values[index] = value;
                            index = 17;
                            source = "";
                            step = 16;
                            continue decode;

                        case 16:
                            values[index] = value;
                            index = 18;
                            source = "";
                            step = 17;
                            continue decode;

                        case 17:
                            values[index] = value;
                            index = 19;
                            source = "";
                            step = 18;
                            continue decode;

                        case 18:
                            values[index] = value;
                            index = 20;
                            source = "";
                            step = 19;
                            continue decode;

                        case 19:
                            values[index] = value;
                            index = 21;
                            source = "";
                            step = 20;
                            continue decode;

                        case 20:
                            values[index] = value;
                            index = 22;
                            source = "";
                            step = 21;
                            continue decode;

                        case 21:
                            values[index] = value;
                            index = 23;
                            source = "";
                            step = 22;
                            continue decode;

                        case 22:
                            values[index] = value;
                            index = 24;
                            source = "";
                            step = 23;
                            continue decode;

                        case 23:
                            values[index] = value;
                            index = 25;
                            source = "";
                            step = 24;
                            continue decode;

                        case 24:
                            values[index] = value;
                            index = 26;
                            source = "";
                            step = 25;
                            continue decode;

                        case 25:
                            values[index] = value;
                            index = 27;
                            source = "";
                            step = 26;
                            continue decode;

                        case 26:
                            values[index] = value;
                            index = 28;
                            source = "";
                            step = 27;
                            continue decode;

                        case 27:
                            values[index] = value;
                            index = 29;
                            source = "";
                            step = 28;
                            continue decode;

                        case 28:
                            values[index] = value;
                            index = 30;
                            source = "";
                            step = 29;
                            continue decode;

                        case 29:
                            values[index] = value;
                            index = 31;
                            source = "";
                            step = 30;
                            continue decode;

                        case 30:
                            values[index] = value;
                            index = 32;
                            source = "";
                            step = 31;
                            continue decode;

                        case 31:
                            values[index] = value;
                            index = 33;
                            source = "";
                            step = 32;
                            continue decode;

                        case 32:
                            values[index] = value;
                            index = 34;
                            source = "";
                            step = 33;
                            continue decode;

                        case 33:
                            values[index] = value;
                            index = 35;
                            source = "";
                            step = 34;
                            continue decode;

                        case 34:
                            values[index] = value;
                            index = 36;
                            source = "";
                            step = 35;
                            continue decode;

                        case 35:
                            values[index] = value;
                            index = 37;
                            source = "";
                            step = 36;
                            continue decode;

                        case 36:
                            values[index] = value;
                            index = 38;
                            source = "";
                            step = 37;
                            continue decode;

                        case 37:
                            values[index] = value;
                            index = 39;
                            source = "";
                            step = 38;
                            continue decode;

                        case 38:
                            values[index] = value;
                            index = 40;
                            source = "";
                            step = 39;
                            continue decode;

                        case 39:
                            values[index] = value;
                            index = 41;
                            source = "";
                            step = 40;
                            continue decode;

                        case 40:
                            values[index] = value;
                            index = 42;
                            source = "";
                            step = 41;
                            continue decode;

                        case 41:
                            values[index] = value;
                            index = 43;
                            source = "";
                            step = 42;
                            continue decode;

                        case 42:
                            values[index] = value;
                            index = 44;
                            source = "";
                            step = 43;
                            continue decode;

                        case 43:
                            values[index] = value;
                            index = 45;
                            source = "";
                            step = 44;
                            continue decode;

                        case 44:
                            values[index] = value;
                            index = 46;
                            source = "";
                            step = 45;
                            continue decode;

                        case 45:
                            values[index] = value;
                            break decode;

                        default:
                            values[index] = value;
                            index = 1;
                            source = "";
                            step = 0;
                            continue decode;
                    }
                }
                // Characters remain, so the next pass transforms the one at position.
                readyToCheck = false;
            }
        }

        // The table is published only after all 47 slots are filled.
        strings = values;
        // Resetting the cache here means the first getPrefs call opens the preference file.
        prefs = null;
    }

    /**
     * getPrefs is called for its side effect of filling the cache; the stored int is returned, or
     * defaultValue when the key is absent.
     */
    public static int loadInt(Context context, String key, int defaultValue) {
        getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Same pattern as loadInt for long values; defaultValue comes back only when the key is not
     * stored.
     */
    public static long loadLong(Context context, String key, long defaultValue) {
        getPrefs(context);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Same pattern for strings; a stored value always wins over defaultValue.
     */
    public static String loadString(Context context, String key, String defaultValue) {
        getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Reads each configuration key from the cached preferences and pushes any value present into
     * PushService or ServiceInterface. It needs prefs already set, which its two callers ensure.
     * Text settings use strings[18] as the "not stored" default and integer or long settings use
     * -1, so a stored -1 is never applied and cannot be told apart from absence.
     */
    private static void applySavedSettings() {
        Logger.trace();
        // Flag-style settings are stored as text: the lower-cased value is compared with
        // strings[4] to switch the feature on and with strings[29] to switch it off, and any other
        // stored text leaves the current PushService value as it is.
        String s = prefs.getString(strings[22], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.debugEnabled = true;
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.debugEnabled = false;
            }
            new StringBuilder(strings[12]).append(s);
            Logger.info();
        }
        // Same on/off rule as above, applied to the report switch.
        s = prefs.getString(strings[1], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.reportEnabled = true;
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.reportEnabled = false;
            }
        }
        // This flag goes through a setter rather than a field, so any extra work the setter does
        // also runs on every restore.
        s = prefs.getString(strings[5], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.setCrashLogEnabled(true);
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.setCrashLogEnabled(false);
            }
            new StringBuilder(strings[25]).append(s);
            Logger.info();
        }
        s = prefs.getString(strings[31], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.reconnectEnabled = true;
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.reconnectEnabled = false;
            }
            new StringBuilder(strings[14]).append(s);
            Logger.info();
        }
        // The wake-lock setting is stored as an int, not text: 1 turns it on, 0 turns it off, and
        // any other stored value other than -1 leaves it unchanged but still reaches the log call.
        int i = prefs.getInt(strings[23], -1);
        if (i != -1) {
            if (i == 1)
                PushService.wakeLockEnabled = true;
            else if (i == 0) {
                PushService.wakeLockEnabled = false;
            }
            new StringBuilder(strings[10]).append(PushService.wakeLockEnabled);
            Logger.info();
        }
        s = prefs.getString(strings[13], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.statisticsEnabled = true;
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.statisticsEnabled = false;
            }
        }

        s = prefs.getString(strings[28], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.setLocationEnabled(true);
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.setLocationEnabled(false);
            }
        }
        s = prefs.getString(strings[30], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.setAppListEnabled(true);
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.setAppListEnabled(false);
            }
        }
        // A stored interval is passed on as is; only -1 is filtered out, so zero or negative
        // values other than -1 reach the setter.
        i = prefs.getInt(strings[27], -1);
        if (i != -1)
            PushService.setReportInterval(i);
        // The heartbeat interval is written straight into the field, so the heartbeat has to be
        // restarted for the new value to take effect.
        i = prefs.getInt(strings[3], -1);
        if (i != -1) {
            PushService.heartbeatInterval = i;
            // The restart uses the app-wide AppInfo.appContext rather than a Context passed to
            // this class, so that context must already be set when a heartbeat interval is stored.
            ServiceInterface.restartHeartbeat(AppInfo.appContext);
        }
        i = prefs.getInt(strings[24], -1);
        if (i != -1)
            PushService.setRetryInterval(i);
        // Host and URL settings are applied whenever they differ from the sentinel text; no format
        // check is done here.
        s = prefs.getString(strings[8], strings[18]);
        if (!s.equals(strings[18]))
            PushService.setServerHost(s);
        s = prefs.getString(strings[26], strings[18]);
        if (!s.equals(strings[18]))
            PushService.setBackupHost(s);
        s = prefs.getString(strings[17], strings[18]);
        if (!s.equals(strings[18])) {
            PushService.setReportUrl(s);
        }
        // The retry count is assigned directly, bypassing any setter.
        i = prefs.getInt(strings[19], -1);
        if (i != -1)
            PushService.maxRetryCount = i;
        s = prefs.getString(strings[15], strings[18]);
        if (!s.equals(strings[18])) {
            PushService.setStatisticsUrl(s);
        }
        i = prefs.getInt(strings[32], -1);
        if (i != -1)
            PushService.setLocationInterval(i);
        // The user tag is copied into PushService as the raw stored string.
        s = prefs.getString(strings[21], strings[18]);
        if (!s.equals(strings[18]))
            PushService.userTag = s;
        s = prefs.getString(strings[20], strings[18]);
        if (!s.equals(strings[18])) {
            if (s.toLowerCase().equals(strings[4]))
                PushService.setSilenceEnabled(true);
            else if (s.toLowerCase().equals(strings[29])) {
                PushService.setSilenceEnabled(false);
            }
        }
        i = prefs.getInt(strings[7], -1);
        if (i != -1)
            PushService.setConnectTimeout(i);
        i = prefs.getInt(strings[6], -1);
        if (i != -1)
            PushService.readTimeout = i;
        // Port numbers are read as ints and handed to ServiceInterface, while the host strings
        // below use the same sentinel rule as the other text settings.
        i = prefs.getInt(strings[0], -1);
        if (i != -1)
            ServiceInterface.setServerPort(i);
        i = prefs.getInt(strings[9], -1);
        if (i != -1)
            ServiceInterface.setBackupPort(i);
        s = prefs.getString(strings[16], strings[18]);
        if (!s.equals(strings[18]))
            ServiceInterface.setConnectHost(s);
        s = prefs.getString(strings[2], strings[18]);
        if (!s.equals(strings[18]))
            ServiceInterface.setConnectBackupHost(s);
        // The last update time is stored as a long, so it is read with getLong and the same -1
        // "absent" rule.
        long lastUpdateTime = prefs.getLong(strings[11], -1);
        if (-1 != lastUpdateTime)
            PushService.lastUpdateTime = lastUpdateTime;
    }

    /**
     * getPrefs must run first, since applySavedSettings reads the static cache directly and would
     * fail on a null handle.
     */
    public static void restoreSettings(Context context) {
        getPrefs(context);
        applySavedSettings();
    }

    /**
     * Copies recognized fields from jsonobject into the preference file, then re-applies the whole
     * stored configuration. A field that is missing, equal to the sentinel, or for integer fields
     * not convertible so that optInt gives -1, leaves the earlier stored value untouched; nothing
     * is ever removed. Keys saved as int here are read with getInt in applySavedSettings, and the
     * two must stay in step or reading throws ClassCastException.
     */
    public static void saveSettings(Context context, JSONObject jsonobject) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String s = jsonobject.optString(strings[22], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[22], s);
        s = jsonobject.optString(strings[20], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[20], s);
        int i = jsonobject.optInt(strings[3], -1);
        if (i != -1)
            editor.putInt(strings[3], i);
        i = jsonobject.optInt(strings[23], -1);
        if (i != -1)
            editor.putInt(strings[23], i);
        i = jsonobject.optInt(strings[27], -1);
        if (i != -1)
            editor.putInt(strings[27], i);
        s = jsonobject.optString(strings[30], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[30], s);
        s = jsonobject.optString(strings[8], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[8], s);
        s = jsonobject.optString(strings[26], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[26], s);
        s = jsonobject.optString(strings[15], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[15], s);
        i = jsonobject.optInt(strings[24], -1);
        if (i != -1)
            editor.putInt(strings[24], i);
        s = jsonobject.optString(strings[17], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[17], s);
        s = jsonobject.optString(strings[31], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[31], s);
        s = jsonobject.optString(strings[5], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[5], s);
        s = jsonobject.optString(strings[28], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[28], s);
        s = jsonobject.optString(strings[21], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[21], s);
        s = jsonobject.optString(strings[13], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[13], s);
        s = jsonobject.optString(strings[1], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[1], s);
        i = jsonobject.optInt(strings[32], -1);
        if (i != -1)
            editor.putInt(strings[32], i);
        i = jsonobject.optInt(strings[0], -1);
        if (i != -1)
            editor.putInt(strings[0], i);
        i = jsonobject.optInt(strings[9], -1);
        if (i != -1)
            editor.putInt(strings[9], i);
        s = jsonobject.optString(strings[16], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[16], s);
        s = jsonobject.optString(strings[2], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[2], s);
        i = jsonobject.optInt(strings[19], -1);
        if (i != -1)
            editor.putInt(strings[19], i);
        // applySavedSettings does not read strings[34], strings[38] or the hours key strings[40];
        // these three are only persisted here.
        s = jsonobject.optString(strings[34], strings[18]);
        if (!s.equals(strings[18]))
            editor.putString(strings[34], s);

        String optionValue = jsonobject.optString(strings[38], strings[18]);
        if (!optionValue.equals(strings[18]))
            editor.putString(strings[38], optionValue);

        // The hours setting is validated and expanded into a list of single hours before it is stored.
        String hoursSetting = jsonobject.optString(strings[40], strings[18]);
        if (!hoursSetting.equals(strings[18])) {

            boolean verification = false;
            // The pattern is assembled from several table entries, and matches() requires the
            // whole setting to fit it, not just a substring.
            Pattern p = Pattern.compile(new StringBuilder(strings[37]).append(strings[44]).append(strings[45]).append(strings[44]).append(strings[46]).append(strings[44]).append(strings[35]).toString());
            Matcher m = p.matcher(hoursSetting);
            if (m.matches()) {
                verification = true;
            } else {
                // A setting that does not match is only logged, and the previously stored hours
                // value stays in place.
                new StringBuilder(strings[36]).append(hoursSetting);
                Logger.warn();
            }

            if (verification) {

                // The accepted setting is split; parts[0] is kept as the prefix of the stored
                // value and parts[1] carries the hour ranges.
                String[] parts = hoursSetting.split("");

                String hoursTime = parts[1];

                new StringBuilder(strings[42]).append(hoursTime);
                Logger.verbose();

                String[] hoursTimes = hoursTime.split("");

                ArrayList<String> hours = new ArrayList<String>();

                for (String time : hoursTimes) {
                    new StringBuilder(strings[43]).append(time);
                    Logger.verbose();
                    // Each range is split on strings[39] into a start and an end; a non-numeric
                    // part or a missing end lands in the catch below and marks the whole setting
                    // invalid.
                    String[] hourRange = time.split(strings[39]);
                    try {
                        Integer start_hour = Integer.parseInt(hourRange[0]);
                        Integer end_hour = Integer.parseInt(hourRange[1]);


                        // The end must be strictly greater than the start, so a range like 9 to 9
                        // or 22 to 6 is rejected.
                        if (end_hour > start_hour) {

                            // The range is expanded inclusively: start 8 and end 11 adds "8", "9",
                            // "10" and "11".
                            for (int hour = start_hour; hour <= end_hour; hour++) {

                                // The contains check drops repeats, so overlapping ranges 8 to 11
                                // and 10 to 12 give 8 through 12 once each, in first-seen order.
                                if (!hours.contains(String.valueOf(hour))) {
                                    hours.add(String.valueOf(hour));
                                }

                            }
                        } else {
                            new StringBuilder(strings[36]).append(hoursSetting);
                            Logger.warn();
                            // The loop keeps going over the remaining ranges, but a single bad
                            // range keeps the flag false, so nothing from this setting is stored.
                            verification = false;
                        }
                    } catch (Exception e) {
                        new StringBuilder(strings[36]).append(hoursSetting);
                        Logger.error();
                        verification = false;
                    }
                }
                // Only a setting whose every range passed reaches this point, so the stored value
                // is never a partial result.
                if (verification) {

                    StringBuilder hoursString = new StringBuilder();

                    // The rebuilt value starts with the original prefix, followed by each expanded
                    // hour with its separator.
                    hoursString.append(parts[0] + "");
                    for (String hour : hours) {
                        hoursString.append(hour);
                        hoursString.append("");
                    }
                    // The last character is trimmed before the result replaces the stored hours
                    // entry.
                    hoursString.deleteCharAt(hoursString.length() - 1);
                    String final_hours = hoursString.toString();

                    editor.putString(strings[40], final_hours);
                    new StringBuilder(strings[41]).append(final_hours);
                    Logger.info();
                }
            }
        }

        // The last update time uses optLong with -1 as the absent marker, matching the getLong
        // read in applySavedSettings.
        long lastUpdateTime = jsonobject.optLong(strings[11], -1);
        if (lastUpdateTime != -1)
            editor.putLong(strings[11], lastUpdateTime);
        // The edits become visible to the shared preferences only once committed; commit writes
        // synchronously, so applySavedSettings below reads the new values.
        editor.commit();
        applySavedSettings();
    }

    /**
     * Opens the private preference file named by strings[33] the first time it is called and
     * returns the cached handle after that; the null check has no locking.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(strings[33], Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Writes one int and commits synchronously; unlike saveSettings it does not call
     * applySavedSettings, so a configuration key written here takes effect only at the next
     * restoreSettings or saveSettings.
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Same as saveInt for a long value; any earlier value under the key is overwritten, even one
     * of another type.
     */
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Same as saveInt for a string; the value is stored as given.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
