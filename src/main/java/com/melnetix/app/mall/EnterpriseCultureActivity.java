/*
 * Declares an empty class with no fields or methods.
 */
package com.melnetix.app.mall;

public class EnterpriseCultureActivity {
}
