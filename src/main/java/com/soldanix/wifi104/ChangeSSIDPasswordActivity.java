/*
 * Form for entering a new SSID password twice. One TextWatcher on both fields enables OK only
 * while both hold at least 8 characters or both are empty. On OK the entries must match and pass
 * UtilWifi104.isPasswordLegal; the first entry is then returned to the caller under SSID_PW with
 * RESULT_OK. Cancel closes without a result, and both buttons toggle the soft keyboard first.
 */
package com.soldanix.wifi104;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.wifi104.util.UtilWifi104;

public class ChangeSSIDPasswordActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Intent extra key under which the accepted password is returned to the caller.
	 */
	public static final String SSID_PW = "sssidPw";

	private EditText ssidPw, ssidPwAgain;
    private LinearLayout ok;
    private TextView okText;



    /**
     * Both fields share this watcher, so an edit in either field re-checks the OK state using the
     * current text of both fields, not the changed text s. Example: "abcdefgh" and "12345" leave
     * OK gray and not clickable; when the second field reaches 8 characters, OK turns blue and
     * clickable.
     */
    private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the lengths are checked here; whether the two entries match is checked on
			// click.
			if (ssidPw.getText().toString().length() >= 8 && ssidPwAgain.getText().toString().length() >= 8) {
				okText.setTextColor(getResources().getColor(R.color.darkskyblue));
				ok.setClickable(true);
			} else if(TextUtils.isEmpty(ssidPw.getText().toString()) && TextUtils.isEmpty(ssidPwAgain.getText().toString())){
				okText.setTextColor(getResources().getColor(R.color.darkskyblue));
				ok.setClickable(true);
			}else {
				okText.setTextColor(Color.GRAY);
				ok.setClickable(false);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_setting);

		findViewById(R.id.ssid_cancel).setOnClickListener(this);
		ok= (LinearLayout) findViewById(R.id.ssid_ok);
        ok.setOnClickListener(this);
        // OK starts disabled; the check at the end of onCreate enables it when both fields start
        // empty.
        ok.setClickable(false);
		okText= (TextView) findViewById(R.id.ssid_ok_text);
        okText.setTextColor(Color.GRAY);
		ssidPw = (EditText) findViewById(R.id.ssid_password);
		ssidPwAgain = (EditText) findViewById(R.id.ssid_password_again);

		ssidPw.addTextChangedListener(textWatcher);
		ssidPwAgain.addTextChangedListener(textWatcher);


		// The watcher only runs on edits, so the starting state has to be set once here.
		if(TextUtils.isEmpty(ssidPw.getText().toString()) && TextUtils.isEmpty(ssidPwAgain.getText().toString())){
            okText.setTextColor(getResources().getColor(R.color.darkskyblue));
            ok.setClickable(true);
        }

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ssid_cancel:
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state, which hides it when it is
            // showing, before the activity closes.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
        case R.id.ssid_ok:
            InputMethodManager immOk = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            immOk.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            String pwd1=ssidPw.getText().toString();
            String pwd2=ssidPwAgain.getText().toString();
            // The match is checked before legality, so a mismatch only shows the dialog and
            // nothing is returned.
            if(!pwd1.equals(pwd2)){
                errorShowDialog("Password not match!");
                return;
            }
            if(!UtilWifi104.isPasswordLegal(pwd2)){
               showToast("By the Numbers 0 to 9, the letters a-z,A-Z to make up!");
                return;
            }
            Intent i=new Intent();
            // This equals pwd2 here, because the match check above passed.
            i.putExtra(SSID_PW,ssidPw.getText().toString());
            setResult(RESULT_OK,i);
            finish();
            break;
		default:
			break;
		}

	}

    /**
     * Modal message with one button whose handler does nothing but dismiss; setCancelable(false)
     * stops the back key from dismissing it.
     */
    private void errorShowDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
