/*
 * Turns a numeric string into an int by parsing it as a float and truncating toward zero, so "3.9"
 * gives 3 and "-2.5" gives -2.
 */
package com.rn.sdk.util;

public class TypeUtil {

    public static int str2int(String str){
        return (int) Float.parseFloat(str);
    }
}
