package cn.ezandroid.ezfilter.core.util;

/**
 * Stand-in for EZFilter's Path: the resource schemes a texture path can carry.
 */
public enum Path {
    DRAWABLE("drawable://");

    private final String scheme;

    Path(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Prefixes s with the scheme, e.g. "drawable://" + s.
     */
    public String wrap(String s) {
        return scheme + s;
    }
}
