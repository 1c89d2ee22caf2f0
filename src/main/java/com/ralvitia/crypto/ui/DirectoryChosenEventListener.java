/*
 * Callback that JDirectoryChooser invokes once for each time a listener was registered.
 */
package com.ralvitia.crypto.ui;

import java.util.EventListener;

public interface DirectoryChosenEventListener extends EventListener {
	public void directoryChosenEvent(DirectoryChosenEvent evt);
}
