/*
 * Shows a WaitDialogFragment on the given activity while a request runs and dismisses it when the
 * request stops. Failures are logged and shown as a tip with the exception message.
 */
package chef.com.lib.framework;

import android.support.v4.app.FragmentActivity;

import chef.com.lib.framework.utils.LogUtil;

import com.common.httplibrary.listener.HttpListener;
import com.common.util.Tip;

import java.io.IOException;

public abstract class DefaultHttpListener implements HttpListener {
    protected final FragmentActivity mActivity;

    /**
     * Only the two-argument constructor changes this default.
     */
    private boolean showLoadingDialog=true;

    public DefaultHttpListener(FragmentActivity mActivity, boolean showLoadingDialog) {
        this.mActivity = mActivity;
        waitDialogFragment=new WaitDialogFragment();
        this.showLoadingDialog=showLoadingDialog;
    }

    public DefaultHttpListener(FragmentActivity mActivity) {
        this.mActivity = mActivity;
        waitDialogFragment=new WaitDialogFragment();
    }

    /**
     * Once dismissed in onStop, the dialog is dropped, so a later onStart on the same listener
     * shows nothing.
     */
    private WaitDialogFragment waitDialogFragment;

    @Override
    public void onStart() {
        if(mActivity!=null&&waitDialogFragment!=null && showLoadingDialog){
            waitDialogFragment.show(mActivity);
        }
    }

    @Override
    public void onStop() {
        if (waitDialogFragment != null && waitDialogFragment.isShow()) {
            try {
                // Allowing state loss lets the dismiss run even after the activity has saved its
                // state; any other exception is only printed.
                waitDialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitDialogFragment = null;
        }
    }

    @Override
    public void onFailure(IOException e) {
        LogUtil.getInstance().e(e);
        Tip.show(e.getMessage(), false);
    }
}
