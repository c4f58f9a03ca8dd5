package com.selsavan.openlms.dashboard.fragment;

import android.app.Fragment;

/**
 * The open-LMS dashboard's second tab; its content is not part of this app.
 */
public class Fragment1 extends Fragment {
}
