package com.sj33333.uniplugin_security.aes;

/**
 * 提供接口从json或xml格式中
 * 提取出加密消息与生成对应格式的功能
 * 
 */
class ParseFactory {
    Parse parse;
    /**
     * 构造函数
     *
     * @param object 消息格式
     */
    public ParseFactory(String object) {
        // Only "json" and "xml" set parse. Any other value leaves it null, so extract and generate
        // then throw NullPointerException. A null argument throws here.
        if (object.equals("json")) {
            this.parse = new JSONParse();
        } else if (object.equals("xml")) {
            this.parse = new XMLParse();
        }
    }

    /**
     * 提取消息体的加密部分
     *
     * @param xmltext 消息体
     * @return 提取出的加密消息字符串
     * @throws AesException
     */
    public Object[] extract(String xmltext) throws AesException {
        return parse.extract(xmltext);
    }

    /**
     * 生成消息
     *
     * @param encrypt 加密后的消息密文
     * @param signature 安全签名
     * @param timestamp 时间戳
     * @param nonce 随机字符串
     * @return 生成的消息字符串
     */
    public String generate(String encrypt, String signature, String timestamp, String nonce) {
        return parse.generate(encrypt, signature, timestamp, nonce);
    }

}
