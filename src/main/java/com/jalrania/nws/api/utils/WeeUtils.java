/*
 * Hex-encodes bytes and fetches text with an HTTP GET. getMD5 hashes its input with MD5 and writes
 * the 16-byte digest as 32 lowercase hex characters. getByteString uses the same
 * nibble-to-character conversion on an array of any length. httpGet reads a response body into one
 * string. The methods share no state and can be called in any order.
 */
package com.jalrania.nws.api.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class WeeUtils {

    /**
     * Any exception, such as a null source or MD5 being unavailable, is caught, so the caller gets
     * an empty string rather than null or a thrown error.
     */
    public static String getMD5(byte[] source) {

        String s = null;

        char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符

                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f' };

        try {

            MessageDigest md = MessageDigest.getInstance( "MD5" );

            md.update( source );

            byte tmp[] = md.digest();

            char str[] = new char[16 * 2];

            int k = 0;

            // The bound is fixed at 16 because an MD5 digest is always 16 bytes, which fills the
            // 32-character buffer exactly.
            for (int i = 0; i < 16; i++) {

                byte byte0 = tmp[i]; // 取第 i 个字节

                // The shift promotes the byte to a sign-extended int, and >>> binds tighter than
                // &, so the mask keeps only the high nibble: for byte 0xAB (-85), 0xFFFFFFAB >>> 4
                // & 0xf gives 0xA, which is 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换

                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换

            }

            s = new String( str ); // 换后的结果转换为字符串

        } catch (Exception e) {

            s = "";

        }

        return s;

    }

    public static String getByteString(byte[] b) {

        char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符

                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f' };

        // An empty array gives an empty string; a null array throws because of b.length.
        char str[] = new char[b.length * 2];

        int k = 0;

        for (byte byte0 : b) {

            str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换

            str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换

        }

        return new String( str );

    }

    /**
     * Returns the body, or null when any exception occurs, including the IOException
     * HttpURLConnection throws for error statuses; the exception is only printed. The reader uses
     * the platform default charset.
     */
    public static String httpGet(String url){
        String content = null;
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        try{
            URL urlObj = new URL(url);
            connection = (HttpURLConnection)urlObj.openConnection();
            inputStreamReader = new InputStreamReader(connection.getInputStream());
            BufferedReader breader = new BufferedReader(inputStreamReader);
            StringBuilder sBuilder = new StringBuilder();
            String rLine = null;
            while((rLine=breader.readLine()) != null){
                // readLine strips line terminators and nothing is appended between lines, so a
                // body of "a\nb" comes back as "ab".
                sBuilder.append(rLine);
            }
            content = sBuilder.toString();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(connection != null){
                connection.disconnect();
            }

            // A failure while closing is ignored, so the content already read is still returned.
            if(inputStreamReader != null){
                try{
                    inputStreamReader.close();
                }catch(IOException e){
                    //ignore
                }
            }
        }

        return content;
    }
}
