package chef.com.lib.framework.bean;

/**
 * One entry of a menu grid: title, icon (-1 for none) and the activity it opens.
 */
public class ModuleItem {
    private final String title;
    private final Class<?> targetActivity;
    private final int icon;
    public boolean isUnRead;

    public ModuleItem(String title, Class<?> targetActivity, int icon) {
        this.title = title;
        this.targetActivity = targetActivity;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public int getIcon() {
        return icon;
    }

    public void setUnRead(boolean unRead) {
        isUnRead = unRead;
    }
}
