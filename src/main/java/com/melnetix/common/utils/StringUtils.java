/*
 * Declares a utility class that has no members.
 */
package com.melnetix.common.utils;

public class StringUtils {

}
