package app.shell.sidebar.state;

import com.torlanix.data.model.sidebar.SideBarParentChooseItem;

/** The side bar's selected item, kept while the main screen lives and reset when it is destroyed. */
public final class SideBarSelection {

    public static SideBarParentChooseItem selectedItem = new SideBarParentChooseItem();
    public static int parentIndex = -1;
    public static int childIndex = -1;
    public static int selectedType = 0;

    private SideBarSelection() {
    }
}
