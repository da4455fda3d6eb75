package io.paperdb;

import android.content.Context;

/**
 * Stand-in for Paper (io.paperdb), a key-value store the app uses for the effect order. The
 * library is not served, so this holds only the calls the app makes: {@link #init(Context)} and
 * {@link #book()}. Values are stored for real, one file per key under the app's files dir.
 */
public class Paper {

    private static Context context;

    public static void init(Context context) {
        Paper.context = context.getApplicationContext();
    }

    /**
     * The default book. Paper.init must have run (MyApplication.onCreate calls it).
     */
    public static Book book() {
        if (context == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(context.getFilesDir());
    }
}
