// Stand-in for the Facebook SDK's access token; the stand-in login signs in one fixed account,
// whose token string is "standin-fb-token-" + STANDIN_USER_ID. As the SDK does, the current token
// is kept in the app's private storage, so it outlives a restart.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {
    public static final String STANDIN_USER_ID = "100000000000001";
    public static final String STANDIN_NAME = "Stand-in User";
    public static final String STANDIN_EMAIL = "standin.user@example.com";
    public static final String STANDIN_TOKEN = "standin-fb-token-" + STANDIN_USER_ID;

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    private static SharedPreferences saved() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("standin_facebook_access_token", Context.MODE_PRIVATE);
    }

    public static AccessToken getCurrentAccessToken() {
        if (current == null) {
            SharedPreferences saved = saved();
            String token = saved == null ? null : saved.getString("token", null);
            if (token != null) current = new AccessToken(token, saved.getString("user_id", null));
        }
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        SharedPreferences saved = saved();
        if (saved != null) {
            SharedPreferences.Editor editor = saved.edit().clear();
            if (accessToken != null) editor.putString("token", accessToken.token).putString("user_id", accessToken.userId);
            editor.apply();
        }
    }
}
