package com.selrovex.selrovex.network.endpoints.actual;

import com.selrovex.selrovex.interfaces.OnApiResponse;
import com.selrovex.selrovex.network.ApiRequester;
import com.selrovex.selrovex.network.endpoints.helper.ApiEndpoint;
import com.selrovex.selrovex.network.endpoints.helper.HttpMethod;
import com.selrovex.selrovex.objects.User;

import org.json.JSONException;
import org.json.JSONObject;

public final class LibraryBorrowEndpoints extends ApiEndpoint {

    /**
     * GET list of available libraries, where we can connect our COBISS account
     * and BORROW books
     * */
    public static ApiRequester getLibraryList(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/libraries";

        // The email is passed as authStringExtra, which ApiRequester sends as Authorization-Extra
        // only when the token starts with F.
        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_GET_COBISS_LIBRARIES, user.getDeviceID(), user.getAppVersion(), url, "",HttpMethod.GET);
    }

    /**
     * POST cobiss data to add user's COBISS membership
     *
     * @param libraryId - library ID number
     * @param membership_number - user's unique membership number
     * @param accessCode - user's access code (unique for every library)
     */
    public static ApiRequester addCobissMembership(User user, String membership_number,
                                                   int libraryId, String accessCode,
                                                   OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/user/cobiss/membership";

        // create JSON body
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("membership_number", membership_number);
            jsonData.put("library_id", libraryId);
            // A null access code leaves the password key out of the body entirely.
            if (accessCode != null) jsonData.put("password", accessCode); // not every library needs this
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever keys were
            // already added.
            e.printStackTrace();
        }

        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_ADD_COBISS_MEMBERSHIP, user.getDeviceID(), user.getAppVersion(), url, jsonData.toString(),HttpMethod.POST);
    }

    /**
     * DELETE cobiss data, to remove user's COBISS membership
     *
     * @param membershipId - membership ID number
     */
    public static ApiRequester removeCobissMembership(User user, int membershipId, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/user/cobiss/membership";

        // create JSON body
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("membership_id", membershipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same URL as addCobissMembership. The DELETE method and the membership_id body select
        // removal.
        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_REMOVE_COBISS_MEMBERSHIP, user.getDeviceID(), user.getAppVersion(), url, jsonData.toString(),HttpMethod.DELETE);
    }

    /**
     * GET cobiss data to retrieve user's COBISS membership(s)
     */
    public static ApiRequester getUserCobissMemberships(User user, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/user/cobiss/memberships";

        // Plural path. The singular one is used to add and remove a membership.
        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_GET_COBISS_MEMBERSHIPS, user.getDeviceID(), user.getAppVersion(), url, "",HttpMethod.GET);
    }

    /**
     * GET cobiss memberships available for checkout of an item
     *
     * @param itemId - item ID number to checkout
     */
    public static ApiRequester getAvailableMembershipsForLibraryCheckout(User user, String itemId, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/item/checkout/cobiss/memberships?item_id=" + itemId;

        // itemId is appended to the query as given, without encoding.
        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_GET_AVAILABLE_MEMBERSHIPS_FOR_LIBRARY_CHECKOUT, user.getDeviceID(), user.getAppVersion(), url, "",HttpMethod.GET);
    }

    /**
     * POST cobiss data, to checkout a book, on authorized user account
     *
     * @param itemId - item ID number to checkout
     * @param libraryMembershipId - ID library membership id for checkout
     */
    public static ApiRequester checkoutUsingCobiss(User user, Long itemId, Integer libraryMembershipId,
                                                   OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/item/checkout/cobiss";

        // create JSON body
        JSONObject jsonData = new JSONObject();
        try {
            // put with a null value removes the key, so a null itemId or libraryMembershipId is
            // left out of the body.
            jsonData.put("item_id", itemId);
            jsonData.put("library_membership_id", libraryMembershipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Not covered by ApiRequester's no-retry rule, which matches only URLs ending in
        // book/checkout_braintree.
        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_CHECKOUT_USING_COBISS, user.getDeviceID(), user.getAppVersion(), url, jsonData.toString(),HttpMethod.POST);
    }

    /**
     * Return checked-out book
     *
     * @param checkoutId - ID number of checkout transaction */
    public static ApiRequester returnCheckedoutBook(User user, Integer checkoutId, OnApiResponse onApiResponse) {
        user = assertUser(user); // validate User object

        // create API url
        String url = ApiBaseUrl + "/api/item/return";

        // create JSON body
        JSONObject jsonData = new JSONObject();
        try {
            // A null checkoutId leaves the key out, and the body is then {}.
            jsonData.put("checkout_id", checkoutId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ApiRequester(onApiResponse,  user.getAuthenticationToken(), user.getEmail(),
                ACTION_RETURN_USING_COBISS, user.getDeviceID(), user.getAppVersion(), url, jsonData.toString(),HttpMethod.POST);
    }

}
