/*
 * Shows, in a small read-only table window, the files of a source directory whose names contain a
 * given fragment, with each file's absolute path, size and last-modified date. The constructor
 * builds the components, copies its three arguments into static fields, sizes and centres the
 * window, fills the table and then installs the Plastic look and feel. The static fields must be
 * set before createDataTab runs, because it reads them rather than parameters, and they are shared
 * by every instance.
 */
package ralvitia.forms;

import com.ralvitia.messages.I18nUtil;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

public class ListExportedFiles extends JFrame {

    private static String lang = "";
    private static String dirSrc = ""; // Le répertoire source des fichiers...
    private static String nomFichier = ""; // partie du nom des fichiers recherchés
    /**
     * Holds the rows last shown; the initial single row of empty strings is replaced only when a
     * directory listing succeeds.
     */
    private Object[][] dataTab = new Object[][]{{"", "", "", ""}};
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /**
     * Creates new form ListExportedFiles
     */
    public ListExportedFiles(String lang, String dirSrc, String nomFichier) {
        // initComponents sets EXIT_ON_CLOSE, which the later call switches to DISPOSE_ON_CLOSE, so
        // closing this window does not end the application.
        initComponents();
        ListExportedFiles.lang = lang;
        ListExportedFiles.dirSrc = dirSrc;
        ListExportedFiles.nomFichier = nomFichier;
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/signature.gif")));
        setTitle(I18nUtil.get("DETAILS_FICHIERS_EXPORT", lang));
        windowDimension();
        setResizable(false);
        createDataTab();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        try {
            // The theme is set first so the look and feel uses it when installed; setLookAndFeel
            // is global and also affects windows created afterwards.
            PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());                    
            SwingUtilities.updateComponentTreeUI(this); // les composants sont déjà créés
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // Placeholder model with one empty row and headers looked up without a language;
        // displayDataTableExportedFiles replaces it when files are found.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null}
                },
                new String[]{
                    I18nUtil.get("FICHIER_NOM"), I18nUtil.get("TAILLE"), I18nUtil.get("DATE_MODIF")
                }));
        jScrollPane1.setViewportView(jTable1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the static fields, which are empty strings unless an earlier instance set
                // them; with an empty dirSrc, createDataTab does nothing and the placeholder row
                // stays.
                new ListExportedFiles(lang, dirSrc, nomFichier).setVisible(true);
            }
        });
    }

    /**
     * Permet de redimensionner la fenêtre en fonction de la taille de l'écran
     */
    private void windowDimension() {
        Toolkit kit = this.getToolkit();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        // Insets come from the first screen device only, and they limit the size to the usable
        // area.
        Insets in = kit.getScreenInsets(gs[0].getDefaultConfiguration());
        Dimension d = kit.getScreenSize();
        int max_width = d.width - in.left - in.right;
        int max_height = d.height - in.top - in.bottom;
        // Caps the window at 730 by 180, for example a 1920x1080 screen with a 40 pixel bottom
        // inset gives a maximum of 1920x1040, so the size stays 730x180.
        this.setSize(Math.min(max_width, 730), Math.min(max_height, 180));
        // Continuing that example, the location is ((1920 - 730) / 2, (1040 - 180) / 2) = (595,
        // 430).
        this.setLocation((max_width - this.getWidth()) / 2, (max_height - this.getHeight()) / 2);
    }

    /**
     * Cette méthode permet de créer la table contenants les fichiers exportés
     */
    public void createDataTab() {
        // An empty source directory skips both the listing and the error dialog.
        if (!dirSrc.equals("")) {
            Object[][] table;
            File file = new File(dirSrc);
            String msgErrs = "";
            if (file.exists() && file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles returns null when the directory cannot be read.
                if (children == null) children = new File[0]; // répertoire illisible : même message qu'un répertoire vide
                if ((children.length > 0)) {
                    // Sized for every child, but only matching files are written, so with 5
                    // children and 2 matches rows 0 and 1 are filled and rows 2 to 4 stay null.
                    table = new Object[children.length][3]; // une ligne par fichier
                    int j = 0;
                    for (int i = 0; i < children.length; i++) {
                        // An empty nomFichier matches every name, since indexOf of an empty string
                        // returns 0.
                        if (children[i].getName().indexOf(nomFichier) >= 0) {
                            table[j][0] = children[i].getAbsolutePath();
                            // length() gives a long, stored boxed, and lastModified is wrapped in
                            // a Date for display.
                            table[j][1] = children[i].length();
                            table[j][2] = new Date(children[i].lastModified());
                            j++;
                        }
                    }
                    dataTab = table;
                    displayDataTableExportedFiles(dataTab, jTable1);
                } else {
                    msgErrs = I18nUtil.get("ERREURS_FICHIERS_SUPP_DEPLACES", lang);
                }
            } else {
                msgErrs = I18nUtil.get("ERREURS_FICHIERS_SUPP_DEPLACES", lang);
            }

            // A missing path, a non-directory, an empty directory and an unreadable directory all
            // lead here, and each shows the same keyed message.
            if (!msgErrs.equals("")) {
                JOptionPane.showMessageDialog(null, I18nUtil.get("ERREURS_FICHIERS_SUPP_DEPLACES", lang),
                        I18nUtil.get("ERREUR", lang), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Cette méthode permet de placer les données des fichiers dans la table.
     *
     * @param data
     * @param tableFichiers
     */
    private void displayDataTableExportedFiles(Object[][] data, JTable tableFichiers) {
        // Replaces the whole model, so the placeholder row and any earlier rows disappear.
        tableFichiers.setModel(new DefaultTableModel(data,
                new String[]{
                    I18nUtil.get("FICHIER_NOM", lang), I18nUtil.get("TAILLE", lang), I18nUtil.get("DATE_MODIF", lang)
                }) {
                    Class[] types = new Class[]{String.class, String.class, String.class};
                    // Every column is read-only, so isCellEditable returns false for any cell.
                    boolean[] canEdit = new boolean[]{false, false, false};

                    public Class getColumnClass(int columnIndex) {
                        return types[columnIndex];
                    }

                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit[columnIndex];
                    }
                });
        // Stops the user from dragging columns into another order, so the displayed order stays
        // path, size and date.
        tableFichiers.getTableHeader().setReorderingAllowed(false);
    }
}
