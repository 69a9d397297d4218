package com.melnetix.app.quanquanle.treelistview;

import java.util.List;

/**
 * 展开或收起树的一个节点
 */
public class TreeUtils {

	/**
	 * 节点已展开则从显示列表中去掉它的全部下级并收起；否则把它的子节点插在它后面并展开
	 */
	public static void filterNodeList(List<Node> visible, Node node) {
		if (node.isExpand()) {
			collapse(visible, node);
		} else {
			visible.addAll(visible.indexOf(node) + 1, node.getChildren());
			node.setExpand(true);
		}
	}

	private static void collapse(List<Node> visible, Node node) {
		for (Node child : node.getChildren()) {
			if (child.isExpand()) {
				collapse(visible, child);
			}
			visible.remove(child);
		}
		node.setExpand(false);
	}
}
