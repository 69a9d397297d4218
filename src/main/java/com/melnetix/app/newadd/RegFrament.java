/*
 * Declares an empty class with no fields and no methods.
 */
package com.melnetix.app.newadd;

public class RegFrament {
}
