/*
 * Extra constants grouped by use: a default page size, broadcast action names built on the shared
 * action prefix, and integer request codes.
 */
package com.lanbenix.weshop.ZMXG.base;

import com.lanbenix.weshop.ZMXG.ZhongMinXinGuangConfig;

/**
 * 用于存放一些额外的配置信息,比如只有XXXXXXX页才有的一些常亮,放在这里
 */
public class ExtraConfig {
    public static final int DEFAULT_PAGE_COUNT = 20;

    /**
     * The token-expiry action is the shared prefix followed by "token.expire"; JsonCallback
     * broadcasts it when a response reports an expired login.
     */
    public static class BaseReceiverAction {

        // base broadcast action prefix
        public static final String ACTION_PREFIX = ZhongMinXinGuangConfig.ACTION_BASE_PREFIX;

        // token 过期
        public final static String ACTION_TOKEN_EXPIRE = ACTION_PREFIX
                + "token.expire";
    }

    /**
     * Codes run 1 to 7 with no repeats; a new code must take an unused value so that results stay
     * distinguishable.
     */
    public static class RequestCode {

        // activity 请求消息数据
        public final static int REQUEST_CODE_FOR_MESSAGE = 1;

        // activity 返回的请求添加银行卡
        public final static int REQUEST_CODE_FOR_ADDBANK = 2;

        //选择返回的银行卡
        public final static int REQUEST_CODE_FOR_BANK = 3;

        //设置是否绑定银行卡
        public final static int REQUEST_CODE_FOR_BOUNDCARD = 4;

        //设为以阅读
        public final static int REQUEST_CODE_FOR_READMESSAGE = 5;

        //手势密码
        public final static int REQUEST_CODE_FOR_GESTURE = 6;
        
        //手势密码
        public final static int REQUEST_CODE_FOR_GESTURE_DOWN = 7;

    }
}
