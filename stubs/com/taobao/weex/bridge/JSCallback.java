// Stand-in for the uni-app host's Weex JSCallback; the host brings the real one.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
