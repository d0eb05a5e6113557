/*
 * Holds shared constants: a default page size, a broadcast action string built from a common
 * prefix, and numbered request codes for telling activity results apart.
 */
package com.lanbenix.ZMXG.base;

/**
 * Intent Extra相关配置
 */
public class ExtraConfig {
    public static final int DEFAULT_PAGE_COUNT = 20;

    public static class BaseReceiverAction {

    	    public static final String ACTION_PREFIX = "ZhongMin_C.action.";
    	    /**
    	     * Built from ACTION_PREFIX, so changing the prefix also changes this action string.
    	     */
    	    public static final String ACTION_TOKEN_EXPIRE = ACTION_PREFIX + "token.expire";
}

    /**
     * The codes run from 1 to 8 with no repeats, so a result handler can match each one; a new
     * code must not reuse a taken value.
     */
    public static class RequestCode {
    	//点击消息
        public static final int REQUEST_CODE_FOR_MESSAGE = 1;
        //添加银行卡
        public static final int REQUEST_CODE_FOR_ADDBANK = 2;
        //我的银行卡
        public static final int REQUEST_CODE_FOR_BANK = 3;
        //验证码留存
        public static final int REQUEST_CODE_FOR_BOUNDCARD = 4;
        //消息已经读
        public static final int REQUEST_CODE_FOR_READMESSAGE = 5;
        //手势密码登陆
        public static final int REQUEST_CODE_FOR_GESTURE = 6;
        //启动手势密码
        public static final int REQUEST_CODE_FOR_GESTURE_DOWN = 7;
        //人脸识别结果
        public static final int REQUEST_CODE_FOR_SIGNED = 8;
    }
}
