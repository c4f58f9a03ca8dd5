/*
 * Receives a list of InstituteBranchDto from JSON and ignores every other property.
 */
package com.selsavan.multibranch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.mobile.domain.InstituteBranchDto;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchSwitchContext {
    /**
     * Null, not empty, when the JSON has no empBranches property.
     */
    private List<InstituteBranchDto> empBranches;

    public List<InstituteBranchDto> getEmpBranches() {
        return empBranches;
    }

    public void setEmpBranches(List<InstituteBranchDto> empBranches) {
        this.empBranches = empBranches;
    }
}
