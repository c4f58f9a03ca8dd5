/*
 * Carries one Boolean form setting, hideRegisterWithoutPaymentOnWeb, read from JSON with unknown
 * fields ignored, and RestStudentRegistrationCommand holds it. Being boxed, it is null when the
 * JSON leaves it out.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigEnqStdFormCommand implements Serializable {
    private Boolean hideRegisterWithoutPaymentOnWeb;

    public Boolean getHideRegisterWithoutPaymentOnWeb() {
        return hideRegisterWithoutPaymentOnWeb;
    }

    public void setHideRegisterWithoutPaymentOnWeb(Boolean hideRegisterWithoutPaymentOnWeb) {
        this.hideRegisterWithoutPaymentOnWeb = hideRegisterWithoutPaymentOnWeb;
    }
}
