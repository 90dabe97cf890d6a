/*
 * Callbacks for a resource watcher: start and stop pass the source, and add, change and delete
 * pass untyped events.
 */
package com.dv.util.dw;

public interface IResourceListener {
	
	public void onStart(Object pSource);
	public void onStop(Object pSource);
	public void onAdd( Object pAddEvent );
	public void onChange( Object pChangeEvent );
	public void onDelete( Object pDeleteEvent );
}
