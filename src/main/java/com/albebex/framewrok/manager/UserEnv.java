/*
 * Holds one process-wide record of the signed-in user's account fields, reached through getUser(),
 * set field by field through the setters and wiped with clear() on logout. Nothing here is
 * synchronized, so callers on different threads see whatever was written last, with no ordering
 * guarantee. The verification, binding and merchant values are kept as the raw ints they were
 * given, and only promoter is a boolean. Several fields (invitor_id, register_time, promoter,
 * verified, name, site, id_type, reason) have setters but no getters here, so they can be written
 * but not read back through this class.
 */
package com.albebex.framewrok.manager;

/**
 * The logged-in user, filled by UserManager from the login reply or from the stored preferences.
 */
public class UserEnv {

    /**
     * The single shared instance, created eagerly when the class loads, so getUser() never returns
     * null and every caller edits the same object.
     */
    private static final UserEnv user = new UserEnv();

    private String id;
    private int region;
    private String email;
    private String phone;
    private int google_key_bound;
    private String invitor_id;
    private long register_time;
    private boolean promoter;
    private String session_id;
    private int verified;
    private int verify_email;
    private int verify_phone;
    private int verify_google;
    private String token;
    private String name;
    private int site;
    private int id_type;
    private String reason;
    private int deposit_state;
    private int is_merchant;
    private int verify_login_google;
    private String futureState;

    /**
     * Always the same object; clear() empties it in place rather than replacing it, so references
     * held elsewhere stay valid after logout.
     */
    public static UserEnv getUser() {
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGoogle_key_bound() {
        return google_key_bound;
    }

    public void setGoogle_key_bound(int google_key_bound) {
        this.google_key_bound = google_key_bound;
    }

    /**
     * Write-only within this class: nothing here reads invitor_id back.
     */
    public void setInvitor_id(String invitor_id) {
        this.invitor_id = invitor_id;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public void setPromoter(boolean promoter) {
        this.promoter = promoter;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getVerify_email() {
        return verify_email;
    }

    public void setVerify_email(int verify_email) {
        this.verify_email = verify_email;
    }

    public int getVerify_phone() {
        return verify_phone;
    }

    public void setVerify_phone(int verify_phone) {
        this.verify_phone = verify_phone;
    }

    public int getVerify_google() {
        return verify_google;
    }

    public void setVerify_google(int verify_google) {
        this.verify_google = verify_google;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getDeposit_state() {
        return deposit_state;
    }

    public void setDeposit_state(int deposit_state) {
        this.deposit_state = deposit_state;
    }

    public int getIs_merchant() {
        return is_merchant;
    }

    public void setIs_merchant(int is_merchant) {
        this.is_merchant = is_merchant;
    }

    public int getVerify_login_google() {
        return verify_login_google;
    }

    public void setVerify_login_google(int verify_login_google) {
        this.verify_login_google = verify_login_google;
    }

    public String getFutureState() {
        return futureState;
    }

    public void setFutureState(String futureState) {
        this.futureState = futureState;
    }

    /**
     * Resets all 22 fields to their Java defaults (null, 0 or false), so after this getId() and
     * getToken() return null and every int flag reads 0, the same as a freshly created instance.
     */
    public void clear() {
        id = null;
        region = 0;
        email = null;
        phone = null;
        google_key_bound = 0;
        invitor_id = null;
        register_time = 0;
        promoter = false;
        session_id = null;
        verified = 0;
        verify_email = 0;
        verify_phone = 0;
        verify_google = 0;
        token = null;
        name = null;
        site = 0;
        id_type = 0;
        reason = null;
        deposit_state = 0;
        is_merchant = 0;
        verify_login_google = 0;
        futureState = null;
    }
}
