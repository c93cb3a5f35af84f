package com.miratra.app.gui;

/**
 * The width and visibility kept for one column; a null width means not yet measured.
 */
public final class ColumnSettings {

    private Integer width;
    private boolean visible = true;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
