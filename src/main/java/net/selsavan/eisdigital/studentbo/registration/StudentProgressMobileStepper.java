package net.selsavan.eisdigital.studentbo.registration;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.wizard.ProgressMobileStepper;

/**
 * The wizard base of the student registration screen.
 */
public abstract class StudentProgressMobileStepper extends ProgressMobileStepper {

    /** After a registration without EMI: the multi-action screen of the new student. */
    protected void openMultiActionActivity(StudentRegResponseCommand response, Boolean courseWiseEMI, String studName, Boolean isEmi) {
        StudentProfileBasicDetails profileBasicDetails = new StudentProfileBasicDetails();
        profileBasicDetails.setName(studName);
        profileBasicDetails.setIsPaymentEmi(isEmi);
        AppNavigator.openStudentMultiActionActivity(this, response, courseWiseEMI, studName, new GetFeesScheduleParam(), profileBasicDetails, isEmi);
    }
}
