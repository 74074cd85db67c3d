/*
 * Wraps a caller's view in a full-width Dialog pinned to the bottom edge. The order must be
 * setView, builder, show: builder makes the Dialog from the stored view, and show does nothing
 * until it exists.
 */
package chef.com.lib.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import chef.com.lib.framework.R;

/**
 * CustomViewCenterDialog's twin at the bottom of the screen: setView, then builder, then show.
 */
public class CustomViewBottomDialog {
	private final Context context;
	private Dialog dialog;
	private View rootView;

	public CustomViewBottomDialog(Context context) {
		this.context = context;
	}

	public CustomViewBottomDialog setView(View rootView) {
		this.rootView = rootView;
		return this;
	}

	public CustomViewBottomDialog builder() {
		// With no view set, builder returns null, so chaining show() on that result throws a
		// NullPointerException.
		if (rootView == null)
			return null;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The view's minimum width and the window width are both set to the screen width so the
		// sheet spans edge to edge.
		rootView.setMinimumWidth(width);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(rootView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		window.setAttributes(lp);
		return this;
	}

	public CustomViewBottomDialog show() {
		if (dialog != null)
			dialog.show();
		return this;
	}

	public void dismiss() {
		// The showing check lets dismiss be called before builder, or twice, with no effect.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
