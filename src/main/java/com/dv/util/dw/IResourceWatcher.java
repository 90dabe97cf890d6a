/*
 * Contract for a watcher with a start/stop lifecycle and listeners that can be added and removed.
 */
package com.dv.util.dw;

public interface IResourceWatcher {

	public void start();
	public void addListener( IResourceListener lnr );
	public void removeListener( IResourceListener lnr );
	public void stop();
	
}
