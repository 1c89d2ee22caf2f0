package ralvitia.forms;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fenêtre des fichiers exportés : une ligne par fichier du répertoire d'export dont le nom contient
 * celui du document. ListExportedFiles est une fenêtre : le test demande un affichage (Xvfb en CI).
 */
public class ListExportedFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void plusDeCentFichiersExportesTousListes() throws Exception {
		tmp.newFile("offre.pdf");
		// 101 matching names, plus offre.pdf itself, check that the table is not cut at 100 rows.
		for (int i = 1; i <= 100; i++) {
			tmp.newFile("offre.pdf - Signature " + i + ".p7s");
		}
		// autre.txt does not contain offre.pdf in its name and must be left out.
		tmp.newFile("autre.txt");

		ListExportedFiles fenetre = new ListExportedFiles("fr", tmp.getRoot().getPath(), "offre.pdf");
		try {
			JPanel panneau = (JPanel) fenetre.getContentPane().getComponent(0);
			JTable table = (JTable) ((JScrollPane) panneau.getComponent(0)).getViewport().getView();
			int lignes = 0;
			for (int i = 0; i < table.getRowCount(); i++) {
				// Only non-null cells are counted, since the table may hold blank rows.
				if (table.getValueAt(i, 0) != null) lignes++;
			}
			assertEquals(101, lignes);
		} finally {
			fenetre.dispose();
		}
	}
}
