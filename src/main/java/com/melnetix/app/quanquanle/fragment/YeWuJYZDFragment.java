/*
 * Shows three tappable rows, and each one opens its own activity only when the stored user holds a
 * given role number. If the user lacks that role, a toast asks them to upgrade first. The root
 * view is inflated once and cached, then detached from any old parent on each onCreateView, the
 * same way as in YeWuFragment.
 */
package com.melnetix.app.quanquanle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetix.app.R;
import com.melnetix.app.quanquanle.jyzd.DLSActivity;
import com.melnetix.app.quanquanle.jyzd.QYLCHHR;
import com.melnetix.app.quanquanle.jyzd.TGSActivity;
import com.melnetix.common.utils.MyToast;
import com.melnetix.common.utils.UserInfoSharedPreferences;

public class YeWuJYZDFragment extends Fragment implements View.OnClickListener {

    View mFragmentView;
    LinearLayout l1, l2, l3;
    UserInfoSharedPreferences userinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup, listener setup and creation of userinfo happen once, on the
        // first call. Clicks can only be delivered after onCreateView returns, so userinfo is set
        // by the time onClick reads it.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.jx, container, false);
            initView(mFragmentView);
            intitLister();
            userinfo = new UserInfoSharedPreferences(getActivity());
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }

    private void intitLister() {
        // The fragment itself is the single listener for all three rows. onClick tells them apart
        // by view id.
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l3.setOnClickListener(this);
    }

    private void initView(View view) {
        l1 = (LinearLayout) view.findViewById(R.id.l1);
        l2 = (LinearLayout) view.findViewById(R.id.l2);
        l3 = (LinearLayout) view.findViewById(R.id.l3);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so that the next onCreateView can attach it again.
        if (mFragmentView != null) {
            ((ViewGroup) mFragmentView.getParent()).removeView(mFragmentView);
        }
    }

    @Override
    public void onClick(View v) {
        // Row l1 needs role 2 to open DLSActivity, l2 needs role 3 for TGSActivity, and l3 needs
        // role 1 for QYLCHHR. Ids other than these three are ignored.
        switch (v.getId()) {
            case R.id.l1:
                if (userinfo.hasRoles(2)) {
                    startActivity(new Intent(getActivity(), DLSActivity.class));
                } else {
                    MyToast.show(getActivity(), "你还不是代理商，请先去升级。");
                }
                break;
            case R.id.l2:
                if (userinfo.hasRoles(3)) {
                    startActivity(new Intent(getActivity(), TGSActivity.class));
                } else {
                    MyToast.show(getActivity(), "你还不是团购商，请先去升级。");
                }
                break;
            case R.id.l3:
                if (userinfo.hasRoles(1)) {
                    startActivity(new Intent(getActivity(), QYLCHHR.class));
                } else {
                    MyToast.show(getActivity(), "你还不是区域联创合伙人，请先去升级。");
                }
                break;
        }
    }
}
