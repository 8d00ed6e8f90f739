package com.selrovex.selrovex.network;

import android.os.AsyncTask;

import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.selrovex.selrovex.interfaces.OnApiResponse;
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Glavna klasa za pošiljanje poizvedb, v ozadju (AsyncTask)
 *
 * - nastavitev metode - GET, POST, DELETE, idr..
 * - klice formatira le ena od metod (GET/POST/DELETE)
 *
 * najprej se pošlje CALL, v onPostExecute metodi pa se pokliče tudi onSuccess, onFailure, ali onTimeough
 *
 * API response se NEVER NE DEKODIRA v this class!!! -> pokliče onSuccess, in dekodira se v main thread-u
 */

public class ApiRequester extends AsyncTask<String, String, String> implements AppConstants {

    /**
     * Stays 0 when no response arrived. It is set before the body is read, so the FAILED path
     * still reports the real status.
     */
    private int responseCode;

    private final OkHttpClient client;
    private final String data;
    private final String url;
    private final String authString;
    private final String authStringExtra;
    private final OnApiResponse mCallback; // custom interface

    private String localeString = "en";

    private final HttpMethod httpMethod; // kliče eno od s pomočjo izbrane metode

    private long responseTime = -1;

    /**
     * Kept so onPostExecute can pass it to onFailure. Its body has already been read in
     * doInBackground, so callbacks must use the text passed as data.
     */
    private Response response;


    /**
     * Konstruktor */
    public ApiRequester(String url, String data, HttpMethod httpMethod, String authString, String authStringExtra, OnApiResponse callback) {
        mCallback = callback;

        this.authString = authString;
        this.authStringExtra = authStringExtra;
        this.url = url;
        this.data = data;
        this.httpMethod = httpMethod;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 1.5 sec timeout, if no internet connection etc...
        if(httpMethod.equals(HttpMethod.GET)) {
            // Only GET gets the 1.5 s connect timeout. POST and DELETE keep the OkHttp default, so
            // a stalled connect on them takes longer to reach onTimeout.
            builder.connectTimeout(1500L, TimeUnit.MILLISECONDS);
        }

        // checkout se tudi ne sme ponoviti na novo, v primeru, če ne dobiimo nazaj ok, da je uspešno poslan na cloud braintree
        if (url.endsWith("book/checkout_braintree")){
            Timber.i("retryOnConnectionFail == false");
            // Without this, OkHttp may resend the request by itself after a connection failure.
            // The match is by suffix, so the URL must end exactly with this path, with no query
            // string.
            builder.retryOnConnectionFailure(false);
        }

        // One client per request, so the timeout and retry settings apply to this call only.
        client = builder.build();

        // dobi trenuten jezik iz system settings
        localeString = SelrovexApp.instance.getResources().getConfiguration().getLocales().get(0).getLanguage();
        Timber.i(url);

    }

    /**
     * Konstruktor */
    public ApiRequester(OnApiResponse callback, String authString, String authStringExtra, int action, String deviceID, int appVersion, String url, String data, HttpMethod httpMethod){
        // Same setup as the first constructor, with the arguments in a different order.
        mCallback = callback;

        this.authString = authString;
        this.authStringExtra = authStringExtra;
        this.url = url;
        this.data = data;
        this.httpMethod = httpMethod;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 1.5 sec timeout, if no internet connection etc...
        if(httpMethod.equals(HttpMethod.GET)) {
            builder.connectTimeout(1500L, TimeUnit.MILLISECONDS);
        }

        // checkout se tudi ne sme ponoviti na novo, v primeru, če ne dobiimo nazaj ok, da je uspešno poslan na cloud braintree
        if (url.endsWith("book/checkout_braintree")){
            Timber.i("retryOnConnectionFail == false");
            builder.retryOnConnectionFailure(false);
        }

        client = builder.build();

        // dobi trenuten jezik iz system settings
        localeString = SelrovexApp.instance.getResources().getConfiguration().getLocales().get(0).getLanguage();

        Timber.i(url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String dataFromApi;
        try {
            // Any other HttpMethod value leaves response null, which is reported as TIMEOUT.
            switch (httpMethod) {
                case GET:
                    response = GET(url);
                    break;

                case POST:
                    response = POST(url, data);
                    break;

                case DELETE:
                    response = DELETE(url, data);
            }

            // GET, POST and DELETE return null on any IOException, not only timeouts, so every
            // transport failure ends in onTimeout.
            if (response != null) {

                // Round trip from OkHttp's timestamps, e.g. sent at 1000 and received at 1250
                // gives 250 ms.
                responseTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                responseCode = response.code();

                String str = httpMethod.name() + " " + url + " response code: " + responseCode + " response time: " + responseTime + "ms";

                // Only 2xx counts as success: 204 logs as info, 304 as an error.
                if (responseCode >= 200 && responseCode < 300) Timber.i(str);
                else Timber.e(str);

                ResponseBody responseBody = response.body();
                // string() reads the whole body, and a response body can be read only once. A
                // missing body becomes an empty string, which is still dispatched by status.
                dataFromApi = responseBody != null ? responseBody.string() : "";

                if (dataFromApi.length() == 0) {
                    Timber.i("Empty response!!!");
                }

            } else { // connection timeout!!!
                dataFromApi = "TIMEOUT";
                Timber.e(httpMethod.name() + " " + url + " CONNECTION TIMEOUT");
            }


        } catch (IOException e) {
            // Only reading the body can throw here, because the request helpers catch their own
            // IOExceptions.
            dataFromApi = "FAILED";
            Timber.i("Failed to read response body!");
        }

        return dataFromApi;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);

        // Runs on the main thread. The two sentinels are matched by exact text. Any other string,
        // including an empty one, is treated as a body and dispatched by status.
        switch (data){
            case "FAILED":
                // response body could not be read
                if (mCallback != null) mCallback.onFailure(responseCode, data, response);
                break;

            case "TIMEOUT":
                if (mCallback != null) mCallback.onTimeout();
                break;

            default:
                // Same 2xx range that chooses the log level in doInBackground.
                if (mCallback == null) break;
                if(responseCode >= 200 && responseCode < 300){ // SUCCESS status codes range
                    mCallback.onSuccess(responseCode, data);
                } else { // FAILURE
                    mCallback.onFailure(responseCode, data, response);
                }
        }

    }

    /**
     * HTTP GET request */
    private Response GET(String url) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("X-API-Authentication", ApiKey)
                .addHeader("Client-Version", SelrovexApp.instance.getClientVersion())
                .addHeader("Client-OS", SelrovexApp.instance.getClientOs())
                .addHeader("Client-Manufacturer", SelrovexApp.instance.getClientManufacturer())
                .addHeader("Accept-Language", localeString);

        // No Authorization header when authString is null. On GET a leading F stays inside the
        // Bearer token. Only POST and DELETE strip the prefix, and only on login URLs.
        if(authString != null) builder.addHeader("Authorization", "Bearer " + authString);

        // A non-null authString must be non-empty, because its first character is read.
        if(authString != null && authString.charAt(0) == 'F'){
            builder.addHeader("Authorization-Extra", authStringExtra);
        }

        Request request = builder.build();
        try {
            // execute() blocks, so this must only be called from doInBackground and never on the
            // main thread.
            return client.newCall(request).execute();

        } catch (SocketTimeoutException e) { // connection client TIMEOUT
            Timber.e("Timeout!");
            return null;

        } catch (UnknownHostException e){ // internet connection don't work
            Timber.i("UnknownHostException: ApiRequester:219");
            return null;

        } catch (IOException e){
            Timber.e(e);
            return null;
        }
    }


    /**
     * HTTP POST request */
    private Response POST(String url, String data) {
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // On URLs containing login the prefix picks the scheme: Bxyz becomes Basic xyz and Fxyz
        // becomes Facebook xyz. Anything else stays Bearer with the whole string. authString must
        // be non-null on login URLs.
        String bearerNAuth = "Bearer " + authString;

        // If logged-in using facebook, authentication token is actually 'F+token'.
        // Basic Auth uses login parameters, instead of token.
        if(url.contains("login")) { // user_login

            if(authString.charAt(0) == 'B'){ // Basic auth
                bearerNAuth = "Basic " + authString.substring(1);

            } else if (authString.charAt(0) == 'F'){ // Facebook auth
                bearerNAuth = "Facebook " + authString.substring(1);

            }
        }

        // Unlike GET, no Client-OS or Client-Manufacturer headers are sent. URLs containing
        // user/register get no Authorization header, but Authorization-Extra is still added for an
        // F prefix.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("X-API-Authentication", ApiKey)
                .addHeader("Client-Version", SelrovexApp.instance.getClientVersion())
                .addHeader("Accept-Language", localeString)
                .addHeader("Content-Type", "application/json")
                .post(formBody);

        // Bearer authentication
        if(!url.contains("user/register")) builder.addHeader("Authorization", bearerNAuth);

        // Facebook extra authentication parameter
        if(authString != null && authString.charAt(0) == 'F'){
            builder.addHeader("Authorization-Extra", authStringExtra);
        }

        Request request = builder.build();
        Response response = null;
        try {
            // Any IOException leaves null, which doInBackground reports as TIMEOUT.
            response = client.newCall(request).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * HTTP Delete request */
    private Response DELETE(String url, String data){
        // Same auth rules as POST, and the JSON body is sent along with the DELETE.
        RequestBody formBody = RequestBody.create(data, MediaType.parse("application/json; charset=utf-8"));
        String bearerNAuth = "Bearer " + authString;

        // If logged-in using facebook, authentication token is actually 'F+token'.
        // Basic Auth uses login parameters, instead of token.
        if(url.contains("login")) { // user_login

            if(authString.charAt(0) == 'B'){ // Basic auth
                bearerNAuth = "Basic " + authString.substring(1);

            } else if (authString.charAt(0) == 'F'){ // Facebook auth
                bearerNAuth = "Facebook " + authString.substring(1);

            }
        }


        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("X-API-Authentication", ApiKey)
                .addHeader("Client-Version", SelrovexApp.instance.getClientVersion())
                .addHeader("Accept-Language", localeString)
                .addHeader("Content-Type", "application/json")
                .delete(formBody);

        // Bearer authentication
        if(!url.contains("user/register")) builder.addHeader("Authorization", bearerNAuth);

        // Facebook extra authentication parameter
        if(authString != null && authString.charAt(0) == 'F'){
            builder.addHeader("Authorization-Extra", authStringExtra);
        }

        Request request = builder.build();


        Response response = null;
        try {
            response = client.newCall(request).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

}
