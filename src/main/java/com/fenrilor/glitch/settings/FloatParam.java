package com.fenrilor.glitch.settings;

/**
 * A slider parameter: a float between min and max. Its name is also the uniform (or effect key)
 * the value is sent to.
 */
public class FloatParam implements Cloneable {
    private final String name;
    private final float min;
    private final float max;
    private float value;

    public FloatParam(String name, float min, float max, float value) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxed, since GlitchFilter calls floatValue() on it; the bitmap effects unbox it.
     */
    public Float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public FloatParam clone() {
        try {
            return (FloatParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
