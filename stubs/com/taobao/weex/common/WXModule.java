// Stand-in for the uni-app host's Weex WXModule; the host brings the real one.
package com.taobao.weex.common;

public class WXModule {
}
