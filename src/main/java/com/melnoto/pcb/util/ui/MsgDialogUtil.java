/*
 * Shows a single-button MessageDialog with a fixed title, a fixed button label and the given text.
 * The plain variant only closes on tap. The finishing variant turns off cancel and finishes the
 * calling Activity after dismissing. The expect-message variant is the plain one with fixed text.
 */
package com.melnoto.pcb.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnoto.pcb.ui.view.dialog.MessageDialog;

public class MsgDialogUtil {

    public static void showExpectMsg(Context context) {
        showMsg(context, "敬请期待！");
    }

    public static void showMsg(Context context, String msg) {
        final MessageDialog dialog = new MessageDialog(context);
        // The dialog getters are cast to TextView, so each returned view must be a TextView or a
        // ClassCastException is thrown.
        TextView titleText = (TextView) dialog.getTitleText();
        TextView editText = (TextView) dialog.getEditText();
        TextView positiveTextView = (TextView) dialog.getPositiveButton();
        titleText.setText("提示");
        editText.setText(msg);
        positiveTextView.setText("确认");
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showMsgAndFinish(final Context context, String msg) {
        final MessageDialog dialog = new MessageDialog(context);
        TextView titleText = (TextView) dialog.getTitleText();
        TextView editText = (TextView) dialog.getEditText();
        TextView positiveTextView = (TextView) dialog.getPositiveButton();
        titleText.setText("提示");
        editText.setText(msg);
        positiveTextView.setText("确认");
        // Cancel is turned off so that closing goes through the button, which also finishes the
        // Activity.
        dialog.setCancelable(false);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because it is cast to one so it can be finished
                // after the dismiss.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }

}
