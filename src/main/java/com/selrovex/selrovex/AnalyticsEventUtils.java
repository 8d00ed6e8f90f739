/*
 * Records user actions as analytics events, sent to PostHog through capturePostHogEvent and to
 * Firebase Analytics through FirebaseAnalytics.logEvent. Each public method packs its arguments
 * into a PostHog Properties map and, from logBookShare onward, also into a Firebase Bundle. The
 * player methods send to PostHog alone, and logInvalidBookDownloadedStatus sends to Firebase
 * alone. Before each PostHog capture, capturePostHogEvent identifies the current user returned by
 * SelrovexApp.instance.getUser(). Event names come from the nested Event constants or from
 * Firebase's standard event names, and some actions carry a different name on each back end.
 */
package com.selrovex.selrovex;

import android.content.Context;
import android.os.Bundle;

import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.network.NetworkUtil;
import com.selrovex.selrovex.objects.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.posthog.android.PostHog;
import com.posthog.android.Properties;

import timber.log.Timber;

/**
 * Utilities for logging Analytics events.
 */
public class AnalyticsEventUtils {


    /**
     * Sends a PostHog event only; no Firebase event is logged for player actions. The book is
     * keyed with Firebase's standard ITEM_NAME and ITEM_ID parameter names, so PostHog properties
     * and Firebase bundles elsewhere in the class share key names.
     */
    public static void logPlayerPlay(Context context, String bookName, long bookId){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        // bookId goes in as a long, so PostHog receives a number rather than a string.
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        // Every method here reads SelrovexApp.instance, so it must be set before any call.
        capturePostHogEvent(Event.PLAYER_PLAY, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * Same shape as logPlayerPlay; only the event name differs.
     */
    public static void logPlayerPause(Context context, String bookName, long bookId){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.PLAYER_PAUSE, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * The direction of the skip is carried by the event name; skippedSeconds is stored exactly as
     * the caller passes it.
     */
    public static void logPlayerSkipForward(Context context, String bookName, long bookId, int skippedSeconds){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        properties.putValue("skip_seconds", skippedSeconds);
        capturePostHogEvent(Event.PLAYER_SKIP_FORWARD, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * Uses the same "skip_seconds" key as logPlayerSkipForward, so the two events can be compared
     * on one property.
     */
    public static void logPlayerSkipBack(Context context, String bookName, long bookId, int skippedSeconds){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        properties.putValue("skip_seconds", skippedSeconds);
        capturePostHogEvent(Event.PLAYER_SKIP_BACK, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * PostHog only; the chapter itself is not recorded, only the book.
     */
    public static void logPlayerNextChapter(Context context, String bookName, long bookId){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.PLAYER_NEXT_CHAPTER, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * Mirror of logPlayerNextChapter with the previous-chapter event name.
     */
    public static void logPlayerPreviousChapter(Context context, String bookName, long bookId){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.PLAYER_PREVIOUS_CHAPTER, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * The float speed is stored under "speed" as given; for example, a call with 1.5f records 1.5.
     */
    public static void logPlayerSetSpeed(Context context, String bookName, long bookId, float speed){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        properties.putValue("speed", speed);
        capturePostHogEvent(Event.PLAYER_SET_SPEED, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * The sleep duration is stored in seconds under "seconds"; the event string sent is
     * "player_set_sleep", not the constant's name.
     */
    public static void logPlayerSetSleep(Context context, String bookName, long bookId, int seconds){
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        properties.putValue("seconds", seconds);
        capturePostHogEvent(Event.PLAYER_SET_SLEEP_TIMER, context, SelrovexApp.instance.getUser(), properties);
    }

    /**
     * Sends to both back ends with the same Event.BOOK_SHARE_STARTED string as the event name on
     * each.
     */
    public static void logBookShare(Context context, String bookName, long bookId){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.BOOK_SHARE_STARTED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // The Firebase bundle stores the id with putLong, matching the long sent to PostHog.
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, bookId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        mFirebaseAnalytics.logEvent(Event.BOOK_SHARE_STARTED, bundle);
    }


    /**
     * Takes no book data; both back ends receive only the event name.
     */
    public static void logAppShare(Context context){
        // PostHog event
        Properties properties = new Properties();;
        // An empty, non-null Properties object makes capturePostHogEvent take its two-argument
        // capture branch, though no properties are attached.
        capturePostHogEvent(Event.APP_SHARE_STARTED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // An empty Bundle still logs the event; Firebase then holds just the event name.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.APP_SHARE_STARTED, bundle);
    }

    /**
     * The string sent for this event is "app_updated_started", so reports must look for that
     * spelling.
     */
    public static void logAppUpdateStarted(Context context){
        // PostHog event
        Properties properties = new Properties();;
        // Empty properties, as in logAppShare; no version or store data is attached.
        capturePostHogEvent(Event.APP_UPDATE_STARTED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.APP_UPDATE_STARTED, bundle);
    }

    /**
     * The login method string is passed through unchanged under Firebase's standard METHOD key to
     * both back ends.
     */
    public static void logLogin(Context context, String method) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.METHOD, method);
        capturePostHogEvent(Event.LOGIN, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        // Uses this class's own Event.LOGIN string rather than a FirebaseAnalytics.Event constant.
        mFirebaseAnalytics.logEvent(Event.LOGIN, bundle);
        // Logged after both sends, so an exception from either call skips this log line.
        Timber.i("Analytics event LOGIN: %s", method);
    }

    /**
     * The fixed "email" method is used only in the Timber message; neither back end receives it.
     */
    public static void logEmailRegistration(Context context) {
        String method = "email";
        // PostHog event
        Properties properties = null;
        // A null Properties makes capturePostHogEvent call the one-argument capture, sending the
        // bare event name.
        capturePostHogEvent(Event.REGISTRATION, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        // Firebase receives its standard SIGN_UP event while PostHog receives "registration", so
        // the same action has a different name on each back end.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        Timber.i("Analytics event SIGNUP: %s", method);
    }

    /**
     * PostHog gets the custom "view_book_item" event, while Firebase gets its standard VIEW_ITEM
     * event with a category added.
     */
    public static void logViewItem(Context context, String bookName, long bookId){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.VIEW_BOOK_ITEM, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        // Firebase gets the id as a string, for example 42 becomes "42", while PostHog keeps the
        // long and most other methods use putLong.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(bookId));
        // The fixed category "items" separates book views from news views, which logViewNewsItem
        // tags "news_items".
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "items");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        Timber.i("Analytics event VIEW_ITEM: %s", bookName);
    }

    /**
     * PostHog receives both the category name and categoryId (under ITEM_ID); Firebase receives
     * only the name.
     */
    public static void logViewCategory(Context context, String categoryName, long categoryId){
        // PostHog event
        Properties properties = new Properties();
        // PostHog uses its own "category_name" key here, not ITEM_CATEGORY.
        properties.putValue("category_name", categoryName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, categoryId);
        capturePostHogEvent(Event.VIEW_CATEGORY, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        // The category name goes under ITEM_CATEGORY of the standard VIEW_ITEM_LIST event;
        // categoryId is not sent to Firebase.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        Timber.i("Analytics event VIEW_ITEM_LIST: %s", categoryName);
    }

    /**
     * articleId is already a String, so both back ends store it without conversion.
     */
    public static void logViewNewsItem(Context context, String title, String articleId){
        // PostHog event
        Properties properties = new Properties();
        // PostHog uses article-specific keys, while the Firebase bundle below reuses the generic
        // item keys.
        properties.putValue("article_name", title);
        properties.putValue("article_id", articleId);
        capturePostHogEvent(Event.VIEW_NEWS_ITEM, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, articleId);
        // Unlike logViewItem, the Firebase event here is the custom "view_news_item" name, tagged
        // with category "news_items".
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "news_items");
        mFirebaseAnalytics.logEvent(Event.VIEW_NEWS_ITEM, bundle);
        Timber.i("Analytics event VIEW_NEWS_ITEM: %s", title);
    }

    /**
     * The query goes under "query" to PostHog as "search_started" and under SEARCH_TERM to
     * Firebase as the standard VIEW_SEARCH_RESULTS event.
     */
    public static void logViewSearchResults(Context context, String searchQuery){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue("query", searchQuery);
        capturePostHogEvent(Event.SEARCH_STARTED, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchQuery);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle);
        Timber.i("Analytics event VIEW_SEARCH_RESULTS: %s", searchQuery);
    }

    /**
     * Carries no details: PostHog gets a null Properties and Firebase an empty Bundle.
     */
    public static void logTrialActivation(Context context){
        // PostHog event
        Properties properties = null;
        // Null here selects the one-argument PostHog capture.
        capturePostHogEvent(Event.TRIAL_ACTIVATION, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.TRIAL_ACTIVATION, bundle);
        Timber.i("Analytics event TRIAL_ACTIVATION");
    }

    /**
     * Start of a paid borrow, logged with the custom "paid_checkout_start" name on both back ends.
     */
    public static void logItemPaidBorrowStart(Context context, String title, long id){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        capturePostHogEvent(Event.PAID_CHECKOUT_START, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // The title goes in with putString and the id with putLong, the same types PostHog
        // receives.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent(Event.PAID_CHECKOUT_START, bundle);
        // logItemPurchaseStart writes the same Timber message, so the log line alone does not tell
        // the two apart.
        Timber.i("Analytics event BEGIN_CHECKOUT");
    }

    /**
     * amount is a boxed Double; putDouble below unboxes it, so a null amount throws
     * NullPointerException at the Firebase step, after the PostHog event has already been
     * captured.
     */
    public static void logItemPaidBorrowFinish(Context context, String title, long id, Double amount, String currency){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        // PostHog gets the amount and currency under plain "value" and "currency" keys alongside
        // the item keys.
        properties.putValue("value", amount);
        properties.putValue("currency", currency);
        capturePostHogEvent(Event.PAID_CHECKOUT_SUCCESS, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        // Firebase's standard VALUE and CURRENCY parameters carry the price; for example, 4.99
        // with "EUR" is stored as those two entries.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // Firebase receives the standard PURCHASE event with no item name or id; those reach
        // PostHog only.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        Timber.i("Analytics event PURCHASE");
    }

    /**
     * Same shape as logItemPaidBorrowStart with the "item_purchase_start" name.
     */
    public static void logItemPurchaseStart(Context context, String title, long id){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        capturePostHogEvent(Event.ITEM_PURCHASE_START, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent(Event.ITEM_PURCHASE_START, bundle);
        Timber.i("Analytics event BEGIN_CHECKOUT");
    }

    /**
     * Same as logItemPaidBorrowFinish on the PostHog side, including the null-amount rule, but it
     * logs two Firebase events.
     */
    public static void logItemPurchaseFinish(Context context, String title, long id, Double amount, String currency){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        properties.putValue("value", amount);
        properties.putValue("currency", currency);
        capturePostHogEvent(Event.ITEM_PURCHASE_SUCCESS, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // The standard PURCHASE event lets Firebase revenue reports include item purchases as well
        // as paid borrows.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
        // The same bundle is passed again, so "item_purchase_success" also carries value and
        // currency; one purchase therefore yields two Firebase events.
        mFirebaseAnalytics.logEvent(Event.ITEM_PURCHASE_SUCCESS, bundle);
        Timber.i("Analytics event PURCHASE");
    }

    /**
     * Library checkout start; unlike the paid flows, no Timber line is written.
     */
    public static void logItemLibraryCheckoutStart(Context context, String title, long id){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        capturePostHogEvent(Event.LIBRARY_CHECKOUT_START, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // Firebase receives the same title and id as PostHog under the standard item keys.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent(Event.LIBRARY_CHECKOUT_START, bundle);
    }

    /**
     * Counterpart of logItemLibraryCheckoutStart using the success event name on both back ends.
     */
    public static void logItemLibraryCheckoutFinish(Context context, String title, long id){
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, title);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, id);
        capturePostHogEvent(Event.LIBRARY_CHECKOUT_SUCCESS, context, SelrovexApp.instance.getUser(), properties);

        //Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // Id and name are put in the opposite order from the start event; Bundle keys are not
        // ordered, so this changes nothing.
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        mFirebaseAnalytics.logEvent(Event.LIBRARY_CHECKOUT_SUCCESS, bundle);
    }

    /**
     * Sends the book name and id to PostHog, but only the id to Firebase.
     */
    public static void logBookDetailsDescriptionOpen(Context context, String bookName, long bookId) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.BOOK_DETAILS_DESCRIPTION_SHOW, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        // The Firebase key here is the custom "book_id", not ITEM_ID, so these events group apart
        // from those keyed by ITEM_ID.
        bundle.putLong("book_id", bookId);
        mFirebaseAnalytics.logEvent(Event.BOOK_DETAILS_DESCRIPTION_SHOW, bundle);
    }

    /**
     * Sends identical name and id data to both back ends under the standard item keys.
     */
    public static void logBookDetailsPlaySample(Context context, String bookName, long bookId) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.BOOK_DETAILS_PLAY_SAMPLE, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, bookId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        mFirebaseAnalytics.logEvent(Event.BOOK_DETAILS_PLAY_SAMPLE, bundle);
    }

    /**
     * Counterpart of logBookDetailsPlaySample with the stop event name.
     */
    public static void logBookDetailsStopSample(Context context, String bookName, long bookId) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.BOOK_DETAILS_STOP_SAMPLE, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, bookId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        mFirebaseAnalytics.logEvent(Event.BOOK_DETAILS_STOP_SAMPLE, bundle);
    }

    /**
     * Same payload as the sample events, with the play-book event name.
     */
    public static void logBookDetailsPlayBook(Context context, String bookName, long bookId) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, bookId);
        capturePostHogEvent(Event.BOOK_DETAILS_PLAY_BOOK, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, bookId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        mFirebaseAnalytics.logEvent(Event.BOOK_DETAILS_PLAY_BOOK, bundle);
    }

    /**
     * Adds the device's network type at the moment of the call to the PostHog event only.
     */
    public static void logBookDownloadStart(Context context, String bookName, long book_id) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, book_id);
        // Read once, when the event is logged, so a later network change is not reflected.
        int networkType = NetworkUtil.getNetworkType();
        // Any network type other than TYPE_WIFI, TYPE_MOBILE or TYPE_NOT_CONNECTED leaves
        // "network_type" unset, and the event is still sent.
        if(networkType == NetworkUtil.TYPE_WIFI)
            properties.putValue("network_type", "wifi");
        else if(networkType == NetworkUtil.TYPE_MOBILE)
            properties.putValue("network_type", "mobile");
        else if(networkType == NetworkUtil.TYPE_NOT_CONNECTED)
            properties.putValue("network_type", "not_connected");
        capturePostHogEvent(Event.BOOK_DOWNLOAD_START, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // Firebase gets only the "book_id" key; neither the name nor the network type reaches it.
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.BOOK_DOWNLOAD_START, bundle);
    }

    /**
     * Name and id go to PostHog, only "book_id" to Firebase, as in logBookDownloadStart, but
     * without the network type.
     */
    public static void logBookDownloadComplete(Context context, String bookName, long book_id) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, book_id);
        capturePostHogEvent(Event.BOOK_DOWNLOAD_COMPLETE, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.BOOK_DOWNLOAD_COMPLETE, bundle);
    }

    /**
     * Same payload as logBookDownloadComplete with the cancel event name.
     */
    public static void logBookDownloadCanceled(Context context, String bookName, long book_id) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, book_id);
        capturePostHogEvent(Event.BOOK_DOWNLOAD_CANCEL, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.BOOK_DOWNLOAD_CANCEL, bundle);
    }

    /**
     * Same payload as logBookDownloadComplete with the failed event name.
     */
    public static void logBookDownloadFailed(Context context, String bookName, long book_id) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue(FirebaseAnalytics.Param.ITEM_NAME, bookName);
        properties.putValue(FirebaseAnalytics.Param.ITEM_ID, book_id);
        capturePostHogEvent(Event.BOOK_DOWNLOAD_FAILED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.BOOK_DOWNLOAD_FAILED, bundle);
    }

    /**
     * The id comes before the context here, the reverse of the other methods' argument order.
     */
    public static void logBookDelete(long book_id, Context context) {
        // PostHog event
        Properties properties = new Properties();
        // PostHog gets "book_id" rather than ITEM_ID, and no name is taken at all.
        properties.putValue("book_id", book_id);
        capturePostHogEvent(Event.BOOK_DELETED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.BOOK_DELETED, bundle);
    }

    // Logged to Firebase only
    public static void logInvalidBookDownloadedStatus(long book_id) {
        // Takes no Context, since nothing is sent to PostHog; the application context is enough
        // for Firebase.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", book_id);
        mFirebaseAnalytics.logEvent(Event.INVALID_BOOK_DOWNLOADED_STATUS, bundle);
    }

    /**
     * PostHog receives the library id and name, while Firebase receives an empty bundle, just the
     * event name.
     */
    public static void logLibraryMembershipAddFailed(Context context, int libraryId, String libraryName) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue("library_id", libraryId);
        properties.putValue("library_name", libraryName);
        capturePostHogEvent(Event.LIBRARY_MEMBERSHIP_ADD_FAILED, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // No library data is put in this bundle, so Firebase cannot split these failures by
        // library.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.LIBRARY_MEMBERSHIP_ADD_FAILED, bundle);
    }

    /**
     * Same payload split as logLibraryMembershipAddFailed with the success event name.
     */
    public static void logLibraryMembershipAddSuccess(Context context, int libraryId, String libraryName) {
        // PostHog event
        Properties properties = new Properties();
        properties.putValue("library_id", libraryId);
        properties.putValue("library_name", libraryName);
        capturePostHogEvent(Event.LIBRARY_MEMBERSHIP_ADD_SUCCESS, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.LIBRARY_MEMBERSHIP_ADD_SUCCESS, bundle);
    }

    /**
     * Properties stay null unless libraryId is positive: for example, libraryId 0 sends the bare
     * event, while libraryId 7 with a null name sends only library_id.
     */
    public static void logLibraryMembershipForgottenPassword(Context context, int libraryId, String libraryName) {
        // PostHog event
        Properties properties = null;
        if(libraryId > 0) {
            properties = new Properties();
            properties.putValue("library_id", libraryId);
            // A null name is skipped rather than stored; the id alone is still sent.
            if(libraryName != null)
                properties.putValue("library_name", libraryName);
        }

        capturePostHogEvent(Event.LIBRARY_MEMBERSHIP_FORGOTTEN_PASSWORD, context, SelrovexApp.instance.getUser(), properties);

        // Firebase event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelrovexApp.instance.getApplicationContext());
        // Firebase always gets an empty bundle here, whatever libraryId is.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(Event.LIBRARY_MEMBERSHIP_FORGOTTEN_PASSWORD, bundle);
    }

    /**
     * Identifies the user, optionally aliases them, then captures the event, in that order, so the
     * event is attributed to the user set just before it.
     */
    private static void capturePostHogEvent(String eventName, Context context, User user, Properties properties) {

        // PostHog is built from the context passed in, while every Firebase call in this class
        // uses the application context from SelrovexApp.
        PostHog postHog= PostHog.with(context);

        if(user != null){
            // The user's id is turned into a distinct id such as "user_15" for id 15; this runs on
            // every event rather than once per session.
            postHog.identify("user_" + user.getId());

            // Guest users are identified by id but never aliased; signed-in users are aliased to
            // their email on each event.
            if(!user.isGuest()) {
                postHog.alias(user.getEmail());
            }
        }

        // Null properties select the one-argument capture, while an empty Properties object still
        // goes through the two-argument form.
        if(properties != null) {
            postHog.capture(eventName, properties);
        }else {
            postHog.capture(eventName);
        }
    }

    /**
     * Event names shared by both back ends; the string values are what appear in reports, so
     * changing a value splits that event's history while renaming a constant does not.
     */
    private static class Event {
        static final String LOGIN = "login";
        static final String REGISTRATION = "registration";
        static final String SEARCH_STARTED = "search_started";
        static final String VIEW_BOOK_ITEM = "view_book_item";
        static final String VIEW_CATEGORY = "view_category";
        static final String VIEW_NEWS_ITEM = "view_news_item";
        static final String TRIAL_ACTIVATION = "trial_activation";
        static final String PAID_CHECKOUT_START = "paid_checkout_start";
        static final String PAID_CHECKOUT_SUCCESS = "paid_checkout_success";
        static final String PAID_CHECKOUT_FAILED = "paid_checkout_failed";
        static final String PAID_CHECKOUT_ABORT = "paid_checkout_abort";
        static final String PLAYER_PLAY  = "player_play";
        static final String PLAYER_PAUSE = "player_pause";
        static final String PLAYER_SKIP_FORWARD = "player_skip_forward";
        static final String PLAYER_SKIP_BACK = "player_skip_back";
        static final String PLAYER_NEXT_CHAPTER = "player_next_chapter";
        static final String PLAYER_PREVIOUS_CHAPTER = "player_previous_chapter";
        static final String PLAYER_SET_SPEED = "player_set_speed";
        /**
         * The string is "player_set_sleep" although the constant mentions a timer.
         */
        static final String PLAYER_SET_SLEEP_TIMER = "player_set_sleep";
        static final String BOOK_SHARE_STARTED = "book_share_started";
        static final String APP_SHARE_STARTED = "app_share_started";
        /**
         * The sent string is "app_updated_started", which differs from the constant's name.
         */
        static final String APP_UPDATE_STARTED = "app_updated_started";
        static final String LIBRARY_CHECKOUT_START = "library_checkout_start";
        static final String LIBRARY_CHECKOUT_SUCCESS = "library_checkout_success";
        static final String ITEM_PURCHASE_START = "item_purchase_start";
        static final String ITEM_PURCHASE_SUCCESS = "item_purchase_success";
        static final String BOOK_DETAILS_PLAY_SAMPLE = "book_details_play_sample";
        static final String BOOK_DETAILS_STOP_SAMPLE = "book_details_stop_sample";
        static final String BOOK_DETAILS_PLAY_BOOK = "book_details_play_book";
        static final String BOOK_DETAILS_DESCRIPTION_SHOW = "book_details_description_show";
        static final String BOOK_DOWNLOAD_START = "book_download_start";
        static final String BOOK_DOWNLOAD_COMPLETE = "book_download_complete";
        static final String BOOK_DOWNLOAD_FAILED = "book_download_failed";
        static final String BOOK_DOWNLOAD_CANCEL = "book_download_cancel";
        static final String BOOK_DELETED = "book_deleted";
        /**
         * Used only by the Firebase-only logInvalidBookDownloadedStatus method.
         */
        static final String INVALID_BOOK_DOWNLOADED_STATUS = "invalid_book_downloaded_status";
        static final String LIBRARY_MEMBERSHIP_ADD_FAILED = "library_membership_add_failed";
        static final String LIBRARY_MEMBERSHIP_ADD_SUCCESS = "library_membership_add_success";
        static final String LIBRARY_MEMBERSHIP_FORGOTTEN_PASSWORD = "library_membership_forgotten_password";
    }
}
