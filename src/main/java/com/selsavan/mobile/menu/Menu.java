package com.selsavan.mobile.menu;

import java.util.List;

/**
 * A drawer menu: a group of SubMenus, or a single entry when it has none. It comes from the menu
 * JSON assets or from the permitted-menu rows (instModuleAppId is then the module row's id).
 * icon is a drawable id (0 = none); menus start visible.
 */
public class Menu {
    private Integer instModuleAppId;
    private String name;
    private String restAction;
    private int icon;
    private boolean visibility = true;
    private List<SubMenu> subMenus;

    public Integer getInstModuleAppId() {
        return instModuleAppId;
    }

    public void setInstModuleAppId(Integer instModuleAppId) {
        this.instModuleAppId = instModuleAppId;
    }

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

    public List<SubMenu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<SubMenu> subMenus) {
        this.subMenus = subMenus;
    }
}
