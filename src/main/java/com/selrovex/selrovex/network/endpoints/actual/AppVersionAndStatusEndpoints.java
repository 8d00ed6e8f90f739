/*
 * Builds a GET request for the newest Android app version without starting it. The caller must
 * execute the returned AsyncTask and gets the outcome through the callback.
 */
package com.selrovex.selrovex.network.endpoints.actual;

import com.selrovex.selrovex.interfaces.OnApiResponse;
import com.selrovex.selrovex.network.ApiRequester;
import com.selrovex.selrovex.network.endpoints.helper.ApiEndpoint;
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod;

public final class AppVersionAndStatusEndpoints extends ApiEndpoint {

    /**
     * Poizveduje API za zadnjo verzijo aplikacije.*/
    public static ApiRequester getLastAvailableAppVersionData(OnApiResponse callback) {
        String url = ApiBaseUrl + "/api/status/applications/version?platform=android_google";
        // A null auth string means ApiRequester sends no Authorization or Authorization-Extra
        // header.
        return new ApiRequester(callback, null, null, 0, null, 0,
                url, "", HttpMethod.GET);
    }
}
