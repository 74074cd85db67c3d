// Stand-in for the IM SDK (its served build needs Android-only native libraries and its server cannot be had): a failed IM call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String desc) {
        super(desc);
    }
}
