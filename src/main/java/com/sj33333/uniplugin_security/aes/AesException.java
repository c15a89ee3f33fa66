package com.sj33333.uniplugin_security.aes;

/**
 * 加解密过程中的异常,消息为错误码
 * 
 */
public class AesException extends Exception {
    /**
     * 构造函数
     *
     * @param code 错误码
     */
    public AesException(int code) {
        super(String.valueOf(code));
    }
}
