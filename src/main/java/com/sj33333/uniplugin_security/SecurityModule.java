/*
 * Exposes two methods to the JavaScript bridge, running on the UI thread, that wrap AppUtils.
 * Encryption turns the unionid and openid options into an encrypted map. Decryption turns the
 * whole options object back into text and decrypts it when it is an envelope. Both answer through
 * the callback.
 */
package com.sj33333.uniplugin_security;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SecurityModule extends WXModule {


    /**
     * 加密
     */
    @JSMethod(uiThread = true)
    public void encryptAESData(JSONObject options, JSCallback jsCallback) {

        try {

            // A missing key leaves a null value in the map.
            String unionid = options.getString("unionid");
            String openid = options.getString("openid");

            Map<String,String> map  = new HashMap<>();
            map.put("unionid",unionid);
            map.put("openid",openid);

            Map<String, String> crypt = AppUtils.crypt(map);


            JSONObject result = new JSONObject();
            // Each entry of the encrypted map becomes a top-level field of the reply.
            Iterator<Map.Entry<String, String>> iterator = crypt.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                result.put(next.getKey(),next.getValue());
            }

            Log.i("AAAA","encryptAESData: " );


            jsCallback.invoke(result);

        } catch (JSONException e) {

            // A fastjson JSONException sends an empty string instead of an object.
            jsCallback.invoke("");
        }

    }


    /**
     * 解密
     */
    @JSMethod(uiThread = true)
    public void decryptAESData(JSONObject options, JSCallback jsCallback) {


        // Decryption runs outside the try, so its failures never produce the empty-string reply.
        String cryptMsg = AppUtils.getCryptMsg(options.toString());


        try {
            Log.i("AAAAA","decryptAESData: " );

            jsCallback.invoke(cryptMsg);

        } catch (JSONException e) {

            jsCallback.invoke("");
        }



    }



}
