// Stand-in for the Facebook SDK's access token; the stand-in login signs in one fixed account,
// whose token string is "standin-fb-token-" + STANDIN_USER_ID.
package com.facebook;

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

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
