package net.selsavan.eisdigital.wizard;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * One step of a ProgressMobileStepper wizard. Subclasses need a public no-arg constructor: the
 * stepper creates them from their class.
 */
public abstract class StepperFragment extends Fragment {

    /** Called when Next (or Finish on the last step) is pressed; false keeps the wizard here. */
    public abstract boolean onNextButtonHandler();

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** Adds a labelled text field to a plain vertical form and returns it. */
    protected EditText addField(LinearLayout form, String label, Object value, int inputType) {
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        form.addView(tvLabel);
        EditText editText = new EditText(getContext());
        editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        editText.setText(value == null ? "" : value.toString());
        form.addView(editText);
        return editText;
    }
}
