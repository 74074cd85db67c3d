/*
 * Installs itself as the process-wide uncaught-exception handler when init runs, and handles
 * nothing before that call. On a crash it logs first, writes the trace file, passes the result to
 * upLoadErrorFile, and ends the process. Subclasses can override upLoadErrorFile and
 * killCurrentProcess.
 */
package chef.com.lib.framework.error;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.common.util.CustomPathUtils;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception into a file under CustomPathUtils.CACHE_PATH_LOG, hands its path
 * (null if it could not be written) to upLoadErrorFile, then kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    protected Context mContext;

    protected CrashHandler() {
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so an activity passed in is not held
        // for the life of the process.
        mContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", thread.getName(), ex);
        String fileName = null;
        try {
            // The millisecond timestamp gives each crash its own file, named like
            // crash_<millis>.log.
            File file = new File(CustomPathUtils.CACHE_PATH_LOG, "crash_" + System.currentTimeMillis() + ".log");
            file.getParentFile().mkdirs();
            PrintWriter writer = new PrintWriter(file);
            try {
                ex.printStackTrace(writer);
            } finally {
                // Closing in finally releases the file even when printing fails; the path is kept
                // only after a successful write.
                writer.close();
            }
            fileName = file.getPath();
        } catch (Exception e) {
            Log.e("CrashHandler", "log not written", e);
        }
        // The upload hook has to run before the kill, because nothing runs after
        // killCurrentProcess.
        upLoadErrorFile(fileName);
        killCurrentProcess();
    }

    public void upLoadErrorFile(String fileName) {
    }

    protected void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
