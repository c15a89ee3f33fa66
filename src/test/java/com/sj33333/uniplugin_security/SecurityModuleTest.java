/*
 * Drives SecurityModule's encrypt and decrypt entry points through a callback that captures what
 * it is given. One test checks the envelope's keys and recomputes its SHA-1 signature
 * independently. The other checks that options survive a round trip and that input which is not an
 * envelope comes back as its own JSON text.
 */
package com.sj33333.uniplugin_security;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SecurityModuleTest {

    private final SecurityModule module = new SecurityModule();
    private final JSONObject options = JSON.parseObject("{\"unionid\":\"u1\",\"openid\":\"o1\"}");
    /**
     * Holds the last value handed to the callback; the tests read it right after each call, so
     * they rely on the module invoking the callback before returning.
     */
    private Object received;
    private final JSCallback callback = data -> received = data;

    @Test
    public void encryptGivesTheSignedEnvelope() throws Exception {
        module.encryptAESData(options, callback);

        JSONObject envelope = (JSONObject) received;
        assertEquals(new HashSet<>(Arrays.asList("Encrypt", "MsgSignature", "TimeStamp", "Nonce")), envelope.keySet());
        // Uses the token string the module is expected to sign with, together with the envelope's
        // own timestamp, nonce and ciphertext.
        String[] parts = {"TOKEN_PLACEHOLDER", envelope.getString("TimeStamp"), envelope.getString("Nonce"),
                envelope.getString("Encrypt")};
        // Sorting here mirrors getSHA1, so the expected digest matches regardless of field order.
        Arrays.sort(parts);
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), envelope.getString("MsgSignature"));
    }

    @Test
    public void decryptOpensTheEnvelopeAndPassesAnythingElseBack() {
        module.encryptAESData(options, callback);
        module.decryptAESData((JSONObject) received, callback);
        assertEquals(options, JSON.parseObject((String) received));

        // The options hold no Encrypt field, and the module is expected to pass their JSON text
        // back unchanged.
        module.decryptAESData(options, callback);
        assertEquals(options.toString(), received);
    }
}
