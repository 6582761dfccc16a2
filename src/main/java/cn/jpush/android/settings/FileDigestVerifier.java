/*
 * Checks whether a file's content hashes to an expected hex digest. matchesFileDigest drives the
 * flow: it accepts at once when the expected value is empty, rejects an absent or empty file, and
 * otherwise asks digestHex for the file's digest. digestHex has computeDigest stream the file
 * through a MessageDigest, then turns the bytes into lowercase hex. Any failure inside
 * computeDigest reaches matchesFileDigest as an empty hex string, which counts as a mismatch. The
 * strings table supplies the text pieces and the algorithm name, and is built once when the class
 * loads.
 */
package cn.jpush.android.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 用于校验文件的摘要是否与给定的摘要一致
 */
public final class FileDigestVerifier {

    /**
     * 根据文件读到的字节计算摘要，并与给定的摘要比较
     *
     * @param fileDigest 摘要指标
     * @param file       待校验的文件
     * @return 若给定摘要为空或与文件摘要相同，则返回true, 否则返回false
     */
    public static boolean matchesFileDigest(String fileDigest, File file) {
        new StringBuilder(strings[0]).append(fileDigest);
        Logger.debug();
        // A null or empty expected digest means there is nothing to check, so the file is accepted
        // without being read.
        if (fileDigest == null || "".equals(fileDigest)) {
            new StringBuilder(strings[3]).append(fileDigest).append(strings[2]);
            Logger.debug();
            return true;
        } else if (!file.exists() || file.length() == 0) {
            return false;
        }
        // A missing or zero-length file was already rejected, so reaching here means there are
        // bytes to hash.
        String digest = digestHex(file);
        new StringBuilder(strings[1]).append(digest);
        Logger.debug();
        // computeDigest yields null on any open, read, algorithm or close failure, and digestHex
        // then returns an empty string, so an empty result is a failed hash and never a match.
        if (digest == null || "".equals(digest)) {
            Logger.debug();
            return false;
        }
        // The comparison is exact and case-sensitive; digestHex emits lowercase hex, so an
        // uppercase expected value does not match.
        boolean match = digest.equals(fileDigest);
        if (match) {
            Logger.debug();
        } else {
            Logger.debug();
        }
        return match;

    }

    /**
     * Streams the whole file through the algorithm named by strings[4] and returns the raw hash
     * bytes, or null if anything fails.
     */
    private static byte[] computeDigest(File file) {


        InputStream in = null;
        byte[] result = null;

        try {
            in = new FileInputStream(file);
            // Reading in fixed 1024-byte chunks keeps memory use the same whatever the file size.
            byte[] buffered = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance(strings[4]);
            int read;
            do {
                read = in.read(buffered);
                // read returns -1 at end of stream; only positive counts feed the digest, and the
                // loop stops only on -1.
                if (read > 0) {
                    digest.update(buffered, 0, read);
                }

            } while (read != -1);
            result = digest.digest();

        } catch (Exception e) {

            Logger.error();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error();
                    // A failed close discards a digest that was already computed.
                    return null;
                }
            }
        }


        return result;
    }

    private static String digestHex(File file) {
        byte[] digestBytes = computeDigest(file);
        String digest = "";
        if (digestBytes != null && digestBytes.length > 0) {

            for (int i = 0; i < digestBytes.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps exactly two, with a
                // leading zero: byte 0x0A gives 10 + 256 = 266, which is "10a", trimmed to "0a".
                digest += Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1);
            }
        }


        return digest;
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
                    key = 42;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 60;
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
