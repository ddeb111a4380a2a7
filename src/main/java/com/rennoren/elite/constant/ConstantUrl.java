package com.rennoren.elite.constant;

/**
 * 请求后台数据地址
 *
 */
public class ConstantUrl {
    /**
     * 首页
     */
    public static final String HOMEDATA="/rest/index.do?method=getIndexInfo";
    /**
     * 版本升级
     */
    public static final String CLIENT_VERSION = "/rest/clientVersion.do?method=checkUpdates";
    /**
     * 登录
     */
    public static final String LOGIN ="/rest/login.do?method=login";
    /**
     * 退出
     */
    public static final String LOGINOUT = "/rest/login.do?method=logout";
    /**
     * 发送验证码
     */
    public static final String SENDCODE ="/rest/login.do?method=sendSmCode";
    /**
     * 微信支付
     */
    public static final String WEICHATPAY ="/rest/business/order/payment.do?method=wxPay";
    /**
     * 用户详细信息
     */
    public static final String GETUSERINFO ="/rest/business/user.do?method=getUserInfo";
    /**
     * listsize
     */
    public static final String MESSAGE_LIST_SIZE="/rest/question.do?method=querySize";
    /**
     * 发布问题
     */
    public static final String MESSAGEQUESTION ="/rest/business/question.do?method=addQuestion";

    /**
     * 图片单独读取
     */
    public static final String READIMAGE ="/resource/client.do?method=read&resourceId=";
    /**
     * 头像上传
     */
    public static final String UPLOADHEAD ="/rest/business/user.do?method=uploadImg";

    /**
     *图片自适应读取
     */
    public static final String READTHUMBIMAGE ="/resource/client.do?method=readImageThumb";
    /**
     * 获取所有分类类型
     */
    public static final String MESSAGEALLTYPE="/rest/type.do?method=getTypeListInfo";
    /**
     * 分享地址
     */
    public static final String SHARE="/download/download.html";
}
