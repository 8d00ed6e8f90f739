/*
 * Builds ApiRequester tasks for the user's account calls without starting them, from login and
 * registration to trial confirmation, profile deletion and rating reports. Each method passes the
 * user through assertUser and picks the URL, HTTP method and body. It then hands the user's token
 * and email to ApiRequester, which turns them into headers. The caller must execute the returned
 * task, and only once, as AsyncTask allows. The callback then gets onSuccess for 2xx codes,
 * onFailure for other codes or an unreadable body, and onTimeout when no response arrived.
 */
package com.selrovex.selrovex.network.endpoints.actual;

import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.interfaces.OnApiResponse;
import com.selrovex.selrovex.network.ApiRequester;
import com.selrovex.selrovex.network.endpoints.helper.ApiEndpoint;
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod;
import com.selrovex.selrovex.objects.User;
import com.google.gson.Gson;

import org.json.JSONObject;

public final class UserEndpoints extends ApiEndpoint {

    /**
     * Poizveduje API za login.*/
    public static ApiRequester login(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // ********************************** SETUP AUTHORIZATION **********************************
        // select right authorization for login API call
        String authentication = "";

        // normal registration (email + password)
        if (user.getAuthType() == 0) authentication = user.getAuthString();

        // when logging-in user using Facebook, AuthType is set to 1
        else if (user.getAuthType() == 1) authentication = 'F' + user.getToken();

        // **************************************** SETUP URL ***************************************
        // if user is guest, create API url for new guest login
        String url;
        // The fixed guest address goes to the guest endpoint. Its path lacks "login", so
        // ApiRequester skips the Basic/Facebook prefix mapping and sends "Bearer " plus the auth
        // string.
        if (user.getEmail().equals("guest@service.example")) url = ApiBaseUrl + "/api/user/guest/new";
        else url = ApiBaseUrl + "/api/user/login";

        // On /api/user/login, ApiRequester reads the first character of the auth string. 'B' gives
        // "Basic " plus the rest, 'F' gives "Facebook " plus the rest, and anything else gives
        // "Bearer " plus the whole string. For example, auth type 1 with token abc becomes "Fabc",
        // which is sent as "Facebook abc" with the email as Authorization-Extra.
        return new ApiRequester(onApiResponse,  authentication, user.getEmail(),
                ACTION_LOGIN, user.getDeviceID(), user.getAppVersion(), url, "data",HttpMethod.POST);
    }

    /**
     * Poizveduje API za registracijo novega uporabnika.
     * */
    public static ApiRequester registerNewUser(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // Falls back to the app's current user when assertUser returned null, and throws
        // IllegalArgumentException if there is none either.
        if (user == null) {
            user = SelrovexApp.instance.getUser();
            if (user == null)
                throw new IllegalArgumentException("User object must not be null");
        }

        // The path contains "user/register", so ApiRequester adds no Authorization header. The
        // auth string only matters for Authorization-Extra, when it starts with 'F'.
        String url = ApiBaseUrl + "/api/user/register";
        String authorization = user.getAuthString();

        // The body is the whole User serialized by Gson, so every non-transient User field is
        // sent.
        Gson gson = new Gson();

        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_REGISTER, user.getDeviceID(), user.getAppVersion(), url, gson.toJson(user), HttpMethod.POST);
    }

    /**
     * POST first free trial by sending destination mobile number */
    public static ApiRequester sendTrialConfirmation(User user, String country_code, String gsm, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/api/user/send_trial_code";
        String authorization = user.getAuthenticationToken();

        // Every '+' is removed, so "+44" becomes "44". Both arguments must be non-null.
        country_code = country_code.replace("+", "");
        gsm = gsm.replace("+", "");

        // JSONObject.quote escapes and wraps each value, e.g.
        // {"calling_code":"44","gsm":"7700900123"}.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                17, user.getDeviceID(), user.getAppVersion(), url, "{\"calling_code\":" + JSONObject.quote(country_code) + ",\"gsm\":" + JSONObject.quote(gsm) + "}",HttpMethod.POST);
    }

    /**
     * POST confirmation code requested through (send_trial_code) endpoint */
    public static ApiRequester confirmTrial(User user, String confirmationCode, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/api/user/confirm_trial";
        String authorization = user.getAuthenticationToken();

        // quote escapes the code, so quotes or backslashes in it cannot break the JSON body.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                16, user.getDeviceID(), user.getAppVersion(), url, "{\"confirmation_code\":" + JSONObject.quote(confirmationCode) + "}",HttpMethod.POST);
    }

    public static ApiRequester logout(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/user/logout";

        String authentication = user.getAuthenticationToken();

        // Sends an empty body, with the token as Bearer authorization.
        return new ApiRequester(onApiResponse,  authentication, user.getEmail(),
                ACTION_LOGOUT, user.getDeviceID(), user.getAppVersion(), url,  "", HttpMethod.POST);
    }

    /**
     * Poizveduje podatke o prejšnjih izposojenih knjige, potekajočih rezervacijah in aktualni izposojeni knjigi.
     **/
    public static ApiRequester getPastBookCheckoutsData(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/user/checkout_data";
        String authorization = user.getAuthenticationToken();

        // As a GET, this request has a 1.5 s connect timeout, and Authorization is added only when
        // the token is non-null.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_USER_PAST_BOOK_CHECKOUT_DATA, user.getDeviceID(), user.getAppVersion(), url, "",  HttpMethod.GET);
    }

    /**
     * Reports the acceptance of the terms and conditions by user.
     * */
    public static ApiRequester acceptTerms(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/user/privacy/accept_terms";
        String authorization = user.getAuthenticationToken();

        // Acceptance is reported with a GET that carries no body.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_ACCEPT_TERMS, user.getDeviceID(), user.getAppVersion(), url, "",  HttpMethod.GET);
    }

    /**
     * Poizveduje podatke o uporabniku.
     * */
    public static ApiRequester getUser(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // getUser and deleteUser share this URL and differ only in HTTP method and body.
        String url = ApiBaseUrl + "/api/user/";
        String authorization = user.getAuthenticationToken();

        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_GET_USER, user.getDeviceID(), user.getAppVersion(), url, "",  HttpMethod.GET);
    }

    public static ApiRequester deleteUser(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/api/user/";
        String authorization = user.getAuthenticationToken();

        // The DELETE carries a fixed JSON body with reason_id 1.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_DELETE_USER, user.getDeviceID(), user.getAppVersion(), url, "{\"reason_id\":1}",  HttpMethod.DELETE);
    }

    public static ApiRequester reportAppRatingFeedbackProgress(User user, OnApiResponse onApiResponse, String jsonPayload) {
        user = assertUser(user); // validate User object

        String url = ApiBaseUrl + "/api/user/app_rating/prompt";
        String authorization = user.getAuthenticationToken();

        // jsonPayload goes out unchanged as the body under an application/json content type, so
        // callers must pass valid JSON.
        return new ApiRequester(onApiResponse,  authorization, user.getEmail(),
                ACTION_MARK_REVIEW_PROMPT, user.getDeviceID(), user.getAppVersion(), url, jsonPayload, HttpMethod.POST);
    }
}
