package com.selrovex.selrovex.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Callback handing over a newly created support-library Fragment.
 */
public interface OnSupportFragmentCreatedListener {

	void onFragmentCreated(Fragment fragment);

}
