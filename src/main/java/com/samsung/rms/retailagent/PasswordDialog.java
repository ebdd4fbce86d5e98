/*
 * Full-screen dialog that collects a password, with a checkbox that toggles plain-text display,
 * and hands the entry to a Listener. OK passes a non-empty entry to onConfirm: a true result
 * dismisses the dialog, while false or empty input clears the field and shows a toast. Cancel
 * calls onCancel before closing the dialog.
 */
package com.samsung.rms.retailagent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.rms.retailagent.proxy.R;

public class PasswordDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private final static String LOG_TAG = "PasswordDialog";
	private TextView passwordTitle = null;
	private EditText passwordInput = null;
	private CheckBox passwordCheckBox = null;
	private Button btnCancel = null;
	private Button btnOk = null;
	private Listener mListener;
	private Activity mActivity;

	public interface Listener {
		boolean onConfirm(String password);
		void onCancel();
		void onDismiss();
	}

	public PasswordDialog(@NonNull Activity context, Listener listener) {
		super(context);

		mActivity = context;
		mListener = listener;
		setContentView(R.layout.password);

		passwordTitle = findViewById(R.id.passwordTitle);
		passwordInput = findViewById(R.id.passwordInput);
		passwordCheckBox = findViewById(R.id.passwordCheckBox);
		btnCancel = findViewById(R.id.btnCancel);
		btnOk = findViewById(R.id.btnOk);

		passwordCheckBox.setOnCheckedChangeListener(this);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	/**
	 * Changing the input type can reset the cursor, so the cursor is put back at the end of the
	 * text, with the length capped at 2000 before setSelection.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		passwordCheckBox.playSoundEffect(SoundEffectConstants.CLICK);
		if (isChecked) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		int length;
		Editable text = passwordInput.getText();
		if (text != null && (length = text.length()) != 0) {
			length = Math.min(length, 2000);
			passwordInput.setSelection(length, length);
		}
	}

	public PasswordDialog setTitle(String title) {
		passwordTitle.setText(title);
		return this;
	}

	public void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		android.util.Log.w(LOG_TAG, msg);
	}

	public void showToast(int res) {
		showToast(mActivity.getString(res));
	}

	/**
	 * Exceptions from the button handlers, including any thrown by the listener's onConfirm or
	 * onCancel, are logged instead of propagating.
	 */
	@Override
	public void onClick(View view) {
		try {
			onClick(view.getId());
		} catch (Exception e) {
			android.util.Log.e(LOG_TAG, "Exception: " + e.getMessage());
		}
	}

	private void validatePassword() {
		String password = passwordInput.getText().toString();
		boolean valid = false;
		if (password != null && password.length() > 0) {
			valid = true;
			// Without a listener, any non-empty entry is accepted.
			if(mListener != null)
				valid = mListener.onConfirm(password);
		}

		if(valid)
			dismiss();
		else
			resetPasswordInput();
	}

	private void resetPasswordInput() {
		showToast(R.string.check_password);
		passwordInput.setText("");
	}

	private void onClick(int id) {
		if (R.id.btnOk == id) {
			validatePassword();
		} else if (R.id.btnCancel == id) {
			cancel();
		}
	}

	/**
	 * super.cancel() ends in dismiss(), so onCancel is followed by onDismiss.
	 */
	@Override
	public void cancel() {
		if (mListener != null) {
			mListener.onCancel();
		}
		super.cancel();
	}

	@Override
	public void dismiss() {
		// The listener is cleared before it is notified, so a repeated dismiss, or a cancel after
		// dismissal, no longer reaches it.
		Listener listener = mListener;
		mListener = null;
		super.dismiss();
		if (listener != null)
			listener.onDismiss();
		hideKeyboard();
	}

	private void hideKeyboard() {
		View focus = getWindow().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void show() {
		// Attributes are copied before show and applied after it, so the window fills the screen
		// in both directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		super.show();
		getWindow().setAttributes(lp);
	}

}
