package com.u.securekeys;

import android.content.Context;

/**
 * Stand-in for the SecureKeys library's SecureEnvironment. The real key table lives in the
 * library's native part and is not in the sources, so this stand-in holds no values: every
 * string key answers "" and every number key 0. It decodes nothing.
 */
public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    /**
     * Initialises the library with the app context; nothing to load here.
     */
    public static void a(Context context) {
    }

    /**
     * The string stored under key: always "" here.
     */
    public static String b(String key) {
        return "";
    }

    /**
     * The number stored under key: always 0 here.
     */
    public static long a(String key) {
        return 0L;
    }
}
