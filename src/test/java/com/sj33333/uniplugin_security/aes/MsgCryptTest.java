/*
 * Checks MsgCrypt's key-length check, its refusal of ciphertext made for another receiveid, and an
 * XML round trip through XMLParse.
 */
package com.sj33333.uniplugin_security.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MsgCryptTest {

    /**
     * Exactly 43 characters, the only length the MsgCrypt constructor accepts.
     */
    private static final String KEY = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFA";
    private final Map<String, String> params = Collections.singletonMap("unionid", "u1");

    @Test
    public void keyOfAnotherLengthIsRefused() {
        // One extra character makes 44, so the constructor throws with message -40004.
        AesException e = assertThrows(AesException.class, () -> new MsgCrypt("t", KEY + "A", "", "json"));
        assertEquals("-40004", e.getMessage());
    }

    @Test
    public void anotherReceiveIdIsRefused() throws AesException {
        Map<String, String> envelope = new MsgCrypt("t", KEY, "corp1", "json").encryptMsg(params);
        // The envelope carries "corp1" but this instance expects an empty receiveid, so decrypt
        // throws -40005 and decryptMsg returns null.
        assertNull(new MsgCrypt("t", KEY, "", "json").decryptMsg(new JSONObject(envelope).toString()));
    }

    @Test
    public void xmlFormatReadsTheEnvelopeThatXmlParseWrites() throws AesException {
        MsgCrypt crypt = new MsgCrypt("t", KEY, "corp1", "xml");
        Map<String, String> envelope = crypt.encryptMsg(params);
        String xml = new XMLParse().generate(envelope.get("Encrypt"), envelope.get("MsgSignature"),
                envelope.get("TimeStamp"), envelope.get("Nonce"));
        // Decrypting the XML gives back the JSON serialization of the original params.
        assertEquals("{\"unionid\":\"u1\"}", crypt.decryptMsg(xml));
    }
}
