/*
 * Encrypts a parameter map into a signed envelope and decrypts envelopes back to plaintext, using
 * AES in CBC mode with the padding done by hand to a multiple of 32 bytes. encryptMsg frames the
 * JSON text through encrypt and signs the result with getSHA1, while decryptMsg takes the
 * ciphertext from the format-specific parser and hands it to decrypt, which checks the trailing
 * receiveid. Inner failures become AesException codes, and both public methods turn those into a
 * null result.
 */
package com.sj33333.uniplugin_security.aes;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息加解密:AES/CBC,PKCS#7补位,SHA1签名
 * 
 */
public class MsgCrypt {
    /**
     * Every string-to-byte conversion uses UTF-8, so the length prefix written by encrypt counts
     * bytes rather than characters.
     */
    private static final Charset CHARSET = Charset.forName("utf-8");
    /**
     * One shared generator feeds both the 16-character prefix inside each frame and the envelope
     * nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Serves as the AES key, and its first 16 bytes also serve as the IV in cipher.
     */
    private final byte[] aesKey;
    private final String token;
    private final String receiveid;
    private final ParseFactory parseFactory;

    /**
     * 构造函数
     *
     * @param encodingAesKey 43位,否则抛出AesException
     * @param format 消息格式,json或xml
     */
    public MsgCrypt(String token, String encodingAesKey, String receiveid, String format) throws AesException {
        // Only 43 characters work: with the appended '=' they make 44 base64 characters, which
        // decode to exactly 32 key bytes.
        if (encodingAesKey.length() != 43) {
            throw new AesException(-40004);
        }
        this.token = token;
        this.receiveid = receiveid;
        this.aesKey = Base64.decode(encodingAesKey + "=", Base64.DEFAULT);
        this.parseFactory = new ParseFactory(format);
    }

    /**
     * 加密参数的json文本,返回Encrypt, MsgSignature, TimeStamp, Nonce;失败返回null
     */
    public Map<String, String> encryptMsg(Map<String, String> params) {
        try {
            // The params are serialized to JSON before encryption, so decryptMsg hands back JSON
            // text such as {"unionid":"u1"}.
            String encrypt = encrypt(new JSONObject(params).toString());
            String timestamp = Long.toString(System.currentTimeMillis() / 1000);
            String nonce = getRandomStr();
            Map<String, String> result = new HashMap<>();
            result.put("Encrypt", encrypt);
            // getSHA1 sorts its arguments, so the order of token, timestamp, nonce and ciphertext
            // here does not change the signature.
            result.put("MsgSignature", getSHA1(token, timestamp, nonce, encrypt));
            result.put("TimeStamp", timestamp);
            result.put("Nonce", nonce);
            return result;
        } catch (AesException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提取消息中的密文并解密,返回明文;失败返回null
     */
    public String decryptMsg(String msg) {
        try {
            // Index 1 of the parser's result holds the ciphertext, as XMLParse.extract fills it.
            return decrypt(parseFactory.extract(msg)[1].toString());
        } catch (AesException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 随机16位字符串 + 4字节明文长度 + 明文 + receiveid,补位到32的倍数后加密
     */
    private String encrypt(String text) throws AesException {
        try {
            byte[] textBytes = text.getBytes(CHARSET);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getRandomStr always yields 16 ASCII characters, which is why decrypt reads the
            // length at byte offset 16.
            bytes.write(getRandomStr().getBytes(CHARSET));
            // ByteBuffer writes the length as 4 big-endian bytes, which decrypt reads back with
            // getInt.
            bytes.write(ByteBuffer.allocate(4).putInt(textBytes.length).array());
            bytes.write(textBytes);
            bytes.write(receiveid.getBytes(CHARSET));
            // Pad is always 1 to 32, so at least one pad byte exists. Example: 16 + 4 + 16 text
            // bytes + 5 for "corp1" = 41; 41 % 32 = 9, so 23 bytes of value 23 are added, giving
            // 64.
            int pad = 32 - bytes.size() % 32;
            for (int i = 0; i < pad; i++) {
                bytes.write(pad);
            }
            // NO_WRAP keeps the base64 on one line so it fits inside a JSON value or an XML CDATA
            // section.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(bytes.toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40006);
        }
    }

    private String decrypt(String text) throws AesException {
        String content;
        String fromReceiveid;
        try {
            byte[] original = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
            // The last byte holds the pad count written by encrypt, so this many trailing bytes
            // are dropped.
            byte[] bytes = Arrays.copyOf(original, original.length - original[original.length - 1]);
            // Bytes 0–15 are the random prefix, 16–19 the length, and the content starts at 20.
            int length = ByteBuffer.wrap(bytes, 16, 4).getInt();
            content = new String(bytes, 20, length, CHARSET);
            // Whatever follows the content is taken as the sender's receiveid.
            fromReceiveid = new String(bytes, 20 + length, bytes.length - 20 - length, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40007);
        }
        // Placed outside the try so a mismatch surfaces as -40005 instead of being turned into
        // -40007.
        if (!fromReceiveid.equals(receiveid)) {
            throw new AesException(-40005);
        }
        return content;
    }

    private Cipher cipher(int mode) throws Exception {
        // NoPadding works here because encrypt pads to a multiple of 32, which is also a multiple
        // of the 16-byte AES block.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
        return cipher;
    }

    private static String getRandomStr() {
        // %016x prints any long, negative ones included, as exactly 16 hex digits.
        return String.format("%016x", RANDOM.nextLong());
    }

    /**
     * 排序拼接后的SHA1,小写十六进制
     */
    private static String getSHA1(String... values) throws AesException {
        try {
            // Sorts the varargs array in place, making the digest independent of argument order.
            Arrays.sort(values);
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(TextUtils.join("", values).getBytes(CHARSET));
            // Signum 1 keeps the digest positive, and %040x restores any leading zeros to reach 40
            // hex digits.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40006);
        }
    }
}
