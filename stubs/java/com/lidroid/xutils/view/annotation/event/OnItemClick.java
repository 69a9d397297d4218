// Replacement for xUtils 2's @OnItemClick (not on Maven Central): ViewUtils.inject makes an item click in these AdapterViews call the method (AdapterView, View, int, long).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
