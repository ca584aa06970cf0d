/*
 * Holds a tab's title with its selected and unselected icon values, set through either constructor
 * or the setters and read back by the getters. The title-only constructor leaves both icon values
 * at 0, and no value is checked.
 */
package com.qualarex.vlibrary.main_frame;

public class CommonTabBean {

    private String tabTitle;
    private int selectedIcon;
    private int unselectedIcon;

    public CommonTabBean(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public CommonTabBean(String tabTitle, int selectedIcon, int unselectedIcon) {
        this.tabTitle = tabTitle;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTabUnselectedIcon(int unselectedIcon) {
        this.unselectedIcon = unselectedIcon;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
