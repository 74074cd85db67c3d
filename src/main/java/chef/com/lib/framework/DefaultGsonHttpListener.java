/*
 * Reads a JSON reply with code, data and msg fields and sends it to callbacks. Code 0 reaches
 * onSuccessData, then onSuccessDataMessage; 202 shows a re-login tip and posts a MessageEvent on
 * the default EventBus; any other code goes to onFail. A reply that cannot be read is logged and
 * passed to the inherited onFailure.
 */
package chef.com.lib.framework;

import android.support.v4.app.FragmentActivity;

import chef.com.lib.framework.bean.MessageEvent;
import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.utils.Utils;

import com.common.util.Tip;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class DefaultGsonHttpListener extends DefaultHttpListener {

    /**
     * 是否显示错误提示
     */
    public boolean isShowErrorMsg = true;

    public DefaultGsonHttpListener( FragmentActivity mActivity,boolean isShowErrorMsg) {
        super(mActivity);
        this.isShowErrorMsg = isShowErrorMsg;
    }

    public DefaultGsonHttpListener( FragmentActivity mActivity, boolean isShowErrorMsg,boolean showLoadingDialog) {
        super(mActivity,showLoadingDialog);
        this.isShowErrorMsg = isShowErrorMsg;
    }

    /**
     * @param isShowErrorMsg 是否显示返回错误的提示信息,正常情况下应该显示
     */
    public DefaultGsonHttpListener(boolean isShowErrorMsg) {
        // With no activity, the parent's onStart never shows the wait dialog.
        super(null, false);
        this.isShowErrorMsg = isShowErrorMsg;
    }

    public DefaultGsonHttpListener( FragmentActivity mActivity){
        this(mActivity, true);
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when code is missing or not a number, so a reply without code counts
            // as success.
            int code = jsonObject.optInt("code");
            final String data = jsonObject.optString("data");
            String msg = jsonObject.optString("msg");
            if (code == 0) {  // 请求成功
                // Empty data falls back to msg: {"code":0,"msg":"ok"} gives onSuccessData("ok"),
                // while onSuccessDataMessage still gets the empty data.
                onSuccessData(Utils.isEmpty(data) ? msg : data);
                onSuccessDataMessage(data, msg);
            }  else if (code == 202){
                Tip.show("登录失效，请重新登录");
                EventBus.getDefault().post(new MessageEvent(code, msg));
            } else {  // 错误
                onFail(code, msg);
            }
        } catch (Exception e) {
            LogUtil.getInstance().e(e);
            // Exceptions thrown by the subclass callbacks above also land here and surface as this
            // same failure.
            onFailure(new IOException("返回数据出错"));
        }
    }

    public void onFail(int code, String msg) {
        LogUtil.getInstance().e(msg);
        if (isShowErrorMsg) {
            Tip.show(msg);
        }
    }

    /**
     * 返回带 code 和 msg 的 success
     *
     * @param data
     * @param msg
     */
    public void onSuccessDataMessage(String data, String msg) {
    }



    /**
     * 返回不带 code 的 success
     * 获取正确响应后的数据 data 或者 msg
     *
     * @param result
     */
    public abstract void onSuccessData(String result);
}
