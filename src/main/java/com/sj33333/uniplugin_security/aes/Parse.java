package com.sj33333.uniplugin_security.aes;

/**
 * 提供提取消息格式中的密文及生成消息格式的接口
 * 
 */
interface Parse {
    /**
     * 提取密文的抽象方法
     *
     * @param jsontext 待提取密文的字符串
     * @return 提取出的密文
     * @throws AesException
     */
    Object[] extract(String jsontext) throws AesException;

    /**
     * 生成消息的抽象方法
     *
     * @param encrypt 加密后的消息密文
     * @param signature 安全签名
     * @param timestamp 时间戳
     * @param nonce 随机字符串
     * @return 生成的消息字符串
     */
    String generate(String encrypt, String signature, String timestamp, String nonce);
}
