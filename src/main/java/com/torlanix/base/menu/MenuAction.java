package com.torlanix.base.menu;

/** The actions a page can put in its toolbar menu. */
public enum MenuAction {
    /** Loads the page again. */
    Reload
}
