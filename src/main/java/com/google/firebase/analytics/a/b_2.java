/*
 * b_2 supplies a single shared a_2 object, created lazily by the static factory a under a
 * class-level lock. Each interface method either does nothing or returns a fixed result: a new
 * empty list, 0 or null.
 */
package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.p;
import com.google.firebase.FirebaseApp;
import com.google.firebase.e.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {

    /**
     * Volatile so that the double-checked lock in a publishes the finished instance to threads
     * that skip the synchronized block.
     */
    private static volatile a_2 b;

    private b_2(
            int i) {
        new ConcurrentHashMap();
    }

    public static a_2 a(
            FirebaseApp firebaseApp,
            Context context,
            d registry) {

        p.a(firebaseApp);
        p.a(context);
        p.a(registry);
        p.a(context.getApplicationContext());
        // The unlocked check avoids taking the lock once an instance exists; the second check
        // inside the lock stops two racing first callers from each creating one.
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);

                    if (firebaseApp.d()) {
                        registry.a(com.google.firebase.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((com.google.firebase.a_2) event.a()).a;
                            synchronized (b_2.class) {
                                return;
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    b = new b_2(
                            -3);
                }
            }
        }
        // Only the first call builds the instance; later calls return that same object whatever
        // arguments they pass.
        return b;
    }

    @Override
    public List<a_3> b(
            String str,
            String str2) {
        // A new list on each call, so a caller that adds to it affects no other caller.
        return new ArrayList();
    }

    @Override
    public void clearConditionalUserProperty(
            String str,
            String str2,
            Bundle bundle) {
    }

    @Override
    public void a(
            String str,
            String str2,
            Bundle bundle) {
    }

    @Override
    public void a(
            String str,
            String str2,
            Object obj) {
    }

    @Override
    public int c(
            String str) {
        return 0;
    }

    @Override
    public void a(
            a_3 value) {
    }

    @Override
    public Map<String, Object> a(
            boolean z) {
        // Null, not an empty map, so callers must check before use.
        return null;
    }
}
