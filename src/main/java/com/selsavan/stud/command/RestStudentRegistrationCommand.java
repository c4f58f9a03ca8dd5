package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Registration form as the server prepares it (/restStudentRegistration) and takes it back (/restRegisterStudent).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestStudentRegistrationCommand implements Serializable {
    private StudentRegCommand studentRegCommand;
    private ConfigEnqStdFormCommand configEnqStdFormCommand;
    private Boolean courseWiseEMI;

    public StudentRegCommand getStudentRegCommand() {
        return studentRegCommand;
    }

    public void setStudentRegCommand(StudentRegCommand studentRegCommand) {
        this.studentRegCommand = studentRegCommand;
    }

    public ConfigEnqStdFormCommand getConfigEnqStdFormCommand() {
        return configEnqStdFormCommand;
    }

    public void setConfigEnqStdFormCommand(ConfigEnqStdFormCommand configEnqStdFormCommand) {
        this.configEnqStdFormCommand = configEnqStdFormCommand;
    }

    public Boolean getCourseWiseEMI() {
        return courseWiseEMI;
    }

    public void setCourseWiseEMI(Boolean courseWiseEMI) {
        this.courseWiseEMI = courseWiseEMI;
    }
}
