/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.melnetix.app.shopping.view;

public class MyTextView {}
