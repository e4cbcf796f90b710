package com.torlanix.data.model.sidebar;

/** The side bar item the user has chosen. */
public class SideBarParentChooseItem {
}
