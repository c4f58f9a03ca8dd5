/*
 * Builds the first registration step's form in code, one EditText per field, prefilled from the
 * registration command of the host activity. On Next it writes the trimmed entries back into that
 * command. onCreateView must run before onNextButtonHandler, because it sets reg and every
 * EditText field, and the host must be a StudentRegistrationActivity or the cast fails. Blank
 * entries are written as null.
 */
package net.selsavan.eisdigital.studentbo.registration.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.stud.command.StudentRegCommand;

import net.selsavan.eisdigital.studentbo.registration.StudentRegistrationActivity;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Registration step one: the student's personal and guardian details of the registration command
 * (prefilled by the server, a profile or an Aadhaar scan). The first name is required.
 */
public class StudentRegStepOneFragment extends StepperFragment {
    /**
     * The command taken from the host activity in onCreateView; onNextButtonHandler writes into
     * it.
     */
    StudentRegCommand reg;
    EditText etFirstName, etLastName, etGender, etDob, etMobileNo, etEmail, etAddress,
            etContactPersonName, etContactPersonNo, etRelationWith;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StudentRegistrationActivity activity = (StudentRegistrationActivity) getLifecycleActivity();
        reg = activity.command.getStudentRegCommand();
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        // The null check avoids unboxing a null Boolean; the Aadhaar line appears only when the
        // flag is true, and a null adhaarData would show as the text "null".
        if (activity.isAdhaarQR != null && activity.isAdhaarQR) {
            TextView tvAdhaar = new TextView(getContext());
            tvAdhaar.setText("Aadhaar: " + activity.adhaarData);
            form.addView(tvAdhaar);
        }
        etFirstName = addField(form, "First name *", reg.getFirstName(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        etLastName = addField(form, "Last name", reg.getLastName(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        etGender = addField(form, "Gender", reg.getGender(), 0);
        etDob = addField(form, "Date of birth", reg.getDob(), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        etMobileNo = addField(form, "Mobile no", reg.getMobileNo(), InputType.TYPE_CLASS_PHONE);
        etEmail = addField(form, "Email", reg.getEmail(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etAddress = addField(form, "Address", reg.getAddress(), 0);
        etContactPersonName = addField(form, "Guardian name", reg.getContactPersonName(), 0);
        etContactPersonNo = addField(form, "Guardian contact no", reg.getContactPersonNo(), InputType.TYPE_CLASS_PHONE);
        etRelationWith = addField(form, "Relation with student", reg.getRelationWith(), 0);
        return form;
    }

    @Override
    public boolean onNextButtonHandler() {
        // Uses text(), so a first name of only spaces counts as missing. The method returns before
        // any write, so a failed check leaves reg unchanged.
        if (text(etFirstName) == null) {
            etFirstName.setError("Enter the first name");
            return false;
        }
        // Every field is written, blank ones as null, so clearing a prefilled entry also clears
        // that value in reg.
        reg.setFirstName(text(etFirstName));
        reg.setLastName(text(etLastName));
        reg.setGender(text(etGender));
        reg.setDob(text(etDob));
        reg.setMobileNo(text(etMobileNo));
        reg.setEmail(text(etEmail));
        reg.setAddress(text(etAddress));
        reg.setContactPersonName(text(etContactPersonName));
        reg.setContactPersonNo(text(etContactPersonNo));
        reg.setRelationWith(text(etRelationWith));
        return true;
    }

    /** The trimmed text, or null when empty. */
    static String text(EditText editText) {
        // For example " Asha " gives "Asha" and "   " gives null. Step two reuses this helper for
        // its date.
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
