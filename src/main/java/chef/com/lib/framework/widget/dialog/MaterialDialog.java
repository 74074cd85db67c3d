/*
 * Dialog without a title bar, built only through the nested Builder. The Builder stores a content
 * view and the outside-touch flag, and each create call applies them to a new dialog.
 */
package chef.com.lib.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A plain untitled dialog around a content view, made by its Builder.
 */
public class MaterialDialog extends Dialog {

    private MaterialDialog(Context context) {
        super(context);
        // The no-title feature must be requested before a content view is set, so it is done in
        // the constructor, ahead of create's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        /**
         * Defaults to true, so a touch outside closes the dialog unless this is turned off.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public MaterialDialog create() {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
