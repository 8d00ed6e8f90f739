// Stand-in for the Facebook SDK's login button: a click signs in the one stand-in account
// (AccessToken.STANDIN_*) and posts onSuccess to the registered callback on the main looper.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> logIn());
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * The callback manager is ignored, unlike the SDK, which delivers the login result through it.
     * The permissions set on this button are never requested either.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        AccessToken token = new AccessToken(AccessToken.STANDIN_TOKEN, AccessToken.STANDIN_USER_ID);
        AccessToken.setCurrentAccessToken(token);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new LoginResult(token)));
    }
}
