/*
 * Computes MD5 digests in two forms: encode hashes the input bytes followed by a salt into a raw
 * 16-byte array, and getMd5 hashes a string's default-charset bytes into a 32-character lowercase
 * hex string. Both methods are static and keep no shared state.
 */
package com.brivatia.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static byte[] encode(byte[] bytes,byte[] salt){
        byte byteResult[]=new byte[16];
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f' };
        //表示转换结果中对应的字符位置
        int k = 0;
        try {
            //获取md5加密对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //输入要加密的内容，更新摘要
            md.update(bytes);
            // The salt is fed after the data, so the digest covers bytes then salt; swapping the
            // two update calls changes the result.
            md.update(salt);
            //计算结果
            byte[] resultBytes=md.digest();
            //结果先转换成16进制字符，再逐字节解析回byte
            char[] str = new char[16 * 2];

            for (int i = 0; i < 16; i++) {
                byte byte0 = resultBytes[i];
                //高4位与低4位分别取出与0xf进行"与"运算，去掉byte转为int后头部的符号位
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
                // Each byte is written as two hex characters and parsed back, so byteResult ends
                // up holding the same values as resultBytes; for example 0xA3 becomes "a3", parses
                // to 163, and casts back to the byte -93.
                byteResult[i]= (byte) Integer.parseInt(("" + str[k - 2] + str[k - 1]).toString(), 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  byteResult;
    }
    /**
     *  md5摘要函数，返回32位小写16进制字符串
     */
    public static String getMd5(String message) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(message.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte messageDigestbytes[] = messageDigest.digest();
        StringBuffer hexString = new StringBuffer("");
        for(int i = 0; i < messageDigestbytes.length; i++){
            int shaHex = messageDigestbytes[i]&0xFF;
            if(shaHex<0){
                shaHex += 256;
            }
            // Pads single-digit values, e.g. 0x0a becomes "0a", so the 16 digest bytes always give
            // 32 characters.
            if(shaHex<16){
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(shaHex));
        }
        return hexString.toString();
    }

}
