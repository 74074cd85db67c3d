package chef.com.lib.framework;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Progress dialog with a tip, shown and dismissed while state loss is allowed. The same instance can
 * be shown again after it was dismissed.
 */
public class WaitDialogFragment extends DialogFragment {
    private boolean isShow;

    public WaitDialogFragment() {
        this("加载中...");
    }

    public WaitDialogFragment(String tip) {
        Bundle args = new Bundle();
        args.putString("tip", tip);
        setArguments(args);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("tip"));
        return dialog;
    }

    public void show(FragmentActivity activity) {
        isShow = true;
        activity.getSupportFragmentManager().beginTransaction().add(this, "WaitDialogFragment").commitAllowingStateLoss();
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void dismissAllowingStateLoss() {
        isShow = false;
        // removed by hand: DialogFragment's own dismiss runs only once, and show() adds it again
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
