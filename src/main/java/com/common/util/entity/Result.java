/*
 * Carries the outcome of a check as an error that is either a string resource id or plain text;
 * isLegal is true only while neither is set, and getError and showError prefer the resource text.
 */
package com.common.util.entity;

import com.common.util.Tip;
import com.common.util.Util;
import com.common.util.UtilLibrary;

public class Result {

    /**
     * 错误信息的资源id
     */
    private int  errorId = -1;

    /**
     * 错误信息
     */
    private String error;

    public boolean isLegal() {
        return errorId == -1 && this.error == null;
    }

    public String getError() {
        return errorId != -1 ? UtilLibrary.getContext().getString(errorId) : error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError(int errorId) {
        this.errorId = errorId;
    }

    public void showError(){
        // Shows the error set through either setter, the resource id's text first.
        if(Util.isLegal(getError())){
            Tip.show(getError());
        }
    }
}
