/*
 * Public string fields for one entry: title, pay name, creation time and workplace.
 */
package com.rennoren.elite.modle;

public class HomeRectueData {
    public String id ;
    public String title  ;
    public String monthPayName ;
    public String createTime ;
    public String workPlace ;
}
