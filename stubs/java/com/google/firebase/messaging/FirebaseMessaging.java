// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging entry point).
// Plain stand-in: the "token" is a random id made once per installation and kept in the
// com.google.android.gms.appid preferences. Keeps the R8 names the app calls: a(), f(), d.i(), g.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.AppHolder;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Context context;
    /** Auto-init / API switch. */
    public final AutoInit d = new AutoInit();
    /** Background executor for token work. */
    public final Executor g = Executors.newSingleThreadExecutor();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(AppHolder app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app.context);
        }
        return instance;
    }

    /** Starts background sync when needed; nothing to sync in this stand-in. */
    public void f() {
    }

    /** Blocking token fetch. */
    public String a() throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString("|T|token", null);
            if (token == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
                if (!prefs.edit().putString("|T|token", token).commit()) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return token;
        }
    }

    public static final class AutoInit {
        /** True when the installation-id based token API is switched off in the manifest. */
        public boolean i() {
            return false;
        }
    }
}
