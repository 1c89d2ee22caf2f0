/*
 * Window that shows certificate items in a single-selection table and reports the one the user
 * validates. The constructor builds the table and buttons and shows the window at once; callers
 * then register CertificateEventListener instances. Validate takes the selected row, asks for
 * confirmation if its expiry date has passed, then notifies every registered listener and disposes
 * the window. Cancel or closing the window disposes it without notifying anyone.
 */
package com.ralvitia.crypto.mscapi.ui;

import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.messages.I18nUtil;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumn;

public class JCertificateListFrame extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Four headers; the widths set in buildContentPane address columns 0 to 3 by index, so adding
	 * or reordering headers means updating those indexes.
	 */
	public static final String [] columnNames = {"Nom du Certificat","Nom de l'emetteur","Date d'expiration","Utilisation de la clé"};
	private Vector<CertificateItem> certificatesVector;
	public static final int width = 700;
	public static final int height = 300;
	
	private JTable certificateTable ;
	
	private JButton validateButton;
	private JButton cancelButton;

	private EventListenerList listenerListe = new EventListenerList ();
	
	private String lang = "";
	
	public JCertificateListFrame(Vector<CertificateItem> _listCertif, String lang) {
		certificatesVector = _listCertif;
		this.lang = lang;
		this.build();
		// The window becomes visible here, before any listener is registered; listeners are
		// notified only from a validate click, never during construction.
		setVisible(true);
	}
	
	private void build(){
		
		setTitle(I18nUtil.get("CHOISISSEZ_CERTIFICAT", lang));
		setSize(width, height);
		setLocationRelativeTo(null);
		// Closing from the title bar only disposes the frame and sends no certificate event.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/signature.gif")));
		
		this.setContentPane(this.buildContentPane());
	}
	
	private JPanel buildContentPane(){
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		CertificateTableModel tableModel = new CertificateTableModel(columnNames, certificatesVector);
		certificateTable = new JTable();
		certificateTable.setModel(tableModel);
		certificateTable.setRowSelectionAllowed(true);
		certificateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
		TableColumn column = null;
        // Preferred widths 100 + 120 + 175 + 305 add up to 700, the frame width.
        column = certificateTable.getColumnModel().getColumn(2);
        column.setPreferredWidth(100);
        
        column = certificateTable.getColumnModel().getColumn(1);
        column.setPreferredWidth(120);
        
        column = certificateTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(175);
        
        column = certificateTable.getColumnModel().getColumn(3);
        column.setPreferredWidth(305);
        
		JScrollPane scroller = new JScrollPane(certificateTable);
		scroller.setVerticalScrollBar(new JScrollBar());
		mainPanel.add(scroller, "Center");
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());	
		
		validateButton = new JButton(I18nUtil.get("VALIDER", lang));
		validateButton.addActionListener(this);
		
		cancelButton = new JButton(I18nUtil.get("ANNULER", lang));
		cancelButton.addActionListener(this);
		
		bottomPanel.add(cancelButton,"West");
		bottomPanel.add(validateButton,"East");
		// "Last" is the BorderLayout PAGE_END constraint, placing the buttons below the table.
		mainPanel.add(bottomPanel, "Last");
		
		return mainPanel;
	}

	public void actionPerformed(ActionEvent evt) {
		
		Object source = evt.getSource();
		
		// Any other source is treated as the validate button.
		if(source == cancelButton){
			dispose();
			return;
		}
		
		// Returns -1 when no row is selected; the row index is used directly as an index into
		// certificatesVector, so table rows must stay in vector order.
		int indexCertif = certificateTable.getSelectedRow();
		
		if(indexCertif >= 0){
			
			CertificateEvent certEvt = new CertificateEvent(this, certificatesVector.get(indexCertif));
			
			
			if(CertificateHandler.isCertificateExpired(certificatesVector.get(indexCertif).getDateExpiration())){
				
				Object[] options = {I18nUtil.get("OUI", lang),
									I18nUtil.get("NON", lang)};

				// The first custom button returns 0, which equals OK_OPTION; the second button or
				// closing the dialog returns another value, and the method returns without firing
				// or disposing.
				int userClic = JOptionPane.showOptionDialog(this,
						I18nUtil.get("ALERTE_PAR_DEFAUT_CERTIFICAT_PERIME", lang),
				I18nUtil.get("ERREUR", lang),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[1]); //default button title
				if(userClic != JOptionPane.OK_OPTION){
					return;
				}
			}
			
				// Listeners are notified before the window is disposed.
				fireCertificateEvent(certEvt);
					dispose();
			}
			else{
				JOptionPane.showMessageDialog(this, 
						I18nUtil.get("CHOIX_CERTIFICAT", lang), 
						I18nUtil.get("ERREUR", lang), 
						JOptionPane.ERROR_MESSAGE);
			}
	
	}
	
	public void windowClosing(WindowEvent evt) {
	}

	public void addCertificateEventListener(CertificateEventListener listener) {

		listenerListe.add (CertificateEventListener.class, listener);
	}

	public void removeCertificateEventListener(CertificateEventListener listener){
		
		listenerListe.remove(CertificateEventListener.class, listener);

	}

	private void fireCertificateEvent(CertificateEvent evt){

		Object[] listeners = listenerListe.getListenerList();
		// EventListenerList stores alternating class and listener entries, hence the step of 2 and
		// the i + 1 lookup; listener return values are ignored.
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == CertificateEventListener.class) {
			        ((CertificateEventListener) listeners[i + 1]).msCapiCertificateChosenEvent (evt);
			   }
			}
	}

	public String getLanguage() {
		return lang;
	}

	/**
	 * Only changes the stored value: labels already built keep their earlier language, while
	 * dialogs opened later use the new one.
	 */
	public void setLanguage(String lang) {
		this.lang = lang;
	}
	
	

}
