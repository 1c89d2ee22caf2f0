/*
 * Shows one shared, centered window with a 0 to 100 progress bar and a label. The first
 * getInstance call creates the window. Later calls reset the text, counter and bar and show it
 * again. setValeur and progress turn a processed-file count into a percentage of nbrFichiers.
 * dispose fills the bar, pauses briefly and closes the window. All state is static, so every
 * caller shares one counter.
 */
package com.ralvitia.crypto.ui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class JCustomProgressBar
{
	private static final long serialVersionUID = 1L;
	
	private static JCustomProgressBar instance = null;
	private static JProgressBar maBarre;
	private static int nbrFichiers;
	private static int compteur;
	private static JLabel texte;
	private static JFrame cadre;
	
	private JCustomProgressBar(String preface,int _nbrFichiers, String titre)
	{
		JCustomProgressBar.nbrFichiers = _nbrFichiers;
		compteur = 0;
		JPanel panneau = new JPanel();
		
		cadre = new JFrame(titre);
		texte = new JLabel(preface);
		maBarre = new JProgressBar(0, 100);
		
		
		panneau.add("Center", maBarre);
		panneau.add("Center", texte);
		cadre.getContentPane().add("Center",panneau);
		
		cadre.setSize(275, 85);
		cadre.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		cadre.setLocation ((screenSize.width - cadre.getWidth ())/2, (screenSize.height - cadre.getHeight ())/2);
		cadre.setVisible(true);
		cadre.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/signature.gif")));
	}

	public void setValeur(int _compteur)
	{
		JCustomProgressBar.compteur = _compteur;
		// Integer percentage: 3 of 8 files gives 3*100/8 = 37. nbrFichiers must be non-zero,
		// otherwise this throws ArithmeticException.
		int val = JCustomProgressBar.compteur*100/JCustomProgressBar.nbrFichiers;
		
		maBarre.setValue(val);
		System.out.println("Valeur Barre = "+val+"/100");
	}
	public void progress()
	{
		// Adds one processed file to the shared counter and recomputes the percentage the same way
		// as setValeur.
		JCustomProgressBar.compteur++;
		int val = JCustomProgressBar.compteur*100/JCustomProgressBar.nbrFichiers;
		
		maBarre.setValue(val);
		System.out.println("Valeur Barre = "+val+"/100");
	}
	/**
	 * Later calls keep the first title and window and only replace the label text and file count.
	 */
	public static JCustomProgressBar getInstance(String preface,int _nbrFichiers, String titre)
	{
		if (instance == null)
			instance = new JCustomProgressBar(preface,_nbrFichiers, titre);
		else
		{
			texte.setText(preface);
			maBarre.setValue(0);
			JCustomProgressBar.nbrFichiers = _nbrFichiers;
			compteur = 0;
			cadre.setVisible(true);
			
		}
		
		return instance;
	}
	
	public void dispose()
	{
		maBarre.setValue(100);
		Object o = new Object();
		
		// Short pause so the full bar is visible before the window closes
		try {
			// The wait lasts 200 ms; an interrupt just ends it early and the window is closed
			// anyway.
			synchronized (o) {
	           o.wait(200);
	        }
		}
		catch (InterruptedException ex){
		}
		
		cadre.dispose(); 
	}
	
}
