/*
 * Member-less field marker kept at runtime, so reflection can find the annotated field.
 */
package com.melnetix.app.quanquanle.tree.tree_bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeLabel {
}
