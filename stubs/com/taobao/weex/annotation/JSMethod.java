// Stand-in for the uni-app host's Weex JSMethod; the host brings the real one.
package com.taobao.weex.annotation;

public @interface JSMethod {
    boolean uiThread() default true;
}
