// Replacement for xUtils 2's DbException (not on Maven Central): what a failed DbUtils call throws.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
