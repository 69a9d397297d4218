package com.melnetix.app;

import android.support.v4.app.Fragment;

/** Fragment 基类 */
public class BaseFragment extends Fragment {
}
