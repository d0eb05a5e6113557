/*
 * Holds the server base address and relative endpoint paths, and joins them into full request
 * URLs. The base is read from the server.url system property when the class loads, falling back to
 * a fixed address. It must end with a slash, because the join is plain string concatenation.
 */
package com.lanbenix.weshop.ZMXG.utils;

public class UrlTools {
    /**
     * Static and non-final, so assigning a new value changes every URL built afterwards.
     */
    public static String MEIYU = System.getProperty("server.url", "http://203.0.113.10/");


    public static String SERVICEAPP = "iloanWebService_C/";


    //接口
    public static String LOGIN = "loginApi/checkUserLogin";//登录
    public static String MESSAGE = "messageCenterApi/getMessageCenterList";//消息列表
    public static String MESSAGEDETAILS = "messageCenterApi/getMessageInfo";//消息详情
    public static String MESSAGEUPDATE = "messageCenterApi/setReadyById";//更新已读
    public static String HOMEMESSAGE="homePageApi/getHomePage";//首页信息
    public static String BANKLIST="bankApi/getMyBinkList";//银行卡列表
    public static String BANKSETTING="bankApi/setMainBank";//设置主银行卡
    public static String REPAYMENTHEADER="repaymentApi/getRepaymentInfo";//还款头部
    public static String REPAYMENTLIST="repaymentApi/getRepaymentList";//未还列表
    public static String REPAYMENTRECORDLIST="recordApi/getRecordList";//还款记录
    public static String WEBURL="commonApi/getSignUrl";//签名
    public static String SETTINGPASSWORD="pwdApi/resetLoginPwd";//重置密码
    public static String CODE="verifyCodeApi/getPhoneVerifyCode";//验证码
    public static String BORROWMONEY="loanApi/getLoanInfo";//借款信息
    public static String POWERSTATIONList="powerApi/getMyPowerList";//权限列表
    public static String BACKPASSWORD="pwdApi/resetPwd";//找回密码

    public static String UPDATEVERSION = "version.json";//app更新

    public static String BANKNAMELIST = "bankApi/getTuckBinkList";//获取联卡列表
    public static String BOUNDBANKCARD = "bankApi/bindBank";//绑卡
    public static String BOUNDBANKCODE = "bankApi/bindBankSQYL";//绑卡验证码
    public static String BOUNDBANKAGAINCODE = "bankApi/bindBankCXFSYL";//重发绑卡验证码
    public static String BOUNDBANKNEWCARD = "bankApi/bindBankQRYL";//更新卡
    /**
     * Same path as BOUNDBANKCARD, so either name builds an identical URL.
     */
    public static String BINDBANK = "bankApi/bindBank";//绑卡

    /**
     * Example: with the default base and LOGIN, the result is the base followed by
     * iloanWebService_C/loginApi/checkUserLogin.
     */
    public static String getInterfaceUrl(String string) {
        return MEIYU + SERVICEAPP + string;
    }

    /**
     * Builds exactly the same URL as getInterfaceUrl; the two differ only in name.
     */
    public static String getHTMLUrl(String string) {
        return MEIYU + SERVICEAPP + string;
    }

}
