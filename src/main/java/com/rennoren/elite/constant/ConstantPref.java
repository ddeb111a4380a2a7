package com.rennoren.elite.constant;

/**
 * 静态数据
 *
 */
public class ConstantPref {

    /**
     * 判断登录
     */

    public static final String ISLOGIN ="islogin";
    /**
     * 返回会话id,每次重新进入应用，只返回一次session id
     */
    public static final String LOGINID = "1";
    /**
     * 返回被判断是否失效的session id
     */
    public static final String SESSIONIDOUT = "2";
    /**
     * 返回登出的session id
     */
    public static final String LOGINOUTID = "3";
    /**
     * 存储搜索类型
     */
    public static final String TOSEARCHTYPE ="searchType";
    /**
     * 第一次进入
     */
    public static final String isFirst ="isfirst";

    /**
     * 存储用户登录时的密码
     */
    public static final String USERPWD ="USERPWD";
    /**
     * 存储搜索的历史课程信息
     */
    public static final String SEARCHCLASSHISTORY ="searchHestoryArry";
    /**
     * 存储搜索的历史问题
     */
    public static final String SEARCHMESSAGEHISTORY ="searchMessageHestory";
    /**
     * 忽略的当前版本号
     */
    public static final String IGNOREVERSION ="1";
    /**
     * 用户信息
     */
    public static final String USERINFO = "userinfo";
    /**
     * 账号
     */
    public static final String ACCOUNT = "account";
    /**
     *
     * 模拟器编号
     *
     */
    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    /**
     * 微信应用ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    //商户支付密钥
    public static final String API_KEY = "YOUR_API_KEY";

}
