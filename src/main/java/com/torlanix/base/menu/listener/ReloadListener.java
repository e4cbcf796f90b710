package com.torlanix.base.menu.listener;

/** Told when the reload action is clicked. */
public interface ReloadListener {
    void onReload();
}
