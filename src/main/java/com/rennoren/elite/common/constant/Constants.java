/*
 * Declares an empty public class with no fields, methods or explicit constructors.
 */
package com.rennoren.elite.common.constant;

public class Constants {

}
