package com.evronia.yayagushi.module.setting.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingTabActivity$AjcClosure1 extends AroundClosure {
	public SettingTabActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state is {activity, join point} as built in jumpToSearch; proceeding runs
		// navigateToSearch.
		Object[] methodArgs = this.state;
		SettingTabActivity.navigateToSearch((SettingTabActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
		return null;
	}
}
