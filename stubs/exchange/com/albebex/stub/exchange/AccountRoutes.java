/*
 * Part of the exchange stand-in (see ExchangeServer): users and sessions. Register by email or phone
 * with the code the server issued, log in with password and then the second-step code, read the
 * session, log out. Codes go to the server log (ExchangeServer.lastCode in tests).
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.Session;
import com.albebex.stub.exchange.ExchangeServer.User;

import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;

class AccountRoutes implements ExchangeServer.Routes {

    @Override
    public void register(ExchangeServer s) {
        s.route("user/register/email/code", r -> {
            String email = r.str("email");
            if (s.userByAccount(email) != null) throw new Fail(BAD_REQUEST, "email already registered");
            s.issueCode("register", email);
            return ok(null);
        });
        s.route("user/register/phone/code", r -> {
            String phone = r.str("phone");
            if (s.userByAccount(phone) != null) throw new Fail(BAD_REQUEST, "phone already registered");
            s.issueCode("register", phone);
            return ok(null);
        });
        s.route("user/register/email", r -> {
            String email = r.str("email"), password = r.str("password");
            if (s.userByAccount(email) != null) throw new Fail(BAD_REQUEST, "email already registered");
            s.useCode("register", email, r.str("code"));
            User u = s.newUser();
            u.email = email;
            u.password = password;
            u.invitorId = r.opt("invitor_id", "");
            return ok(obj("id", u.id));
        });
        s.route("user/register/phone", r -> {
            String phone = r.str("phone"), password = r.str("password");
            if (s.userByAccount(phone) != null) throw new Fail(BAD_REQUEST, "phone already registered");
            s.useCode("register", phone, r.str("code"));
            User u = s.newUser();
            u.phone = phone;
            u.region = r.opt("region", "86");
            u.password = password;
            u.invitorId = r.opt("invitor_id", "");
            return ok(obj("id", u.id));
        });

        s.route("user/login/email", r -> passwordStep(s, r, r.str("email"), "email"));
        s.route("user/login/phone", r -> passwordStep(s, r, r.str("phone"), "phone"));
        s.route("user/login/email/code", r -> {
            pending(r, "email", r.str("email"));
            s.issueCode("login", r.str("email"));
            return ok(null);
        });
        s.route("user/login/phone/code", r -> {
            pending(r, "phone", r.str("phone"));
            s.issueCode("login", r.str("phone"));
            return ok(null);
        });
        s.route("user/login/email2", r -> codeStep(s, r, "email"));
        s.route("user/login/phone2", r -> codeStep(s, r, "phone"));
        s.route("user/login/google2", r -> {
            User u = r.session.pending;
            if (u == null || !"google".equals(r.session.pendingVia)) throw new Fail(BAD_REQUEST, "log in with your password first");
            SecurityRoutes.checkGoogle(SecurityRoutes.of(u).googleKey, r.str("code"));
            r.session.pending = null;
            r.session.user = u;
            return ok(userInfo(r.session, u));
        });

        s.route("user/session", r -> ok(userInfo(r.session, r.user())));
        s.route("user/logout", r -> {
            r.user();
            r.session.user = null;
            return ok(null);
        });
    }

    /** First login step: checks the password and asks for the code sent to the same email or phone. */
    private static Object passwordStep(ExchangeServer s, Req r, String account, String via) {
        User u = s.userByAccount(account);
        if (u == null || !u.password.equals(r.params.get("password")))
            throw new Fail(BAD_REQUEST, "wrong account or password");
        r.session.user = null;
        r.session.pending = u;
        int google = (int) userInfo(r.session, u).get("verify_login_google");
        r.session.pendingVia = google == 1 ? "google" : via;
        return ok(obj("verify_login_google", google, "verify_phone", via.equals("phone") ? 1 : 0,
                "verify_email", via.equals("email") ? 1 : 0, "email", u.email, "phone", u.phone));
    }

    private static User pending(Req r, String via, String account) {
        User u = r.session.pending;
        if (u == null || !via.equals(r.session.pendingVia) || !account.equals(via.equals("email") ? u.email : u.phone))
            throw new Fail(BAD_REQUEST, "log in with your password first");
        return u;
    }

    private static Object codeStep(ExchangeServer s, Req r, String via) {
        User u = r.session.pending;
        if (u == null || !via.equals(r.session.pendingVia)) throw new Fail(BAD_REQUEST, "log in with your password first");
        s.useCode("login", via.equals("email") ? u.email : u.phone, r.str("code"));
        r.session.pending = null;
        r.session.user = u;
        return ok(userInfo(r.session, u));
    }

    /** The user fields that the login screen and user/session callers read. */
    static Map<String, Object> userInfo(Session session, User u) {
        Map<String, Object> info = obj("id", u.id, "session_id", session.id, "token", session.id, "email", u.email, "phone", u.phone,
                "region", u.region.replaceAll("[^0-9]", "").isEmpty() ? 0 : Integer.parseInt(u.region.replaceAll("[^0-9]", "")),
                "verify_email", u.email.isEmpty() ? 0 : 1, "verify_phone", u.phone.isEmpty() ? 0 : 1,
                "verify_google", 0, "google_key_bound", 0, "verify_login_google", 0, "invitor_id", u.invitorId,
                "register_time", u.registerTime, "promoter", false, "verified", 0, "name", "", "reason", "",
                "lv", 0, "state", 1, "future_state", ContractRoutes.futureState(u), "site", 1, "id_type", 0, "deposit_state", 0, "is_merchant", 0);
        SecurityRoutes.fill(info, u);
        return info;
    }
}
