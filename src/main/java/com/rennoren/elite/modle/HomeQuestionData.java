/*
 * Public string fields describing one question entry: author, timestamps, and reply, read and
 * unread counts.
 */
package com.rennoren.elite.modle;

public class HomeQuestionData {
    public String id ;
    public String title ;
    public String uid  ;
    public String userName  ;
    public String createTime ;
    public String lastestRepliedTime ;
    public String repliedCount ;
    public String readCount ;
    public String unreadCount ;
}
