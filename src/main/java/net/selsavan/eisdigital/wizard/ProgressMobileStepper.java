package net.selsavan.eisdigital.wizard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import net.selsavan.eisdigital.R;

/**
 * A wizard screen: the steps returned by init() with a progress bar and Back/Next buttons. Next
 * asks the current step's onNextButtonHandler() and moves on only when it returns true; on the
 * last step it calls onStepperCompleted() instead. Back goes through onBackPressed().
 */
public abstract class ProgressMobileStepper extends AppCompatActivity {
    protected BaseStepper mBaseStepper;
    Button btnBack, btnNext;
    ProgressBar progressBar;
    ScrollView scrollView;

    /** Returns the step classes (StepperFragment subclasses) in order. */
    public abstract List<Class> init();

    public abstract void onStepperCompleted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_stepper);
        btnBack = findViewById(R.id.base_stepper_back);
        btnNext = findViewById(R.id.base_stepper_next);
        progressBar = findViewById(R.id.base_stepper_progress);
        scrollView = findViewById(R.id.base_stepper_scroll);

        mBaseStepper = new BaseStepper(getSupportFragmentManager(), R.id.base_stepper_container, init());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((StepperFragment) mBaseStepper.getCurrentFragment()).onNextButtonHandler()) {
                    return;
                }
                if (mBaseStepper.isLastPage()) {
                    onStepperCompleted();
                } else {
                    mBaseStepper.onNextButtonClicked();
                    BackButtonConfig();
                    updateUI();
                }
            }
        });
        BackButtonConfig();
        updateUI();
    }

    @Override
    public void onBackPressed() {
        if (mBaseStepper.CURRENT_PAGE == 0) {
            super.onBackPressed();
        } else {
            mBaseStepper.onBackButtonClicked();
            BackButtonConfig();
            updateUI();
        }
    }

    /** Back is hidden on the first step. */
    protected void BackButtonConfig() {
        btnBack.setVisibility(mBaseStepper.CURRENT_PAGE == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    protected void updateUI() {
        progressBar.setMax(mBaseStepper.getPageCount());
        progressBar.setProgress(mBaseStepper.CURRENT_PAGE + 1);
        btnNext.setText(mBaseStepper.isLastPage() ? "Finish" : "Next");
        scrollView.scrollTo(0, 0);
    }
}
