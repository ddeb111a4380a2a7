/*
 * Holds a selected index plus a type id and name.
 */
package com.rennoren.elite.modle;

public class MsgTopData {
    public int selectId ;
    public String typeId ;
    public String typeName ;
}
