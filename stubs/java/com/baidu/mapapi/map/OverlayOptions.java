/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): what an overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay make();
}
