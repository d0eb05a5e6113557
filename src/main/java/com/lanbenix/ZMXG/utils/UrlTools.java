/*
 * Builds request URLs by joining a base server URL, the service path and an endpoint path. For
 * example, getInterfaceUrl(LOGIN) yields the base followed by
 * "iloanWebService_C/loginApi/checkUserLogin".
 */
package com.lanbenix.ZMXG.utils;

public class UrlTools {

    /**
     * Read once when the class loads: the system property server.url wins, otherwise the built-in
     * default; being public and non-final, it can also be reassigned at runtime.
     */
    public static String MEIYU = System.getProperty("server.url", "http://203.0.113.10/");//服务器地址
    public static String SERVICEAPP = "iloanWebService_C/";

    public static String LOGIN = "loginApi/checkUserLogin";//登录接口
    public static String HOMEDATA = "homePageApi/getHomePageNew";//首页数据接口
    public static String MYDATA = "myApi/getMyInfo";//我的资料接口
    public static String SIGN = "homePageApi/getUserSign";//签名接口
    public static final String UPLOAD = "uploadFileApi/uploadFile";//上传文件
    public static String UpdatePassword = "/pwdApi/changePassword.html";//修改密码
    public static String SETTINGPASSWORD = "pwdApi/resetLoginPwd";//设置密码
    public static String CODE = "verifyCodeApi/getPhoneVerifyCode";//获取验证码接口
    public static String BACKPASSWORD = "pwdApi/resetPwd";//找回密码

    public static String UPDATEVERSION = "version.json";//更新接口

    public static String getInterfaceUrl(String interfaceName) {
        return MEIYU + SERVICEAPP + interfaceName;
    }

    /**
     * Builds the same string as getInterfaceUrl.
     */
    public static String getHTMLUrl(String interfaceName) {
        return MEIYU + SERVICEAPP + interfaceName;
    }

}
