package com.melnetix.app.quanquanle.view;

/** 懒加载 Fragment：页面可见时调用 lazyLoad() */
public abstract class BaseFragment extends com.melnetix.app.BaseFragment {

	protected boolean isVisible = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
