/*
 * Part of the exchange stand-in (see ExchangeServer): account security and identity. Password reset
 * and change, binding email / phone / Google authenticator (a TOTP key the stand-in generates and
 * checks), the two-step switches, KYC levels, the IX lock-up and the invitation lists. Codes are
 * issued and checked like the login codes (ExchangeServer.issueCode / useCode).
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.Session;
import com.albebex.stub.exchange.ExchangeServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.FUTURE;
import static com.albebex.stub.exchange.ExchangeServer.SPOT;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;

public class SecurityRoutes implements ExchangeServer.Routes {

    /** A user's security and identity state. */
    static class Security {
        boolean emailOff, phoneOff, googleOn, loginGoogle;
        String googleKey, newGoogleKey, faceToken;
        int lv, kycState, region, idType;
        String name = "", idNumber = "", photo1 = "", photo2 = "", photo3 = "";
        BigDecimal locked = BigDecimal.ZERO;
        final List<Map<String, Object>> lockRecords = new ArrayList<>();
        final List<String> uploads = new ArrayList<>();
    }

    private static final Map<User, Security> STATE = new WeakHashMap<>();
    /** Price of IX in USD; other currencies follow fiat_per_usd of the data file. */
    static final BigDecimal IX_PRICE_USD = new BigDecimal("0.5");
    /** Share of an invited friend's traded value credited as commission. */
    static final BigDecimal COMMISSION_RATE = new BigDecimal("0.0002");
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static synchronized Security of(User u) {
        return STATE.computeIfAbsent(u, k -> new Security());
    }

    /** The security fields of user/session and of the login answer. */
    static void fill(Map<String, Object> info, User u) {
        Security sec = of(u);
        info.put("verify_email", !u.email.isEmpty() && !sec.emailOff ? 1 : 0);
        info.put("verify_phone", !u.phone.isEmpty() && !sec.phoneOff ? 1 : 0);
        info.put("google_key_bound", sec.googleKey != null ? 1 : 0);
        info.put("verify_google", sec.googleKey != null && sec.googleOn ? 1 : 0);
        info.put("verify_login_google", sec.googleKey != null && sec.loginGoogle ? 1 : 0);
        info.put("verified", sec.lv);
        info.put("lv", sec.lv);
        info.put("name", sec.name);
    }

    @Override
    public void register(ExchangeServer s) {
        // ---- forgotten password ----
        s.route("user/reset/password/phone/code", r -> issueFor(s, "reset", registered(s, r.str("phone"))));
        s.route("user/reset/password/email/code", r -> issueFor(s, "reset", registered(s, r.str("email"))));
        s.route("user/reset/password/phone", r -> reset(s, r, r.str("phone")));
        s.route("user/reset/password/email", r -> reset(s, r, r.str("email")));

        // ---- change password ----
        s.route("user/modify/password/phone/code", r -> issueFor(s, "modify", bound(r.user().phone, "phone")));
        s.route("user/modify/password/email/code", r -> issueFor(s, "modify", bound(r.user().email, "email")));
        s.route("user/modify/password", r -> {
            User u = r.user();
            if (!u.password.equals(r.str("old_password"))) throw new Fail(BAD_REQUEST, "wrong old password");
            String fresh = r.str("new_password");
            Security sec = of(u);
            if (sec.googleKey != null && sec.googleOn) checkGoogle(sec.googleKey, r.str("google_code"));
            else if (!u.phone.isEmpty()) s.useCode("modify", u.phone, r.str("phone_code"));
            else s.useCode("modify", u.email, r.str("email_code"));
            u.password = fresh;
            r.session.user = null;
            return ok(null);
        });

        // ---- bind email / phone ----
        s.route("user/bind/email/code", r -> issueFor(s, "bind", free(s, r.user(), r.str("email"))));
        s.route("user/bind/phone/code", r -> issueFor(s, "bind", free(s, r.user(), r.str("phone"))));
        s.route("user/bind/email", r -> {
            User u = r.user();
            String email = free(s, u, r.str("email"));
            s.useCode("bind", email, r.str("code"));
            u.email = email;
            return ok(null);
        });
        s.route("user/bind/phone", r -> {
            User u = r.user();
            String phone = free(s, u, r.str("phone"));
            s.useCode("bind", phone, r.str("code"));
            u.phone = phone;
            u.region = r.opt("region", u.region);
            return ok(null);
        });

        // ---- Google authenticator ----
        s.route("user/generate/google_key", r -> {
            Security sec = of(r.user());
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) key.append(BASE32.charAt(s.random.nextInt(32)));
            sec.newGoogleKey = key.toString();
            return ok(obj("google_key", sec.newGoogleKey));
        });
        s.route("user/bind/google_key", r -> {
            User u = r.user();
            Security sec = of(u);
            String key = r.str("google_key");
            if (!key.equals(sec.newGoogleKey)) throw new Fail(BAD_REQUEST, "generate a google key first");
            if (sec.googleKey != null && !"reset".equals(r.opt("google_key_type", "")))
                throw new Fail(BAD_REQUEST, "google authenticator already bound");
            checkGoogle(key, r.str("code"));
            checkChannelCode(s, r, u, "bind");
            sec.googleKey = key;
            sec.newGoogleKey = null;
            sec.googleOn = true;
            return ok(null);
        });

        // ---- two-step switches ----
        s.route("user/bind/switch/phone/code", r -> issueFor(s, "switch", bound(r.user().phone, "phone")));
        s.route("user/bind/switch/email/code", r -> issueFor(s, "switch", bound(r.user().email, "email")));
        s.route("user/bind/switch", r -> {
            User u = r.user();
            Security sec = of(u);
            boolean google = r.params.containsKey("verify_google") || r.params.containsKey("verify_login_google");
            if (google && sec.googleKey == null) throw new Fail(BAD_REQUEST, "google authenticator is not bound");
            if (google || sec.googleKey != null && sec.googleOn) checkGoogle(sec.googleKey, r.str("google_code"));
            if (r.params.containsKey("verify_phone")) s.useCode("switch", bound(u.phone, "phone"), r.str("phone_code"));
            else if (r.params.containsKey("verify_email")) s.useCode("switch", bound(u.email, "email"), r.str("email_code"));
            else checkChannelCode(s, r, u, "switch");
            if (r.params.containsKey("verify_phone")) sec.phoneOff = r.num("verify_phone", 1) != 1;
            if (r.params.containsKey("verify_email")) sec.emailOff = r.num("verify_email", 1) != 1;
            if (r.params.containsKey("verify_google")) sec.googleOn = r.num("verify_google", 0) == 1;
            if (r.params.containsKey("verify_login_google")) sec.loginGoogle = r.num("verify_login_google", 0) == 1;
            return ok(null);
        });

        // ---- KYC ----
        s.route("user/kyc", r -> ok(kyc(of(r.user()))));
        s.route("user/kyc1", r -> {
            Security sec = of(r.user());
            if (sec.lv > 0) throw new Fail(BAD_REQUEST, "identity already verified");
            sec.name = r.str("name");
            sec.idNumber = r.str("id_number");
            sec.region = r.num("region", 0);
            sec.idType = r.num("id_type", 1);
            sec.lv = 1;
            sec.kycState = 0;
            return ok(null);
        });
        s.route("user/kyc/oss/sts", r -> {
            r.user();
            return ok(obj("StatusCode", 200, "AccessKeyId", "STS." + Long.toHexString(s.random.nextLong()),
                    "AccessKeySecret", Long.toHexString(s.random.nextLong()), "SecurityToken", r.session.id,
                    "Expiration", String.valueOf(System.currentTimeMillis() + 3600_000)));
        });
        // Object storage for the KYC photos (PUT to the endpoint + object key): the uploader signs in
        // with the STS token user/kyc/oss/sts handed out, which is the session id.
        s.route("user-kyc/*", r -> {
            // Unlike real OSS, which checks each request's signature made with the STS access key
            // secret and stores the uploaded bytes, this stub only looks up the
            // x-oss-security-token header as a session id and drops the body. It keeps just the
            // object path in uploads, and user/kyc2 accepts a photo whose name that path ends
            // with.
            Session session = s.sessions.get(r.raw.getHeader("x-oss-security-token"));
            if (session == null || session.user == null) throw new Fail(ExchangeServer.NOT_LOGGED_IN, "invalid security token");
            of(session.user).uploads.add(r.path);
            return ok(null);
        });
        s.route("user/kyc2", r -> {
            Security sec = of(r.user());
            if (sec.lv < 1) throw new Fail(BAD_REQUEST, "complete the first level first");
            sec.photo1 = r.str("photo1");
            sec.photo2 = r.opt("photo2", "");
            sec.photo3 = r.opt("photo3", "");
            if (sec.photo2.isEmpty() && sec.photo3.isEmpty()) throw new Fail(BAD_REQUEST, "photo2 is required");
            for (String photo : new String[]{sec.photo1, sec.photo2, sec.photo3})
                if (!photo.isEmpty() && sec.uploads.stream().noneMatch(photo::endsWith))
                    throw new Fail(BAD_REQUEST, "photo is not uploaded");
            sec.kycState = 1;
            return ok(null);
        });
        s.route("user/kyc/face/token", r -> {
            Security sec = of(r.user());
            sec.faceToken = Long.toHexString(s.random.nextLong());
            return ok(obj("token", sec.faceToken));
        });
        // The identity-verification service never reports a pass to the stand-in, so the face
        // step of a token ends as not passed: the second level is refused.
        s.route("user/kyc/face/complete", r -> {
            Security sec = of(r.user());
            if (sec.faceToken == null) throw new Fail(BAD_REQUEST, "no face verification started");
            sec.faceToken = null;
            sec.kycState = -1;
            return ok(kyc(sec));
        });

        // ---- IX lock-up ----
        s.route("account/balance/ix", r -> {
            User u = r.user();
            return ok(obj("available", plain(u.balance(SPOT, "IX").available), "locked", plain(of(u).locked), "unlocking", "0"));
        });
        s.route("account/balance/lock", r -> {
            User u = r.user();
            BigDecimal amount = positive(r.dec("amount"));
            u.balance(SPOT, "IX").take(amount);
            Security sec = of(u);
            sec.locked = sec.locked.add(amount);
            sec.lockRecords.add(0, obj("mine_time", System.currentTimeMillis(), "power", plain(amount), "amount", "0", "fee", "0", "state", 1));
            return ok(null);
        });
        s.route("account/balance/unlock", r -> {
            User u = r.user();
            BigDecimal amount = positive(r.dec("amount"));
            Security sec = of(u);
            if (sec.locked.compareTo(amount) < 0) throw new Fail(BAD_REQUEST, "insufficient locked balance");
            sec.locked = sec.locked.subtract(amount);
            u.balance(SPOT, "IX").available = u.balance(SPOT, "IX").available.add(amount);
            long now = System.currentTimeMillis();
            sec.lockRecords.add(0, obj("mine_time", now, "power", plain(amount), "amount", "0", "fee", "0", "state", 0, "release_time", now));
            return ok(null);
        });
        s.route("mine/exchange/ix/me", r -> ok(obj("power", plain(of(r.user()).locked))));
        s.route("mine/exchange/ix/me/total", r -> {
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> rec : of(r.user()).lockRecords) total = total.add(new BigDecimal((String) rec.get("amount")));
            return ok(obj("total", plain(total), "amount_today", plain(total)));
        });
        s.route("mine/exchange/ix/total", r -> {
            BigDecimal power = BigDecimal.ZERO;
            for (User u : s.users.values()) power = power.add(of(u).locked);
            return ok(obj("power", plain(power)));
        });
        s.route("mine/exchange/ix/me/history", r -> ok(new ArrayList<>(of(r.user()).lockRecords)));
        s.route("mine/ix/price", r -> {
            Map<String, Object> prices = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : s.data.getAsJsonObject("fiat_per_usd").entrySet())
                prices.put(e.getKey(), plain(IX_PRICE_USD.multiply(e.getValue().getAsBigDecimal())));
            return ok(prices);
        });

        // ---- invitations ----
        s.route("user/invitation/list", r -> {
            User me = r.user();
            List<Object> all = new ArrayList<>();
            for (User u : s.users.values())
                if (u.invitorId.equals(me.id)) {
                    Security sec = of(u);
                    all.add(obj("id", u.id, "phone", u.phone, "email", u.email, "register_time", u.registerTime,
                            "lv", sec.lv, "state", sec.kycState));
                }
            return ok(obj("total", all.size(), "list", page(all, r)));
        });
        s.route("mine/invite/list", r -> {
            User me = r.user();
            String kind = r.num("type", 4) == 23 ? FUTURE : SPOT;
            List<Object> all = new ArrayList<>();
            for (Market m : s.markets.values()) {
                if (!m.kind.equals(kind)) continue;
                for (Market.Order o : m.orders) {
                    if (!o.user.invitorId.equals(me.id) || o.executed.signum() == 0) continue;
                    BigDecimal value = o.spent.signum() > 0 ? o.spent : o.executed.multiply(o.price == null ? m.last : o.price);
                    all.add(obj("phone", o.user.phone, "email", o.user.email, "currency", m.info.get("product").getAsString(),
                            "amount", plain(value.multiply(COMMISSION_RATE).setScale(8, RoundingMode.DOWN)),
                            "create_time", o.createTime, "state", 1));
                }
            }
            return ok(page(all, r));
        });
        s.route("future/activity/imgAddr", r -> {
            List<String> posters = new ArrayList<>();
            for (int i = 1; i <= 3; i++)
                posters.add(s.url() + "activity/poster/" + r.num("site", 1) + "/" + r.num("type", 1) + "/" + i + ".png");
            return ok(posters);
        });
    }

    private static Map<String, Object> kyc(Security sec) {
        return obj("lv", sec.lv, "state", sec.kycState, "name", sec.name, "id_number", sec.idNumber, "id_type", sec.idType,
                "region", sec.region, "photo1", sec.photo1, "photo2", sec.photo2, "photo3", sec.photo3);
    }

    private static List<Object> page(List<Object> all, Req r) {
        int size = Math.max(1, r.num("size", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Object issueFor(ExchangeServer s, String purpose, String target) {
        s.issueCode(purpose, target);
        return ok(null);
    }

    private static String registered(ExchangeServer s, String account) {
        if (s.userByAccount(account) == null) throw new Fail(BAD_REQUEST, "account not registered");
        return account;
    }

    private static String bound(String value, String what) {
        if (value == null || value.isEmpty()) throw new Fail(BAD_REQUEST, what + " is not bound");
        return value;
    }

    /** An email or phone that no other user holds. */
    private static String free(ExchangeServer s, User u, String account) {
        User holder = s.userByAccount(account);
        if (holder != null && holder != u) throw new Fail(BAD_REQUEST, "already bound to another account");
        return account;
    }

    private static BigDecimal positive(BigDecimal amount) {
        if (amount.signum() <= 0) throw new Fail(BAD_REQUEST, "amount must be positive");
        return amount;
    }

    private static Object reset(ExchangeServer s, Req r, String account) {
        User u = s.userByAccount(registered(s, account));
        String password = r.str("password");
        s.useCode("reset", account, r.str("code"));
        u.password = password;
        return ok(null);
    }

    /** The phone_code or email_code a request carries, checked against the code issued for purpose. */
    private static void checkChannelCode(ExchangeServer s, Req r, User u, String purpose) {
        if (r.params.containsKey("phone_code")) s.useCode(purpose, bound(u.phone, "phone"), r.str("phone_code"));
        else s.useCode(purpose, bound(u.email, "email"), r.str("email_code"));
    }

    /** Checks a 6-digit TOTP code (RFC 6238, 30 s steps, one step either side) of a base32 key. */
    static void checkGoogle(String key, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long t = step - 1; t <= step + 1; t++)
            if (totp(key, t).equals(code)) return;
        throw new Fail(BAD_REQUEST, "wrong google code");
    }

    /** The Google code an authenticator app shows now for a key (for tests, like lastCode). */
    public static String currentGoogleCode(String key) {
        return totp(key, System.currentTimeMillis() / 30000);
    }

    static String totp(String key, long step) {
        try {
            ByteBuffer secret = ByteBuffer.allocate(key.length() * 5 / 8);
            long bits = 0;
            int count = 0;
            for (char c : key.toCharArray()) {
                bits = bits << 5 | BASE32.indexOf(c);
                count += 5;
                if (count >= 8) {
                    secret.put((byte) (bits >> (count - 8)));
                    count -= 8;
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.array(), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
