package com.selrovex.selrovex.activities;

public class InitActivity extends BaseActivity {
    /**
     * Required by BaseActivity; the success flag is ignored and no state changes on logout.
     */
    @Override
    public void onUserLogout(boolean success) {
        // Nothing to do on logout here.
    }
}
