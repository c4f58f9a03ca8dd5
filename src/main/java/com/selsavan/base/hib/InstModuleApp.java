/*
 * Bundles an id, a name and a nested PermissionApp list, read from JSON with unknown keys ignored.
 * Each PermissionApp repeats instModuleAppId, so a permission can be traced back to its module.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A module enabled for the institute, with the permissions (actions) the user holds in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstModuleApp {
    private Integer instModuleAppId;
    private String name;
    /**
     * May be null or empty, so a check for an action has to handle both cases before iterating.
     */
    private List<PermissionApp> permissionApps;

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

    public List<PermissionApp> getPermissionApps() {
        return permissionApps;
    }

    public void setPermissionApps(List<PermissionApp> permissionApps) {
        this.permissionApps = permissionApps;
    }
}
