package com.vector.update_app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes a file's MD5 digest and renders it as an uppercase hexadecimal string. fileMd5 maps the
 * file into memory, digests it and passes the resulting bytes to toHexString.
 */
public class Md5Utils {
    /**
     * @param bytes message
     * @return md5 摘要的字节流以字符串形式表示
     */
    public static String toHexString(byte[] bytes) {
        // Two hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
        char[] chars = new char[bytes.length << 1];
        char[] tos = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int index = 0;
        for (byte aByte : bytes) {
            // The high nibble is shifted down and masked, which also drops the sign-extension bits
            // of negative bytes; byte 0xFF gives "FF" and 0x0A gives "0A".
            chars[index++] = tos[aByte >>> 4 & 0x0F];
            chars[index++] = tos[aByte & 0x0F];
        }
        return new String(chars);
    }

    /**
     * @param file local file
     * @return 校验文件md5值
     */
    public static String fileMd5(File file) {
        // A missing file yields an empty string, the same value that is returned when hashing
        // fails below.
        if (!file.exists()) return "";
        byte[] bytes;
        String md5 = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // 将文件流转换成缓冲数据流
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteBuffer);
            bytes = digest.digest();

            md5 = toHexString(bytes);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both success and failure, and a close error is swallowed so
            // the computed value is still returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {

                }
            }
        }
        return md5;
    }

}
