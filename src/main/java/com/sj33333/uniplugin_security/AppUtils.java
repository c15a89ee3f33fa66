/*
 * Encrypts and decrypts plugin data through a MsgCrypt set up for the json message format. Each
 * call builds a new MsgCrypt. getCryptMsg decrypts only when isMsgCrypt finds the four envelope
 * keys and otherwise returns its input unchanged.
 */
package com.sj33333.uniplugin_security;

import com.sj33333.uniplugin_security.aes.AesException;
import com.sj33333.uniplugin_security.aes.MsgCrypt;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {


    /**
     * Returns null if the MsgCrypt constructor throws AesException; crypt and getCryptMsg use the
     * result without a null check.
     */
    public static MsgCrypt getMsgCrypt(){
        try {
            return new MsgCrypt("TOKEN_PLACEHOLDER", "D2SJZhx0kx0uJEfGvYDXdOnov4dOVAy6yec/nPDGuIk", "", "json");
        } catch (AesException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Map<String,String> crypt(Map<String,String> params){
        return getMsgCrypt().encryptMsg(params);
    }


    public static String getCryptMsg(String msg){
        // Text that is not a JSON object, or lacks any envelope key, is returned as-is.
        if(!isMsgCrypt(msg)){
            return msg;
        }
        return getMsgCrypt().decryptMsg(msg);
    }


    public static boolean isMsgCrypt(String data){

        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only the presence of the keys is checked, not their types or values.
            if(jsonObject.has("Encrypt")
                    && jsonObject.has("MsgSignature")
                    && jsonObject.has("TimeStamp")
                    && jsonObject.has("Nonce")){
                return true;
            }
        } catch (JSONException e) {
            // Text that does not parse as a JSON object is logged here and then reported as false.
            e.printStackTrace();
        }

        return false;
    }

}
