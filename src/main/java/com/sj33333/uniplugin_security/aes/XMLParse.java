/*
 * Reads the ciphertext and an optional ToUserName out of an XML envelope, and writes envelopes in
 * the same tag layout, so MsgCrypt in xml mode can decrypt what generate produces.
 */
package com.sj33333.uniplugin_security.aes;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * xml格式的消息数据解析
 * 
 */
class XMLParse implements Parse {
    /**
     * 提取xml的密文,目标名(与JSONParse相同的三项,无ToUserName时为null)
     */
    @Override
    public Object[] extract(String xmltext) throws AesException {
        // The slots are: index 0 always 0, index 1 the Encrypt text, index 2 ToUserName or null.
        Object[] result = new Object[3];
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmltext))).getDocumentElement();
            NodeList toUserName = root.getElementsByTagName("ToUserName");
            result[0] = 0;
            // A missing Encrypt tag makes item(0) null, and the resulting exception is reported as
            // -40002 like any parse error.
            result[1] = root.getElementsByTagName("Encrypt").item(0).getTextContent();
            result[2] = toUserName.getLength() > 0 ? toUserName.item(0).getTextContent() : null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40002);
        }
        return result;
    }

    /**
     * 生成xml消息
     */
    @Override
    public String generate(String encrypt, String signature, String timestamp, String nonce) {
        // The ciphertext, signature and nonce go in CDATA sections, while the timestamp is written
        // as plain text.
        return "<xml>\n<Encrypt><![CDATA[" + encrypt + "]]></Encrypt>\n<MsgSignature><![CDATA[" + signature
                + "]]></MsgSignature>\n<TimeStamp>" + timestamp + "</TimeStamp>\n<Nonce><![CDATA[" + nonce
                + "]]></Nonce>\n</xml>";
    }

}
