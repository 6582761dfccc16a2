/*
 * Small file helpers: reading a stream into trimmed non-empty lines, deleting a file or a whole
 * directory tree, and writing a string or a byte array to a path. Both writers give up unless
 * SystemUtils reports external storage usable, create the target file when it is absent, and
 * overwrite it from the start. writeBytesToFile also has StorageDirs create its folders before
 * writing. Character sets and message text come from the strings table built when the class loads.
 */
package cn.jpush.android.settings;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 文件工具类
 */
public final class FileUtils {

    /**
     * 按行读取输入流，跳过空行
     *
     * @param in 输入流
     * @return 去除首尾空白后的非空行
     */
    public static ArrayList readLines(InputStream in) {
        ArrayList<String> lines = new ArrayList<>();
        try {

            // Decodes with the charset named by strings[4]; the 2048-character buffer cuts down
            // reads on the underlying stream.
            InputStreamReader is = new InputStreamReader(in, strings[4]);
            BufferedReader bufferedReader = new BufferedReader(is, 2048);
            String line;
            while ((line = bufferedReader.readLine()) != null) {

                // Trimming before the check means whitespace-only lines are dropped as well as
                // empty ones.
                line = line.trim();
                if (!"".equals(line)) {
                    lines.add(line);
                }
            }
            is.close();
            bufferedReader.close();
        } catch (Exception e) {
            // Any failure, including an unknown charset, is only printed; the lines read before it
            // are still returned, so an empty list can mean an empty stream or an early error.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    // The caller's stream is closed here on every path, so the caller must not
                    // reuse it after this call.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }


    /**
     * 删除该文件夹下所有的文件
     * @param path 文件或文件夹路径
     * */
    public static void deleteRecursively(String path) {

        File file = new File(path);
        if (file.exists()) {
            // listFiles returns null for a plain file, so the directory branch is skipped and only
            // the final delete runs.
            File[] children = file.listFiles();
            if (file.isDirectory() && children != null) {
                for (final File child : children) {
                    // Each child is emptied first because File.delete fails on a non-empty
                    // directory; the recursive call already deletes the child, so the following
                    // delete just returns false for it.
                    deleteRecursively(child.getAbsolutePath());
                    child.delete();
                }
            }
            // The top entry goes last for the same reason, and only once its contents are gone; a
            // failed delete is silently ignored.
            file.delete();
        }
    }

    /**
     * Writes content to path, replacing earlier contents, and reports success. context is only
     * checked for null and throws IllegalArgumentException before any other check. Returns false
     * when external storage is unusable, when path or content is null or empty, or on any
     * IOException.
     */
    public static boolean writeStringToFile(String path,String content,Context context){

        if (context == null){
            throw new IllegalArgumentException(strings[3]);
        }
        new StringBuilder(strings[2]).append(path).append(strings[0]).append(content);
        Logger.verbose();
        // The storage check comes before the argument check, so with storage unusable even valid
        // arguments give false.
        if (!SystemUtils.isExternalStorageUsable()){
            Logger.debug();
            return false;
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content)){
            return false;
        }


        try {
            File file = new File(path);
            if (!file.exists()){
                // createNewFile does not create missing parent folders; when they are absent it
                // throws IOException and the method returns false.
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // Encodes with the charset named by strings[1]; an unsupported name throws
                // UnsupportedEncodingException, which is an IOException, so it also ends in false.
                fileOutputStream.write(content.getBytes(strings[1]));
                fileOutputStream.flush();
            }finally {
                // Closing in finally releases the stream even when write or flush throws; that
                // exception then reaches the outer catch.
                if (fileOutputStream != null){
                    fileOutputStream.close();
                }
            }

            return true;

        } catch (IOException e) {
            Logger.error();
            return false;
        }
    }

    /**
     * 将字节保存到文件上去
     *
     * @param path     路径
     * @param bytes    要写入文件的字节
     * @param context  上下文
     * @return 是否将字节保存到文件上去
     * @throws IOException
     */

    public static boolean writeBytesToFile(String path, byte[] bytes, Context context) throws IOException {


        // The storage folders are created before the argument checks, so this happens even when
        // the method then returns false.
        StorageDirs.createStorageDirs(context);

        // bytes must be non-null, since its length is read in the same condition as the path
        // check; an empty array gives false.
        if (TextUtils.isEmpty(path) || bytes.length <= 0 || !SystemUtils.isExternalStorageUsable()) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fileOutputStream = null;
        // Unlike writeStringToFile, an IOException here from createNewFile, write, flush or close
        // reaches the caller instead of turning into false.
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        return true;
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
                    key = 42;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 111;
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
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};
}
