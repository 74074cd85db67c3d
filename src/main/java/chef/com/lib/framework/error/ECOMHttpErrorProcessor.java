/*
 * Turns HTTP responses and I/O failures into HttpException for the HTTP library's ErrorHandler.
 * The string handler returns the body unchanged unless it is empty or is a JSON object that marks
 * an error. The IOException handler always throws, choosing a preset error by exception type.
 */
package chef.com.lib.framework.error;

import android.text.TextUtils;

import com.common.httplibrary.error.ErrorHandler;
import com.common.httplibrary.error.HttpException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class ECOMHttpErrorProcessor implements ErrorHandler {
    @Override
    public String handle(String operateResult)
            throws HttpException {
        // An empty or null body throws at once with status -1.
        if (!TextUtils.isEmpty(operateResult)) {
            String errorMessage = "网络请求异常";
            int errorStatus = -1;
            // Only the error key, the errorCode key or a nested JSON message sets this flag. A
            // status key alone just records a code, so a body carrying only status is returned
            // unchanged.
            boolean isError = false;
            try {
                JSONObject jsonObject = new JSONObject(operateResult);
                if (jsonObject.has("error")) {
                    errorMessage = jsonObject.getString("error");
                    isError = true;
                }
                if (jsonObject.has("status")) {
                    errorStatus = jsonObject.getInt("status");
                }
                // When both keys are present, errorCode overrides status, just as message below
                // overrides error.
                if (jsonObject.has("errorCode")) {
                    errorStatus = jsonObject.getInt("errorCode");
                    isError = true;
                }
                if (jsonObject.has("message")) {
                    errorMessage = jsonObject.getString("message");
                }
                // the message may itself be a JSON object carrying code and errorMessage
                if (errorMessage.startsWith("{") && errorMessage.contains("code")) {
                    JSONObject jo = new JSONObject(errorMessage);
                    if (jo.has("code")) {
                        errorStatus = jo.getInt("code");
                    }
                    if (jo.has("errorMessage")) {
                        errorMessage = jo.getString("errorMessage");
                    }
                    isError = true;
                }

                // A blank message, the literal text "null", or a message starting with the
                // login-failure prefix is replaced by a generic connection-failure message.
                if (TextUtils.isEmpty(errorMessage) || "null".equals(errorMessage)
                        || errorMessage.startsWith("登陆失败")) {
                    errorMessage = "网络连接失败,请稍后再试!";
                }
                if (isError) {
                    throw new HttpException(errorStatus, errorMessage);
                }

            } catch (Exception e) {
                if (e instanceof HttpException) {
                    throw (HttpException) e;
                }
            }
        } else {
            throw new HttpException(-1, "服务器返回信息为空");
        }
        return operateResult;
    }

    @Override
    public void handle(IOException ex) throws HttpException {
        // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
        // first or timeouts would be reported as thread interruptions.
        if (ex instanceof SocketTimeoutException) {
            throw new HttpException(HttpException.TIMEOUT_CODE, HttpException.TIMEOUT_MSG);
        } else if (ex instanceof ConnectException) {
            throw new HttpException(HttpException.CONNECT_EXCEPTION);
        } else if (ex instanceof UnknownHostException) {
            throw new HttpException(HttpException.NETWORK_NOT_NORMAL);
        } else if (ex instanceof InterruptedIOException) {
            throw new HttpException(HttpException.THREAD_INTERRUPTED);
        } else if (ex.getMessage() != null && ex.getMessage().startsWith("unexpected end of stream")) {
            throw new HttpException(HttpException.REQUEST_FAILURE);
        } else {
            throw new HttpException(ex.getMessage());
        }
    }
}
