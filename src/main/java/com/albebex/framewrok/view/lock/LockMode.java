package com.albebex.framewrok.view.lock;

/**
 * What a gesture-lock screen is opened for; passed as a Serializable intent extra.
 */
public enum LockMode {
    CLEAR_PASSWORD,
    EDIT_PASSWORD,
    SETTING_PASSWORD,
    VERIFY_PASSWORD
}
