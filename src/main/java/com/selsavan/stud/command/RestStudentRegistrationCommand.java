/*
 * Bundles the form data, the form config, a courseWiseEMI flag and a course list into one
 * JSON-mapped object. Each part is a separate nested object, so a null part means that section was
 * absent from the JSON.
 */
package com.selsavan.stud.command;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.mobile.domain.Course;
import java.io.Serializable;
import java.util.List;

/**
 * Registration form as the server prepares it (/restStudentRegistration) and takes it back (/restRegisterStudent);
 * courses: the institute's courses to choose from, with their fees.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestStudentRegistrationCommand implements Serializable {
    private StudentRegCommand studentRegCommand;
    private ConfigEnqStdFormCommand configEnqStdFormCommand;
    /**
     * A boxed flag that is null when the JSON omits it.
     */
    private Boolean courseWiseEMI;
    /**
     * The list reference is stored and returned as given, so changes made through it show in this
     * object.
     */
    private List<Course> courses;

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

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
