package net.selsavan.eisdigital.studentbo.registration.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selsavan.stud.command.StudentRegCommand;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Registration step two: registration date, course ids (comma separated), committed fee and
 * whether the fee is paid in EMIs. At least one course and the fee are required.
 */
public class StudentRegStepTwoFragment extends StepperFragment {
    StudentRegCommand reg;
    EditText etRegistrationDate, etCourseIds, etCommittedFee;
    CheckBox cbEmiPayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reg = ((StudentRegistrationActivity) getLifecycleActivity()).command.getStudentRegCommand();
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        etRegistrationDate = addField(form, "Registration date", reg.getRegistrationDate(), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        etCourseIds = addField(form, "Course ids * (comma separated)", reg.getCourseId() == null ? null : TextUtils.join(",", reg.getCourseId()), 0);
        etCommittedFee = addField(form, "Committed fee *", reg.getCommittedFee(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cbEmiPayment = new CheckBox(getContext());
        cbEmiPayment.setText("Pay in EMIs");
        cbEmiPayment.setChecked(reg.getIsEmiPayment() != null && reg.getIsEmiPayment());
        form.addView(cbEmiPayment);
        return form;
    }

    @Override
    public boolean onNextButtonHandler() {
        return validateRegFormTwo();
    }

    /** Checks the fields and writes them into the registration command. */
    public boolean validateRegFormTwo() {
        List<Integer> courseIds = new ArrayList<>();
        try {
            for (String id : etCourseIds.getText().toString().split(",")) {
                if (!id.trim().isEmpty()) {
                    courseIds.add(Integer.valueOf(id.trim()));
                }
            }
        } catch (NumberFormatException e) {
            courseIds.clear();
        }
        if (courseIds.isEmpty()) {
            etCourseIds.setError("Enter course ids, e.g. 3,7");
            return false;
        }
        Double committedFee;
        try {
            committedFee = Double.valueOf(etCommittedFee.getText().toString().trim());
        } catch (NumberFormatException e) {
            etCommittedFee.setError("Enter the committed fee");
            return false;
        }
        reg.setRegistrationDate(StudentRegStepOneFragment.text(etRegistrationDate));
        reg.setCourseId(courseIds);
        reg.setCommittedFee(committedFee);
        reg.setIsEmiPayment(cbEmiPayment.isChecked());
        return true;
    }
}
