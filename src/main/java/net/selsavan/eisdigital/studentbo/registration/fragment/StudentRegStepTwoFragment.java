/*
 * Builds the second registration step in code: a date field, one checkbox per course from the
 * host's command, a committed-fee field and an EMI checkbox. Checking or unchecking any course
 * replaces the fee text with the sum of the checked courses' fees. On Next, validateRegFormTwo
 * requires at least one checked course and a fee that parses as a number, and only then writes
 * date, course ids, fee and EMI flag into the registration command.
 */
package net.selsavan.eisdigital.studentbo.registration.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.command.StudentRegCommand;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Registration step two: registration date, the courses (the institute's, from the form command),
 * committed fee (the chosen courses' fees added up when the choice changes; it may be edited) and
 * whether the fee is paid in EMIs. At least one course and the fee are required.
 */
public class StudentRegStepTwoFragment extends StepperFragment {
    StudentRegCommand reg;
    EditText etRegistrationDate, etCommittedFee;
    TextView tvCourses;
    /**
     * Starts empty so that both loops simply do nothing when the command has no course list.
     */
    List<Course> courses = new ArrayList<>();
    /**
     * Parallel to courses: the checkbox at index i belongs to courses.get(i), an order that both
     * the listener and validateRegFormTwo depend on.
     */
    List<CheckBox> cbCourses = new ArrayList<>();
    CheckBox cbEmiPayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RestStudentRegistrationCommand command = ((StudentRegistrationActivity) getLifecycleActivity()).command;
        reg = command.getStudentRegCommand();
        if (command.getCourses() != null) {
            courses = command.getCourses();
        }
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        etRegistrationDate = addField(form, "Registration date", reg.getRegistrationDate(), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        tvCourses = new TextView(getContext());
        tvCourses.setText("Courses *");
        form.addView(tvCourses);
        CompoundButton.OnCheckedChangeListener addUpFees = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the whole sum on each change rather than adding or subtracting, and
                // any fee typed by hand is overwritten. Courses with a null fee add nothing.
                double fee = 0;
                for (int i = 0; i < courses.size(); i++) {
                    if (cbCourses.get(i).isChecked() && courses.get(i).getFee() != null) {
                        fee += courses.get(i).getFee();
                    }
                }
                // For example, checked fees of 1500 and 2500 give the text "4000.0", which
                // Double.valueOf later parses back.
                etCommittedFee.setText(String.valueOf(fee));
            }
        };
        for (Course course : courses) {
            CheckBox cbCourse = new CheckBox(getContext());
            cbCourse.setText(course.getName() + " (" + course.getFee() + ")");
            // The initial state is set before the listener is attached, so prefilled courses do
            // not fire it. That matters because etCommittedFee is still null at this point and the
            // stored fee must not be replaced.
            cbCourse.setChecked(reg.getCourseId() != null && reg.getCourseId().contains(course.getCourseId()));
            cbCourse.setOnCheckedChangeListener(addUpFees);
            cbCourses.add(cbCourse);
            form.addView(cbCourse);
        }
        etCommittedFee = addField(form, "Committed fee *", reg.getCommittedFee(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cbEmiPayment = new CheckBox(getContext());
        cbEmiPayment.setText("Pay in EMIs");
        // A null EMI flag shows as unchecked.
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
        // Ids are collected in course-list order, not in the order the boxes were checked.
        List<Integer> courseIds = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            if (cbCourses.get(i).isChecked()) {
                courseIds.add(courses.get(i).getCourseId());
            }
        }
        if (courseIds.isEmpty()) {
            tvCourses.setError("Choose at least one course");
            return false;
        }
        // Removes an error left from an earlier failed attempt.
        tvCourses.setError(null);
        Double committedFee;
        try {
            // An empty or non-numeric entry throws NumberFormatException, which is turned into the
            // field error below.
            committedFee = Double.valueOf(etCommittedFee.getText().toString().trim());
        } catch (NumberFormatException e) {
            etCommittedFee.setError("Enter the committed fee");
            return false;
        }
        // Writes happen only after both checks pass; a blank date is stored as null.
        reg.setRegistrationDate(StudentRegStepOneFragment.text(etRegistrationDate));
        reg.setCourseId(courseIds);
        reg.setCommittedFee(committedFee);
        reg.setIsEmiPayment(cbEmiPayment.isChecked());
        return true;
    }
}
