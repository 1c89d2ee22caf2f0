/*
 * Opens the certificate list window, filled from one of two MsCapiCertificateHandler retrieval
 * calls, and attaches the given listener to it. A retrieval failure of any kind is printed and
 * rethrown as TechnicalException before any window is created. Each method returns as soon as the
 * window is shown; the chosen certificate reaches the caller later, only through the listener.
 */
package com.ralvitia.crypto.mscapi.ui;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.mscapi.certificate.MsCapiCertificateHandler;

import java.util.Vector;

public class MsCapiCertificateUiService {
	
	
	public static void selectSigningCertificate(CertificateEventListener certEvtListener, String lang) 
	throws TechnicalException
	{
		Vector<CertificateItem> listCertifItem; 
		try{
			listCertifItem = MsCapiCertificateHandler.retrievePersonalCertificates();
		}
		catch(Exception e){
			e.printStackTrace();
			throw new TechnicalException("Erreur d'affichage des certificats personnels du magasin MS");
		}
		JCertificateListFrame fenetre = new JCertificateListFrame(listCertifItem, lang);
		fenetre.addCertificateEventListener(certEvtListener);
	}

	public static void selectMacSigningCertificate(CertificateEventListener certEvtListener, String lang) 
	throws TechnicalException
{
	Vector<CertificateItem> listCertifItem; 
	try{
		listCertifItem = MsCapiCertificateHandler.retrieveMacPersonalCertificates();
	}
	catch(Exception e){
		e.printStackTrace();
		throw new TechnicalException("Erreur d'affichage des certificats personnels du magasin Mac");
	}
	JCertificateListFrame fenetre = new JCertificateListFrame(listCertifItem, lang);
	fenetre.addCertificateEventListener(certEvtListener);
}
	
	

}
