/*
 * Manages the app's working folders: a folder on external storage whose name is chosen once and
 * remembered in the default SharedPreferences, two subfolders under it, and folders under the
 * internal files directory. createStorageDirs depends on getStorageDirName. That method returns
 * the stored name, or picks one by scanning an existing parent folder or by generating a short
 * random suffix, then saves it so later calls agree. cleanupOldFiles removes internal entries
 * whose names match a pattern and leaves the deletion to FileUtils. The strings table, built at
 * class load, supplies the folder names, the preference key and the pattern.
 */
package cn.jpush.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 存储目录工具
 */
public final class StorageDirs {
    /**
     * 创建存储文件夹
     *
     * @param context 上下文
     */
    public static void createStorageDirs(Context context) {
        // Nothing is created when external storage is unusable; that case is only logged.
        if (SystemUtils.isExternalStorageUsable()) {
            String baseDirName = getStorageDirName(context);
            // Paths are joined by plain concatenation with no separator added, so any separator
            // has to be part of the stored name and of strings[4] and strings[5].
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            // check create base dir
            File baseDir = new File(sdcardPath + baseDirName);
            // mkdirs also creates missing parents, and its result is not checked, so a failure
            // shows up only later when files are written there.
            if (!baseDir.isDirectory()) {
                baseDir.mkdirs();
            }
            // check create first sub dir
            File imageDir = new File(sdcardPath + baseDirName + strings[4]);
            if (!imageDir.isDirectory()) {
                imageDir.mkdirs();
            }
            // check create second sub dir
            File imageCacheDir = new File(sdcardPath + baseDirName + strings[5]);
            if (!imageCacheDir.isDirectory()) {
                imageCacheDir.mkdirs();
            }
        } else {
            Logger.warn();
        }


    }

    /**
     * 删除文件目录下名称符合规则的文件
     *
     * @param context 上下文
     */
    public static void cleanupOldFiles(Context context) {
        // This starting value is overwritten for every entry with a non-empty name before it is
        // read.
        boolean newVersionInstalled = true;

        // Only direct children of the internal files directory are examined; a matching directory
        // is deleted with all its contents.
        File[] fileToCheck = context.getFilesDir().listFiles();
        for (int i = 0; i < fileToCheck.length; i++) {

            File file = fileToCheck[i];

            String fileName = file.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            // matches requires the whole name to fit the pattern, not just part of it; the pattern
            // is compiled again for every entry.
            newVersionInstalled = Pattern.compile(StorageDirs.strings[6]).matcher(fileName).matches();

            if (newVersionInstalled) {

                FileUtils.deleteRecursively(file.getAbsolutePath());
            }
        }
    }

    /**
     * 获取目录文件名称
     *
     * @param context 上下文
     * @return 目录文件名称
     */
    public static String getStorageDirName(Context context) {

        // The chosen name is cached in the default SharedPreferences, so after the first call
        // every call returns the same value until that entry is removed.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String dirName = sharedPreferences.getString(strings[1], "");
        if (TextUtils.isEmpty(dirName)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String mBasePath = sdcardPath + strings[0];
            File baseDir = new File(mBasePath);

            // When the parent folder already exists, one of its subfolders is reused instead of
            // making up a new name.
            if (baseDir.exists()) {
                List<String> files = new ArrayList<>();
                for (File f : baseDir.listFiles()) {
                    if (f.isDirectory()) {
                        files.add(f.getName());
                        new StringBuilder(strings[2]).append(f.getName());
                        Logger.verbose();
                    }
                }
                // 选取中间值
                int index = files.size();
                if (index > 0) {
                    // Takes the middle entry: with 5 subfolders, 5 / 2 = 2 picks the third, and
                    // with 4 it is also index 2. listFiles gives no guaranteed order, so which
                    // folder this is depends on the filesystem.
                    String fileNameStr = files.get((index / 2));
                    dirName = strings[0] + fileNameStr;
                } else {
                    // With no subfolders, a new name is made from the first 5 characters of a
                    // random UUID, which are always hex digits, e.g. 3f9a1.
                    dirName = strings[0] + UUID.randomUUID().toString()
                            .substring(0, 5);
                }
            } else {

                // Only the parent folder is created here; the chosen subfolder itself is created
                // later by createStorageDirs.
                baseDir.mkdirs();
                dirName = strings[0] + UUID.randomUUID().toString()
                        .substring(0, 5);
            }
            new StringBuilder(strings[3]).append(dirName);
            Logger.info();
            // commit writes synchronously, so the name is stored before the method returns.
            sharedPreferences.edit().putString(strings[1], dirName).commit();
        }

        return dirName;
    }

    public static String getFilesSubDir(Context context, String subDir) {
        // No separator is inserted between the files directory and subDir, so subDir must begin
        // with one to land inside that directory.
        String path = context.getFilesDir() + "" + subDir;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates a single level and its result is ignored; the path is returned whether
            // or not the folder now exists.
            dir.mkdir();
        }
        return path + "";
    }

    /**
     * Prepares a folder name for joining: "cache" becomes "cache/" where the separator is "/", a
     * name already ending in the separator is returned unchanged, and null or empty gives an empty
     * string.
     */
    public static String withTrailingSeparator(String dirName) {
        if (!TextUtils.isEmpty(dirName)) {
            if (!dirName.endsWith(File.separator)) {
                return dirName + File.separator;
            } else {
                return dirName;
            }
        } else {
            return "";
        }
    }

    /**
     * 逐字符与循环的五个密钥值异或解码
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the sixth
        // character reuses the first key; the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Built once during class initialisation; the methods above read entries only by fixed index.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
}
