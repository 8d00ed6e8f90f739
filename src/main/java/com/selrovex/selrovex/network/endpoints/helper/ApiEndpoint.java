package com.selrovex.selrovex.network.endpoints.helper;

import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.selrovex.selrovex.objects.User;

public class ApiEndpoint implements AppConstants {
    /**
     * Check user object and return current user if user is null
     *
     * @throws IllegalArgumentException if user is null and cannot be replaced by current user
     */
    protected static User assertUser(User user) {
        // A null user falls back to the app's current user. Only when both are null does the call
        // throw IllegalArgumentException.
        if (user == null) {
            User currentUser = SelrovexApp.instance.getUser();
            if (currentUser == null) {
                throw new IllegalArgumentException("User object must not be null");
            }
            return currentUser;
        }
        return user;
    }
}
