/*
 * Serializable search parameters that hold only an institute id, written through their one setter.
 */
package net.selsavan.eisdigital.studentparent.dto;

import java.io.Serializable;

public class StudSearchParamDto implements Serializable {
    private Integer instituteId;

    public void setInstituteId(Integer instituteId) {
        this.instituteId = instituteId;
    }
}
