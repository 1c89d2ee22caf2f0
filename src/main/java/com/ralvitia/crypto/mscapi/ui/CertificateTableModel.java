/*
 * Adapts a list of certificate items to a Swing table, one row per item; the number of columns
 * comes from the given header array, and getValueAt maps each column index to one field of the
 * item.
 */
package com.ralvitia.crypto.mscapi.ui;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modèle de la table des certificats : nom, émetteur, date d'expiration, utilisation de la clé.
 */
public class CertificateTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private String[] columnNames;
	private Vector<CertificateItem> certificates;

	public CertificateTableModel(String[] columnNames, Vector<CertificateItem> certificates) {
		this.columnNames = columnNames;
		this.certificates = certificates;
	}

	public int getRowCount() {
		return certificates.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		CertificateItem item = certificates.get(row);
		switch (column) {
		case 0:
			return item.getNom();
		case 1:
			return item.getNomEmetteur();
		case 2:
			// The formatter is built on each call, so nothing is shared between calls; an expiry
			// of 5 March 2012 shows as 05/03/2012.
			return new SimpleDateFormat("dd/MM/yyyy").format(item.getDateExpiration());
		// Every index above 2 lands here, so a fifth header would repeat the key usage.
		default:
			return item.getUtilisationCle();
		}
	}
}
