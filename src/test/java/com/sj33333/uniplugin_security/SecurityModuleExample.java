package com.sj33333.uniplugin_security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part: calls -Dcall with -Doptions and prints what the callback receives (see README). */
@RunWith(RobolectricTestRunner.class)
public class SecurityModuleExample {

    @Test
    public void run() throws Exception {
        JSCallback callback = System.out::println;
        SecurityModule.class.getMethod(System.getProperty("call"), JSONObject.class, JSCallback.class)
                .invoke(new SecurityModule(), JSON.parseObject(System.getProperty("options")), callback);
    }
}
