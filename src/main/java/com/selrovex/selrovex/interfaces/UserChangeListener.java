package com.selrovex.selrovex.interfaces;

public interface UserChangeListener {

	/**
	 * Callback told of a user logout, flagged as full or not.
	 */
	void onUserLogout(boolean fullLogout);

}
