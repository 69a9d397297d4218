/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.melnetix.app.xibi;

public class XBMingXiActivity {
}
