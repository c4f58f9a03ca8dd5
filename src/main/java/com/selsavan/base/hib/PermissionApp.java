/*
 * Holds one permission's module id, display name and action text, read from JSON with unknown keys
 * ignored.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One permitted action of a module; restAction is a RestActionEnum name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PermissionApp {
    /**
     * The same Integer id as InstModuleApp.instModuleAppId, linking the permission to its module.
     */
    private Integer instModuleAppId;
    private String name;
    /**
     * A plain String, so it is matched as text; nothing here converts it to an enum.
     */
    private String restAction;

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
}
