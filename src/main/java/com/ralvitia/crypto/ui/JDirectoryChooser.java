/*
 * Directory-only file chooser. When the user approves a non-empty selection, it notifies
 * registered DirectoryChosenEventListener instances with the absolute path and returns that path.
 * Listeners live in an EventListenerList, and the fire method walks its flattened class/listener
 * pairs.
 */
package com.ralvitia.crypto.ui;

import com.ralvitia.messages.I18nUtil;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

public class JDirectoryChooser extends JFileChooser{
	
	private static final long serialVersionUID = -2340441884576010846L;
	private EventListenerList listenerListe = new EventListenerList();
	private String lang = "";
	
	public JDirectoryChooser(String lang) { 
		super(); 
		setFileSelectionMode(DIRECTORIES_ONLY);
		this.lang = lang;
	}
	public JDirectoryChooser(File source, String lang){
		super(source);
		setFileSelectionMode(DIRECTORIES_ONLY);
		this.lang = lang;
	}
	
	/**
	 * Returns null when the dialog is cancelled or closed, or when the path is empty. The error
	 * dialog uses the lang argument, while the event carries the lang given to the constructor.
	 */
	public String showDialog(String lang) {
		if(showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
			if(getSelectedFile().getAbsolutePath().length() != 0)
			{
				// Listeners run synchronously before the path is returned to the caller.
				DirectoryChosenEvent dirEvent = new DirectoryChosenEvent(this, getSelectedFile().getAbsolutePath(),this.lang);
				fireDirectoryChosenEvent(dirEvent);
				return getSelectedFile().getAbsolutePath();
			}
			else
			{
				JOptionPane.showMessageDialog(this, I18nUtil.get("VOUS_DEVEZ_CHOISIR_DOSSIER", lang), I18nUtil.get("ERREUR", lang),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return null;
	}
	
	public void addDirectoryChosenEventListener(DirectoryChosenEventListener listener) { 
		listenerListe.add(DirectoryChosenEventListener.class, listener); 
	} 
	public void removeDirectoryChosenEventListener(DirectoryChosenEventListener listener) { 
		listenerListe.remove(DirectoryChosenEventListener.class, listener); 
	}
	
	private void fireDirectoryChosenEvent(DirectoryChosenEvent evt)
	{ 
		Object[] listeners = listenerListe.getListenerList(); 
		
		// getListenerList alternates class and listener, so the loop steps by 2. For example, two
		// listeners give a length-4 array with listeners at indexes 1 and 3.
		for (int i=0; i<listeners.length; i+=2){
			if (listeners[i]==DirectoryChosenEventListener.class){
				((DirectoryChosenEventListener)listeners[i+1]).directoryChosenEvent(evt); 
			} 
		} 
	}
}
