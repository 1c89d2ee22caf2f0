/*
 * Mutable data holder for one announcement: each private field has a matching getter and setter,
 * and no method checks, converts or links values, so whatever a caller sets is returned unchanged.
 * There is no explicit constructor, so a new instance starts with null strings, false flags and
 * zero lots.
 */
package com.ralvitia.buziness.Annonce.ui;

public class MpeAnnonce {
	
	private String organisme;
	private String entiteAchat;
	private String reference;
	/**
	 * Kept apart from reference; setting one never changes the other.
	 */
	private String referenceUtilisateur;
	/**
	 * Both flags stay false until they are set explicitly.
	 */
	private boolean chiffrement;
	private boolean signature;
	private String allotissement;
	/**
	 * Plain count with no link to allotissement in this class; a negative value is stored as
	 * given.
	 */
	private int nombreLots;
	private String separationSignatureAe;
	private String typeProcedure;
	private String intitule;
	private String objet;
	/**
	 * Held as text, not as a date: no format is enforced, so parsing or comparing it falls to the
	 * code that reads it.
	 */
	private String dateLimite;
	
	public String getOrganisme() {
		return organisme;
	}
	public void setOrganisme(String organisme) {
		this.organisme = organisme;
	}
	public String getEntiteAchat() {
		return entiteAchat;
	}
	public void setEntiteAchat(String entiteAchat) {
		this.entiteAchat = entiteAchat;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public boolean isChiffrement() {
		return chiffrement;
	}
	public void setChiffrement(boolean chiffrement) {
		this.chiffrement = chiffrement;
	}
	public boolean isSignature() {
		return signature;
	}
	public void setSignature(boolean signature) {
		this.signature = signature;
	}
	public String getAllotissement() {
		return allotissement;
	}
	public void setAllotissement(String allotissement) {
		this.allotissement = allotissement;
	}
	public int getNombreLots() {
		return nombreLots;
	}
	public void setNombreLots(int nombreLots) {
		this.nombreLots = nombreLots;
	}
	public String getSeparationSignatureAe() {
		return separationSignatureAe;
	}
	public void setSeparationSignatureAe(String separationSignatureAe) {
		this.separationSignatureAe = separationSignatureAe;
	}
	public String getTypeProcedure() {
		return typeProcedure;
	}
	public void setTypeProcedure(String typeProcedure) {
		this.typeProcedure = typeProcedure;
	}
	public String getIntitule() {
		return intitule;
	}
	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}
	public String getObjet() {
		return objet;
	}
	public void setObjet(String objet) {
		this.objet = objet;
	}
	public String getDateLimite() {
		return dateLimite;
	}
	public void setDateLimite(String dateLimite) {
		this.dateLimite = dateLimite;
	}
	public String getReferenceUtilisateur() {
		return referenceUtilisateur;
	}
	public void setReferenceUtilisateur(String referenceUtilisateur) {
		this.referenceUtilisateur = referenceUtilisateur;
	}
}
