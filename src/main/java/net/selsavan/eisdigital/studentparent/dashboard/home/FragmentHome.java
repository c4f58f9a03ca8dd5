package net.selsavan.eisdigital.studentparent.dashboard.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.pojo.AppPreferenceDto;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Home of the student/parent dashboard: a welcome to the signed-in user of the institute, and the
 * institute footer (logo, name, tag line, app version). The dashboard's drawer and bottom tabs lead
 * to the screens.
 */
public class FragmentHome extends Fragment {

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferenceDto pref = PrefHelper.get(getContext());
        View view = inflater.inflate(R.layout.fragment_dashboard_home, container, false);
        ((TextView) view.findViewById(R.id.tvHomeWelcome))
                .setText("Welcome " + pref.getUserName() + (pref.getInstName() != null ? "\n" + pref.getInstName() : ""));
        UtilityService.setFooterTxt(getContext(), view);
        return view;
    }
}
