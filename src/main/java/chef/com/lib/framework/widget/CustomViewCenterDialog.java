/*
 * Shows a caller-supplied view in a Dialog styled with ActionSheetDialogStyle, stretched to the
 * full display width. Calls must go setView, then builder, then show. builder returns null when no
 * view is set, and show, dismiss and setCancelable do nothing before a dialog exists.
 */
package chef.com.lib.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import chef.com.lib.framework.R;

public class CustomViewCenterDialog {
	private Context context;
	private Dialog dialog;
	private Display display;
	private View rootView;

	public CustomViewCenterDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public CustomViewCenterDialog setView(View rootView){
		this.rootView = rootView;
		return this;
	}

	public CustomViewCenterDialog builder() {
		if (rootView == null)
			return null;
		// The view's minimum width and, below, the window's layout width are both set to the
		// display width, so the content spans the screen.
		rootView.setMinimumWidth(display.getWidth());
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(rootView);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);

		return this;
	}

	public CustomViewCenterDialog show() {
		if (dialog != null) {
			dialog.show();
			return this;
		} else
			return this;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public CustomViewCenterDialog setCancelable(boolean cancel) {
		if (dialog != null)
			dialog.setCancelable(cancel);
		return this;
	}
}
