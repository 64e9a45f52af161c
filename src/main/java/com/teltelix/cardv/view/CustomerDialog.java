/*
 * Wraps a Dialog whose views come from R.layout.customer_dialog and are held in fields. builder()
 * must run first, because it inflates the views and creates the dialog; every setter before it
 * throws NullPointerException. Each setter reveals its part and returns this for chaining, and
 * show() displays the result. The optional CustomDialogListener is read only in the positive
 * button's click handler.
 */
package com.teltelix.cardv.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltelix.cardv.R;

/**
 * Tip/confirm dialog built in a chain: new CustomerDialog(context).builder().setTitle(..)...show().
 * Only the parts that are set are shown. Either button dismisses the dialog after its listener;
 * the positive one also hands the edit text to the CustomDialogListener.
 */
public class CustomerDialog {

    /**
     * Gets the edit field's text when the positive button is pressed.
     */
    public interface CustomDialogListener {
        void onConform(String text);
    }

    private Context context;
    /**
     * May be null; then the positive button only runs its own listener and dismisses the dialog.
     */
    private CustomDialogListener listener;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private EditText editText;
    private Button positiveButton;
    private Button negativeButton;

    public CustomerDialog(Context context) {
        this(context, null);
    }

    public CustomerDialog(Context context, CustomDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CustomerDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_dialog, null);
        titleView = (TextView) view.findViewById(R.id.customer_dialog_title);
        msgView = (TextView) view.findViewById(R.id.customer_dialog_msg);
        editText = (EditText) view.findViewById(R.id.customer_dialog_edit);
        positiveButton = (Button) view.findViewById(R.id.customer_dialog_positive);
        negativeButton = (Button) view.findViewById(R.id.customer_dialog_negative);
        // Everything starts hidden, so a dialog shows only the parts whose setters were called.
        titleView.setVisibility(View.GONE);
        msgView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public CustomerDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomerDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomerDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomerDialog setEditMode(boolean editMode) {
        editText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows the field even if setEditMode was not called, and puts the cursor after the text.
     */
    public CustomerDialog setEditText(String text) {
        setEditMode(true);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        return this;
    }

    /**
     * Each call adds another watcher; earlier ones stay attached.
     */
    public CustomerDialog setTextListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    public CustomerDialog setPositiveButton(String text, View.OnClickListener l) {
        return setButton(positiveButton, text, l, true);
    }

    public CustomerDialog setNegativeButton(String text, View.OnClickListener l) {
        return setButton(negativeButton, text, l, false);
    }

    /**
     * A second call on the same button replaces its text and click handler.
     */
    private CustomerDialog setButton(Button button, String text, final View.OnClickListener l,
            final boolean conform) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                if (conform && listener != null) {
                    // This runs even when the field is hidden, passing its text, which is ""
                    // unless setEditText was called.
                    listener.onConform(editText.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
