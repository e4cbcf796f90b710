package app.shell.settings.model;

/**
 * One row of the settings list: its type (which view holder shows it and what a tap does), icon, title, summary and,
 * for a switch, whether it is on.
 */
public class SettingItem {

    private final int type;
    private final int imageRes;
    private final String title;
    private final String summary;
    private boolean checked;

    public SettingItem(int type, int imageRes, String title, String summary, boolean checked) {
        this.type = type;
        this.imageRes = imageRes;
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
