/*
 * One list entry with a title, two icon values, an optional counter text and selected and line
 * flags. After construction only the selected and line flags can change.
 */
package com.brivitra.dlbSweep.modal;

public class DrawerModal {

    private String title;
    /**
     * Kept as text rather than a number, so the caller supplies it already formatted.
     */
    private String count;
    private int icon;
    private int iconPressed;
    private boolean isCounterVisible;
    private boolean isSelected;
    private boolean isLine;

    /**
     * Leaves title and count null and both icons 0, and sets all three flags to false.
     */
    public DrawerModal() {
        isCounterVisible = false;
        isSelected = false;
        isLine = false;
    }

    public DrawerModal(String title, int icon, int iconPressed, boolean isCounterVisible, boolean isSelected, String count) {

        this.title = title;
        this.icon = icon;
        this.iconPressed = iconPressed;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
        this.isSelected = isSelected;
        // This constructor cannot set the line flag; call setLine afterwards to mark an entry as a
        // line.
        this.isLine = false;
    }

    public String getCount() {
        return count;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconPressed() {
        return iconPressed;
    }

    public boolean isCounterVisible() {
        return isCounterVisible;
    }

    public String getTitle() {
        return title;
    }
}
