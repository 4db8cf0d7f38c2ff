// Stand-in for SimpleDialog (com.brouding.simpledialog): only what the app calls. A title, a text and two buttons;
// a button runs its callback, then the dialog closes.
package com.brouding.simpledialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDialog extends Dialog {
    public enum BtnAction { POSITIVE, NEGATIVE }

    public interface BtnCallback {
        void onClick(SimpleDialog dialog, BtnAction action);
    }

    private SimpleDialog(Builder b) {
        super(b.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);
        float dp = b.activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(b.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView title = text(b.title, Color.BLACK, b.activity);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView content = text(b.content, Color.DKGRAY, b.activity);
        content.setLineSpacing(b.lineSpace * dp, 1);
        content.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout row = new LinearLayout(b.activity);
        row.setGravity(Gravity.END);
        Button cancel = button(b.cancelText, b.cancelColor, BtnAction.NEGATIVE, b.onCancel, b.activity);
        cancel.setTypeface(b.cancelBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        row.addView(cancel);
        row.addView(button(b.confirmText, b.confirmColor, BtnAction.POSITIVE, b.onConfirm, b.activity));
        root.addView(title);
        root.addView(content);
        root.addView(row);
        setContentView(root);
    }

    private static TextView text(String s, int color, Activity activity) {
        TextView v = new TextView(activity);
        v.setText(s);
        v.setTextColor(color);
        return v;
    }

    private Button button(String s, int color, BtnAction action, BtnCallback callback, Activity activity) {
        Button v = new Button(activity);
        v.setText(s);
        v.setTextColor(color);
        v.setBackgroundColor(Color.TRANSPARENT);
        v.setOnClickListener(view -> {
            if (callback != null) callback.onClick(this, action);
            dismiss();
        });
        return v;
    }

    public static class Builder {
        private final Activity activity;
        private String title, content, confirmText, cancelText;
        private int lineSpace, confirmColor = Color.BLACK, cancelColor = Color.BLACK;
        private boolean cancelBold = true, cancelable;
        private BtnCallback onConfirm, onCancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content, int lineSpace) {
            this.content = content;
            this.lineSpace = lineSpace;
            return this;
        }

        public Builder setBtnConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder setBtnConfirmTextColor(String color) {
            confirmColor = Color.parseColor(color);
            return this;
        }

        public Builder setBtnCancelText(String text) {
            return setBtnCancelText(text, true);
        }

        public Builder setBtnCancelText(String text, boolean bold) {
            cancelText = text;
            cancelBold = bold;
            return this;
        }

        public Builder setBtnCancelTextColor(String color) {
            cancelColor = Color.parseColor(color);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onConfirm(BtnCallback callback) {
            onConfirm = callback;
            return this;
        }

        public Builder onCancel(BtnCallback callback) {
            onCancel = callback;
            return this;
        }

        public SimpleDialog show() {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
