/*
 * Stand-in for the passport login SDK's com.baidu.sapi2.SapiWebView, the sign-in page. Here it is
 * a plain form: a user name and a password typed in and "sign in" make that user the signed-in
 * account of SapiAccountManager and tell the AuthorizationListener; "cancel" calls the
 * OnFinishCallback.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SapiWebView extends LinearLayout {

	/** Sign-in failed because the user name or the password is empty. */
	public static final int ERROR_EMPTY_INPUT = -101;

	public interface OnFinishCallback {
		void onFinish();
	}

	private final EditText userNameEdit;
	private final EditText passwordEdit;
	private final Button signInButton;
	private final Button cancelButton;
	private AuthorizationListener authorizationListener;
	private OnFinishCallback onFinishCallback;

	public SapiWebView(Context context) {
		this(context, null);
	}

	public SapiWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		userNameEdit = new EditText(context);
		userNameEdit.setHint("user name");
		userNameEdit.setSingleLine(true);
		passwordEdit = new EditText(context);
		passwordEdit.setHint("password");
		passwordEdit.setSingleLine(true);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		signInButton = new Button(context);
		signInButton.setText("Sign in");
		cancelButton = new Button(context);
		cancelButton.setText("Cancel");
		addView(userNameEdit);
		addView(passwordEdit);
		addView(signInButton);
		addView(cancelButton);
		signInButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(userNameEdit.getText().toString(), passwordEdit.getText().toString());
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFinishCallback != null) {
					onFinishCallback.onFinish();
				}
			}
		});
	}

	public void setAuthorizationListener(AuthorizationListener listener) {
		authorizationListener = listener;
	}

	public void setOnFinishCallback(OnFinishCallback callback) {
		onFinishCallback = callback;
	}

	/** Shows the empty sign-in form. */
	public void loadLogin() {
		userNameEdit.setText("");
		passwordEdit.setText("");
		userNameEdit.requestFocus();
	}

	private void signIn(String userName, String password) {
		userName = userName.trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			if (authorizationListener != null) {
				authorizationListener.onFailed(ERROR_EMPTY_INPUT, "user name and password are required");
			}
			return;
		}
		// Any non-empty password is accepted and the session tokens are random UUIDs, whereas the
		// real sign-in page checks the credentials with the passport server and gets its tokens
		// from it.
		SapiAccount account = new SapiAccount();
		account.uid = uidOf(userName);
		account.username = userName;
		account.displayname = userName;
		account.bduss = UUID.randomUUID().toString();
		account.ptoken = UUID.randomUUID().toString();
		account.stoken = UUID.randomUUID().toString();
		SapiAccountManager.getInstance().validate(account);
		if (authorizationListener != null) {
			authorizationListener.onSuccess();
		}
	}

	/** The same user name always gets the same numeric user id. */
	private static String uidOf(String userName) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(userName.getBytes("UTF-8"));
			// The uid comes from the first 7 bytes of the SHA-1 of the user name, read as an
			// unsigned number below 2^56, while the real SDK takes the account id from the server.
			byte[] head = new byte[7];
			System.arraycopy(d, 0, head, 0, head.length);
			return new BigInteger(1, head).toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(userName.hashCode() & 0x7fffffff);
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(userName.hashCode() & 0x7fffffff);
		}
	}
}
