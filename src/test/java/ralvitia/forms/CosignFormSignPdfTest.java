/*
 * Builds a one-page PDF with iText, a self-signed certificate and a PKCS#12 file protected by
 * "secret". CosignForm then signs the PDF into contrat_sign.pdf through the PKCS12 provider. The
 * output is reopened with PdfReader to check that it holds exactly one signature, that the
 * signature verifies and that its signing certificate equals the generated one.
 */
package ralvitia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfPKCS7;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.ralvitia.crypto.TestKeys;

/**
 * Onglet 5 (signer un PDF) avec un certificat PKCS#12 : la signature posée par CosignForm.SignPdf
 * est vérifiée par iText. CosignForm est une fenêtre : le test demande un affichage (Xvfb en CI).
 */
public class CosignFormSignPdfTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void signPdfAvecPkcs12PoseUneSignatureValide() throws Exception {
		File pdf = tmp.newFile("contrat.pdf");
		Document doc = new Document();
		FileOutputStream out = new FileOutputStream(pdf);
		PdfWriter.getInstance(doc, out);
		doc.open();
		doc.add(new Paragraph("Contrat à signer"));
		// Closing the Document before the stream lets the writer finish the PDF structure into the
		// file.
		doc.close();
		out.close();
		KeyPair keys = TestKeys.newKeyPair();
		X509Certificate cert = TestKeys.selfSigned(keys, "Signataire Test");
		File p12 = TestKeys.writePkcs12(tmp.newFile("signataire.p12"), keys.getPrivate(), cert, "secret");
		File signe = new File(tmp.getRoot(), "contrat_sign.pdf");

		CosignForm form = new CosignForm("fr");
		try {
			form.setProvider("PKCS12");
			// The provider is set and then initialised before SignPdf runs.
			form.initProvider();
			// le chemin PKCS#12 de l'onglet 5 (pkcs12FileChosenEvent)
			form.SignPdf((String) null, p12.getPath(), "secret", pdf.getPath(), signe.getPath());
		} finally {
			// The window is disposed even when signing throws.
			form.dispose();
		}

		AcroFields af = new PdfReader(signe.getPath()).getAcroFields();
		ArrayList<String> names = af.getSignatureNames();
		assertEquals(1, names.size());
		PdfPKCS7 pk = af.verifySignature(names.get(0));
		assertTrue(pk.verify());
		// X509Certificate equality compares encoded forms, so this checks that the very
		// certificate from the PKCS#12 file was embedded.
		assertEquals(cert, pk.getSigningCertificate());
	}
}
