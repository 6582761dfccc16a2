/*
 * Packs and unpacks byte buffers: big-endian int writes and reads at an offset, plain string
 * copies, and Deflater/Inflater compression of text. Compression, decompression and readString
 * take their charset name from entry 0 of the static table z, which the static block fills before
 * any method runs; writeString uses the platform default charset instead. The methods keep no
 * other state. Buffers passed in are read or written in place. Most failures come back as null or
 * an empty string, but the bounds errors of decompress(byte[], int, int) and readInt are thrown.
 */
package cn.jpush.android.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 字节类型的工具类
 */
public final class ByteUtils {

    /**
     * Charset name and log texts, built once by the static block below; this class reads only
     * indices 0 to 3.
     */
    private static final String[] z;

    static {
        // 解码字符串表
        String[] encoded = new String[]{"", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a key; each result is interned so that equal entries share
        // one instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    /**
     * 将String类型数据进行Deflater压缩
     */
    public static byte[] compress(final String data) {

    	// Null and empty input give null, not an empty array, so callers must check for null
    	// before using the result.
    	if (data == null || data.equals("")) {
    		return null;
    	}
    	byte[] compressed = null;
    	ByteArrayOutputStream out = null;

    	// The Deflater holds native memory, so it is created before the try and released by end()
    	// in the finally block on every path.
    	final Deflater compresser = new Deflater();
    	try {
            final byte[] input = data.getBytes(z[0]);
            compresser.setLevel(Deflater.BEST_COMPRESSION);
            compresser.setInput(input);
            compresser.finish();
            // Sized to the input length as a first guess; ByteArrayOutputStream grows past it when
            // the compressed data is larger.
            out = new ByteArrayOutputStream(input.length);
            compressed = new byte[1024];
            // Because finish() was called, deflate drains the stream in chunks of up to 1024 bytes
            // until finished() turns true; for example, 2500 compressed bytes take three passes of
            // 1024, 1024 and 452.
            while (!compresser.finished()) {
                final int count = compresser.deflate(compressed);
                out.write(compressed, 0, count);
            }

            compressed = out.toByteArray();
            final int len = compressed.length;
            // Only results longer than 1000 bytes reach this log call.
            if (len > 1000){

                new StringBuilder(z[1]).append(input.length).append(z[3]).append(len);
                SdkLog.b();
            }
            
        } catch (Exception e) {
            // Any exception, including an unsupported charset name, makes the result null.
            compressed = null;
            new StringBuilder(z[2]).append(data);
            SdkLog.b();
        } finally {
            compresser.end();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SdkLog.g();
                }
                
            }
        }
        return compressed;
    }
    
    /**
     * 将压缩数据通过Inflater解压为String
     */
    private static String decompress(final byte[] compressedData) {
        // Null or empty input and every failure give an empty string, never null.
        String s = "";

        if (compressedData == null || compressedData.length == 0)
            return s;

        final Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(compressedData);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] input = new byte[1024];
            // Without the check below, a truncated stream would loop forever, because inflate
            // keeps returning 0 while finished() stays false. Zero output while the inflater needs
            // input or a dictionary is therefore turned into a DataFormatException, which is
            // caught as a failure.
            while (!decompresser.finished()) {
                final int count = decompresser.inflate(input);
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException();
                }
                out.write(input, 0, count);
            }
            final byte[] output = out.toByteArray();
            // The bytes are decoded with the same z[0] charset that compress used to encode them,
            // so decompressing a non-null compress result gives back the original text.
            s = new String(output, z[0]);
        } catch (Exception e) {
            s = "";
            SdkLog.i();
        } finally {
            decompresser.end();
            try {
            	out.close();
            } catch (IOException e) {
                SdkLog.i();
                // A failed close also throws away the decoded text.
                s = "";
            }
        }
        return s;
    }

    /**
     * 将offset->offset+size的数据段进行解压
     */
    public static String decompress(final byte[] compressedData, final int offset, final int size) {
        // The slice starting at offset is copied into a new array of size bytes. A slice that runs
        // past the end of compressedData throws IndexOutOfBoundsException, which is not caught
        // here, and a negative size throws when the array is allocated.
        final byte[] compressedDataWithSize = zeroBytes(size);
        System.arraycopy(compressedData, offset, compressedDataWithSize, 0, compressedDataWithSize.length);
        return decompress(compressedDataWithSize);
    }

    /**
     * 将int转成4字节的数组(高位在前)
     */
    private static byte[] intToBytes(final int n) {
        final byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // Byte i takes the value shifted right by 24, 16, 8 and then 0 bits, so 0x01020304
            // becomes {1, 2, 3, 4} and -1 becomes four 0xFF bytes.
            b[i] = (byte) (n>>>(8*(b.length-1-i)));
        }
        return b;
    }

    /**
     * 将int的低2字节转成bytes
     */
    public static byte[] lowTwoBytes(final int value, final int len) {

        // Keeps the last two bytes of the big-endian form: 0x1234ABCD gives {0xAB, 0xCD}, and
        // 70000 (0x00011170) gives {0x11, 0x70}.
        final byte[] iBytes = intToBytes(value);
        final byte[] bytes = new byte[2];
        final int start = iBytes.length - 2;
        int startA, startB, length;
        if (2 > iBytes.length) {
            startA = 2 - iBytes.length;
            startB = 0;
            length = iBytes.length;
        } else {
            startA = 0;
            startB = start;
            length = 2;
        }

        System.arraycopy(iBytes, startB, bytes, startA, length);
        return bytes;
    }

    /**
     * 将text数据写入tempBytes的offset位置
     */
    public static byte[] writeString(final byte[] tempBytes, final String text, final int offset) {
        try {
            // Encoded with the platform default charset, not the z[0] charset.
            final byte[] b = text.getBytes();
            // The array is changed in place and returned. A null text, or a copy that runs past
            // the end of tempBytes, returns null; arraycopy checks bounds before it writes, so
            // tempBytes is then left unchanged.
            System.arraycopy(b, 0, tempBytes, offset, b.length);
        } catch (Exception e) {
            return null;
        }

        return tempBytes;
    }

    /**
     * 从data中获取offset->len的整型数值
     */
    public static int readInt(final byte[] data, final int offset, final int len) {
        // Reads len bytes big-endian. Each byte except the last is shifted left by 8 times its
        // distance from the end and added, and the last byte is then added unshifted. For example,
        // {0x12, 0x34} with len 2 gives 0x1234 = 4660, and four 0xFF bytes give -1 after the int
        // cast. len must be at least 1, or indexing the last byte throws.
        long value = 0;
        final byte[] bytes = zeroBytes(len);
        System.arraycopy(data, offset, bytes, 0, bytes.length);
        for (int i = 0; i < bytes.length - 1; i++) {
            final long voffset = (bytes.length - 1 - i) * 8;
            final long v = (bytes[i] & 0x000000ffL) << voffset;
            value += v;
        }

        // The mask keeps the byte unsigned, so 0x80 adds 128 rather than -128.
        final long voffset = 0x000000ff;
        value += (bytes[bytes.length - 1] & voffset);

        return (int) value;
    }

    /**
     * 返回length长度的byte数组
     */
    private static byte[] zeroBytes(final int length) {
        // A negative length throws NegativeArraySizeException here.
        final byte[] zeros = new byte[length];
        for (int i = 0; i < zeros.length; i++){
            zeros[i] = (byte) 0x0;
        }
        return zeros;
    }

    /**
     * 将data中offset->len的数据转成String格式
     */
    public static String readString(final byte[] data, final int offset, final int len) {
        // Any failure, such as a range past the end of data, is logged and gives an empty string.
        String s = "";
        try {
            final byte[] stringBytes = zeroBytes(len);
            System.arraycopy(data, offset, stringBytes, 0, stringBytes.length);
            s = new String(stringBytes, z[0]);
        } catch (Exception e) {
            SdkLog.i();
        }
        return s;
    }


    /**
     * 将value数据以Int形式写入tempBytes中的pos位置
     */
    public static byte[] writeInt(final byte[] tempBytes, final int value, final int pos) {
        try {
            // Writes the four big-endian bytes of value at pos to pos+3 in place; a range past the
            // end of tempBytes returns null and leaves tempBytes unchanged.
            System.arraycopy(intToBytes(value), 0, tempBytes, pos, 4);
        } catch (Exception e) {
            SdkLog.i();
            return null;
        }
        return tempBytes;
    }

}
