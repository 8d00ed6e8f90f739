/*
 * Shared constants: API endpoint and key, integer codes for API actions, activity requests and
 * results, player and shelf settings, attribute keys and analytics names. Most fields are
 * compile-time constants that Java inlines into callers. ApiBaseUrl, ApiKey and the two int arrays
 * are not, so reading any of them runs the interface's initializer, which reads string resources
 * through SelrovexApp.resources. The code groups reuse the same small numbers, so a value means
 * something only next to the group it came from.
 */
package com.selrovex.selrovex.interfaces;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.application.SelrovexApp;

public interface AppConstants {

  /**
   * Read from resources at initialization, so SelrovexApp.resources must already be set. If that
   * fails, later reads of the non-inlined fields fail as well.
   */
  String ApiBaseUrl = SelrovexApp.resources.getString(R.string.selrovex_api_url);
  /**
   * A string literal, so unlike ApiBaseUrl it is inlined at compile time and can be read before
   * resources are set.
   */
  String ApiBaseUrl_Test =  "https://api.dev.listenapp.example";
  /**
   * Read during the same initialization as ApiBaseUrl, so the two become available or fail
   * together.
   */
  String ApiKey = SelrovexApp.resources.getString(R.string.selrovex_api_key);
  String ApiUserAgentBase = "listenapp-";
  String PasswordResetUrl = "https://www.listenapp.example/password/reset";
  String LibraryMembershipPasswordResetUrl = "https://plus.cobiss.net/cobiss/si/sl/mylib/password?pass=reset";

  String AudioPlayerTempFilename = "a49307df0e53b.m4a";


//---------- API request actions

  int ACTION_LOGIN = 0;
  int ACTION_LOGOUT = 1;
  int ACTION_LIBRARY_ALL_BOOKS = 2;
  int ACTION_LIBRARY_BOOK_GET = 3;
  int ACTION_NEWS_GET_FEED = 4;
  int ACTION_PAYMENT_GET_TOKEN = 5;
  int ACTION_PAYMENT_CHECKOUT = 6;
  int ACTION_LIBRARY_CATEGORY_RELATED_BOOKS = 7;
  int ACTION_LIBRARY_BOOK_GET_PRICE = 8;
  int ACTION_REGISTER = 9;
  int ACTION_LIBRARY_NEW_BOOKS = 10;
  int ACTION_LIBRARY_CATEGORY_DATA = 11;
  int ACTION_LIBRARY_CATEGORY_BOOKS = 12;
  int ACTION_LIBRARY_TOP_RATED_BOOKS = 13;
  int ACTION_USER_PAST_BOOK_CHECKOUT_DATA = 14;
  int ACTION_LIBRARY_FEATURED_BOOKS = 15;
  int ACTION_TRIAL_CONFIRMATION = 16;
  int ACTION_SEND_TRIAL_CODE = 17;
  int ACTION_LIBRARY_SEARCH_BOOKS = 18;
  int ACTION_ACCEPT_TERMS = 19;
  int ACTION_GET_USER = 20;
  int ACTION_GET_COBISS_LIBRARIES = 21;
  int ACTION_ADD_COBISS_MEMBERSHIP = 22;
  int ACTION_REMOVE_COBISS_MEMBERSHIP = 23;
  int ACTION_GET_COBISS_MEMBERSHIPS = 24;
  int ACTION_GET_AVAILABLE_MEMBERSHIPS_FOR_LIBRARY_CHECKOUT = 25;
  int ACTION_CHECKOUT_USING_COBISS = 26;
  int ACTION_RETURN_USING_COBISS = 27;
  int ACTION_DELETE_USER = 28;
  int ACTION_MARK_REVIEW_PROMPT = 29;

  /**
   * Request codes run 0 to 18 and are distinct within this group. All are non-negative, and the
   * platform's startActivityForResult returns a result only for a request code of 0 or more.
   */
  int ACTIVITY_REQUEST_CODE_LOGIN = 0;
  int ACTIVITY_REQUEST_CODE_BOOK_DETAILS = 1;
  int ACTIVITY_REQUEST_CODE_SETTINGS = 2;
  int ACTIVITY_REQUEST_CODE_PLAYER = 3;
  int ACTIVITY_REQUEST_CODE_TERMS_OF_USE = 4;
  int ACTIVITY_REQUEST_CODE_NEWS_DETAILS = 5;
  int ACTIVITY_REQUEST_CODE_BOOK_CHECKOUT = 6;
  int ACTIVITY_REQUEST_CODE_BRAINTREE_PAYMENT = 7;
  int ACTIVITY_REQUEST_CODE_REGISTER = 8;
  int ACTIVITY_REQUEST_CODE_CATEGORY = 9;
  int ACTIVITY_REQUEST_CODE_CHECKOUT_HISTORY = 10;
  int ACTIVITY_REQUEST_CODE_TRIAL_CONFIRMATION = 11;
  int ACTIVITY_REQUEST_CODE_EMAIL_LOGIN = 12;
  int ACTIVITY_REQUEST_CODE_SEARCH = 13;
  int ACTIVITY_REQUEST_CODE_WELCOME_SCREEN = 14;
  int ACTIVITY_REQUEST_CODE_LIBRARY_BORROW = 15;
  int ACTIVITY_REQUEST_CODE_MEMBERSHIP_REMOVAL = 16;
  int ACTIVITY_REQUEST_CODE_ITEM_LIBRARY_BORROW = 17;
  int ACTIVITY_REQUEST_CODE_ITEM_LIBRARY_RETURN = 18;

  /**
   * RESULT_CODE_CANCELED is 0, the same value as the platform's Activity.RESULT_CANCELED, which an
   * activity reports when it finishes without setting a result. The other codes, 1 to 18, are at
   * or above Activity.RESULT_FIRST_USER (1). RESULT_CODE_LOGIN_OK is therefore not the platform's
   * RESULT_OK (-1).
   */
  int RESULT_CODE_CANCELED = 0;
  int RESULT_CODE_LOGIN_OK = 1;
  int RESULT_CODE_BOOK_DELETED = 2;
  int RESULT_CODE_EULA_ACCEPTED = 3;
  int RESULT_CODE_EULA_REJECTED = 4;
  int RESULT_CODE_CHECKOUT_SUCCESS = 5;
  int RESULT_CODE_USER_REGISTERED = 6;
  int RESULT_CODE_GET_STARTED = 7;
  int RESULT_CODE_LOGOUT = 8;
  int RESULT_CODE_MEMBERHSHIP_REMOVE_DONE = 9;
  int RESULT_CODE_MEMBERSHIP_REMOVE_CANCLED = 10;
  int RESULT_CODE_MEMBERSHIP_REMOVE_FAILED = 11;
  int RESULT_CODE_COBISS_CHECKOUT_CANCELED = 12;
  int RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_NORMAL_CHECKOUT = 13;
  int RESULT_CODE_COBISS_CHECKOUT_ADD_NEW_MEMBERSHIP = 14;
  int RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_RETURN_BOOK = 15;
  int RESULT_CODE_COBISS_RETURN_SUCCESS = 16;
  int RESULT_CODE_COBISS_CHECKOUT_SUCCESS = 17;
  int RESULT_CODE_COBISS_MEMBERSHIP_ADDED_SHOW_ALL_BOOKS = 18;

  /**
   * Shares the value 0 with ACTION_LOGIN, ACTIVITY_REQUEST_CODE_LOGIN, RESULT_CODE_CANCELED and
   * CATEGORY_ACTION_NEW_BOOKS; only the place where it is compared tells them apart.
   */
  int APP_STORAGE_PERMISSIONS_REQUEST_CODE = 0;

  /**
   * Four category actions, numbered 0 to 3; CATEGORY_ACTIONS below holds only two of them.
   */
  int CATEGORY_ACTION_NEW_BOOKS = 0;
  int CATEGORY_ACTION_MOST_POPULAR = 1;
  int CATEGORY_ACTION_CATEGORIES = 2;
  int CATEGORY_ACTION_FEATURED = 3;

  int BOOKSHELF_STYLE_LIST = 0;
  int BOOKSHELF_STYLE_SHELVES = 1;

  int PLAYER_SEEK_BAR_FULL = 0;
  int PLAYER_SEEK_BAR_CHAPTERS = 1;

  /**
   * Valid indices are 0 to 7. The values rise strictly from 5 to 1800, so a larger index always
   * selects a larger skip value.
   */
  int[] PLAYER_SKIP_DURATIONS = {
    5,
    10,
    30,
    60,
    120,
    300,
    600,
    1800
  };
  /**
   * Selects PLAYER_SKIP_DURATIONS[2], which is 30. It must stay within 0 to 7, and adding or
   * removing entries before position 2 changes which value the default picks.
   */
  int DEFAULT_PLAYER_SKIP_DURATION_INDEX = 2;

  int NETWORK_STATUS_DISCONNECTED = 0;
  int NETWORK_STATUS_CONNECTED = 1;

  /**
   * Position in this array is set by order, not by value: index 0 holds CATEGORY_ACTION_CATEGORIES
   * (2) and index 1 holds CATEGORY_ACTION_NEW_BOOKS (0), while MOST_POPULAR and FEATURED are
   * absent. Because it is not a constant, reading it initializes the interface and so needs
   * SelrovexApp.resources set.
   */
  int[] CATEGORY_ACTIONS = {
    CATEGORY_ACTION_CATEGORIES,
    CATEGORY_ACTION_NEW_BOOKS
  };

  //---------- API request object attribute keys

  String KEY_USER_TOKEN = "token";
  String KEY_USER_NAME = "name";
  String KEY_USER_ID = "id";
  String KEY_USER_EMAIL = "email";
  String KEY_USER_TERMS_ACCEPTED = "terms_accepted";
  /**
   * This key, KEY_USER_AUTHENTICATION_TOKEN_VALIDITY and KEY_USER_LIBRARY_BORROW_OPENED are
   * camelCase, unlike the snake_case keys around them. The string is the attribute name itself, so
   * renaming it to match the others changes which attribute is read or written.
   */
  String KEY_USER_AUTHENTICATION_TOKEN = "authenticationToken";
  String KEY_USER_AUTHENTICATION_TOKEN_VALIDITY = "authenticationTokenValidity";
  String KEY_USER_EDITOR = "editor";
  String KEY_USER_APP_VERSION = "app_version";
  String KEY_USER_DEVICE_ID = "device_id";
  String KEY_USER_SOCIAL_TYPE = "social_type";
  String KEY_USER_APP_JSON = "app";
  String KEY_USER_SHOULD_ASK_FOR_RATING = "ask_for_rating";
  String KEY_USER_CHECKED_OUT_IDS = "checked_out_book_ids";
  String KEY_USER_TRIAL_PHONE_COUNTRY_CODE = "country_code";
  String KEY_USER_TRIAL_PHONE_NUMBER = "phone_number";
  String KEY_USER_TRIAL_PERIOD = "trial_period";
  String KEY_USER_LIBRARY_BORROW_OPENED = "libraryBorrowOpened";
  String KEY_USER_LIBRARY_BORROW_ENABLED = "library_borrow_enabled";
  String KEY_USER_OPTED_IN_EMAIL_NEWSLETTER_AT = "opted_in_to_email_newsletters_at";
  String KEY_USER_OPTED_OUT_EMAIL_NEWSLETTER_AT = "opted_out_of_email_newsletters_at";

  String KEY_NEWS_MESSAGE_ID = "id";
  String KEY_NEWS_MESSAGE_TITLE = "title";
  String KEY_NEWS_MESSAGE_BODY = "body";
  String KEY_NEWS_LINKED_ITEM_ID = "linked_item_id";
  String KEY_NEWS_MESSAGE_TYPE = "type";
  String KEY_NEWS_MESSAGE_TIMESTAMP = "created_at";
  String KEY_NEWS_COVER_SMALL = "cover_small";
  String KEY_NEWS_COVER_BIG = "cover_big";

  String KEY_BOOK_AUTHORS = "authors";
  String KEY_BOOK_CATEGORIES = "categories";
  String KEY_BOOK_AUDIOFILES = "audiofiles";
  String KEY_BOOK_READERS = "readers";
  String KEY_BOOK_BOOKMARKS = "bookmarks";
  /**
   * Same string as ANALYTICS_ATTRIBUTE_BOOK_CHECKOUT_REMAINING, but the two are separate
   * constants, so changing one does not change the other.
   */
  String KEY_BOOK_CHECKOUT = "book_checkout";
  String KEY_BOOK_ISBN = "isbn";
  String KEY_BOOK_ID = "id";
  String KEY_BOOK_COBISS_ID = "cobiss_id";
  String KEY_BOOK_LINK = "link";
  String KEY_BOOK_TITLE = "title";
  String KEY_BOOK_SUBTITLE = "subtitle";
  String KEY_BOOK_DESCRIPTION = "description";
  String KEY_BOOK_UPDATED_AT = "updated_at";
  String KEY_BOOK_COVER_FILENAME = "cover";
  String KEY_BOOK_PUBLISHER = "publisher";
  String KEY_BOOK_PUBLISHER_PRINT = "publisher_print";
  String KEY_BOOK_LENGTH = "length";
  String KEY_BOOK_MIN_AGE_RATING = "min_age_rating";
  String KEY_BOOK_DURATION = "duration";
  String KEY_BOOK_SIZE = "size";
  String KEY_BOOK_SAMPLE = "sample";
  String KEY_BOOK_PRICE = "price";
  String KEY_BOOK_FIRST_PUBLISHED_AT = "first_published_at";
  String KEY_BOOK_PURCHASE_ENABLED = "purchase_enabled";
  String KEY_BOOK_PAID_BORROW_ENABLED = "paid_borrow_enabled";
  String KEY_BOOK_IS_RETURNABLE = "is_returnable";
  String KEY_BOOK_LIBRARY_CHECKOUT_AVAILABLE = "library_checkout_available";

  String KEY_AUTHOR_ID = "id";
  String KEY_AUTHOR_NAME = "name";
  String KEY_AUTHOR_GENDER = "gender";

  String KEY_READER_ID = "id";
  String KEY_READER_NAME = "name";
  String KEY_READER_GENDER = "gender";

  String KEY_CATEGORY_ID = "id";
  String KEY_CATEGORY_TITLE = "title";
  String KEY_CATEGORY_TITLE_COUNT = "published_book_count";

  String KEY_BOOK_PRICE_ID = "id";
  /**
   * The numbered keys are spelled without an underscore ("price1", "period1"), while the
   * discounted ones use one ("discounted_price_1"). Each spelling must match the attribute
   * exactly.
   */
  String KEY_BOOK_PRICE_PRICE_1 = "price1";
  String KEY_BOOK_PRICE_PRICE_2 = "price2";
  String KEY_BOOK_PRICE_PRICE_3 = "price3";
  String KEY_BOOK_PRICE_PERIOD_1 = "period1";
  String KEY_BOOK_PRICE_PERIOD_2 = "period2";
  String KEY_BOOK_PRICE_PERIOD_3 = "period3";
  String KEY_BOOK_PRICE_PURCHASE_PRICE =  "purchase_price";
  String KEY_BOOK_PRICE_DISCOUNTED_PRICE_1 = "discounted_price_1";
  String KEY_BOOK_PRICE_DISCOUNTED_PRICE_2 = "discounted_price_2";
  String KEY_BOOK_PRICE_DISCOUNTED_PRICE_3 = "discounted_price_3";
  String KEY_BOOK_PRICE_PURCHASE_PRICE_DISCOUNTED = "purchase_price_discounted";
  String KEY_BOOK_PRICE_CURRENCY_CODE = "currency_code";

  String KEY_AUDIOFILE_ID = "id";
  String KEY_AUDIOFILE_BOOK_ID = "book_id";
  String KEY_AUDIOFILE_FILENAME = "filename";
  String KEY_AUDIOFILE_FILE_NUM = "file_num";
  String KEY_AUDIOFILE_DURATION = "duration";
  /**
   * The msec_ and sec_ from/till keys are four distinct attributes, and each must be read with its
   * own key.
   */
  String KEY_AUDIOFILE_MSEC_TILL = "msec_till";
  String KEY_AUDIOFILE_MSEC_FROM = "msec_from";
  String KEY_AUDIOFILE_SEC_TILL = "sec_till";
  String KEY_AUDIOFILE_SEC_FROM = "sec_from";
  String KEY_AUDIOFILE_ENCRYPTION_KEY = "encryption_key";
  String KEY_AUDIOFILE_LENGTH = "length";
  String KEY_AUDIOFILE_SIZE = "size";
  String KEY_AUDIOFILE_BITRATE = "bitrate";

  String KEY_BOOKMARK_ID = "id";
  String KEY_BOOKMARK_BOOK_ID = "book_id";
  String KEY_BOOKMARK_PARENT_ID = "parent_id";
  String KEY_BOOKMARK_LEVEL = "level";
  String KEY_BOOKMARK_TIMESTAMP = "timestamp";
  String KEY_BOOKMARK_TITLE = "title";
  String KEY_BOOKMARK_CHILDREN = "children";
  String KEY_BOOKMARK_PARENT_REF = "parent_ref";

  String KEY_LIBRARY_ID = "id";
  String KEY_LIBRARY_NAME = "name";
  String KEY_LIBRARY_REQUIRES_MEMBER_AUTHENTICATION = "requires_member_authentication";
  String KEY_LIBRARY_ACRONYM_COBISS = "acronym_cobiss";
  String KEY_LIBRARY_IS_COBISS = "is_cobiss";

  String KEY_LIBRARY_MEMBERSHIP_NUMBER = "membership_number";
  String KEY_LIBRARY_MEMBERSHIP_ID = "id";
  String KEY_LIBRARY_MEMBERSHIP_LIBRARY = "library";
  String KEY_LIBRARY_MEMBERSHIP_CHECKED_OUT_ITEMS = "checked_out_items";
  String KEY_LIBRARY_MEMBERSHIP_CREATED_AT = "created_at";
  String KEY_LIBRARY_MEMBERSHIP_UPDATED_AT = "updated_at";

  //---------- Analytics Event and Attributes keys

  String ANALYTICS_CONTENT_TYPE_BOOK = "book";
  String ANALYTICS_CONTENT_TYPE_NEWS_MESSAGE = "news_message";

  String ANALYTICS_ATTRIBUTE_BOOK_CHECKOUT_DURATION = "checkout_duration";
  String ANALYTICS_ATTRIBUTE_BOOK_CHECKOUT_REMAINING = "book_checkout";
  String ANALYTICS_ATTRIBUTE_BOOK_LOCATION = "book_location";

}
