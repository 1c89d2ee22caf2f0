/*
 * Shows a Swing open dialog and returns the chosen file's absolute path, or an empty string; a
 * static field keeps the last parent directory so the next dialog starts there.
 */
package ralvitia.forms;

import java.io.File;

import javax.swing.JFileChooser;

public class FileCooser {

	private static String lastOpenedDir = null;

	String chooseFile() {
		System.out.println("Run : chooseFile");
		JFileChooser fileChooser = new JFileChooser();
		if (lastOpenedDir != null) {
			fileChooser = new JFileChooser(new File(lastOpenedDir));
		} else {
			fileChooser = new JFileChooser();
		}
		int userResp = fileChooser.showOpenDialog(null);
		// 0 is JFileChooser.APPROVE_OPTION; cancel or error returns an empty string.
		if (userResp == 0) {
			if (fileChooser.getSelectedFile().getAbsolutePath().length() != 0) {
				lastOpenedDir = fileChooser.getSelectedFile().getParent();
				return fileChooser.getSelectedFile().getAbsolutePath();
			} else {
				return "";
			}

		} else {
			return "";
		}
	}
}
