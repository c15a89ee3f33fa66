package com.sj33333.uniplugin_security.aes;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式的消息数据解析
 * 
 */
class JSONParse implements Parse {
    /**
     * 提取feedXml的密文,目标名
     *
     * @param xmltext 待提取的密文的xml/json
     * @return 提取出的加密信息
     * @throws AesException
     */
    @Override
    public Object[] extract(String xmltext) throws AesException {
        // Slot 0 is always 0 on success. Slot 1 holds "Encrypt" and slot 2 holds "ToUserName".
        Object[] result = new Object[3];
        try {
            JSONObject jsonObject = new JSONObject(xmltext);
            result[0] = 0;
            result[1] = jsonObject.get("Encrypt");
            result[2] = jsonObject.opt("ToUserName");
            Log.e("nimei", "json解析成功");
        } catch (Exception e) {
            Log.e("nimei", "json解析失败:" + xmltext);
            e.printStackTrace();
            throw new AesException(-40002);
        }
        return result;
    }

    /**
     * 生成json消息
     *
     * @param encrypt 加密后的消息密文
     * @param signature 安全签名
     * @param timestamp 时间戳
     * @param nonce 随机字符串
     * @return 生成的json字符串
     */
    @Override
    public String generate(String encrypt, String signature, String timestamp, String nonce) {
        // These key names must match the four keys AppUtils.isMsgCrypt checks.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Encrypt",encrypt);
            jsonObject.put("MsgSignature",signature);
            jsonObject.put("TimeStamp",timestamp);
            jsonObject.put("Nonce",nonce);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Returns whatever keys were added before the failure.
            return jsonObject.toString();
        }
    }

}
