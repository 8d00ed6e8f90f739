package com.selrovex.selrovex.interfaces;

import android.view.View;

/**
 * Callback passing a clicked View plus an integer action code.
 */
public interface OnPageItemClickListener {

	void onPageItemClick(View view, int action);

}
