package com.selsavan.mobile.menu;

/**
 * A drawer entry inside a Menu group. icon is a drawable id (0 = none); entries start visible.
 */
public class SubMenu {
    private String name;
    private String restAction;
    private int icon;
    private boolean visibility = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRestAction() {
        return restAction;
    }

    public void setRestAction(String restAction) {
        this.restAction = restAction;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
