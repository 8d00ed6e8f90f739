/*
 * Builds GET requests, without starting them, for a category and for a page of its items. Each
 * request carries the user's token, and the caller executes the returned task and reads the result
 * in the callback.
 */
package com.selrovex.selrovex.network.endpoints.actual;

import com.selrovex.selrovex.interfaces.OnApiResponse;
import com.selrovex.selrovex.network.ApiRequester;
import com.selrovex.selrovex.network.endpoints.helper.ApiEndpoint;
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod;
import com.selrovex.selrovex.objects.User;

public class CategoryEndpoints extends ApiEndpoint {

    public static ApiRequester getCategories(User user, String language, int categoryId, OnApiResponse onApiResponse) {
        String url = ApiBaseUrl + "/api/categories/" + categoryId;

        // Language is the first query parameter here, so '?' joins it.
        if (language != null && !language.equals(""))
            url = url + "?lang=" + language;

        // User must not be null. Its email is sent as Authorization-Extra only when the token
        // starts with 'F'.
        return new ApiRequester(url, "", HttpMethod.GET, user.getAuthenticationToken(), user.getEmail(), onApiResponse);
    }

    public static ApiRequester getCategoryItems(User user, String language, int categoryId, int offset, int limit, OnApiResponse onApiResponse) {
        // Example: id 5 with offset 60 and limit 30 gives /api/categories/5/items?offset=60&limit=30, and lang
        // then follows with &.
        String url = ApiBaseUrl + "/api/categories/" + categoryId + "/items?offset=" + offset + "&limit=" + limit;

        if (language != null && !language.equals(""))
            url = url + "&lang=" + language;

        return new ApiRequester(url, "", HttpMethod.GET, user.getAuthenticationToken(), user.getEmail(), onApiResponse);
    }
}
