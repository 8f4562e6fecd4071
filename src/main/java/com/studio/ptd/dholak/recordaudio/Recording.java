/*
 * Holds one recording's display name and file path, plus a selected flag that marks the row
 * currently playing and picks its stop or play icon.
 */
package com.studio.ptd.dholak.recordaudio;

public class Recording {
    private String name;
    private String path;
    private boolean selected;

    public Recording(String name, String path) {
        this.name = name;
        this.path = path;
        selected = false;
    }

    public String getName() {
        return name;
    }

    void setSelected(boolean b) {
        selected = b;
    }

    public String getPath() {
        return path;
    }

    boolean isSelected() {
        return selected;
    }
}
