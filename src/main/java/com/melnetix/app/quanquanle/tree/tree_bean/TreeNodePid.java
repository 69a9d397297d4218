/*
 * Field marker kept at runtime for reflection; the comment on TreeNodeId names it as that
 * annotation's counterpart.
 */
package com.melnetix.app.quanquanle.tree.tree_bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodePid {
}
