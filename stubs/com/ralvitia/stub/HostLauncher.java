/*
 * Doublure d'un poste Windows ou macOS : lance le programme (ralvitia.forms.WelcomeView) comme sur ce poste,
 * avec le fournisseur de ce poste (HostProvider) et os.name posé une fois la boîte à outils graphique démarrée (posé sur
 * la ligne de commande, il en empêche le démarrage sous Linux). Usage : HostLauncher windows|mac [arguments]
 */
package com.ralvitia.stub;

import java.awt.Toolkit;
import java.security.Security;
import java.util.Arrays;

public class HostLauncher {

	public static void main(String[] args) throws Exception {
		boolean mac = "mac".equals(args[0]);
		Toolkit.getDefaultToolkit();
		Security.addProvider(HostProvider.of(mac));
		Class.forName("com.jgoodies.looks.LookUtils"); // lit os.name une fois : Plastic garde les polices de ce poste
		System.setProperty("os.name", mac ? "Mac OS X" : "Windows 7");
		ralvitia.forms.WelcomeView.main(Arrays.copyOfRange(args, 1, args.length));
	}
}
