/*
 * Shows a small window where the user picks a PKCS#12 file path, by typing it or browsing, and
 * types its password. It then hands both to the registered listeners as a Pkcs12CertificateEvent.
 * The constructor builds and shows the window at once. Listeners can still be added afterwards,
 * because events fire only when Validate is clicked. Validate requires the path and then the
 * password to be non-empty. It notifies listeners synchronously and then disposes the frame. All
 * labels come from I18nUtil using the language string passed in.
 */
package com.ralvitia.crypto.pkcs12.ui;

import com.ralvitia.messages.I18nUtil;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class JPkcs12Chooser extends JFrame implements ActionListener{
	private static final long serialVersionUID = -1835196612081409281L;
	public static final int width 			= 600;
	public static final int height 			= 140;
	/**
	 * Keeps listeners as class and listener pairs; fireCertificateEvent reads them back in that
	 * layout.
	 */
	private EventListenerList listenerListe         = new EventListenerList();
	private JButton validateButton = null;
	private JButton cancelButton = null;
	private JButton btBrowse = null;
	private JTextField txtPathCertif = null;
	private JTextField txtPassword   = null;
	private String lang ="";

	/**
	 * Constructeur de la classe: mise en place des différents composants de la fenêtre
	 */
	public JPkcs12Chooser(String lang)
	{		    	this.lang = lang;
		// The components are added before setVisible, so the window first appears complete at
		// 600x140.
		build();
		setVisible(true);
	}



	/**
	 * mise en place de la fenêtre d'affichage
	 */
	private void build()
	{
		setTitle(I18nUtil.get("CHOISISSEZ_CERTIFICAT_P12",lang));
		setSize(width, height);
		// A null reference centres the frame on the screen.
		setLocationRelativeTo(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/signature.gif")));
		this.getContentPane().add(buildContentPane());
	}

	/**
	 * mise en place du formulaire de choix du certificat
	 * @return le panneau du formulaire
	 */
	private JPanel buildContentPane()
	{
		JPanel formPanel = new JPanel();

		// Four columns and three rows, with an extra 20 pixel gap before the button row.
		MigLayout migLayout = new MigLayout("","[][][][]","[][]20[]");

		formPanel.setLayout(migLayout);

		formPanel.add(new JLabel(I18nUtil.get("CHEMIN_CERTIFICAT",lang)));
		txtPathCertif = new JTextField(40);
		// Spanning two columns leaves the fourth column for the browse button; the width is
		// minimum 300, preferred 500, maximum 600.
		formPanel.add(txtPathCertif,"span 2,width 300:500:600");
		btBrowse = new JButton(I18nUtil.get("PARCOURIR",lang));
		btBrowse.addActionListener(this);
		// wrap 10 ends the first row and adds a 10 pixel gap before the password row.
		formPanel.add(btBrowse,"w 100!, wrap 10");

		formPanel.add(new JLabel(I18nUtil.get("MOT_DE_PASSE",lang)));
		// Because the field is declared as a JTextField, the later reads use getText, which
		// returns the password as a String.
		txtPassword = new JPasswordField(40);
		formPanel.add(txtPassword,"span 2,width 300:500:600");


		validateButton = new JButton(I18nUtil.get("VALIDER",lang));
		validateButton.addActionListener(this);

		cancelButton = new JButton(I18nUtil.get("ANNULER",lang));
		cancelButton.addActionListener(this);

		// Explicit cells put Cancel in the first column and Validate in the last column of the
		// third row.
		formPanel.add(cancelButton,"w 100!,cell 0 2");
		formPanel.add(validateButton,"w 100!,cell 3 2");

		return formPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		// Each button is told apart by comparing the event source with the stored button
		// references.
		if( source == cancelButton )
		{
			dispose();
		} else
			if( source == btBrowse)
			{
				// The chooser is queued on the event thread to run after the current click handler
				// returns.
				SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
						JFileChooser chooser = new JFileChooser();
						chooser.setApproveButtonText(I18nUtil.get("SELECTIONNEZ",lang));
						// Only an approved choice replaces the path; cancelling the dialog leaves
						// the field as it was.
						if( chooser.showOpenDialog(JPkcs12Chooser.this)== JFileChooser.APPROVE_OPTION )
						{
							txtPathCertif.setText(chooser.getSelectedFile().getAbsolutePath());
						}
                    }
                });

			} else
				if(source == validateButton)
				{
					// The path is checked first, so with both fields empty only the certificate
					// error shows; either error keeps the window open.
					if(txtPathCertif.getText().length() == 0)
					{
						JOptionPane.showMessageDialog(this,I18nUtil.get("CHOIX_CERTIFICAT",lang),
								I18nUtil.get("ERREUR",lang), JOptionPane.ERROR_MESSAGE);
					} else
						if(txtPassword.getText().length() == 0)
						{
							JOptionPane.showMessageDialog(this,I18nUtil.get("VOUS_DEVEZ_ENTRER_MDP",lang)
									, I18nUtil.get("ERREUR",lang), JOptionPane.ERROR_MESSAGE);
						} else
						{
							// Listeners run before dispose, so they get the values while the frame
							// still exists.
							Pkcs12CertificateEvent certEvt = new Pkcs12CertificateEvent(this,txtPathCertif.getText(),txtPassword.getText());
							fireCertificateEvent(certEvt);
							dispose();
						}
				}else{
					// Any other source just closes the window.
					dispose();
				}
	}



	/**
	 * ajout d'un Listener
	 * @param listener
	 */
	public void addPkcs12CertificateEventListener(Pkcs12CertificateEventListener listener)
	{
		listenerListe.add(Pkcs12CertificateEventListener.class, listener);
	}

	/**
	 * suppression d'un Listener
	 * @param listener
	 */
	public void removeCertificateEventListener(Pkcs12CertificateEventListener listener)
	{
		// Uses the same class key as registration, which is needed to match the stored pair.
		listenerListe.remove(Pkcs12CertificateEventListener.class, listener);
	}

	/**
	 * déclenchement d'un événement (Event)
	 * @param evt
	 */
	private void fireCertificateEvent(Pkcs12CertificateEvent evt)
	{
		Object listeners[] = listenerListe.getListenerList();
		// Noter que la boucle for se fait toujours sur une longueur de 2
		// car le tableau contient les paires: ("Listener": Objet de type Class, les écouteurs)
		for(int i = 0; i < listeners.length; i=i+2)
		{
			// Only pairs stored under this listener class are notified, in array order, and the
			// returned String is discarded.
			if(listeners[i] == Pkcs12CertificateEventListener.class)
			{
				((Pkcs12CertificateEventListener)listeners[i+1]).pkcs12FileChosenEvent(evt);
			}
		}
	}
}
