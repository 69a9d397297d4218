/*
 * Plain stand-in for the Baidu map SDK (not served on Maven Central; the map renderer is outside): something kept on the map.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
