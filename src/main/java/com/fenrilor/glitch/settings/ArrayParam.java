package com.fenrilor.glitch.settings;

/**
 * A float array parameter, in practice a vec3 colour sent to a uniform of the same name.
 */
public class ArrayParam implements Cloneable {
    private final String name;
    private float[] value;

    public ArrayParam(String name, float[] value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public float[] getValue() {
        return value;
    }

    /**
     * Same as getValue(), the name the bitmap effects read.
     */
    public float[] getValues() {
        return value;
    }

    public void setValue(float[] value) {
        this.value = value;
    }

    /**
     * The array is copied too, so a copy's colour can change without touching the original.
     */
    @Override
    public ArrayParam clone() {
        try {
            ArrayParam copy = (ArrayParam) super.clone();
            copy.value = value == null ? null : value.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
