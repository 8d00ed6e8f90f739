package com.selrovex.selrovex.interfaces;

/**
 * Callback with a single no-argument logout action.
 */
public interface LogoutCallback {

	void logout();

}
