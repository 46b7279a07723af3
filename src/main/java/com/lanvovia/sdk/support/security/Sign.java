/*
 * Computes lowercase hex MD5 digests of files, strings and concatenated value lists, and checks a
 * file against an expected digest. File hashing streams the file through a DigestInputStream and
 * formats the result with digest2Hex. String hashing formats its own bytes, and the Object[] form
 * joins its parts and hashes them as one string. md5(File) and md5(String) return null for missing
 * or empty input, or when hashing fails.
 */
package com.lanvovia.sdk.support.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sign {

    /**
     * The comparison is exact and case-sensitive against lowercase hex, and an unreadable file
     * hashes to null, so it compares false.
     */
    public static boolean equalMd5(String filepath,String md5){
        File f=new File(filepath);
        if(!f.exists())return false;
        String md5str= Sign.md5(f);
        return md5.equals(md5str);
    }


    public static String md5(File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        // The buffer only drives the reads: the DigestInputStream updates digest as a side effect,
        // and the bytes themselves are discarded.
        byte[] buffer = new byte[16384];
        int len;
        try {
            // A directory passes the earlier checks but fails isFile(), which leaves digest null,
            // so null is returned.
            if (file.exists() && file.isFile()) {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                DigestInputStream digestIn = new DigestInputStream(in, digest);
                while ((len = digestIn.read(buffer)) != -1) ;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Clearing digest after a read failure keeps a partial hash from being returned.
            digest = null;
            e.printStackTrace();
        } catch (Exception e) {
            digest = null;
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return digest2Hex(digest);
    }

    public static String md5(String str) {
        // Empty input returns null rather than the digest of an empty string.
        if (str == null || str.length() == 0) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes(Charset.forName("UTF-8")));
            byte[] digest = md.digest();
            StringBuilder hexstr = new StringBuilder();
            // Each byte widens to a value from -128 to 127. Adding 256 maps negatives to 128..255,
            // and values under 16 get a leading zero, so -1 gives "ff" and 5 gives "05".
            for (int b : digest) {
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    hexstr.append("0");
                }
                hexstr.append(Integer.toHexString(b));
            }
            return hexstr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; ++i) {
            sb.append(parts[i] == null ? "" : String.valueOf(parts[i]));
        }
        // If every part is null or empty, the join yields "", and the result is null.
        return md5(sb.toString());
    }

    private static String digest2Hex(MessageDigest digest) {
        if (digest == null) return null;

        StringBuilder sb = new StringBuilder();
        // digest() completes and resets the MessageDigest. 0xFF & b gives the unsigned value,
        // which is padded to two hex digits.
        byte[] bs = digest.digest();
        for (byte b : bs) {
            if (Integer.toHexString(0xFF & b).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & b));
            } else {
                sb.append(Integer.toHexString(0xFF & b));
            }
        }


        return sb.toString();
    }
}
