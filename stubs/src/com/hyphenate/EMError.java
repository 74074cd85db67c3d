// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): error codes.
package com.hyphenate;

public class EMError {
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
