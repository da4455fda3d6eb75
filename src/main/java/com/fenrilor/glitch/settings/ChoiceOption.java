package com.fenrilor.glitch.settings;

/**
 * One entry of a ChoiceParam: the label shown to the user and the int value sent to the effect.
 * Options never change, so copies of a settings object share them.
 */
public class ChoiceOption {
    private final String label;
    private final Integer value;

    public ChoiceOption(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Boxed, since GlitchFilter calls intValue() on it; the bitmap effects unbox it.
     */
    public Integer getValue() {
        return value;
    }
}
