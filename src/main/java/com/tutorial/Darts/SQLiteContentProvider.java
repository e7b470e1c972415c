/*
 * Abstract ContentProvider base that keeps a Boolean transaction flag per thread.
 */
package com.tutorial.Darts;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	
	
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
