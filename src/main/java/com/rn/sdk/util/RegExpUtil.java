package com.rn.sdk.util;

import java.util.regex.Pattern;

public class RegExpUtil {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean matchPhone(String phone) {
        return Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 6 to 20 letters or digits.
     */
    public static boolean matchPwd(String pwd) {
        return Pattern.matches("^[A-Za-z0-9]{6,20}$", pwd);
    }
}
