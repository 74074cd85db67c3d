/*
 * Process-wide crash handler built on the framework CrashHandler and held as one eagerly created
 * instance.
 */
package com.zenrarel.utils;

import chef.com.lib.framework.error.CrashHandler;

public class GlobalCrashHandler extends CrashHandler {

    private GlobalCrashHandler() {}

    private static final GlobalCrashHandler mInstance = new GlobalCrashHandler();

    public static GlobalCrashHandler getInstance(){
        return mInstance;
    }

    @Override
    public void upLoadErrorFile(String fileName) {
    }

    @Override
    protected void killCurrentProcess() {
        super.killCurrentProcess();
    }
}
