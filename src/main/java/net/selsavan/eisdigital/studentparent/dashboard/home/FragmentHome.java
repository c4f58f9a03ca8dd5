package net.selsavan.eisdigital.studentparent.dashboard.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.base.service.PrefHelper;

/**
 * Home of the student/parent dashboard: a welcome to the signed-in user of the institute. The
 * dashboard's drawer and bottom tabs lead to the screens.
 */
public class FragmentHome extends Fragment {

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferenceDto pref = PrefHelper.get(getContext());
        TextView tvWelcome = new TextView(getContext());
        tvWelcome.setGravity(Gravity.CENTER);
        tvWelcome.setTextSize(18);
        tvWelcome.setPadding(24, 48, 24, 48);
        tvWelcome.setText("Welcome " + pref.getUserName() + (pref.getInstName() != null ? "\n" + pref.getInstName() : ""));
        return tvWelcome;
    }
}
