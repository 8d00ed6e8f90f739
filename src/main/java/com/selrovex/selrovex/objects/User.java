/*
 * Represents the app's account holder and carries two credentials. The first is token, which
 * getAuthString prefixes with a letter for the sign-in kind; it holds Base64 of email:password for
 * basic sign-in, or a Facebook access token. The second is authenticationToken with its expiry,
 * sent as a Bearer string. Constructors build a guest, login, registration, Facebook or
 * device-only user, and fromServerJSON then merges either a token response or a profile response.
 * saveUser writes the object to SharedPreferences as Gson JSON without the password, getSavedUser
 * reads it back through loadUser and fromSavedJSON, and equality and hashing use id alone.
 */
package com.selrovex.selrovex.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable, AppConstants {
    /**
     * The guest constructor joins these two into a Basic credential, exactly as the login
     * constructor does with real ones.
     */
    private static final String guestEmail = "guest@service.example";
    private static final String guestPassword = "GUEST_PASSWORD";
    /**
     * Codes kept in social_type; getAuthString turns 1 into "F", 2 into "G", and 0 or any unknown
     * code into "B".
     */
    public static final int AUTH_TYPE_BASIC = 0;
    public static final int AUTH_TYPE_FB = 1;
    public static final int AUTH_TYPE_GOOGLE = 2;


    private int app_version;
    private int id;
    private String email;
    private String name;
    private String password;
    /**
     * Credential behind getAuthString, set by the constructors or by setToken and setAuthToken;
     * separate from authenticationToken.
     */
    private String token;
    private int social_type;
    private String device_id;
    /**
     * isEditor treats only the value 1 as an editor.
     */
    private int editor = 0;
    /**
     * Expiry of authenticationToken; getAuthTokenValidity compares it with the current time.
     */
    private Date authenticationTokenValidity;
    private String authenticationToken;
    public boolean terms_accepted = false;
    public boolean ask_for_rating = false;
    /**
     * On toJson Gson writes these under the snake_case keys, so saved JSON and toString use them
     * instead of the Java names.
     */
    @SerializedName("opted_out_of_email_newsletters_at")
    public String optedOutOfEmailNewslettersAt = null;
    @SerializedName("opted_in_to_email_newsletters_at")
    public String optedInToEmailNewslettersAt = null;

    /**
     * Periods for trial period
     */
    private TrialPeriod trial_period = null;
    /**
     * Nullable; fromSavedJSON sets it only when the key is present, since Gson by default leaves
     * null fields out of its output.
     */
    private Integer user_id;

    /**
     * Stays null until a server or saved JSON carries the array; an empty array gives a
     * zero-length one.
     */
    private long[] checked_out_book_ids = null;

    /**
     * Uporabnik gosije ali ne
     */
    private boolean userIsGuest = false; // Privzeto je uporabnik navaden

    private boolean library_borrow_enabled = false;
    /**
     * Not read by fromServerJSON; only the setter and saved JSON change it.
     */
    private boolean libraryBorrowOpened = false;

    /**
     * Returns null when nothing is stored, so callers have to check before use.
     */
    public static User getSavedUser(Context context) {
        User user = new User();
        if(user.loadUser(context)) {
            return user;
        }
        return null;
    }

    /**
     * Starts from field defaults; getSavedUser fills it through loadUser.
     */
    public User() {}

    /**
     * Copies every argument; the two newsletter fields are not parameters and keep null, and
     * user_id is boxed from the int.
     */
    public User(int user_id, String name, String token, String email, String device_id, String password, int id, int social_type, int app_version, int editor, boolean terms_accepted, TrialPeriod trial_period, long[] checked_out_book_ids, boolean userIsGuest, boolean library_borrow_enabled, boolean libraryBorrowOpened, String authenticationToken, Date authenticationTokenValidity, boolean ask_for_rating) {
        this.user_id = user_id;
        this.name = name;
        this.token = token;
        this.email = email;
        this.device_id = device_id;
        this.password = password;
        this.id = id;
        this.social_type = social_type;
        this.app_version = app_version;
        this.editor = editor;
        this.terms_accepted = terms_accepted;
        this.trial_period = trial_period;
        this.checked_out_book_ids = checked_out_book_ids;
        this.userIsGuest = userIsGuest;
        this.library_borrow_enabled = library_borrow_enabled;
        this.libraryBorrowOpened = libraryBorrowOpened;
        this.authenticationToken = authenticationToken;
        this.authenticationTokenValidity = authenticationTokenValidity;
        this.ask_for_rating = ask_for_rating;
    }

    /**
     * Konstruktor za gosta
     *
     * @param app_version verzija aplikacije
     */
    public User(String deviceID, int app_version) {
        // NO_WRAP keeps the Base64 text on one line so no newline ends up in the credential;
        // getBytes uses the platform default charset. id stays 0 and userIsGuest stays false until
        // fromServerJSON sets them.
        this.token = Base64.encodeToString((guestEmail + ":" + guestPassword).getBytes(), Base64.NO_WRAP);
        this.email = guestEmail;
        this.social_type = AUTH_TYPE_BASIC;
        this.device_id = deviceID;
        this.app_version = app_version;
    }

    /**
     * Konstukor za prijavo
     *
     * @param email    email uporabnika
     * @param password geslo uporabnika
     */
    public User(String email, String password, String device_id, int app_version) {
        this.token = Base64.encodeToString((email + ":" + password).getBytes(), Base64.NO_WRAP);
        this.email = email;
        this.password = password;
        this.social_type = AUTH_TYPE_BASIC;
        this.device_id = device_id;
        this.app_version = app_version;
    }

    /**
     * Konstruktor za registracijo
     *
     * @param email    email uporabnika
     * @param password geslo uporabnika
     * @param name     ime in priimek uporabnika
     * @param deviceID device od uporabnika
     */
    public User(String email, String password, String name, String deviceID, int app_version) {
        // Same credential as the login constructor; only name is added.
        this.token = Base64.encodeToString((email + ":" + password).getBytes(), Base64.NO_WRAP);
        this.email = email;
        this.name = name;
        this.password = password;
        this.social_type = AUTH_TYPE_BASIC;
        device_id = deviceID;
        this.app_version = app_version;
    }

    /**
     * Konstruktor za facebook login
     *
     * @param accessToken facebook access token
     */
    public User(AccessToken accessToken, String deviceID, int app_version, JSONObject fbResponse) {
        // A missing "email" or "name" becomes "", so hasEmail returns false for such a user.
        this.token = accessToken.getToken();
        this.social_type = AUTH_TYPE_FB;
        this.device_id = deviceID;
        this.email = fbResponse.optString("email", "");
        this.name = fbResponse.optString("name", "");
        this.app_version = app_version;
    }

    /**
     * Konstruktor za google signin
     *
     * @param acct google token
     */
    public User(String acct, String deviceID) {
        // Only device_id is set; acct is not stored, token stays null and social_type keeps 0,
        // which equals AUTH_TYPE_BASIC.
        device_id = deviceID;
    }

    public String getAuthString() {
        String authString;
        String prefix;
        switch (social_type) {
            case AUTH_TYPE_FB:
                prefix = "F";
                break;

            case AUTH_TYPE_GOOGLE:
                prefix = "G";
                break;

            case AUTH_TYPE_BASIC:
            default:
                prefix = "B";
                break;
        }

        // A Facebook user with token "abc" gives "Fabc".
        authString = prefix + token;
        return authString;
    }

    public boolean hasEmail() {
        return !(this.email == null || this.email.equals(""));
    }

    /**
     * Checks only the stored status code, not whether expires_at has passed.
     */
    public boolean hasActiveTrialPeriod() {
        return (this.trial_period != null && this.trial_period.isActive());
    }

    /**
     * Nastavi polja iz JSON-a vrnjenega iz strežnika.
     *
     * @param serverJSONString JSON string iz strežnika
     */
    public void fromServerJSON(String serverJSONString) {
        // A response holding "token" is treated as a sign-in answer and updates only
        // authenticationToken and its expiry. Any other response must carry the profile keys read
        // with get*; a missing one throws, which stops the remaining assignments while fields set
        // earlier stay changed. If nothing threw, both shapes then pick up trial_period and
        // checked_out_book_ids when present.
        try {
            JSONObject jsonObject = new JSONObject(serverJSONString);

            if (jsonObject.has("token")) {
                // Stored before the date is parsed, so a bad expires_at leaves the new token
                // paired with the previous validity.
                this.authenticationToken = jsonObject.getString("token");
                String datetime_string = jsonObject.getString("expires_at");
                // Without an explicit time zone this pattern is read in the device's default zone,
                // unlike the GMT parsing in TrialPeriod.
                DateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    this.authenticationTokenValidity = date_format.parse(datetime_string);
                    System.out.println(date_format.format(this.authenticationTokenValidity));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                this.id = jsonObject.getInt("id");
                this.email = jsonObject.getString("email");
                this.name = jsonObject.getString("name");
                this.social_type = jsonObject.getInt("social_type");
                this.editor = jsonObject.getInt("editor");
                // An absent key gives false.
                this.terms_accepted = jsonObject.optBoolean("terms_accepted");
                // The null fallback keeps the field null when the key is absent, which
                // optedOutEmailNewsletters reads as not opted out.
                this.optedOutOfEmailNewslettersAt = jsonObject.optString("opted_out_of_email_newsletters_at", null);
                this.optedInToEmailNewslettersAt = jsonObject.optString("opted_in_to_email_newsletters_at", null);


                // Only the number 1 marks a guest; a missing key gives false.
                this.userIsGuest = jsonObject.has("is_guest") && jsonObject.getInt("is_guest") == 1;

                // "app" is required here; if it is absent the exception skips
                // library_borrow_enabled, ask_for_rating and the trial and book updates below.
                JSONObject appJsonObject = jsonObject.getJSONObject("app");
                this.library_borrow_enabled = appJsonObject.optBoolean("library_borrow_enabled", false);
                this.ask_for_rating = jsonObject.optBoolean("ask_for_rating", false);
            }

            // Gson maps the object's keys onto TrialPeriod fields; when the key is absent the
            // previous trial_period is kept.
            JSONObject trialPeriodObj = jsonObject.optJSONObject("trial_period");
            if (trialPeriodObj != null) {
                this.trial_period = new Gson().fromJson(trialPeriodObj.toString(), TrialPeriod.class);
            }

            // When present, the array replaces the old one, read element by element via getLong;
            // when absent, the old value stays.
            JSONArray jsonArray = jsonObject.optJSONArray("checked_out_book_ids");
            if (jsonArray != null) {
                this.checked_out_book_ids = new long[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    this.checked_out_book_ids[i] = jsonArray.getLong(i);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Nastavi polja, ko imamo formatiran JSON shranjen lokalno
     *
     * @param localJsonString JSON string iz gsonParsan and toString method
     */
    private void fromSavedJSON(String localJsonString) {
        // Reads the JSON written by saveUser, keyed by Java field names. id, email, token,
        // social_type, device_id and app_version are required; a missing one throws, and every
        // field after it keeps its current value, while the optional keys fall back to defaults.
        try {
            JSONObject jsonObject = new JSONObject(localJsonString);
            this.id = jsonObject.getInt("id");
            this.email = jsonObject.getString("email");
            this.token = jsonObject.getString("token");
            this.name = jsonObject.optString("name", null);
            this.social_type = jsonObject.getInt("social_type");
            this.device_id = jsonObject.getString("device_id");
            this.app_version = jsonObject.getInt("app_version");
            this.terms_accepted = jsonObject.optBoolean("terms_accepted");
            this.authenticationToken = jsonObject.optString("authenticationToken", null);
            String validity = jsonObject.optString("authenticationTokenValidity", null);
            if (validity != null) {
                // Turns the date text Gson wrote back into a Date with the deprecated
                // string-parsing constructor.
                this.authenticationTokenValidity = new Date(validity);
            }
            this.libraryBorrowOpened = jsonObject.optBoolean("libraryBorrowOpened", false);
            this.library_borrow_enabled = jsonObject.optBoolean("library_borrow_enabled", false);
            this.ask_for_rating = jsonObject.optBoolean("ask_for_rating", false);
            this.userIsGuest = jsonObject.optBoolean("userIsGuest", false);
            this.editor = jsonObject.optInt("editor", 0);
            if (jsonObject.has("user_id")) {
                this.user_id = jsonObject.getInt("user_id");
            }
            JSONArray idsArray = jsonObject.optJSONArray("checked_out_book_ids");
            if (idsArray != null) {
                this.checked_out_book_ids = new long[idsArray.length()];
                for (int i = 0; i < idsArray.length(); i++) {
                    this.checked_out_book_ids[i] = idsArray.getLong(i);
                }
            }

            JSONObject trialPeriodObj = jsonObject.optJSONObject("trial_period");
            if (trialPeriodObj != null) {
                this.trial_period = new Gson().fromJson(trialPeriodObj.toString(), TrialPeriod.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses authenticationToken from the server, not token.
     */
    public String getAuthenticationTokenBearerString() {
        return "Bearer " + this.authenticationToken;
    }

    /**
     * Vrne true, če je authToken veljaven
     */
    public boolean getAuthTokenValidity() {
        // True only when both token and expiry exist and the expiry is strictly after now.
        if (this.authenticationTokenValidity == null) return false;
        if (this.authenticationToken == null) return false;
        return this.authenticationTokenValidity.compareTo(new Date()) > 0;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field with Gson, password included, unlike saveUser.
        return new Gson().toJson(this);
    }

    public static boolean saveUser(Context context, User user) {
        // Prefs file and key names come from string resources; loadUser and removeSavedUser use
        // the same pair.
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_settings_prefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();

        // The password is left out; nothing reads it back (fromSavedJSON).
        JsonObject j = new Gson().toJsonTree(user).getAsJsonObject();
        j.remove("password");
        prefEditor.putString(context.getString(R.string.app_settings_logged_user), j.toString());

        // commit writes synchronously and reports success, which saveUser returns.
        return prefEditor.commit();
    }

    private boolean loadUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_settings_prefs), Context.MODE_PRIVATE);
        String userJsonString = settings.getString(context.getString(R.string.app_settings_logged_user), "");

        // Empty text is both the default for a missing key and what removeSavedUser stores, so
        // both mean no saved user.
        if (userJsonString.equals("")) {
            return false;
        }

        this.fromSavedJSON(userJsonString);
        return true;
    }

    public void removeSavedUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_settings_prefs), Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();
        // Overwrites with "" instead of removing the key; apply writes in the background, and this
        // object's fields are left unchanged.
        settingsEditor.putString(context.getString(R.string.app_settings_logged_user), "");
        settingsEditor.apply();
    }


    // <editor-fold desc="Overriden methods">
    @Override
    public boolean equals(Object obj) {
        // Two users are equal when both are exactly User and share an id; users whose id was never
        // set all have 0 and so compare equal.
        return obj != null && obj.getClass() == User.class && ((User) obj).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also uses only id.
        return id;
    }
    // </editor-fold>

    // <editor-fold desc="Getterji">
    public int getAppVersion() {
        return app_version;
    }

    public int getApp_version() {
        return app_version;
    }

    /**
     * Returns the raw social_type code, matching the AUTH_TYPE constants.
     */
    public int getAuthType() {
        return social_type;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public Date getAuthenticationTokenValidity() {
        return authenticationTokenValidity;
    }

    public long[] getCheckedOutBookIds() {
        return checked_out_book_ids;
    }

    public long[] getChecked_out_book_ids() {
        return checked_out_book_ids;
    }

    public String getDeviceID() {
        return device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getEditor() {
        return editor;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public boolean getLibraryBorrowOpened() {
        return libraryBorrowOpened;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getSocial_type() {
        return social_type;
    }

    public String getToken() {
        return token;
    }

    public TrialPeriod getTrialPeriod() {
        return this.trial_period;
    }

    public TrialPeriod getTrial_period() {
        return this.trial_period;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public boolean isAsk_for_rating() {
        return ask_for_rating;
    }

    /**
     * Only editor == 1 counts; every other value is not an editor.
     */
    public boolean isEditor() {
        return this.editor == 1;
    }

    public boolean isGuest() {
        return userIsGuest;
    }

    public boolean isLibraryBorrowOpened() {
        return libraryBorrowOpened;
    }

    public boolean isLibrary_borrow_enabled() {
        return library_borrow_enabled;
    }

    public boolean isNotGuest() {
        return !userIsGuest;
    }

    public boolean isTerms_accepted() {
        return this.terms_accepted;
    }

    public boolean isUserIsGuest() {
        return userIsGuest;
    }

    /**
     * Looks only at the opt-out timestamp; the opt-in one plays no part.
     */
    public boolean optedOutEmailNewsletters() {
        return optedOutOfEmailNewslettersAt != null;
    }

    // </editor-fold>

    // <editor-fold desc="Setterji">
    public void setAppVersion(int appVersion) {
        this.app_version = appVersion;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public void setAsk_for_rating(boolean ask_for_rating) {
        this.ask_for_rating = ask_for_rating;
    }

    /**
     * Sets token, the credential used by getAuthString, not authenticationToken; setToken writes
     * the same field.
     */
    public void setAuthToken(String token) {
        this.token = token;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setAuthenticationTokenValidity(Date authenticationTokenValidity) {
        this.authenticationTokenValidity = authenticationTokenValidity;
    }

    /**
     * Keeps the passed array itself, not a copy.
     */
    public void setChecked_out_book_ids(long[] checked_out_book_ids) {
        this.checked_out_book_ids = checked_out_book_ids;
    }

    public void setDeviceID(String deviceID) {
        device_id = deviceID;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEditor(int editor) {
        this.editor = editor;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLibraryBorrowOpened(boolean libraryBorrowOpened) {
        this.libraryBorrowOpened = libraryBorrowOpened;
    }

    public void setLibrary_borrow_enabled(boolean library_borrow_enabled) {
        this.library_borrow_enabled = library_borrow_enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSocial_type(int social_type) {
        this.social_type = social_type;
    }

    public void setTerms_accepted(boolean terms_accepted) {
        this.terms_accepted = terms_accepted;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Same field as setTrial_period.
     */
    public void setTrialPeriod(TrialPeriod trialPeriod) {
        this.trial_period = trialPeriod;
    }

    public void setTrial_period(TrialPeriod trial_period) {
        this.trial_period = trial_period;
    }

    public void setUserIsGuest(boolean userIsGuest) {
        this.userIsGuest = userIsGuest;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
    // </editor-fold>
}
