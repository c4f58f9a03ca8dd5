package net.selsavan.eisdigital.wizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a wizard. Every step fragment is added to the container at once, in list order
 * (so FragmentManager.getFragments() lists them in step order), and only the current one is
 * shown; the others are hidden, keeping what was typed into them.
 */
public class BaseStepper {
    public int CURRENT_PAGE = 0;
    final FragmentManager fragmentManager;
    final List<Fragment> steps = new ArrayList<>();

    public BaseStepper(FragmentManager fragmentManager, int containerId, List<Class> stepClasses) {
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Class stepClass : stepClasses) {
            Fragment step;
            try {
                step = (Fragment) stepClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create step " + stepClass.getName(), e);
            }
            transaction.add(containerId, step);
            if (!steps.isEmpty()) {
                transaction.hide(step);
            }
            steps.add(step);
        }
        transaction.commitNow();
    }

    public Fragment getCurrentFragment() {
        return steps.get(CURRENT_PAGE);
    }

    public int getPageCount() {
        return steps.size();
    }

    public boolean isLastPage() {
        return CURRENT_PAGE == steps.size() - 1;
    }

    public void onNextButtonClicked() {
        if (!isLastPage()) {
            showPage(CURRENT_PAGE + 1);
        }
    }

    public void onBackButtonClicked() {
        if (CURRENT_PAGE > 0) {
            showPage(CURRENT_PAGE - 1);
        }
    }

    private void showPage(int page) {
        fragmentManager.beginTransaction().hide(steps.get(CURRENT_PAGE)).show(steps.get(page)).commitNow();
        CURRENT_PAGE = page;
    }
}
