/*
 * Builds ApiRequester objects for item lookups: one book by id, books related to a book's
 * category, and text search. Each method first passes the user through assertUser. It then hands
 * ApiRequester the user's token, email, device id and app version, an action constant, the URL, a
 * payload string and the HTTP method.
 */
package com.selrovex.selrovex.network.endpoints.actual

import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.ApiRequester
import com.selrovex.selrovex.network.endpoints.helper.ApiEndpoint
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod
import com.selrovex.selrovex.objects.User
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

object ItemEndpoints : ApiEndpoint() {

    fun getLibraryBook(user: User, bookId: Long, callback: OnApiResponse): ApiRequester {
        val u = assertUser(user)
        val url = "$ApiBaseUrl/api/item/$bookId"
        return ApiRequester(
            callback,
            u.authenticationToken,
            u.email,
            ACTION_LIBRARY_BOOK_GET,
            u.deviceID,
            u.appVersion,
            url,
            "",
            HttpMethod.GET,
        )
    }

    fun getCategoryRelatedBooks(user: User, bookId: Long, unpublished: Boolean, callback: OnApiResponse): ApiRequester {
        val u = assertUser(user)
        val urlString = "$ApiBaseUrl/book/$bookId/related/category"
        // The flag is written as its Kotlin string form, so the query ends in unpublished=true or
        // unpublished=false.
        val url = "$urlString?unpublished=$unpublished"
        return ApiRequester(
            callback,
            u.authenticationToken,
            u.email,
            ACTION_LIBRARY_CATEGORY_RELATED_BOOKS,
            u.deviceID,
            u.appVersion,
            url,
            "",
            HttpMethod.GET,
        )
    }

    @JvmStatic
    fun searchBooks(user: User, query: String, unpublished: Boolean, callback: OnApiResponse): ApiRequester {
        val u = assertUser(user)
        var url = "$ApiBaseUrl/api/item/search?"
        var q = query
        // Removes #, = and & outright before encoding, so a query such as "a&b=c" becomes "abc" in
        // both the URL and the payload.
        if (q.contains("#")) q = q.replace("#", "")
        if (q.contains("=")) q = q.replace("=", "")
        if (q.contains("&")) q = q.replace("&", "")
        var params = "query=" + URLEncoder.encode(q, "UTF-8")
        // Appended only when true; a false flag sends no unpublished parameter at all, unlike
        // getCategoryRelatedBooks.
        if (unpublished) params += "&unpublished=true"
        url += params
        var payload = "{"
        payload +=  "\"query\":\"$q\""
        payload += "}"
        return ApiRequester(
            callback,
            u.authenticationToken,
            u.email,
            ACTION_LIBRARY_SEARCH_BOOKS,
            u.deviceID,
            u.appVersion,
            url,
            payload,
            HttpMethod.GET,
        )
    }

}
