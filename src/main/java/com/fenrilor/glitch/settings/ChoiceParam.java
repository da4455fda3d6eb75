package com.fenrilor.glitch.settings;

import java.util.List;

/**
 * A list of options with one selected. The selection is stored as an index into the options;
 * the effects receive the value of the selected option, not the index.
 */
public class ChoiceParam implements Cloneable {
    private final String name;
    private final List<ChoiceOption> options;
    private int selectedIndex;
    /**
     * The fourth argument of the 4-arg addChoiceParam/addChoice; only the "moving" choices pass
     * true.
     */
    private final boolean toggle;

    public ChoiceParam(String name, int selectedIndex, List<ChoiceOption> options, boolean toggle) {
        this.name = name;
        this.selectedIndex = selectedIndex;
        this.options = options;
        this.toggle = toggle;
    }

    public String getName() {
        return name;
    }

    public List<ChoiceOption> getOptions() {
        return options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Same as getSelectedIndex(), the name effect2.Effect reads.
     */
    public int getIndex() {
        return selectedIndex;
    }

    /**
     * Same as getSelectedIndex(), the name JpegEffect and PixelEffect read.
     */
    public int getSelected() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isToggle() {
        return toggle;
    }

    @Override
    public ChoiceParam clone() {
        try {
            return (ChoiceParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
