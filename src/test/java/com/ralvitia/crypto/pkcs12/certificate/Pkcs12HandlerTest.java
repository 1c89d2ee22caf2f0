/*
 * Checks Pkcs12Handler.getKeyAndCertFromFile on PKCS#12 files written by TestKeys. With the right
 * password it must return the same certificate and a private key with identical encoding, and with
 * a wrong one it must throw. The wrong-password path may show a message dialog, so the second test
 * runs a Swing timer that closes visible dialogs. That test accepts either the handler's
 * TechnicalException or the HeadlessException raised when no display is available.
 */
package com.ralvitia.crypto.pkcs12.certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.TestKeys;

public class Pkcs12HandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void litLaCleEtLeCertificatDuFichier() throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		X509Certificate cert = TestKeys.selfSigned(keys, "Signataire");
		File p12 = TestKeys.writePkcs12(tmp.newFile("cert.p12"), keys.getPrivate(), cert, "secret");

		com.ralvitia.crypto.certificate.KeyPair lu = Pkcs12Handler.getKeyAndCertFromFile(p12.getPath(), "secret");

		assertEquals(cert, lu.getCertificate());
		// The keys are compared by their encoded bytes, so the check does not depend on which
		// provider class the key read back has.
		assertArrayEquals(keys.getPrivate().getEncoded(), lu.getPrivateKey().getEncoded());
	}

	@Test
	public void unMauvaisMotDePasseDonneLErreurDuCode() throws Exception {
		KeyPair keys = TestKeys.newKeyPair();
		File p12 = TestKeys.writePkcs12(tmp.newFile("cert.p12"), keys.getPrivate(),
				TestKeys.selfSigned(keys, "Signataire"), "secret");
		// avec un écran, ferme le message MOT_DE_PASSE_ERRONE que le code affiche
		Timer fermeture = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isVisible()) {
						w.dispose();
					}
				}
			}
		});
		fermeture.start();
		try {
			Pkcs12Handler.getKeyAndCertFromFile(p12.getPath(), "mauvais");
			// fail throws AssertionError, which neither catch clause takes, so an accepted wrong
			// password still fails the test.
			fail("un mauvais mot de passe doit être refusé");
		} catch (TechnicalException e) {
			// le message a été affiché puis fermé
		} catch (HeadlessException e) {
			// sans écran, le code tente d'afficher le message MOT_DE_PASSE_ERRONE
		} finally {
			// Stopped in finally so the timer does not go on closing dialogs after this test.
			fermeture.stop();
		}
	}
}
