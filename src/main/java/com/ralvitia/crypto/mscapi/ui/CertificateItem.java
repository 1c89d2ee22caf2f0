package com.ralvitia.crypto.mscapi.ui;

import java.util.Date;

/**
 * Un certificat personnel du magasin Windows ou du trousseau Mac, tel que la liste l'affiche.
 */
public class CertificateItem {

	private String id;
	private String nom;
	private String nomEmetteur;
	/**
	 * Any date is accepted here; the table shows it as day/month/year.
	 */
	private Date dateExpiration;
	private String utilisationCle;
	/**
	 * This value is supplied by the caller and only stored. The class does not override
	 * Object.hashCode or equals, so two items with the same value are still distinct objects.
	 */
	private int hashCode;

	public CertificateItem(String id, String nom, String nomEmetteur, Date dateExpiration, String utilisationCle, int hashCode) {
		this.id = id;
		this.nom = nom;
		this.nomEmetteur = nomEmetteur;
		this.dateExpiration = dateExpiration;
		this.utilisationCle = utilisationCle;
		this.hashCode = hashCode;
	}

	/** @return l'alias du certificat dans le magasin */
	public String getId() {
		return id;
	}

	/** @return le nom du certificat (l'alias, sous lequel le magasin Windows le retrouve) */
	public String getNom() {
		return nom;
	}

	public String getNomEmetteur() {
		return nomEmetteur;
	}

	public Date getDateExpiration() {
		return dateExpiration;
	}

	public String getUtilisationCle() {
		return utilisationCle;
	}

	/** @return l'empreinte (hashCode) du certificat, qui distingue deux certificats de même nom */
	public int getHashCode() {
		return hashCode;
	}
}
