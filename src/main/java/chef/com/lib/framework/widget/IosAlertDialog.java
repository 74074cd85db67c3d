/*
 * Builds the alert from a layout resource. builder inflates the view, finds its parts and creates
 * the Dialog. The setters fill in text and wire the buttons, and show displays it. Every setter,
 * and show, uses fields that builder fills, so calling any of them first throws a
 * NullPointerException.
 */
package chef.com.lib.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import chef.com.lib.framework.R;

/**
 * iOS-style alert: title, message and up to two buttons (negative left, positive right). Call
 * builder() first. A button click dismisses the dialog, then runs its listener (which may be null).
 * The dialog can be shown again.
 */
public class IosAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView negative;
    private TextView positive;
    private View line;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        // Inflated with no parent; the Dialog's content view becomes its container.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_ios_alert_dialog, null);
        title = (TextView) view.findViewById(R.id.lib_alert_title);
        msg = (TextView) view.findViewById(R.id.lib_alert_msg);
        negative = (TextView) view.findViewById(R.id.lib_alert_negative);
        positive = (TextView) view.findViewById(R.id.lib_alert_positive);
        line = view.findViewById(R.id.lib_alert_line);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public IosAlertDialog setTitle(String text) {
        title.setText(text);
        // Made visible here, so a title appears only after setTitle has given it text.
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public IosAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IosAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positive, text, listener);
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negative, text, listener);
    }

    /**
     * Shared by both button setters. It sets the label, shows the button and installs a handler
     * that dismisses first and then calls the caller's listener, so the listener can open another
     * dialog without this one still on top.
     */
    private IosAlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The divider shows only when both buttons are visible: with only setPositiveButton called
        // it is GONE. It is worked out again on every call, so the order of the two setters
        // doesn't matter.
        line.setVisibility(positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog without running any button listener.
     */
    public void dimiss() {
        dialog.dismiss();
    }
}
