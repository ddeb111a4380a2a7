package com.rennoren.elite.constant;

/**
 * 客户端静态页面地址
 *
 */
public class ConstantLocal {
    /**
     * 本地跟地址
     */
    public static final String LOCALBASEURL="file:///android_asset/www/";
    /**
     * 视频主页
     */
    public static final String HOMEVIDEO="classList/classList.html";
    /**
     * 新视频
     */
    public static final String HOMEVIDEONEW="classList/classListNew.html";
    /**
     * 热门视频列表
     */
    public static final String HOMEVIDEOHOT="classList/classListHot.html";
    /**
     * 视频详细
     */
    public static final String LOCALVIDEODETAIL="classDetail/classDetail.html";
    /**
     * 我的课程列表
     */
    public static final String MINEVIDEOLIST="myClass/myClass.html";
    /**
     * 视频搜索历史页面
     */
    public static final String SEARCHHISTORYCOURSE="historySearch/historySearch.html";
    /**
     * 视频搜索结果列表
     */
    public static final String CLASSSEARCHLIST="classSearchList/classSearchList.html";
    /**
     * 我的问题主页面
     */
    public static final String QUESTIONMINE="questionList/questionList.html";
    /**
     * 问题搜索历史页面
     */
    public static final String SEARCHHISTORYMESSAGE="historySearchMessage/historySearchMessage.html";
    /**
     * 问题搜索列表
     */
    public static final String MESSAGESEARCHLIST="messageSearchList/messageSearchList.html";
    /**
     * 招聘信息主页
     */
    public static final String RECRUITMENT="recruitment/recruitment.html";
    /**
     * 招聘信息列表
     */
    public static final String RECRUITMENTLIST ="recruitmentList/recruitmentList.html";
    /**
     * 招聘信息详细
     */
    public static final String RECRUITMENTLISTDETAIL="recruitmentListDetail/recruitmentListDetail.html";
    /**
     * 用户信息主页面
     */
    public static final String LOCALUSERINFO="userInfo/userInfo.html";

    /**
     * 关于我们
     */
    public static final String ABOUTELITE="about/about.html";

    /**
     * 消息列表
     */
    public static final String MESSAGELIST="messageList/messageList.html";

    /**
     * 消息发布
     */
    public static final String MESSAGEPOST="messagePost/messagePost.html";

    /**
     * 版本升级
     */
    public static final String SETTINGTEST="edition/edition.html";
    /**
     * 问题反馈
     */
    public static final String SETTINGFEEDBACK="feedback/feedback.html";


}
