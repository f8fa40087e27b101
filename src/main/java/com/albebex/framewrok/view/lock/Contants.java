package com.albebex.framewrok.view.lock;

/**
 * Keys of the gesture-lock screens.
 */
public class Contants {
    /** Intent extra that carries the LockMode a lock screen opens in. */
    public static final String INTENT_SECONDACTIVITY_KEY = "intent_secondactivity_key";
    /** Key under which the gesture password is saved. */
    public static final String PASS_KEY = "pass_key";
}
