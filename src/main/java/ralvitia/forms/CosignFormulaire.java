/*
 * Provides a Swing window with five tabs: detached PKCS#7 signing of any file, cosigning the
 * single document held in a zip archive, verifying file, PDF or zip signatures, exporting a signed
 * archive's contents, and signing PDFs with iText. Browse handlers store the chosen paths in
 * fields and set fonctionality. Action buttons check the input and open a certificate picker,
 * which calls back msCapiCertificateChosenEvent or pkcs12FileChosenEvent. Those callbacks run a
 * SwingWorker that branches on fonctionality to sign, write .p7s files or zips, and refresh a
 * details table. Zips are unpacked under java.io.tmpdir into a folder named after the archive
 * without its extension.
 */
package ralvitia.forms;

import ralvitia.util.ZipUtils;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.FileManipulation;
import com.ralvitia.buziness.Util;
import com.ralvitia.buziness.OS;
import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.crypto.mscapi.certificate.MsCapiCertificateHandler;
import com.ralvitia.crypto.mscapi.ui.CertificateEvent;
import com.ralvitia.crypto.mscapi.ui.CertificateEventListener;
import com.ralvitia.crypto.mscapi.ui.MsCapiCertificateUiService;
import com.ralvitia.crypto.pkcs12.certificate.Pkcs12Handler;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateEvent;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateEventListener;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateUiService;
import com.ralvitia.crypto.signature.Pkcs7Signature;
import com.ralvitia.messages.I18nUtil;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfPKCS7;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import netscape.javascript.JSObject;

/**
 * Listens to both certificate pickers: launchChoosingCertificate passes this frame to the MSCAPI
 * or PKCS12 UI service, which later reports the chosen certificate through one of the two callback
 * methods at the end of the class. Each language gets its own instance; a language switch builds a
 * new instance and disposes this one, so none of the path fields below survive a switch.
 */
public class CosignFormulaire extends JFrame implements CertificateEventListener, Pkcs12CertificateEventListener {

	/** The provider : MSCAPI or PKCS12 **/
	private String provider = "";

	/** The lang selected **/
	private String lang = "";

    /**
     * Absolute path of the file picked on the signing tab (fonctionality 1). Both certificate
     * callbacks sign this file, and it also preselects the file in several choosers and in
     * chooseZipFile's save dialog.
     */
    private String pathfileToSign = "";

	/**The document to sign*/
	private String nameFileToSign = "";
	/**
	 * Bare name of the file last picked on the verification tab. verifierActionPerformed tests its
	 * extension to route PDF and zip checks, so a path typed by hand without browsing is judged by
	 * the name of the previous pick.
	 */
	private String nameFileToVerSign = "";
	/**
	 * Absolute path of that same pick, used to preselect it when the verification choosers open
	 * again.
	 */
	private String pathFileToVerSign = "";
	/**
	 * Name of the detached signature picked for verification. Only its extension is checked: a
	 * name ending neither in .p7s nor in .pdf produces a message, but the path stays in the field.
	 */
	private String nameSignatureFileToVerify = "";
	/**
	 * Absolute path of the zip accepted for cosigning. It is kept read-only between operations:
	 * the cosign callbacks make it writable just before rewriting the archive and read-only right
	 * after, and the browse handler unlocks the previous archive before showing its dialog.
	 */
	private String AbsolutePathToCoSign = "";
	/**
	 * Bare name of the zip picked on the export tab. With its extension stripped it names the
	 * temporary extraction folder, e.g. 'lot.zip' gives tmpdir + 'lot'.
	 */
	private String fileNameOngExport = "";
	/**
	 * Temporary path of the single document found inside the export zip.
	 */
	private String tmpfileNameOngExport = "";
	/**
	 * Source path copied when only the document is exported. After a rejected archive it still
	 * holds the value from the last accepted one.
	 */
	private String pathfileToExport = "";
	/**
	 * Name of that document. It is appended to the chosen folder to form the destination and is
	 * passed to ListExportedFiles.
	 */
	private String nameFileToExport = "";

	protected JSObject jso = null;
	/**
	 * Name typed in chooseZipFile's save dialog, without the appended extension. It names the
	 * temporary folder that receives the new signature. It stays empty when the user cancels,
	 * which the callbacks test to abort.
	 */
	private String zipCosignName = "";
	/**
	 * Full path of the zip to create: the save dialog's selection with '.zip' always appended, so
	 * 'C:\out\doc' becomes 'C:\out\doc.zip'. It also preselects the file in the cosign chooser.
	 */
	private String zipCosignNameExt = "";
    /**
     * Last result of verifyPdf or getSignaturesDetailsFromDirectory. Each of them overwrites it
     * before its caller hands it to displayDataTablesDetailesSignatures. Row columns are signer,
     * issuer, certificate state, signature state and encoded certificate.
     */
    private Object[][] dataDetailsSignatures = { { "", "","", "", "" } };
	/**
	 * System temp directory with a trailing separator, recomputed from java.io.tmpdir before each
	 * use.
	 */
	private String tempDir = "";
	/**
	 * Selects what a chosen certificate will do: 1 signs pathfileToSign, 2 cosigns the document
	 * extracted from the cosign zip, 3 signs a PDF. Browse and action handlers set it. The initial
	 * value 0 matches no branch in the callbacks, so a certificate chosen then does nothing.
	 */
	private int fonctionality = 0;
	/**To cosigne many documents*/
	/**Le fichier zip à cosigner*/
	private String fileNameOngCosign = "";
	/**Le nom du fichier pdf à signer*/
	private String fileNameOngSignPdf = "";
	/**
	 * Temporary path of the document extracted from the cosign zip. The cosignature is computed
	 * over this copy, and its .p7s file is written beside it before the folder is zipped back.
	 */
	private String tmpfileNameOngCosign = "";
	/**
	 * Temporary path of the document extracted from a zip under verification.
	 */
	private String tmpfileNameOngVer = "";
	
	/**
	 * Absolute path of the PDF to sign, also used to preselect it when the PDF chooser opens
	 * again.
	 */
	private String namePdfToSign = "";
	
	/**
	 * Output path of the signed PDF, built as folder + base name + '_sign.pdf'. For example,
	 * 'report.pdf' with folder 'D:\out' gives 'D:\out\report_sign.pdf'.
	 */
	private String namePdfSign = "";
	
	/**
	 * Temporary extraction folder of the export zip. It is copied whole when the user also exports
	 * the signatures.
	 */
	private String tmpunzipFiles = "";
	/** Tab model for displayong the signatures details **/
	private DefaultTableModel defaultTableModel;
	
	/**
	 * Folder chosen during the last export. Once the save button reads AFFICHER, a click lists the
	 * exported files found there.
	 */
	private String folderExport = "";
	/** Path of the last chosen file **/
	private String lastChosenFileFolder = "";

    /**
     * Groups the two output modes of the signing tab so exactly one is on: a new zip holding
     * document and signature, or a .p7s written beside the document.
     */
    private javax.swing.ButtonGroup buttonSignCase;
    /**
     * Groups the three verification modes; verifierActionPerformed runs only the block of the
     * selected one.
     */
    private javax.swing.ButtonGroup buttonVerifyCase;
    private javax.swing.JButton cosigner;
    /**
     * Signature details tables: Tab1 is on the signing tab, Tab3 on cosign, Tab4 on verification
     * and Tab5 on the PDF tab. All four start on the shared defaultTableModel.
     */
    private javax.swing.JTable detailsSignaturesTab1;
    private javax.swing.JTable detailsSignaturesTab5;
    private javax.swing.JTable detailsSignaturesTab3;
    private javax.swing.JTable detailsSignaturesTab4;
    private javax.swing.JLabel enIcon;
    private javax.swing.JButton enregistrer;
    private javax.swing.JLabel esIcon;
    private javax.swing.JTextField fileNameExport;
    private javax.swing.JTextField fileNameOngSign;
    private javax.swing.JTextField fileNameOngVer;
    private javax.swing.JTextField filePathOngCosign;
    private javax.swing.JTextField filePathOngSignPdf;
    private javax.swing.JTextField fileSignNameOngVer;
    private javax.swing.JLabel frIcon;
    private javax.swing.JLabel itIcon;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel51;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel61;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel71;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanel91;
    private javax.swing.JPanel jPanel92;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel newFileDestination;
    private javax.swing.JButton parcourirCosignZip;
    private javax.swing.JButton parcourirPdf;
    private javax.swing.JButton parcourirFile;
    private javax.swing.JButton parcourirFileAssoc;
	private javax.swing.JButton parcourirFileToExport;
    private javax.swing.JButton parcourirSignOng;
    private javax.swing.JRadioButton radioDirCase;
    private javax.swing.JRadioButton radioZipCase;
    private javax.swing.JButton signerSignOng;
    private javax.swing.JButton signerPdfOng;
    /**
     * Verification mode radios: a file with a separate signature, a signed PDF, or a zip holding a
     * document and its signatures.
     */
    private javax.swing.JRadioButton verSignFile;
    private javax.swing.JRadioButton verSignPdfFile;
	private javax.swing.JRadioButton verSignZip;
    private javax.swing.JButton verifier;
    
    /**
     * Stores the language first, because initComponents reads every label through I18nUtil.get
     * with it. It then builds the widgets, and only after pack does windowDimension set the final
     * size and position. The first tab starts blue to mark it as selected.
     */
    public CosignFormulaire(String lang){
    	this.lang= lang;
        initComponents();
        windowDimension();
        jTabbedPane1.setForegroundAt(0, Color.blue);
        // Repaints the tab titles whenever the selection changes.
        ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
                int index = sourceTabbedPane.getSelectedIndex();

                // All five tabs go back to black, and then the selected one turns blue. The fixed
                // indexes 0 to 4 match the five addTab calls, so adding or removing a tab needs
                // this list changed too.
                jTabbedPane1.setForegroundAt(0, Color.black);
                jTabbedPane1.setForegroundAt(1, Color.black);
                jTabbedPane1.setForegroundAt(2, Color.black);
                jTabbedPane1.setForegroundAt(3, Color.black);
                jTabbedPane1.setForegroundAt(4, Color.black);
                jTabbedPane1.setForegroundAt(index, Color.blue);
            }
        };
        jTabbedPane1.addChangeListener(changeListener);

    }

    
    /**
     * Builds every widget of the five tabs, wires their listeners to the handler methods and lays
     * the panels out with GroupLayout. Tabs are added in a fixed order that the tab colouring
     * relies on by index: sign (0), cosign (1), verify (2), export (3) and PDF (4). It ends with
     * pack.
     */
    private void initComponents() {

        buttonSignCase = new javax.swing.ButtonGroup();
        buttonVerifyCase = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		frIcon = new javax.swing.JLabel();
		enIcon = new javax.swing.JLabel();
		esIcon = new javax.swing.JLabel();
		// The Spanish and Italian flags are created with working listeners but hidden, so only the
		// French and English flags can be clicked.
		esIcon.setVisible(false);
		itIcon = new javax.swing.JLabel();
		itIcon.setVisible(false);
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel2 = new javax.swing.JPanel();
		jPanel8 = new javax.swing.JPanel();
		jPanel9 = new javax.swing.JPanel();
        jPanel91 = new javax.swing.JPanel();
        jPanel92 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane5 = new javax.swing.JScrollPane();
        detailsSignaturesTab1 = new javax.swing.JTable();
        detailsSignaturesTab5 = new javax.swing.JTable();
		jPanel5 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		jLabel51 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel61 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
        jLabel71 = new javax.swing.JLabel();
		fileNameOngSign = new javax.swing.JTextField();
		parcourirSignOng = new javax.swing.JButton();
        radioZipCase = new javax.swing.JRadioButton();
		radioDirCase = new javax.swing.JRadioButton();
		signerSignOng = new javax.swing.JButton();
        signerPdfOng = new javax.swing.JButton();
		jPanel12 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		filePathOngCosign = new javax.swing.JTextField();
        filePathOngSignPdf = new javax.swing.JTextField();
		parcourirCosignZip = new javax.swing.JButton();
        parcourirPdf = new javax.swing.JButton();
		cosigner = new javax.swing.JButton();
		jPanel10= new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
        detailsSignaturesTab3 = new javax.swing.JTable();
		jPanel3 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jLabel14 = new javax.swing.JLabel();
		fileNameOngVer = new javax.swing.JTextField();
		fileNameOngVer.setText("");
		parcourirFile = new javax.swing.JButton();
		jLabel13 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel17 = new javax.swing.JLabel();
		jLabel17.setVisible(false);
		fileSignNameOngVer = new javax.swing.JTextField();
		fileSignNameOngVer.setVisible(false);
		fileSignNameOngVer.setText("");
		parcourirFileAssoc = new javax.swing.JButton();
		parcourirFileAssoc.setVisible(false);
        verSignFile = new javax.swing.JRadioButton();
        verSignPdfFile = new javax.swing.JRadioButton();
		// These three widgets were hidden just above and are shown again here. As a result, the
		// verification tab opens with the associated-signature row visible, which matches the
		// default verSignFile mode.
		jLabel17.setVisible(true);
		fileSignNameOngVer.setVisible(true);
		parcourirFileAssoc.setVisible(true);
		verSignZip = new javax.swing.JRadioButton();
		verifier = new javax.swing.JButton();

        jPanel11 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        detailsSignaturesTab4 = new javax.swing.JTable();

		jPanel4 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        fileNameExport = new javax.swing.JTextField();
        parcourirFileToExport = new javax.swing.JButton();
        jLabel21 = new javax.swing.JLabel();
        newFileDestination = new javax.swing.JLabel();
        enregistrer = new javax.swing.JButton();


		setResizable(false);
		// Closing the window ends the whole JVM. Language switches call dispose instead, which
		// does not trigger this close operation, so the replacement frame keeps running.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(I18nUtil.get("LOCAL_TRUST_COSIGN")); // NOI18N
		setMinimumSize(new java.awt.Dimension(1020, 730));
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/signature.gif")));

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setForeground(new java.awt.Color(0, 51, 102));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/quitter.gif")));
		jLabel1.setText(I18nUtil.get("FERMER", lang)); // NOI18N
		// Clicking the close label exits the application.
		jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) { jLabel1MouseClicked(evt);}
		});

        jLabel11.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		jLabel11.setForeground(new java.awt.Color(0, 103, 153));
		jLabel11.setText(I18nUtil.get("LOCAL_TRUST_COSIGN", lang)); // NOI18N

		frIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/flag-fr.png")));
		frIcon.setToolTipText(I18nUtil.get("FRENCH", lang)); // NOI18N
		frIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		frIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {frIconMouseClicked(evt);}
		});

		enIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/flag-en.png")));
		enIcon.setToolTipText(I18nUtil.get("ENGLISH", lang)); // NOI18N
		enIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		enIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {enIconMouseClicked(evt);}
		});
		esIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/flag-es.png")));
		esIcon.setToolTipText(I18nUtil.get("SPANICH", lang)); // NOI18N
		esIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		esIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {esIconMouseClicked(evt);}
		});
		itIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/flag-it.png")));
		itIcon.setToolTipText(I18nUtil.get("ITALIAN", lang)); // NOI18N
		itIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		itIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {itIconMouseClicked(evt);}
		});

		jTabbedPane1.setBackground(new java.awt.Color(255, 255, 255));
		jTabbedPane1.setName(I18nUtil.get("SIGNER_UN_DOCUMENENT", lang)); // NOI18N

		jPanel2.setBackground(new java.awt.Color(255, 255, 255));

		/*Panel Details des signatures des fichiers signés*/
		jPanel8.setBackground(new java.awt.Color(255, 255, 255));
		jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("DETAILS_DES_SIGNATURES", lang)));
        jPanel92.setBackground(new java.awt.Color(255, 255, 255));
        jPanel92.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("DETAILS_DES_SIGNATURES", lang)));
        // One model with five empty rows is shared by all four details tables until
        // displayDataTablesDetailesSignatures gives a table a model of its own. The fifth header
        // reuses the TEXT_COLUMN_4 key, since that column is hidden.
        defaultTableModel = new DefaultTableModel(new Object[][]{new Object[5],new Object[5],new Object[5],new Object[5],new Object[5]},
                    new String[] {I18nUtil.get("TEXT_COLUMN_1", lang), I18nUtil.get("TEXT_COLUMN_2", lang), I18nUtil.get("TEXT_COLUMN_3", lang), I18nUtil.get("TEXT_COLUMN_4", lang),
                        I18nUtil.get("TEXT_COLUMN_4", lang) }) ;
        detailsSignaturesTab1.setForeground(new java.awt.Color(0, 51, 255));
        detailsSignaturesTab1.setModel(defaultTableModel);
        detailsSignaturesTab1.setGridColor(new java.awt.Color(204, 204, 204));
        // Setting the preferred, minimum and maximum widths to zero hides column 4 while keeping
        // it in the model, so tableMouseClicked can still read the encoded certificate stored
        // there. Every later setModel rebuilds the columns, which is why each reset repeats these
        // three calls.
        detailsSignaturesTab1.getColumnModel().getColumn(4).setPreferredWidth(0);
        detailsSignaturesTab1.getColumnModel().getColumn(4).setMinWidth(0);
        detailsSignaturesTab1.getColumnModel().getColumn(4).setMaxWidth(0);
        // Column reordering is off because tableMouseClicked reads the certificate with
        // getValueAt(row, 4), which uses view order. A dragged column would move another value
        // into that position.
        detailsSignaturesTab1.getTableHeader().setReorderingAllowed(false);

        // A double-click on a row exports that row's certificate and opens it; an IOException is
        // only printed.
        detailsSignaturesTab1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                try {
                    tableMouseClicked(evt, detailsSignaturesTab1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        jScrollPane1.setViewportView(detailsSignaturesTab1);
        // the pdf signatures details
        detailsSignaturesTab5.setForeground(new java.awt.Color(0, 51, 255));
        // The PDF tab's table is set up like the signing table, on the same shared model.
        detailsSignaturesTab5.setModel(defaultTableModel);
        detailsSignaturesTab5.setGridColor(new java.awt.Color(204, 204, 204));
        detailsSignaturesTab5.getColumnModel().getColumn(4).setPreferredWidth(0);
        detailsSignaturesTab5.getColumnModel().getColumn(4).setMinWidth(0);
        detailsSignaturesTab5.getColumnModel().getColumn(4).setMaxWidth(0);
        detailsSignaturesTab5.getTableHeader().setReorderingAllowed(false);

        detailsSignaturesTab5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                try {
                    tableMouseClicked(evt, detailsSignaturesTab5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        jScrollPane5.setViewportView(detailsSignaturesTab5);
        // the pdf signatures details

        javax.swing.GroupLayout jPanel92Layout = new javax.swing.GroupLayout(jPanel92);

        // Lays out the PDF details table at 115 pixels high inside its titled panel.
        jPanel92.setLayout(jPanel92Layout);

        jPanel92Layout.setHorizontalGroup(
            jPanel92Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel92Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel92Layout.setVerticalGroup(
            jPanel92Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel92Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        //end the pdf panel

		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
		// Same layout for the signing tab's details table.
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(
				jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel8Layout.createSequentialGroup()
					.addContainerGap()
						.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
						.addContainerGap())
		);
		jPanel8Layout.setVerticalGroup(
				jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel8Layout.createSequentialGroup()
					.addContainerGap()
						.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
						    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		/*fin Panel Details des signatures*/

		/*Panel Signer*/
		//to sign one document
		jPanel5.setBackground(new java.awt.Color(255, 255, 255));
		jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("SIGNER", lang)));
        
        //to sign the pdf file
        jPanel91.setBackground(new java.awt.Color(255, 255, 255));
        jPanel91.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("SIGNER", lang)));
		
		//to sign one document
		jLabel5.setText(I18nUtil.get("LABEL_UTILISATION_1", lang)); // NOI18N
        //to sign the pdf file
        jLabel51.setText(I18nUtil.get("LABEL_UTILISATION_1", lang)); // NOI18N
		jLabel6.setText(I18nUtil.get("LABEL_UTILISATION_2", lang)); // NOI18N
		jLabel61.setText(I18nUtil.get("LABEL_UTILISATION_14", lang)); // NOI18N
		//to sign a one document
		jLabel7.setText(I18nUtil.get("NOM_FICHIER", lang)); // NOI18N
        //to sign a pdf file
        jLabel71.setText(I18nUtil.get("NOM_FICHIER", lang)); // NOI18N
		
        parcourirSignOng.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N
        parcourirPdf.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N
        
		parcourirSignOng.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parcourirSignOngActionPerformed(evt);
			}
		});
		//to sign one document - buttonSignCase
        radioZipCase.setBackground(new java.awt.Color(255, 255, 255));
        // The zip mode starts selected, so by default signing writes a new archive holding the
        // document and its signature.
        buttonSignCase.add(radioZipCase);
        radioZipCase.setSelected(true);
        radioZipCase.setText(I18nUtil.get("TEXT_RADIO_ZIP_CASE", lang)); // NOI18N
		radioZipCase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radioZipCaseActionPerformed(evt);
			}
		});

		radioDirCase.setBackground(new java.awt.Color(255, 255, 255));
		buttonSignCase.add(radioDirCase);
		radioDirCase.setText(I18nUtil.get("TEXT_RADIO_DIR_CASE", lang)); // NOI18N
		radioDirCase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radioDirCaseActionPerformed(evt);
			}
		});

		// Signing panel layout: two usage labels, then a row with label, path field and browse
		// button, then the two output-mode radios stacked below.
		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
					.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
								.addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE))
							.addGap(35, 35, 35))
							.addGroup(jPanel5Layout.createSequentialGroup()
								.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)	
								.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)								
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel5Layout.createSequentialGroup()
                                        .addComponent(radioDirCase, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(107, 107, 107))
							        .addComponent(radioZipCase, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel5Layout.createSequentialGroup()
                                        .addComponent(fileNameOngSign, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(51, 51, 51)
                                        .addComponent(parcourirSignOng, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(59, Short.MAX_VALUE)))
				)
		);
		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel5)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel6)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(fileNameOngSign, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(parcourirSignOng)
						.addComponent(jLabel7))
					.addGap(18, 18, 18)
					.addComponent(radioZipCase)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(radioDirCase)
					.addContainerGap(22, Short.MAX_VALUE))
		);

        //the pdf panel
        javax.swing.GroupLayout jPanel91Layout = new javax.swing.GroupLayout(jPanel91);
        // The PDF panel follows the same grid, without the radios.
        jPanel91.setLayout(jPanel91Layout);
        jPanel91Layout.setHorizontalGroup(
                jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel91Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel91Layout.createSequentialGroup()
                                        .addGroup(jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel51, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
                                                .addComponent(jLabel61, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE))
                                        .addGap(35, 35, 35))
                                .addGroup(jPanel91Layout.createSequentialGroup()
                                        .addComponent(jLabel71, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel91Layout.createSequentialGroup()
                                                        .addComponent(filePathOngSignPdf, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(51, 51, 51)
                                                        .addComponent(parcourirPdf, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(59, Short.MAX_VALUE)))
                        )
        );
        jPanel91Layout.setVerticalGroup(
                jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel91Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel51)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel61)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel91Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(filePathOngSignPdf, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(parcourirPdf)
                                .addComponent(jLabel71)
                        )
                        .addGap(18, 18, 18)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addContainerGap(22, Short.MAX_VALUE))
        );
        //end the pdf panel
		
		signerSignOng.setText(I18nUtil.get("SIGNER", lang)); // NOI18N
        signerPdfOng.setText(I18nUtil.get("SIGNER", lang)); // NOI18N
		// The sign button only checks the path and asks for a certificate; the actual signing runs
		// later in the certificate callback.
		signerSignOng.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				signerSignOngActionPerformed(evt);
			}
		});
		// Signing tab layout: the input panel, then the sign button, then the details panel.
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(jPanel5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel8, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap())
							.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
								.addComponent(signerSignOng, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(168, 168, 168)))
				)
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(signerSignOng)
					.addGap(14, 14, 14)
					.addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap(57, Short.MAX_VALUE))
		);

		// Tab index 0.
		jTabbedPane1.addTab(I18nUtil.get("SIGNER_UN_DOCUMENT", lang), jPanel2); // NOI18N
		/*fin Panel Signer*/

		/*Panel Cosigner*/
		/*Démarrage du Panel des signatures*/
		jPanel12.setBackground(new java.awt.Color(255, 255, 255));

		jPanel6.setBackground(new java.awt.Color(255, 255, 255));
		jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("COSIGNER", lang)));

		jLabel8.setText(I18nUtil.get("LABEL_UTILISATION_3", lang)); // NOI18N
		jLabel9.setText(I18nUtil.get("LABEL_UTILISATION_4", lang)); // NOI18N
		jLabel10.setText(I18nUtil.get("NOM_ZIP_FILE", lang)); // NOI18N
        
		parcourirCosignZip.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N

		parcourirCosignZip.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parcourirCosignZipActionPerformed(evt);
			}
		});

        // Browsing for a PDF only records paths, but any exception it throws is caught here and
        // printed.
        parcourirPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    parcourirPdfActionPerformed(evt);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
							.addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE))
						.addGap(35, 35, 35))
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(filePathOngCosign, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(51, 51, 51)
					.addComponent(parcourirCosignZip, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(59, Short.MAX_VALUE)))
				)
		);
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel6Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel8)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel9)
					.addGap(11, 11, 11)
					.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(filePathOngCosign, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(parcourirCosignZip)
						.addComponent(jLabel10))
					.addContainerGap(31, Short.MAX_VALUE))
		);

		cosigner.setText(I18nUtil.get("COSIGNER", lang)); // NOI18N
		// The cosign button checks the path, then asks for a certificate.
		cosigner.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cosignerActionPerformed(evt);
			}
		});

        // PDF sign button. An IOException from reading the PDF is only printed.
        signerPdfOng.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    signerPdfOngActionPerformed(evt);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

		jPanel10.setBackground(new java.awt.Color(255, 255, 255));
		jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("DETAILS_DES_SIGNATURES", lang)));

        detailsSignaturesTab3.setForeground(new java.awt.Color(0, 51, 255));
        detailsSignaturesTab3.setModel(defaultTableModel);
        detailsSignaturesTab3.setGridColor(new java.awt.Color(204, 204, 204));
        detailsSignaturesTab3.getColumnModel().getColumn(4).setPreferredWidth(0);
        detailsSignaturesTab3.getColumnModel().getColumn(4).setMinWidth(0);
        detailsSignaturesTab3.getColumnModel().getColumn(4).setMaxWidth(0);
        detailsSignaturesTab3.getTableHeader().setReorderingAllowed(false);

        detailsSignaturesTab3.addMouseListener(new java.awt.event.MouseAdapter() {
		    public void mouseClicked(java.awt.event.MouseEvent evt) {
			    try {
				    tableMouseClicked(evt, detailsSignaturesTab3);
			    } catch (IOException e) {
				    e.printStackTrace();
			    }
		    }
	    });

		jScrollPane3.setViewportView(detailsSignaturesTab3);

		javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		jPanel10Layout.setHorizontalGroup(
				jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel10Layout.createSequentialGroup()
					.addContainerGap()
						.addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
						.addContainerGap())
		);
		jPanel10Layout.setVerticalGroup(
				jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel10Layout.createSequentialGroup()
					.addContainerGap()
				.addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		javax.swing.GroupLayout jPanel12Layout = new javax.swing.GroupLayout(jPanel12);
		jPanel12.setLayout(jPanel12Layout);
		jPanel12Layout.setHorizontalGroup(
				jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel12Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel12Layout.createSequentialGroup()
					.addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
						.addComponent(cosigner, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(168, 168, 168))
					.addGroup(jPanel12Layout.createSequentialGroup()
					.addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())))
		);
		jPanel12Layout.setVerticalGroup(
				jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel12Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(cosigner)
					.addGap(18, 18, 18)
					.addComponent(jPanel10, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap(108, Short.MAX_VALUE))
		);

		// Tab index 1.
		jTabbedPane1.addTab(I18nUtil.get("COSIGNER_UN_DOCUMENT", lang), jPanel12); // NOI18N
		/*fin Panel Cosigner*/
		
		/*Panel Verifier*/
		jPanel3.setBackground(new java.awt.Color(255, 255, 255));

		jPanel7.setBackground(new java.awt.Color(255, 255, 255));
		jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("VERIFIER", lang)));

		jLabel14.setText(I18nUtil.get("NOM_FICHIER", lang)); // NOI18N
		parcourirFile.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N
		parcourirFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                parcourirFileActionPerformed(evt);
            }
        });

		jLabel13.setText(I18nUtil.get("LABEL_UTILISATION_5", lang)); // NOI18N
		jLabel4.setText(I18nUtil.get("LABEL_UTILISATION_7", lang)); // NOI18N
		jLabel17.setText(I18nUtil.get("SIGN_ASSOCIE", lang)); // NOI18N
		
		parcourirFileAssoc.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N
		parcourirFileAssoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parcourirFileAssocActionPerformed(evt);
			}
		});
        
		//buttonVerifyCase
        verSignFile.setBackground(new java.awt.Color(255, 255, 255));
        buttonVerifyCase.add(verSignFile);
        // The file-with-signature mode starts selected, which is why the associated-signature row
        // is shown at startup.
        verSignFile.setSelected(true);
        verSignFile.setText(" " + I18nUtil.get("LABEL_UTILISATION_6", lang)); // NOI18N
        verSignFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verSignFileActionPerformed(evt);
            }
        });
        
        verSignPdfFile.setBackground(new java.awt.Color(255, 255, 255));
        buttonVerifyCase.add(verSignPdfFile);
        verSignPdfFile.setText(" " + I18nUtil.get("LABEL_UTILISATION_61", lang)); // NOI18N
        verSignPdfFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verSignPdfFileActionPerformed(evt);
            }
        });
        
		verSignZip.setBackground(new java.awt.Color(255, 255, 255));
		buttonVerifyCase.add(verSignZip);
		verSignZip.setText(" " + I18nUtil.get("LABEL_UTILISATION_9", lang)); // NOI18N
		verSignZip.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				verSignZipActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(
				jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel7Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addGap(21, 21, 21)
						.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE))
					.addGroup(jPanel7Layout.createSequentialGroup()
						.addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(fileNameOngVer, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(51, 51, 51)
						.addComponent(parcourirFile, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel7Layout.createSequentialGroup()
						.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(fileSignNameOngVer, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(51, 51, 51)
						.addComponent(parcourirFileAssoc, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
						.addComponent(jLabel13, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(verSignFile, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE))
		        .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
			            .addComponent(jLabel13, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                .addComponent(verSignPdfFile, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE))
						.addComponent(verSignZip, javax.swing.GroupLayout.PREFERRED_SIZE, 730, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		jPanel7Layout.setVerticalGroup(
				jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel7Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel13)
					.addGap(7, 7, 7)
					.addComponent(verSignFile)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jLabel4)
					.addGap(15, 15, 15)
					.addComponent(verSignPdfFile)
					.addGap(15, 15, 15)
					.addComponent(verSignZip, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(31, 31, 31)
					.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(fileNameOngVer, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(parcourirFile)
						.addComponent(jLabel14))
					.addGap(11, 11, 11)
					.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(fileSignNameOngVer, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(parcourirFileAssoc)
						.addComponent(jLabel17))
					.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		verifier.setText(I18nUtil.get("VERIFIER", lang)); // NOI18N

		// Any exception from verification, including those thrown by the signature libraries, is
		// printed rather than shown to the user.
		verifier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    verifierActionPerformed(evt);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
		jPanel11.setBackground(new java.awt.Color(255, 255, 255));
		jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("DETAILS_DES_SIGNATURES", lang)));

        detailsSignaturesTab4.setForeground(new java.awt.Color(0, 51, 255));
        // The verification details table is set up like the others, on the shared model.
        detailsSignaturesTab4.setModel(defaultTableModel);
        detailsSignaturesTab4.setGridColor(new java.awt.Color(204, 204, 204));
        detailsSignaturesTab4.getColumnModel().getColumn(4).setPreferredWidth(0);
        detailsSignaturesTab4.getColumnModel().getColumn(4).setMinWidth(0);
        detailsSignaturesTab4.getColumnModel().getColumn(4).setMaxWidth(0);
        
        detailsSignaturesTab4.getTableHeader().setReorderingAllowed(false);

		detailsSignaturesTab4.addMouseListener(new java.awt.event.MouseAdapter() {
		    public void mouseClicked(java.awt.event.MouseEvent evt) {
			    try {
				    tableMouseClicked(evt, detailsSignaturesTab4);
			    } catch (IOException e) {
				    e.printStackTrace();
			    }
		    }
        });

		jScrollPane4.setViewportView(detailsSignaturesTab4);

		javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
		jPanel11.setLayout(jPanel11Layout);
		jPanel11Layout.setHorizontalGroup(
				jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel11Layout.createSequentialGroup()
					.addContainerGap()
						.addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
						.addContainerGap())
		);
		jPanel11Layout.setVerticalGroup(
				jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel11Layout.createSequentialGroup()
					.addContainerGap()
				.addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addComponent(jPanel11, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
						.addComponent(verifier, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(168, 168, 168)))
				)
		);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(verifier)
					.addGap(18, 18, 18)
					.addComponent(jPanel11, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap(28, Short.MAX_VALUE))
		);

		/*fin Panel Verifier*/
		fileNameOngVer.setText(" ");
		// Tab index 2.
		jTabbedPane1.addTab(I18nUtil.get("VERIFIER_LA_SIGNATURE", lang), jPanel3); // NOI18N



		/*Panel Export*/
		jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        jPanel13.setBackground(new java.awt.Color(255, 255, 255));
        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(I18nUtil.get("EXPORTER", lang)));

        jLabel18.setText(I18nUtil.get("LABEL_UTILISATION_10", lang)); // NOI18N
        jLabel19.setText(I18nUtil.get("LABEL_UTILISATION_11", lang)); // NOI18N
        jLabel20.setText(I18nUtil.get("NOM_ZIP_FILE", lang)); // NOI18N

        parcourirFileToExport.setText(I18nUtil.get("PARCOURIR", lang)); // NOI18N

        parcourirFileToExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                parcourirFileToExportActionPerformed(evt);
            }
        });
        
        jLabel21.setText(I18nUtil.get("NOUVEAU_EMPLACEMENT", lang)); // NOI18N

        javax.swing.GroupLayout jPanel13Layout = new javax.swing.GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel13Layout.createSequentialGroup()
                            .addGroup(jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel18, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
                            .addComponent(jLabel19, javax.swing.GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE))
                        .addGap(35, 35, 35))
                        .addGroup(jPanel13Layout.createSequentialGroup()
                            .addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(fileNameExport, javax.swing.GroupLayout.PREFERRED_SIZE, 448, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(51, 51, 51)
                            .addComponent(parcourirFileToExport, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(59, Short.MAX_VALUE))
                        .addGroup(jPanel13Layout.createSequentialGroup()
                            .addComponent(jLabel21, javax.swing.GroupLayout.PREFERRED_SIZE, 650, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap()))
           )
           .addGroup(jPanel13Layout.createSequentialGroup()
                   .addGap(76, 76, 76)
                   .addComponent(newFileDestination, javax.swing.GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE))
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel18)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel19)
                .addGap(11, 11, 11)
                .addGroup(jPanel13Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fileNameExport, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(parcourirFileToExport)
                    .addComponent(jLabel20))
                .addGap(18, 18, 18)
                .addComponent(jLabel21)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(newFileDestination, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(29, 29, 29))
        );

        enregistrer.setText(I18nUtil.get("ENREGISTRER", lang)); // NOI18N
        // The save button has two roles, chosen by its caption; see enregistrerActionPerformed.
        enregistrer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enregistrerActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jPanel13, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(enregistrer, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(168, 168, 168)))
        )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(enregistrer)
                .addContainerGap(252, Short.MAX_VALUE))
        );

		// Tab index 3.
		jTabbedPane1.addTab(I18nUtil.get("EXPORTER_DOCUMENT", lang), jPanel4); // NOI18N





        /*Panel pdf*/
        jPanel9.setBackground(new java.awt.Color(255, 255, 255));
        // Tab index 4. This panel gets its layout just after being added.
        jTabbedPane1.addTab(I18nUtil.get("SIGNER_PDF", lang), jPanel9); // NOI18N

        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);

        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel9Layout.createSequentialGroup()
                                        .addGroup(jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addComponent(jPanel91, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jPanel92, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap())
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                                        .addComponent(signerPdfOng, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(168, 168, 168)))
                        )
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel9Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel91, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(signerPdfOng)
                        .addGap(14, 14, 14)
                        .addComponent(jPanel92, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(57, Short.MAX_VALUE))
        );
        /*end Panel pdf*/

        /*layout de la fenêtre*/
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 860, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(14, 14, 14)
							.addComponent(esIcon)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(itIcon)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(frIcon)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(enIcon)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jLabel1))
							.addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 993, javax.swing.GroupLayout.PREFERRED_SIZE))
							.addGap(18, 18, 18))
		);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 78, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(enIcon)
					.addComponent(jLabel1)
					.addComponent(frIcon)
					.addComponent(itIcon)
					.addComponent(esIcon)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
					.addGap(24, 24, 24))
		);

		jTabbedPane1.getAccessibleContext().setAccessibleName(I18nUtil.get("SIGNER_UN_DOCUMENENT", lang)); // NOI18N

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 1020, javax.swing.GroupLayout.PREFERRED_SIZE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		// pack sizes the frame to the preferred sizes set above. The constructor then calls
		// windowDimension, which overrides that size.
		pack();
	}

	/** To quit **/
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
    	// Ends the JVM at once, including any signing still running in a background worker.
    	System.exit(0);
    }

    /**
     * The save button acts according to its caption. While it reads ENREGISTRER, it asks for a
     * destination folder and whether to include the signatures. Answering no copies only the
     * extracted document, asking before overwriting. Answering yes copies the whole extraction
     * folder, asking when files collide, then switches the caption to AFFICHER. With that caption,
     * a click opens ListExportedFiles on the folder. Captions are compared with the localized
     * strings of the current language.
     */
    private void enregistrerActionPerformed(java.awt.event.ActionEvent evt) {

        // The list opens only after a folder export has stored folderExport.
        if(enregistrer.getText().equals(I18nUtil.get("AFFICHER", lang))&&!folderExport.equals(""))
        {
            ListExportedFiles listExportedFiles =new ListExportedFiles(lang,folderExport,nameFileToExport);
            listExportedFiles.setVisible(true);
        }
        // This second test is not an else. The branch above never changes the caption, so one
        // click never runs both.
        if(enregistrer.getText().equals(I18nUtil.get("ENREGISTRER", lang)))
        {
            // An empty path field means no zip has been picked.
            if(fileNameExport.getText().equals(""))
            {
                JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
                        I18nUtil.get("CHOIX_FILE_EXPORTER", lang),JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // The folder is remembered at once, even if the user later declines and nothing is
                // copied.
                String dirChoose = FileManipulation.chooseFolder(lang,"OUVRIR",fileNameExport.getText());
                folderExport = dirChoose;
                // Destination of a document-only export: 'D:\exp' and 'contract.docx' give
                // 'D:\exp\contract.docx'. It is shown in newFileDestination and read back from
                // there for the copy.
                String emplacement=dirChoose+File.separator+nameFileToExport;
                newFileDestination.setText(emplacement);
                try {
                    Object[] options = {I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang)};
                    // The default button is options[1], 'no'. Any answer other than yes, including
                    // closing the dialog, exports only the document.
                    int exportClic=JOptionPane.showOptionDialog(this,
                            I18nUtil.get("EXPORTER_DOCUMENT_OU_SIGNATURES_AUSSI", lang),
                            I18nUtil.get("ALERTE", lang),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                            options, options[1]);//default button title
                    if(exportClic!=JOptionPane.YES_OPTION)
                    {
                        if((new File(emplacement)).exists())
                        {
                            int userClic=JOptionPane.showOptionDialog(this,
                                    I18nUtil.get("FICHIER_EXISTE_ECRASER", lang),
                                    I18nUtil.get("CONFIRMATION", lang),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                                    options, options[1]);//default button title

                            // Declining the overwrite clears the destination and asks for another
                            // location; nothing is copied.
                            if(userClic!=JOptionPane.YES_OPTION)
                            {
                                newFileDestination.setText("");
                                JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_AUTRE_EMPLACEMENT", lang),
                                        I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                            }
                            else{
                                // The button is hidden after a single-document export; picking a
                                // new zip shows it again.
                                enregistrer.setVisible(false);
                                FileManipulation.copy(new File(pathfileToExport), new File(newFileDestination.getText()));
                                JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_EXPORTER_ENREGISTRER_DANS", lang)+emplacement,
                                        I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                        else
                        {
                            enregistrer.setVisible(false);
                            FileManipulation.copy(new File(pathfileToExport), new File(newFileDestination.getText()));
                            JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_EXPORTER_ENREGISTRER_DANS", lang)+emplacement,
                                    I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    else
                    {
                        // With signatures included, the destination is checked for names already
                        // present from the extraction folder. Only a yes copies anything;
                        // otherwise the caption stays ENREGISTRER.
                        if(FileManipulation.verifyIfFilesFolderExistInAnotherFolder(tmpunzipFiles,dirChoose))
                        {
                            int existingFiles=JOptionPane.showOptionDialog(this,
                                    I18nUtil.get("FILES_EXIST_ECRASER", lang),
                                    I18nUtil.get("CONFIRMATION", lang),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                                    options, options[1]);//default button title
                            if(existingFiles==JOptionPane.YES_OPTION)
                            {
                                FileManipulation.copyDirectory(new File(tmpunzipFiles), new File(dirChoose));
                                // After a folder export the caption becomes AFFICHER, which turns
                                // the next click into a request to show the exported files.
                                jLabel21.setText(I18nUtil.get("DETAIL_EXPORTED", lang));
                                enregistrer.setText(I18nUtil.get("AFFICHER", lang));
                                newFileDestination.setText("");
                            }
                        }
                        else
                        {
                            FileManipulation.copyDirectory(new File(tmpunzipFiles), new File(dirChoose));
                            jLabel21.setText(I18nUtil.get("DETAIL_EXPORTED", lang));
                            enregistrer.setText(I18nUtil.get("AFFICHER", lang));
                            newFileDestination.setText("");
                        }
                    }
                } catch (IOException e) {
                    // Copy failures are only printed; the labels and caption already changed are
                    // not restored.
                    e.printStackTrace();
                }
            }
        }

    }

	/**
	 * Picks the zip to export, unpacks it into a temp folder named after it, and lets ZipUtils
	 * classify the contents. On success it records the inner document's path and name. In every
	 * case it resets the save button to ENREGISTRER and shows it.
	 */
	private void parcourirFileToExportActionPerformed(java.awt.event.ActionEvent evt) {

	    JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(I18nUtil.get("CHOISIR_ARCHIVE_ZIP", lang));

        FileNameExtensionFilter filter = new FileNameExtensionFilter("ZIP files", "zip");
        chooser.setFileFilter(filter);
        // Preselects the last cosigned zip, or otherwise the last path chosen anywhere.
        if(!AbsolutePathToCoSign.equals(""))
        {
            chooser.setSelectedFile(new File(AbsolutePathToCoSign));
        }else {
            chooser.setSelectedFile(new File(lastChosenFileFolder));
        }
        int returnVal = chooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            fileNameExport.setText(chooser.getSelectedFile().getAbsolutePath());
            lastChosenFileFolder =  chooser.getSelectedFile().getAbsolutePath();
            fileNameOngExport = chooser.getSelectedFile().getName();
            // The extension test is case-sensitive, so 'A.ZIP' is rejected.
            if(!fileNameOngExport.endsWith(".zip"))
            {
                JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang),
                        I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                String property = "java.io.tmpdir";
                tempDir = System.getProperty(property);
                if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
                // Name without its extension: 'lot.zip' gives tmpdir + 'lot'. The endsWith test
                // above guarantees the name contains a '.'.
                tmpunzipFiles = tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'));
                // An earlier extraction of a zip with the same name is deleted, so its files do
                // not mix with this archive's.
                if ((new File(tmpunzipFiles)).exists()){
                    ZipUtils.deleteDir(new File(tmpunzipFiles));}
                    File file = new File(tmpunzipFiles);
                    // mkdir returns false when the folder still exists, so the isDirectory test
                    // lets work continue in that case.
                    if (file.mkdir() || file.isDirectory())
                    {
                        ZipUtils.unzip(new File(fileNameExport.getText()), new File(tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'))));
                        String zipCase = ZipUtils.listFilesInDir(new File(tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'))));
                        // listFilesInDir returns one of the Constantes status strings for an empty
                        // or malformed archive, for more than one document, or for no signatures.
                        // Otherwise it returns the name of the single document, which the last
                        // branch uses.
                        if(zipCase == Constantes.ARCHIVE_VIDE || zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE)
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang),
                                    I18nUtil.get("CHOIX_FILE_EXPORT", lang), JOptionPane.INFORMATION_MESSAGE);
                        else
                        if(zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP)
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang),
                                    I18nUtil.get("CHOIX_FILE_EXPORT", lang), JOptionPane.INFORMATION_MESSAGE);
                        else
                        if(zipCase == Constantes.NO_SIGNS)
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang),
                                    I18nUtil.get("CHOIX_FILE_EXPORT", lang), JOptionPane.INFORMATION_MESSAGE);
                        else
                        {
                            // Path of the document inside the extraction folder, e.g. tmpdir +
                            // 'lot' + separator + 'contract.docx'.
                            tmpfileNameOngExport = tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.')) + File.separator + zipCase;
                            pathfileToExport = tmpfileNameOngExport;
                            nameFileToExport = zipCase;
                            enregistrer.setVisible(true);
                            newFileDestination.setText("");
                        }
                        // Runs whatever the classification, so a new pick always returns the
                        // button to its save role.
                        jLabel21.setText("");
                        enregistrer.setText(I18nUtil.get("ENREGISTRER", lang));
                        enregistrer.setVisible(true);
                    }
                }
        }
	}
	
	/**
	 * Picks the detached signature for the file-with-signature mode. The dialog preselects the
	 * document being verified, or otherwise the last chosen path.
	 */
	private void parcourirFileAssocActionPerformed(java.awt.event.ActionEvent evt) {
	    JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));
		if(!pathFileToVerSign .equals(""))
		{
			chooser.setSelectedFile(new File(pathFileToVerSign));
		}
		else
		{
			chooser.setSelectedFile(new File(lastChosenFileFolder));
		}
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileSignNameOngVer.setText(chooser.getSelectedFile().getAbsolutePath());
			lastChosenFileFolder =  chooser.getSelectedFile().getAbsolutePath();
			nameSignatureFileToVerify = chooser.getSelectedFile().getName();

			// A wrong extension only triggers a message; the path stays in the field and is used
			// by verification.
			if(!nameSignatureFileToVerify.endsWith(".p7s")
                    && (!nameSignatureFileToVerify.endsWith(".pdf")))
				JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_FILE_SIGNE", lang),
						I18nUtil.get("CHOIX_FILE_SIGNE", lang), JOptionPane.INFORMATION_MESSAGE);
		}
	}


    /**
     * Runs the block for the selected verification mode. The file mode needs both the document and
     * its signature. The PDF mode hands the path to verifyPdf. The zip mode unpacks the archive
     * and checks every signature found beside the extracted document. Each failure path clears the
     * table or the path field and shows a message.
     */
    private void verifierActionPerformed(java.awt.event.ActionEvent evt) throws IOException, DocumentException, Exception {
    	if(verSignFile.isSelected()){
    		if(fileNameOngVer.getText().equals("") || fileSignNameOngVer.getText().equals(""))
    		{
    			JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
    					I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
    			fileNameOngVer.setText("");
    			// Passing null data replaces the table's model, so the results of an earlier
    			// verification do not stay on screen.
    			displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);
    		}
    		else{
                // A non-empty signature path makes getSignaturesDetailsFromDirectory verify just
                // that one signature into row 0.
                getSignaturesDetailsFromDirectory(fileNameOngVer.getText(),fileSignNameOngVer.getText());
                displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab4);
    		}}
        if(verSignPdfFile.isSelected()){
            if(fileNameOngVer.getText().equals(""))
            {
                displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);
                JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
                        I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                fileNameOngVer.setText("");
            }
            else
            {
                // Routing uses nameFileToVerSign from the last browse, not the text currently in
                // the field.
                if(nameFileToVerSign.endsWith(".pdf"))
                {
                    // verifyPdf fills dataDetailsSignatures with up to 100 rows. When the PDF has
                    // no signatures, it shows its own message and leaves all rows null, and the
                    // next line still displays them.
                    verifyPdf(fileNameOngVer.getText());
                    displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab4);
                }
                else
                {
                    displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);
                    JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_CORRECTE_FILE", lang),
                            I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                    fileNameOngVer.setText("");
                }
            }}
        if(verSignZip.isSelected()){
        	if(fileNameOngVer.getText().equals(""))
        	{
        		displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);
        		JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
        				I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                fileNameOngVer.setText("");
        	}
        	else
        	{
                if(!nameFileToVerSign.endsWith(".zip")){
                    displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);
                    JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
                    fileNameOngVer.setText("");
                }
                else
                {
                    String property = "java.io.tmpdir";
                    tempDir = System.getProperty(property);
                    if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
                    // Extraction folder named after the archive without its extension, e.g.
                    // 'lot.zip' gives tmpdir + 'lot'.
                    File file = new File(tempDir + nameFileToVerSign.substring(0, nameFileToVerSign.lastIndexOf('.')));
                    ZipUtils.deleteDir(file); // vide l'extraction précédente, comme le font la cosignature et l'export
                    // Continues whether mkdir created the folder or it already existed.
                    if (file.mkdir() || file.isDirectory())
                    {
                        ZipUtils.unzip(new File(fileNameOngVer.getText()), file);
                        // Same classification as on the export and cosign tabs: either a
                        // Constantes status string or the name of the single document.
                        String zipCase = ZipUtils.listFilesInDir(new File(tempDir + nameFileToVerSign.substring(0, nameFileToVerSign.lastIndexOf('.'))));
                        if(zipCase == Constantes.ARCHIVE_VIDE || zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE){
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang),
                                    I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                            fileNameOngVer.setText("");
                            return; // rien à vérifier
                        }
                        // A zip with several documents is refused, like an empty one.
                        if(zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP){
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang),
                                    I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                            fileNameOngVer.setText("");
                            return;
                        }
                        // Without signatures, only a message is shown and the field cleared. There
                        // is no return here, but nothing follows this if/else.
                        if(zipCase == Constantes.NO_SIGNS){
                            JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang),
                                    I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
                            fileNameOngVer.setText("");
                        }
                        else
                        {
                            tmpfileNameOngVer = tempDir + nameFileToVerSign.substring(0, nameFileToVerSign.lastIndexOf('.')) + File.separator + zipCase;
                            nameFileToVerSign = zipCase;
                            // An empty signature path makes the method gather every signature file
                            // lying beside the extracted document, one row each.
                            getSignaturesDetailsFromDirectory(tmpfileNameOngVer, "");
                            displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab4);
                            nameFileToVerSign = new File(fileNameOngVer.getText()).getName(); // le zip reste le fichier à vérifier
                        }
                    }}
            }
        }
    }

	/**
	 * Zip mode needs no associated signature, so that row is hidden and the path cleared.
	 * Reinstalling the shared model blanks the table, because displayDataTablesDetailesSignatures
	 * always gives tables a fresh model and never writes into the shared one. The hidden column
	 * and the reorder lock are reapplied because setModel rebuilds the columns.
	 */
	private void verSignZipActionPerformed(java.awt.event.ActionEvent evt) {
		if(verSignZip.isSelected()){
             jLabel17.setVisible(false);
             fileSignNameOngVer.setVisible(false);
             parcourirFileAssoc.setVisible(false);
             fileNameOngVer.setText("");
             jLabel14.setText(I18nUtil.get("NOM_ZIP_FILE", lang));
             detailsSignaturesTab4.setForeground(new java.awt.Color(0, 51, 255));
             detailsSignaturesTab4.setModel(defaultTableModel);
             detailsSignaturesTab4.setGridColor(new java.awt.Color(204, 204, 204));
             jScrollPane4.setViewportView(detailsSignaturesTab4);
             detailsSignaturesTab4.getColumnModel().getColumn(4).setPreferredWidth(0);
             detailsSignaturesTab4.getColumnModel().getColumn(4).setMinWidth(0);
             detailsSignaturesTab4.getColumnModel().getColumn(4).setMaxWidth(0);
             detailsSignaturesTab4.getTableHeader().setReorderingAllowed(false);
        }
	}

	/**
	 * Switching the output mode resets the signing table to the blank shared model.
	 */
	private void radioDirCaseActionPerformed(java.awt.event.ActionEvent evt) {
		if(radioDirCase.isSelected()){
            detailsSignaturesTab1.setForeground(new java.awt.Color(0, 51, 255));
            detailsSignaturesTab1.setModel(defaultTableModel);
            detailsSignaturesTab1.setGridColor(new java.awt.Color(204, 204, 204));
            jScrollPane1.setViewportView(detailsSignaturesTab1);
            detailsSignaturesTab1.getColumnModel().getColumn(4).setPreferredWidth(0);
            detailsSignaturesTab1.getColumnModel().getColumn(4).setMinWidth(0);
            detailsSignaturesTab1.getColumnModel().getColumn(4).setMaxWidth(0);
            detailsSignaturesTab1.getTableHeader().setReorderingAllowed(false);
        }
	}

	/**
	 * Restores the associated-signature row, clears both paths and resets the table to the blank
	 * shared model.
	 */
	private void verSignFileActionPerformed(java.awt.event.ActionEvent evt) {
		
		if(verSignFile.isSelected()){
			jLabel17.setVisible(true);
			jLabel14.setVisible(true);
			jLabel17.setText(I18nUtil.get("SIGN_ASSOCIE", lang));
			fileSignNameOngVer.setVisible(true);
			parcourirFileAssoc.setVisible(true);
			fileNameOngVer.setText("");
			fileSignNameOngVer.setText("");
			jLabel14.setText(I18nUtil.get("NOM_FICHIER", lang));
			detailsSignaturesTab4.setForeground(new java.awt.Color(0, 51, 255));
            detailsSignaturesTab4.setModel(defaultTableModel);
            detailsSignaturesTab4.setGridColor(new java.awt.Color(204, 204, 204));
            jScrollPane4.setViewportView(detailsSignaturesTab4);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setPreferredWidth(0);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setMinWidth(0);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setMaxWidth(0);
            detailsSignaturesTab4.getTableHeader().setReorderingAllowed(false);
		}
	}

    /**
     * PDF mode hides the associated-signature row, since the signatures are inside the PDF itself.
     */
    private void verSignPdfFileActionPerformed(java.awt.event.ActionEvent evt) {
        if(verSignPdfFile.isSelected()){
            jLabel17.setVisible(false);
            fileSignNameOngVer.setVisible(false);
            parcourirFileAssoc.setVisible(false);
            fileNameOngVer.setText("");
            jLabel14.setText(I18nUtil.get("PDF_SIGNER", lang));
            detailsSignaturesTab4.setForeground(new java.awt.Color(0, 51, 255));
            detailsSignaturesTab4.setModel(defaultTableModel);
            detailsSignaturesTab4.setGridColor(new java.awt.Color(204, 204, 204));
            jScrollPane4.setViewportView(detailsSignaturesTab4);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setPreferredWidth(0);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setMinWidth(0);
            detailsSignaturesTab4.getColumnModel().getColumn(4).setMaxWidth(0);
            detailsSignaturesTab4.getTableHeader().setReorderingAllowed(false);
        }
        
    }

	
	/**
	 * Picks the document to verify and records its name and path.
	 */
	private void parcourirFileActionPerformed(java.awt.event.ActionEvent evt) {

	    JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));


        // Each test below overrides the previous preselection, and the last if/else always sets
        // one. The dialog therefore opens on the cosign zip if one was chosen, and otherwise on
        // the last chosen path.
        if(!pathFileToVerSign .equals(""))
        {
            chooser.setSelectedFile(new File(pathFileToVerSign));
        }
        if(!pathfileToSign .equals(""))
        {
            chooser.setSelectedFile(new File(pathfileToSign));
        }
        if (!AbsolutePathToCoSign.equals(""))
        {
            chooser.setSelectedFile(new File(AbsolutePathToCoSign));
        }else {
            chooser.setSelectedFile(new File(lastChosenFileFolder));
        }
		int returnVal = chooser.showOpenDialog(this);


		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileNameOngVer.setText(chooser.getSelectedFile().getAbsolutePath());
			lastChosenFileFolder =  chooser.getSelectedFile().getAbsolutePath();
			// The name drives routing in verifierActionPerformed; the path preselects later
			// dialogs.
			nameFileToVerSign = chooser.getSelectedFile().getName();
			pathFileToVerSign = chooser.getSelectedFile().getAbsolutePath();
			// Picking a .p7s as the document only shows a hint; the choice is kept.
			if(nameFileToVerSign.endsWith(".p7s"))
			{
				JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_VERIFIER_SIGNATURE", lang), I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	void nonSignActionPerformed(java.awt.event.ActionEvent evt) {}


    /**
     * Same reset as radioDirCaseActionPerformed, for the zip output mode.
     */
    private void radioZipCaseActionPerformed(java.awt.event.ActionEvent evt) {
		if(radioZipCase.isSelected())
        {
            detailsSignaturesTab1.setForeground(new java.awt.Color(0, 51, 255));
            detailsSignaturesTab1.setModel(defaultTableModel);
            detailsSignaturesTab1.setGridColor(new java.awt.Color(204, 204, 204));
            jScrollPane1.setViewportView(detailsSignaturesTab1);
            detailsSignaturesTab1.getColumnModel().getColumn(4).setPreferredWidth(0);
                detailsSignaturesTab1.getColumnModel().getColumn(4).setMinWidth(0);
                detailsSignaturesTab1.getColumnModel().getColumn(4).setMaxWidth(0);
                detailsSignaturesTab1.getTableHeader().setReorderingAllowed(false);
        }
	}

	/**
	 * Picks the zip to cosign, unpacks it into a temp folder named after it, and shows the
	 * signatures already present beside its single document. fonctionality is set to 2 here as
	 * well as in the cosign button.
	 */
	private void parcourirCosignZipActionPerformed(java.awt.event.ActionEvent evt) {
	
		fonctionality = 2;
		JFileChooser chooser = new JFileChooser();
		 // The preselections run in order, and the one below replaces zipCosignNameExt with the
		 // cosign zip or the last chosen path.
		 if(!zipCosignNameExt.equals(""))
			    {
			
				 File file =new File(zipCosignNameExt);
				 chooser.setSelectedFile(file);
			    	
			    }
		if(!AbsolutePathToCoSign.equals(""))
		 {
			
			 File file =new File(AbsolutePathToCoSign);
	    	chooser.setSelectedFile(file);
	    	// The previous archive is unlocked before the dialog. Only an approved choice reaches
	    	// the setReadOnly at the end.
	    	new File(AbsolutePathToCoSign).setWritable(true);
		 }else {
	            chooser.setSelectedFile(new File(lastChosenFileFolder));
	        }
		
		 chooser.setDialogTitle(I18nUtil.get("CHOISIR_ARCHIVE_ZIP", lang));

	
		FileNameExtensionFilter filter = new FileNameExtensionFilter("ZIP files", "zip");
		chooser.setFileFilter(filter);

		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			// The table is reset only when a different archive is chosen. Picking the same zip
			// again keeps its shown details until they are refreshed below.
			if(!chooser.getSelectedFile().getAbsolutePath().equals(AbsolutePathToCoSign))
	    	{
	    		detailsSignaturesTab3.setForeground(new java.awt.Color(0, 51, 255));
                detailsSignaturesTab3.setModel(defaultTableModel);
                detailsSignaturesTab3.setGridColor(new java.awt.Color(204, 204, 204));
                jScrollPane3.setViewportView(detailsSignaturesTab3);
	    		detailsSignaturesTab3.getColumnModel().getColumn(4).setPreferredWidth(0);
                detailsSignaturesTab3.getColumnModel().getColumn(4).setMinWidth(0);
                detailsSignaturesTab3.getColumnModel().getColumn(4).setMaxWidth(0);
                detailsSignaturesTab3.getTableHeader().setReorderingAllowed(false);
	    	}
			filePathOngCosign.setText(chooser.getSelectedFile().getAbsolutePath());
			lastChosenFileFolder =  chooser.getSelectedFile().getAbsolutePath();
			fileNameOngCosign = chooser.getSelectedFile().getName();
			// A non-zip pick clears the field and leaves AbsolutePathToCoSign on the previous
			// archive.
			if(!fileNameOngCosign.endsWith(".zip"))
				{
				JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE_COSIGN", lang), JOptionPane.INFORMATION_MESSAGE);
				filePathOngCosign.setText("");
				}
			else {
				
			  // This accepted path is the one the callbacks later rewrite.
			  AbsolutePathToCoSign = chooser.getSelectedFile().getAbsolutePath();
			
			  String property = "java.io.tmpdir";
			  tempDir = System.getProperty(property);
			  if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
			
			  File file = new File(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.')));
			  // The old extraction is deleted, so signatures from an earlier run are not zipped
			  // back into this archive.
			  if(file.exists())
			  {
				  ZipUtils.deleteDir(file);
			  }
			
			  if (file.mkdir() || file.isDirectory())
			  {
				ZipUtils.unzip(new File(filePathOngCosign.getText()), new File(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))));
				String zipCase = ZipUtils.listFilesInDir(new File(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))));
				if(zipCase == Constantes.ARCHIVE_VIDE || zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE){
					JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang),
							I18nUtil.get("CHOIX_FILE_COSIGN", lang), JOptionPane.INFORMATION_MESSAGE);
                    filePathOngCosign.setText("");
                    return; // rien à cosigner
                }
				if(zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP){
					JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang),
							I18nUtil.get("CHOIX_FILE_COSIGN", lang), JOptionPane.INFORMATION_MESSAGE);
                    filePathOngCosign.setText("");
                    return;
				}
				if(zipCase == Constantes.NO_SIGNS){
					JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang),
							I18nUtil.get("CHOIX_FILE_COSIGN", lang), JOptionPane.INFORMATION_MESSAGE);
                    filePathOngCosign.setText("");
				}
				else
				{
					// Path of the extracted document. The callbacks sign it and write the new .p7s
					// beside it.
					tmpfileNameOngCosign = tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.')) + File.separator + zipCase;
					// Empty signature path: every signature file next to the extracted document is
					// listed.
					getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "");
					displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab3);
				}
			}}
			// Runs for every approved pick, whether or not the zip passed the checks above.
			new File(AbsolutePathToCoSign).setReadOnly();}
    }
    
    /**
     * Picks the PDF to sign and records its path and name. The checks on extension and existing
     * signatures are left to the sign button.
     */
    private void parcourirPdfActionPerformed(java.awt.event.ActionEvent evt) throws IOException, DocumentException, Exception {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(I18nUtil.get("CHOISIR_PDF", lang));

        fonctionality = 3;
        chooser.setDialogTitle(I18nUtil.get("CHOISIR_PDF", lang));
        if(!namePdfToSign.equals(""))
        {
            chooser.setSelectedFile(new File(namePdfToSign));
        }
        else
        {
            chooser.setSelectedFile(new File(lastChosenFileFolder));
        }
        int returnVal = chooser.showOpenDialog(this);

	    if (returnVal == JFileChooser.APPROVE_OPTION) {

            if(!filePathOngSignPdf.getText().equals(fileNameOngSignPdf))
            {
                detailsSignaturesTab5.setForeground(new java.awt.Color(0, 51, 255));
                detailsSignaturesTab5.setModel(defaultTableModel);
                detailsSignaturesTab5.setGridColor(new java.awt.Color(204, 204, 204));
                jScrollPane5.setViewportView(detailsSignaturesTab5);
                detailsSignaturesTab5.getColumnModel().getColumn(4).setPreferredWidth(0);
                detailsSignaturesTab5.getColumnModel().getColumn(4).setMinWidth(0);
                detailsSignaturesTab5.getColumnModel().getColumn(4).setMaxWidth(0);
                detailsSignaturesTab5.getTableHeader().setReorderingAllowed(false);
            }

		    // namePdfToSign keeps the full path for SignPdf; fileNameOngSignPdf keeps the bare
		    // name used to build the output file name.
		    filePathOngSignPdf.setText(chooser.getSelectedFile().getAbsolutePath());
		    namePdfToSign = chooser.getSelectedFile().getAbsolutePath();
		    lastChosenFileFolder =  chooser.getSelectedFile().getAbsolutePath();
		    fileNameOngSignPdf = chooser.getSelectedFile().getName();

		}
    }


    private void signerSignOngActionPerformed(java.awt.event.ActionEvent evt) {
        fonctionality = 1; // le certificat choisi signe le document de cet onglet, quel que soit l'onglet parcouru en dernier

        // An empty field means no file was picked. Otherwise the certificate picker opens, and the
        // callback signs pathfileToSign.
        if(fileNameOngSign.getText().equals(""))
        {
            JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
                    I18nUtil.get("CHOIX_FILE_SIGNEE", lang), JOptionPane.INFORMATION_MESSAGE);
        }else {
            //ask the user to choose a certificate
            launchChoosingCertificate();
        }
	}

    private void cosignerActionPerformed(java.awt.event.ActionEvent evt) {
    	fonctionality = 2; // le certificat choisi cosigne le zip de cet onglet
    	// An empty field means no zip was accepted by the browse handler.
    	if(filePathOngCosign.getText().equals(""))
    	{
    		JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang), 
    				I18nUtil.get("CHOIX_FILE_COSIGNEE", lang), JOptionPane.INFORMATION_MESSAGE);
    	}
    	else
    	{
            //ask the user to choose a certificate
            launchChoosingCertificate();
    	}
    }

    /**
     * Checks the PDF path and asks for an output folder, then builds the '_sign.pdf' path. It
     * confirms an overwrite and warns when the PDF already has signatures. Only then does it open
     * the certificate picker; the callback writes namePdfSign.
     */
    private void signerPdfOngActionPerformed(java.awt.event.ActionEvent evt) throws IOException {
        fonctionality = 3; // le certificat choisi signe le PDF de cet onglet
        if(filePathOngSignPdf.getText().equals(""))
        {
            JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
            		I18nUtil.get("LABEL_UTILISATION_14", lang), JOptionPane.INFORMATION_MESSAGE);
        }else if(!filePathOngSignPdf.getText().endsWith(".pdf")){

            // The extension check is case-sensitive and applies to the full path.
            JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_PDF", lang),
                    I18nUtil.get("LABEL_UTILISATION_14", lang), JOptionPane.INFORMATION_MESSAGE);
            filePathOngSignPdf.setText("");
        }else {
            namePdfToSign = filePathOngSignPdf.getText();
            // The folder dialog starts at the source PDF.
            String dirChoose = FileManipulation.chooseFolder(lang,"OUVRIR_EMPLACEMENT_PDF_SIGNE",namePdfToSign);
            // Output name: folder 'D:\out' and 'report.pdf' give 'D:\out\report_sign.pdf'. The
            // same expression is repeated in both branches below.
            namePdfSign = dirChoose + File.separator + fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";

            // An existing output asks for confirmation. Declining only shows a message and signs
            // nothing.
            if ((new File(namePdfSign)).exists()) {
                Object[] options = {I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang)};
                int userClic = JOptionPane.showOptionDialog(this,
                        I18nUtil.get("FICHIER_EXISTE_ECRASER", lang),
                        I18nUtil.get("CONFIRMATION", lang),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                        options, options[1]);//default button title

                if (userClic != JOptionPane.YES_OPTION) {
                    JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_AUTRE_EMPLACEMENT", lang),
                            I18nUtil.get("ALERTE", lang), JOptionPane.INFORMATION_MESSAGE);
                    
                } else {
                    namePdfSign = dirChoose + File.separator + fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";
                    //check if the pdf file contain signature if not sign directly if yes ask user 
                    PdfReader reader = new PdfReader(namePdfToSign.toString());
                    // getSignatureNames lists the PDF's signature fields. A non-empty list leads
                    // to a confirmation, since SignPdf adds a new signature to an already signed
                    // PDF.
                    AcroFields af = reader.getAcroFields();
                    ArrayList names = af.getSignatureNames();
                    if(names.size() != 0 && af != null)
                    {
                        Object[] options2={I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang)};
                        int userClic2=JOptionPane.showOptionDialog(this,
                                I18nUtil.get("PDF_AVEC_SIGNATURE", lang),
                                I18nUtil.get("CONFIRMATION", lang),
                                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                                options2, options2[1]);//default button title
                        if(userClic2!=JOptionPane.YES_OPTION)
                        {
                            JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_AUTRE_PDF", lang),
                                    I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                            filePathOngSignPdf.setText("");
                        }
                        else{ 
                            launchChoosingCertificate();
                        }
                    }else { 
                        launchChoosingCertificate();
                   }
                }
            }else{
                namePdfSign = dirChoose + File.separator + fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";
                PdfReader reader = new PdfReader(namePdfToSign.toString());
                AcroFields af = reader.getAcroFields();
                ArrayList names = af.getSignatureNames();

                if(names.size() != 0 && af != null)
				{
					// Clears the verification tab's path field.
					fileNameOngVer.setText("");
					Object[] options3={I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang)};
					int userClic3=JOptionPane.showOptionDialog(this,
                            I18nUtil.get("PDF_AVEC_SIGNATURE", lang),
							I18nUtil.get("CONFIRMATION", lang),
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
							options3, options3[1]);//default button title
                    // Declining clears the path so the user picks another PDF.
                    if(userClic3!=JOptionPane.YES_OPTION)
                    {
                        JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_AUTRE_PDF", lang),
                                I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                        filePathOngSignPdf.setText("");
                    }
                    else{ 
                        launchChoosingCertificate();
                    }
                }else {
                    launchChoosingCertificate();
				    
				}
            }

        }
    }

	/**
	 * Picks the file to sign and records its path, its bare name and the last chosen path.
	 * fonctionality is set to 1 here as well as in the sign button.
	 */
	private void parcourirSignOngActionPerformed(java.awt.event.ActionEvent evt) {
    	fonctionality = 1;
	    JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));

        if(!pathfileToSign .equals(""))
        {
            chooser.setSelectedFile(new File(pathfileToSign));
        }else {
            chooser.setSelectedFile(new File(lastChosenFileFolder));
        }

		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileNameOngSign.setText(chooser.getSelectedFile().getAbsolutePath());
			pathfileToSign = fileNameOngSign.getText();
			nameFileToSign = chooser.getSelectedFile().getName();
			lastChosenFileFolder =  pathfileToSign;
		}
    }


	/**
	 * Switches to French by building a whole new frame and disposing this one. The new frame
	 * starts empty: no path, table or provider state is carried over.
	 */
	private void frIconMouseClicked(java.awt.event.MouseEvent evt) {
        System.out.println("in french");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs later on the event thread. The provider is chosen and BouncyCastle
                // registered before any certificate action, and the French flag gets a blue
                // border.
                CosignFormulaire cosgnFrm = new CosignFormulaire("fr");
                cosgnFrm.setVisible(true);
                cosgnFrm.chooseProvider();
                cosgnFrm.initProvider();
                cosgnFrm.frIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
            }
        });
        // dispose closes this frame without triggering the EXIT_ON_CLOSE exit.
        dispose();
    }

    /**
     * Same switch for Italian; initComponents keeps its flag hidden.
     */
    private void itIconMouseClicked(java.awt.event.MouseEvent evt) {
        System.out.println("in italian");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                CosignFormulaire cosgnFrm = new CosignFormulaire("it");
                cosgnFrm.setVisible(true);
                cosgnFrm.chooseProvider();
                cosgnFrm.initProvider();
                cosgnFrm.itIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
            }
        });
        dispose();
    }

    /**
     * On a double-click, writes the clicked row's hidden certificate to certificate.crt in the
     * temp directory and opens it with the desktop's default application.
     */
    private void tableMouseClicked(java.awt.event.MouseEvent evt, javax.swing.JTable tab) throws IOException {

            if (evt.getClickCount() == 2) {
                java.awt.Point p = evt.getPoint();
                int row = tab.rowAtPoint(p);
                // Only whether the converted column is non-negative is tested; the certificate is
                // always read from column 4.
                int column = tab.convertColumnIndexToModel(tab.columnAtPoint(p));
                String property = "java.io.tmpdir";
                if (row >= 0 && column >= 0) {
                    if (tab.getValueAt(row, 4) == null) return; // ligne vide : aucun certificat
                    // The file name is fixed, so each export targets the same temp file.
                    FileManipulation.export(tab.getValueAt(row, 4).toString(), new File(System.getProperty(property), "certificate.crt"));

                    File file = new File(System.getProperty(property), "certificate.crt");
                    // Desktop.open hands the file to the operating system's associated application
                    // and throws IOException when none can be launched.
                    Desktop desktop = Desktop.getDesktop();
                    desktop.open(file);
                }
            }

    }


    /**
     * Same switch for Spanish; initComponents keeps its flag hidden.
     */
    private void esIconMouseClicked(java.awt.event.MouseEvent evt) {
        System.out.println("in spanish");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                CosignFormulaire cosgnFrm = new CosignFormulaire("es");
                cosgnFrm.setVisible(true);
                cosgnFrm.chooseProvider();
                cosgnFrm.initProvider();
                cosgnFrm.esIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
            }
        });
        dispose();
    }
    
    /**
     * Same switch for English, highlighting the English flag.
     */
    private void enIconMouseClicked(java.awt.event.MouseEvent evt) {
        System.out.println("in english");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                CosignFormulaire  cosgnFrm = new CosignFormulaire("en");
                cosgnFrm.setVisible(true);
                cosgnFrm.chooseProvider();
                cosgnFrm.initProvider();
                cosgnFrm.enIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
            }
        });
        dispose();
    }

    /**
     * ask user for choosing certificate
     */
    private void launchChoosingCertificate() {
        try {
            // Windows uses the MSCAPI picker, macOS its Mac variant, and any other system a PKCS12
            // file picker. Each receives this frame as listener, so the result arrives later
            // through msCapiCertificateChosenEvent or pkcs12FileChosenEvent. The third test runs
            // only when neither family matched.
            if (OS.isFamilyWindows()) {
                System.out.println("isFamilyWindows");
                MsCapiCertificateUiService.selectSigningCertificate(this,lang);
            }
            if (OS.isFamilyMac()) {
                System.out.println("isFamilyMac");
                MsCapiCertificateUiService.selectMacSigningCertificate(this,lang);
            }
            if (!(OS.isFamilyWindows() || OS.isFamilyMac())) {
                System.out.println("other family");
                Pkcs12CertificateUiService.selectSigningCertificate(this,lang);
            }
        } catch (Exception e) {
            // Failures while opening a picker are shown with their message.
            JOptionPane.showMessageDialog(null, e.getMessage(), I18nUtil.get("ERREUR", lang), JOptionPane.ERROR_MESSAGE);
        }

    }
	
	/**
	 * Registers the BouncyCastle provider
	 */
	public void initProvider()
	{
		// Inserts BouncyCastle at preference position 2. Security.insertProviderAt does nothing
		// and returns -1 when a provider of that name is already installed, so frames built after
		// a language switch add no duplicate.
		Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 2);
	}
	
	/**
	 * Chooses the provider according to the operating system
	 */
	public void chooseProvider()
	{
		// MSCAPI on Windows, PKCS12 elsewhere. This string is passed to Pkcs7Signature for
		// verification and for MSCAPI signing.
		if(Util.isWindows())
				provider = "MSCAPI";
		else provider = "PKCS12";
	}
	
	/**
	 * @param provider the provider to use
	 */
	public void setProvider(String provider)
	{
		this.provider = provider;
	}
	
	
	/**
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		// Creates the first frame on the event thread, in the language of the default locale. The
		// look and feel is set after the frame is visible, hence the tree update. Frames built
		// later by language switches pick it up because UIManager holds it globally.
		System.out.println("main frame");
	    java.awt.EventQueue.invokeLater(new Runnable() {
	            public void run() {
	                CosignFormulaire cosgnFrm = new CosignFormulaire(Locale.getDefault().getLanguage());
	                cosgnFrm.setVisible(true);
	                cosgnFrm.chooseProvider();
	                cosgnFrm.initProvider();
	                try {
	   			      PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
	   			      UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
	   			      javax.swing.SwingUtilities.updateComponentTreeUI(cosgnFrm); // la fenêtre est déjà affichée
	   			    } catch (UnsupportedLookAndFeelException e) {
	   			      e.printStackTrace();
	   			    }
	            }
	        });
	    }
	

	/**
	 * load a language
	 * 
	 */
    private void chargeLanguage(JLabel langLabel, String lang) {
        // Changes lang and highlights the given flag. Labels already built keep their text, since
        // only a new frame reloads them.
        this.lang = lang;
        langLabel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(
                0, 0, 255)));
    }
	
	/**
	 * Shows the window in the default language
	 */
	public void init() 
	{	
		// Shows the frame, then sets lang from the default locale. Texts built by the constructor
		// keep the language it was given.
		System.out.println("init");
		 setVisible(true);
		 lang = Locale.getDefault().getLanguage();
		 System.out.println(Locale.getDefault().getLanguage());
	}
	
	
    public void setBorderSelectedLanguage(JLabel idIconSelected) {
        idIconSelected.setBorder(BorderFactory.createLineBorder(new java.awt.Color(
                0, 0, 255)));
    }
	
	public void setBorderUnselectedLanguage(JLabel idIconUnselected)
	{
		idIconUnselected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
	}
	
	public JLabel getIconSelected(String lang)
	{
		// Maps a language code to its flag label; any code other than fr, en, es or it returns
		// null.
		if(lang.equals("fr"))
			return frIcon;
		else if(lang.equals("en"))
			return enIcon;
		else if(lang.equals("es"))
			return esIcon;
		else if(lang.equals("it"))
			return itIcon;
		return null;
	}
	
	/**
	 * initialise the dimension of the Main window 
	 * of the application
	 */
	private void windowDimension() 
	{
		 // Fits the window to the first screen's usable area: width at most 1020, height at most
		 // 400, centred. For a 1920x1080 screen with a 40-pixel taskbar at the bottom, the usable
		 // area is 1920x1040, the size 1020x400 and the location (450, 320).
		 java.awt.Toolkit kit = getToolkit();
		 java.awt.GraphicsEnvironment ge =
					java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
		 java.awt.GraphicsDevice[] gs = ge.getScreenDevices();
		 java.awt.Insets in = kit.getScreenInsets(gs[0].getDefaultConfiguration());
		 java.awt.Dimension d = kit.getScreenSize();
		 int max_width = d.width - in.left - in.right;
		 int max_height = d.height - in.top - in.bottom;
		 setSize(Math.min(max_width,1020), Math.min(max_height, 400));
		 setLocation((max_width-getWidth())/2, (max_height-getHeight())/2);
	}
	/**
	 * Asks where to save the new zip and fills zipCosignNameExt and zipCosignName. If the file
	 * exists and the user does not answer yes, it asks again recursively. Each nested call first
	 * empties zipCosignName, so cancelling any of the dialogs leaves it empty. The return value is
	 * the outer call's answer to the overwrite question, or 0 when there was none.
	 */
	private int chooseZipFile()
	{
		zipCosignName = ""; // reste vide si l'utilisateur annule
		JFileChooser chooser = new JFileChooser();
	    	FileNameExtensionFilter filter = new FileNameExtensionFilter("ZIP files", "zip");
	        int res = 0;
	        chooser.setFileFilter(filter);
	        if(!pathfileToSign .equals(""))
	        {
	        	chooser.setSelectedFile(new File(pathfileToSign));
	        }
	        // A save dialog, not an open dialog, so that a new name can be typed.
	        int returnVal = chooser.showSaveDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) 
			{ 
				zipCosignNameExt = chooser.getSelectedFile().getAbsolutePath()+".zip";
				zipCosignName = chooser.getSelectedFile().getName();
				if((new File(zipCosignNameExt)).exists()){
					// alertZipFileExistance returns 0 for yes, which accepts the overwrite.
					// Answering no or closing the dialog gives a non-zero answer and a new prompt.
					res = alertZipFileExistance("Un fichier zip portant le même nom existe déjà dans ce répertoire");
					if(res!= 0){
						chooseZipFile();
					}
				}

		  }
	        return res;
	}

	/**
	 * Signs a PDF with a key from the given keystore. With a password, PathCert is a keystore file
	 * loaded with it, and the first alias is used. Without one, the keystore is loaded with no
	 * input, as the Windows-MY store is, and PathCert is the alias itself. The signed copy goes to
	 * nameFileSigne. The MSCAPI callback calls this overload.
	 */
	public void SignPdf(KeyStore ks, String PathCert, String PasswordCert, String nameFile, String nameFileSigne) 
			throws NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyStoreException, DocumentException {

		String alias;
		PrivateKey key ;
		if(PasswordCert!=null)
		{
			FileInputStream certIs = new FileInputStream(PathCert);
			try {
				ks.load(certIs, PasswordCert.toCharArray());
			} finally {
				certIs.close();
			}
			// Only the first alias is used; a file holding several entries signs with whichever
			// one the enumeration returns first.
			alias = ks.aliases().nextElement();
			key = (PrivateKey)ks.getKey(alias, PasswordCert.toCharArray());
		}
		else
		{
			ks.load(null,null);
			alias =  PathCert.toString();
			key = (PrivateKey)ks.getKey(alias, null);
		}
		
	    // The chain comes from the keystore entry and is embedded with the signature.
	    Certificate[] chain =  ks.getCertificateChain(alias);
		

		// Create a reader
	    FileInputStream is = new FileInputStream(nameFile);
		// PdfReader parses the input from the stream, which is closed before the output is opened.
		PdfReader reader = new PdfReader(is);
		is.close();
	    FileOutputStream fout = new FileOutputStream(nameFileSigne);
	    // '\0' keeps the original PDF version, and null keeps intermediate data in memory. true
	    // appends the signature as a new revision, leaving earlier revisions and their signatures
	    // unchanged.
	    PdfStamper stp = PdfStamper.createSignature(reader, fout, '\0', null, true);
	    PdfSignatureAppearance sap = stp.getSignatureAppearance();
	    sap.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED);
	    // Places the visible signature on the last page, in the rectangle with corners (600, 10)
	    // and (400, 50). null lets iText name the field.
	    sap.setVisibleSignature(new Rectangle(600.0f,10.0f,400.0f,50.0f), reader.getNumberOfPages(), null);
	    // Closing the stamper computes the signature and writes the file.
	    stp.close();
	}
    /**
     * Variant used by the PKCS12 callback. It picks the keystore type from the OS family:
     * Windows-MY on Windows, the keychain store on macOS and pkcs12 elsewhere. With a password,
     * PathCert is a keystore file and its first alias is used. Without one, PathCert is an alias,
     * read from Windows-MY on Windows and through MsCapiCertificateHandler on macOS. The PDF steps
     * match the overload above.
     */
    public void SignPdf(String PathCert, String PasswordCert, String nameFile, String nameFileSigne)
            throws NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException,
            UnrecoverableKeyException, KeyStoreException, DocumentException,
            TechnicalException, NoSuchProviderException {
        PrivateKey key = null;
        String alias = null;
        KeyStore ks = null;
        if (OS.isFamilyWindows()) {
            ks = KeyStore.getInstance("Windows-MY");
        }
        if (OS.isFamilyMac()) {
            ks = KeyStore.getInstance("KeychainStore", "Apple");
        }
        if (!(OS.isFamilyWindows() || OS.isFamilyMac())) {
            ks = KeyStore.getInstance("pkcs12");
        }

        if (PasswordCert != null) {

            FileInputStream certIs = new FileInputStream(PathCert);
            try {
                ks.load(certIs, PasswordCert.toCharArray());
            } finally {
                certIs.close();
            }

            alias = ks.aliases().nextElement();
            key = (PrivateKey) ks.getKey(alias, PasswordCert.toCharArray());
        } else {
            if (OS.isFamilyWindows()) {
                ks.load(null, null);
                alias = PathCert.toString();
                key = (PrivateKey) ks.getKey(alias, null);
            }
            if (OS.isFamilyMac()) {
                alias = PathCert.toString();
                // On macOS the private key comes from MsCapiCertificateHandler rather than from
                // the keystore, while the chain is still read from ks below.
                KeyPair kp = MsCapiCertificateHandler.retrieveMacCertificateByAlias(alias);
                key = kp.getPrivateKey();
            }
        }

        Certificate[] chain = ks.getCertificateChain(alias);
        FileInputStream is = new FileInputStream(nameFile);
        PdfReader reader = new PdfReader(is);
        is.close();
        FileOutputStream fout = new FileOutputStream(nameFileSigne);
        PdfStamper stp = PdfStamper.createSignature(reader, fout, '\0', null,
                true);
        PdfSignatureAppearance sap = stp.getSignatureAppearance();
        sap.setCrypto(key, chain, null,
                PdfSignatureAppearance.WINCER_SIGNED);
        sap.setVisibleSignature(new Rectangle(600, 10, 400, 50),
                reader.getNumberOfPages(), null);
        stp.close();

    }
	/**
	 * This method gets all informations about the signatures of a PDF file
	 * (all the certificates signers), and stores them in dataDetailsSignatures
	 * 
	 * @return a empty but instancied Object of Objects initialized with nulls values,
	 * it's the size Table (100,5) => to avoid the case when a bug is occurred
	 */
    public Object[][] verifyPdf(String pdfPath) throws IOException,
            DocumentException, Exception {
        // Holds up to 100 signatures, one row each; unused rows stay null. A PDF with more
        // signature fields than that would index past the array.
        Object table[][] = new Object[100][5];

        PdfReader reader = new PdfReader(pdfPath);
        AcroFields af = reader.getAcroFields();
        Pkcs7Signature pk7s;
        pk7s = new Pkcs7Signature();
        ArrayList names = af.getSignatureNames();
        // An unsigned PDF clears the verification table, shows a warning and clears the path, and
        // an all-null table is still stored and returned.
        if (names.size() == 0) {
            displayDataTablesDetailesSignatures(null, detailsSignaturesTab4);

            JOptionPane.showMessageDialog(null, I18nUtil.get("PDF_SANS_SIGNATURE",lang),
                    I18nUtil.get("ALERTE",lang)
                    , JOptionPane.INFORMATION_MESSAGE);
            fileNameOngVer.setText("");
        } else {
            int j = 0;

            for (int k = 0; k < names.size(); ++k) {
                String name = (String) names.get(k);

                // verifySignature builds the signature object for that field, which is checked
                // below.
                PdfPKCS7 pk = af.verifySignature(name);

                pk.getSignDate();

                pk.getCertificates();

                PdfPKCS7.getSubjectFields(pk
                        .getSigningCertificate());

                // Columns are signer name, issuer common name, certificate expiry state and
                // signature state. Column 4 gets an empty string instead of an encoded
                // certificate.
                table[j][0] = pk.getSignName();
                table[j][1] = PdfPKCS7.getIssuerFields(
                        pk.getSigningCertificate()).getField("CN");
                // Expiry is judged on the certificate's notAfter date alone.
                if (CertificateHandler.isCertificateExpired(pk.getSigningCertificate().getNotAfter())) {
                    table[j][2] = I18nUtil.get("EXPIRE",lang);
                } else {
                    table[j][2] = I18nUtil.get("VALIDE",lang);
                }


                // verify checks that the signed content still matches the signature.
                if (pk.verify()) {
                    table[j][3] = I18nUtil.get("VALIDE",lang);
                } else {
                    table[j][3] = I18nUtil.get("INVALIDE",lang);
                }
                table[j][4] = "";

                j++;
            }
        }

        // Shared result, read by the caller after this returns.
        dataDetailsSignatures = table;

        return table;

    }

	/**
	 * This method gets all informations about the signatures
	 * (all the certificates signers), and stores them in dataDetailsSignatures
	 * @param filePath
	 * @return a empty but instancied Object of Objects initialized with nulls values,
	 * it's the size Table (100,5) => to avoid the case when a bug is occurred
	 */
	public Object[][] getSignaturesDetailsFromDirectory(String filePath, String pathSignature) 
	{
        
		// Same layout as verifyPdf: up to 100 rows of five columns, filled from row 0.
		Object [][] tableauSigns =new Object[100][5] ;
		int j = 0; //I'll start writting in the table from the index [j][0]

		//No signature file given: look for the signatures beside the signed file
		if(filePath!="" && pathSignature.equals("")){
            // No signature path given: the signed file's folder is scanned for signature files
            // that belong to it.
            File fSignedFile=new File(filePath);
            String dir=fSignedFile.getParent();
            String signedFileName=fSignedFile.getName();

            File f =  new File(dir);
            File dirFiles[]= f.listFiles();


            for(int i = 0 ; i < dirFiles.length; i++)
            {
                File listedFile  = dirFiles[i];
                if(listedFile.isFile())
                {
                    // Both names are normalised the same way before matching: each ')…(' span
                    // collapses to a space, and any leftover brackets are removed. 'a (1) b
                    // (2).txt' becomes 'a (1 2).txt' and then 'a 1 2.txt'; 'report (v2).pdf'
                    // becomes 'report v2.pdf'.
                    signedFileName = signedFileName.replaceAll("\\)" +
                            ".*?\\(", " ").replaceAll("\\(|\\)", "");

                    //Regular verification
                    String listedFileName=listedFile.getName();

                    listedFileName = listedFileName.replaceAll("\\)" +
                            ".*?\\(", " ").replaceAll("\\(|\\)", "");
                    // Pattern is the quoted, normalised name followed by
                    // Constantes.SIGNATURE_FILE_EXTENSION_REGEX. find searches anywhere inside the
                    // listed name, so any anchoring comes from that constant.
                    Pattern patt = Pattern.compile(Pattern.quote(signedFileName)+Constantes.SIGNATURE_FILE_EXTENSION_REGEX);
                    Matcher m = patt.matcher(listedFileName);

                    if (m.find())
                    {
                        Pkcs7Signature pk7s= new Pkcs7Signature(provider);
                        // The signature file's text is checked against the data file at filePath,
                        // and the returned status is compared with Constantes.SIG_TRUE.
                        int statut = pk7s.verify(FileManipulation.readTextFile(listedFile.getAbsolutePath()), filePath);
                        //displays the informations about all signatures
                        tableauSigns[j][0] = pk7s.getCnSignature();
                        tableauSigns[j][1] = pk7s.getEmisPar();
                        tableauSigns[j][2] = pk7s.getExpired();
                        if (statut == Constantes.SIG_TRUE) {// The signature is valid
                            // The state texts here are fixed French words, unlike the localized
                            // ones in verifyPdf.
                            tableauSigns[j][3] = "Valide";
                        }else {
                            tableauSigns[j][3] = "Invalide";
                        }
                        // Encoded certificate for the hidden column, exported on double-click.
                        tableauSigns[j][4] = pk7s.getCertEncoded();
                        // j counts matches only; more than 100 matching files would index past the
                        // array.
                        j++;
                    }
                }
            }
		} else {
			//else => the case when a signature file is selected for display details
			Pkcs7Signature pk7s= new Pkcs7Signature(provider);
			// Explicit signature: that one file is verified against filePath, and only row 0 is
			// filled.
			int statut = pk7s.verify(FileManipulation.readTextFile(pathSignature), filePath);
			
            //display the informations about the signature
            tableauSigns[0][0] = pk7s.getCnSignature();
            tableauSigns[0][1] = pk7s.getEmisPar();
            tableauSigns[0][2] = pk7s.getExpired();
            if (statut == Constantes.SIG_TRUE) {// The signature is valid
                tableauSigns[0][3] = "Valide";
            }else {
                tableauSigns[0][3] = "Invalide";
            }
            tableauSigns[0][4] = pk7s.getCertEncoded();
        }

        // Stored for the caller, which passes it to displayDataTablesDetailesSignatures.
        dataDetailsSignatures = tableauSigns;
        return tableauSigns;
	}
	
	/**
	 * This method displayes the table which contains the informations
	 * about the signatures
	 * 
	 * @param data - the table with the all informations about the signatures
	 * @param idTableDetailsSigns - the JTable which will contain the informations
	 */
	private void displayDataTablesDetailesSignatures(Object data[][], JTable idTableDetailsSigns)
	{
		// Each call installs a new read-only model, so the shared defaultTableModel stays blank
		// for later resets. Passing null data gives an empty table.
		idTableDetailsSigns.setModel(new javax.swing.table.DefaultTableModel( data,
	            new String [] {I18nUtil.get("TEXT_COLUMN_1", lang), I18nUtil.get("TEXT_COLUMN_2", lang),
                    I18nUtil.get("TEXT_COLUMN_3", lang), I18nUtil.get("TEXT_COLUMN_4", lang),
                        I18nUtil.get("TEXT_COLUMN_4", lang) }
	        ) 
	        {
	            // Every column reports String class, and no cell can be edited.
	            Class[] types = new Class [] {
	                java.lang.String.class, java.lang.String.class, java.lang.String.class,java.lang.String.class,java.lang.String.class
	            };
	            boolean[] canEdit = new boolean [] {
	                false, false, false,  false, false
	            };

	            public Class getColumnClass(int columnIndex) {
	                return types [columnIndex];
	            }

	            public boolean isCellEditable(int rowIndex, int columnIndex) {
	                return canEdit [columnIndex];
	            }
	        });
        
        // setModel rebuilt the columns, so column 4 is hidden again.
        idTableDetailsSigns.getColumnModel().getColumn(4).setPreferredWidth(0);
        idTableDetailsSigns.getColumnModel().getColumn(4).setMinWidth(0);
        idTableDetailsSigns.getColumnModel().getColumn(4).setMaxWidth(0);
        
        // Keeps view order equal to model order for tableMouseClicked.
        idTableDetailsSigns.getTableHeader().setReorderingAllowed(false);
	}
	

    /**
     * Shows a yes/no confirm dialog and returns JOptionPane.YES_OPTION (0), NO_OPTION (1) or
     * CLOSED_OPTION (-1).
     */
    public static int alertZipFileExistance(String theMessage)
    {
        // show a yes/no option dialog and get the option chosen by user
        return JOptionPane.showConfirmDialog(null, theMessage, "Warning", JOptionPane.YES_NO_OPTION);
    }
    
    
	
	/**
	 * Called by the MSCAPI picker with the chosen certificate. The work runs in a SwingWorker, and
	 * this method returns null at once; errors escaping doInBackground reach done, which shows
	 * them. The branch depends on fonctionality. Value 1 signs the picked file into a new zip or
	 * beside it. Value 2 adds a signature to the extracted cosign document and rewrites the
	 * archive. Value 3 signs the PDF.
	 */
	@Override
	public String msCapiCertificateChosenEvent(final CertificateEvent evt) {
	
		SwingWorker<String, Object> sw = new SwingWorker<String, Object>(){
			public String doInBackground() throws Exception{
				// The item id is the alias used to fetch the key and certificate.
				String selectedAlias = evt.getCertificateItem().getId();
				String property = "java.io.tmpdir";
			    tempDir = System.getProperty(property);
			    if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
				if(fonctionality == 1)
				{
					String sig = "";
					String strFileSignature = "signature.p7s";
					// Zip entries as {source path, name in archive}: row 0 is the document, row 1
					// its signature.
					String[][] files = {{ "", "" }, { "", "" } };
				    KeyPair signingKeyPair = 
				        MsCapiCertificateHandler.retrieveCertificateByAlias(selectedAlias);
				    Pkcs7Signature sigPkcs7= 
				        new Pkcs7Signature(provider);
				    // Detached PKCS#7 signature of the file's content, kept as a string and
				    // written out as the .p7s file.
				    sig = sigPkcs7.sign(new File(pathfileToSign), 
				    		signingKeyPair.getCertificate(), signingKeyPair.getPrivateKey());
					if(radioZipCase.isSelected())
					{
						files[0][0] = pathfileToSign;
						files[0][1] = nameFileToSign;
						int sigFileIndex = 
							FileManipulation.getNextSignatureFileIndex(pathfileToSign);
						// Asks for the zip destination; an empty zipCosignName afterwards means
						// the user cancelled.
						chooseZipFile();
						if (zipCosignName.equals("")) return null; // Annuler : rien n'est supprimé ni écrit
						// New archives always use index 1. For example, tmpdir 'C:\Tmp\', name
						// 'pack' and 'a.docx' give 'C:\Tmp\pack\a.docx - Signature 1.p7s'.
						strFileSignature = tempDir + zipCosignName+File.separator+nameFileToSign+" - Signature "+ (1)+".p7s";
				        files[1][0] = strFileSignature;
				        files[1][1] = nameFileToSign+" - Signature "+ (1)+".p7s";
				        // Clears any previous folder of that name; writing happens only if mkdir
				        // then creates it.
				        ZipUtils.deleteDir(new File(tempDir+zipCosignName));
				        if ((new File(tempDir+zipCosignName)).mkdir())
						{
					        FileManipulation.writeTextFile(strFileSignature, sig);
					        // Zips the original document and the new signature into
					        // zipCosignNameExt.
					        ZipUtils.saveZipFile(files,zipCosignNameExt);
	                        // Passes the signature path explicitly, so only that signature is
	                        // shown.
	                        getSignaturesDetailsFromDirectory(files[0][0], files[1][0]);
					        displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab1);
					        JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_ZIP_ENREGISTRER", lang)+ zipCosignNameExt, I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
						}
					}else
					{
                        int sigFileIndex;
						try {
                            sigFileIndex = FileManipulation.getNextSignatureFileIndex(pathfileToSign);
                            // The index comes from getNextSignatureFileIndex, e.g. 3 gives 'a.docx
                            // - Signature 3.p7s' beside the document.
                            strFileSignature = pathfileToSign + " - Signature "+ sigFileIndex+".p7s";
                            FileManipulation.writeTextFile(strFileSignature, sig);
                            // Lists every signature beside the document again, so earlier ones are
                            // shown along with the new one.
                            getSignaturesDetailsFromDirectory(pathfileToSign, "");
                            displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab1);
                            JOptionPane.showMessageDialog(null, I18nUtil.get("SINGATURE_ENREGISTER_DANS", lang) + pathfileToSign, I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
				}
				else if(fonctionality == 2)
				{
					// Checks the cosign zip's extension again, from its last dot.
					if(!fileNameOngCosign.substring(fileNameOngCosign.lastIndexOf('.')).equals(".zip"))
					{
						JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						// Unlocks the archive before it is rewritten. It is locked again after the
						// try, even when writing failed.
						new File(AbsolutePathToCoSign).setWritable(true);
						String sig = "";
						String strFileSignature = "signature.p7s";
						int sigFileIndex;
						KeyPair signingKeyPair = 
					        MsCapiCertificateHandler.retrieveCertificateByAlias(selectedAlias);				
					    Pkcs7Signature sigPkcs7= new Pkcs7Signature(provider);				   
					    // Signs the extracted copy, not the archive.
					    sig = sigPkcs7.sign(new File(tmpfileNameOngCosign), 
					    		signingKeyPair.getCertificate(), signingKeyPair.getPrivateKey());					    
						try {
							sigFileIndex = FileManipulation.getNextSignatureFileIndex(tmpfileNameOngCosign);
					        strFileSignature = tmpfileNameOngCosign + " - Signature "+ sigFileIndex+".p7s";
					        FileManipulation.writeTextFile(strFileSignature, sig);
					        getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "");
					        displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab3);
					        // Zips the whole extraction folder back over the original archive
					        // path: the document and all its signature files, including the new
					        // one.
					        ZipUtils.saveZipFile(ZipUtils.readDirectory(tempDir+fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))),AbsolutePathToCoSign);
							JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_COSIGNER_DANS", lang)+ filePathOngCosign.getText(), I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
						} catch (Exception e) {
							e.printStackTrace();
						}				
						new File(AbsolutePathToCoSign).setReadOnly();
					}
				}

				else if(fonctionality == 3)
				{
					try {
                        // PDF signing always uses the Windows-MY keystore here, with getNom of the
                        // chosen item as alias, where the other branches use getId.
                        SignPdf(KeyStore.getInstance("Windows-MY"), evt.getCertificateItem().getNom(), null, namePdfToSign, namePdfSign);
                        // Reads the written PDF back to fill the PDF tab's table.
                        verifyPdf(namePdfSign);
                        displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab5);
                        JOptionPane.showMessageDialog(null, I18nUtil.get("PDF_ENREGISTER_DANS", lang)+ namePdfSign, I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
			@Override
	        protected void done() {
	            try {
	                // get rethrows any failure from doInBackground, and its message is then shown;
	                // a normal run returns null.
	                String result = get();
	            } catch (Exception e) {
	                JOptionPane.showMessageDialog(null, e.getMessage(), I18nUtil.get("ERREUR", lang), JOptionPane.ERROR_MESSAGE);
	            } 
	        }
			
		};
		sw.execute();
		return null;
	}

    /**
     * Called by the PKCS12 picker with a certificate file and its password. It mirrors the MSCAPI
     * callback, but the key pair comes from Pkcs12Handler and Pkcs7Signature is built without a
     * provider. PDFs go through the SignPdf overload that picks the keystore by OS. An outer catch
     * prints every failure and done ignores the result, so errors here are not shown to the user.
     */
    @Override
    public String pkcs12FileChosenEvent(final Pkcs12CertificateEvent evt) {
        final SwingWorker<String, Object> sw = new SwingWorker<String, Object>() {

            @Override
            public String doInBackground() throws Exception {

                String strFileSignature;
                try {
                    String property = "java.io.tmpdir";
                    tempDir = System.getProperty(property);
                    if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
                    if (fonctionality == 1) {

                        String files[][] = {{"", ""}, {"", ""}};
                        // Loads the key and certificate from the chosen file with the typed
                        // password.
                        KeyPair signingKeyPair = Pkcs12Handler.getKeyAndCertFromFile(evt.getPathCertificate(), evt.getPasswordCertificate());

                        Pkcs7Signature sigPkcs7 = new Pkcs7Signature();

                        String sig = sigPkcs7.sign(new File(pathfileToSign), signingKeyPair.getCertificate(), signingKeyPair.getPrivateKey());

                        strFileSignature = "signature.p7s";

                        if (radioZipCase.isSelected()) {

                            files[0][0] = pathfileToSign;
                            files[0][1] = nameFileToSign;
                            FileManipulation.getNextSignatureFileIndex(pathfileToSign);
                            chooseZipFile();
                            if (zipCosignName.equals("")) return null; // Annuler : rien n'est supprimé ni écrit
                            // Same index-1 naming as in the MSCAPI branch.
                            strFileSignature = tempDir + zipCosignName + File.separator + nameFileToSign + " - Signature " + 1 + ".p7s";

                            files[1][0] = strFileSignature;
                            files[1][1] = nameFileToSign + " - Signature " + 1 + ".p7s";

                            ZipUtils.deleteDir(new File(tempDir + zipCosignName));
                            File dir = new File(tempDir + zipCosignName);
                            // Writes only if the folder was newly created after the delete.
                            if (dir.mkdir()) {
                                FileManipulation.writeTextFile(strFileSignature, sig);
                                ZipUtils.saveZipFile(files, zipCosignNameExt);
                                getSignaturesDetailsFromDirectory(files[0][0], files[1][0]);
                                displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab1);
                                JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_ZIP_ENREGISTRER",lang) + zipCosignNameExt,
                                        I18nUtil.get("ALERTE",lang),
                                        JOptionPane.INFORMATION_MESSAGE);

                            }


                        } else {

                            try {
                                int sigFileIndex = FileManipulation.getNextSignatureFileIndex(pathfileToSign);
                                // Named with the index from getNextSignatureFileIndex; the success
                                // message repeats the full signature file name.
                                strFileSignature = pathfileToSign + " - Signature " + sigFileIndex + ".p7s";
                                FileManipulation.writeTextFile(strFileSignature, sig);
                                getSignaturesDetailsFromDirectory(pathfileToSign, "");
                                displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab1);
                                JOptionPane.showMessageDialog(null, I18nUtil.get("SINGATURE_ENREGISTER_DANS",lang) + pathfileToSign + " - Signature " + sigFileIndex + ".p7s",
                                        I18nUtil.get("ALERTE",lang),
                                        JOptionPane.INFORMATION_MESSAGE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else if (fonctionality == 2) {
                        if (!fileNameOngCosign.substring(fileNameOngCosign.lastIndexOf('.')).equals(".zip")) {
                            JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP",lang), I18nUtil.get("CHOIX_FILE",lang), JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            // Unlocked before the rewrite and locked again after the inner try.
                            new File(AbsolutePathToCoSign).setWritable(true);
                            KeyPair signingKeyPair = Pkcs12Handler.getKeyAndCertFromFile(evt.getPathCertificate(), evt.getPasswordCertificate());
                            Pkcs7Signature sigPkcs7 = new Pkcs7Signature();
                            String sig = sigPkcs7.sign(new File(tmpfileNameOngCosign), signingKeyPair.getCertificate(), signingKeyPair.getPrivateKey());
                            strFileSignature = "signature.p7s";

                            try {
                                int sigFileIndex = FileManipulation.getNextSignatureFileIndex(tmpfileNameOngCosign);
                                strFileSignature = tmpfileNameOngCosign + " - Signature " + sigFileIndex + ".p7s";
                                FileManipulation.writeTextFile(strFileSignature, sig);
                                getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "");
                                displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab3);
                                // Rewrites the archive from the extraction folder, which now holds
                                // the new signature.
                                ZipUtils.saveZipFile(ZipUtils.readDirectory(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))), AbsolutePathToCoSign);
                                JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_COSIGNER_DANS",lang) + filePathOngCosign.getText(),
                                        I18nUtil.get("ALERTE",lang),
                                        JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new File(AbsolutePathToCoSign).setReadOnly();

                        }

                    }
                    else if (fonctionality == 3) // Pdf
                    {
                        try {


                            // The file and password come from the picker, so this overload loads
                            // that file as the keystore. This picker is only used on systems that
                            // are neither Windows nor macOS, where the keystore type is pkcs12.
                            SignPdf(evt.getPathCertificate(), evt.getPasswordCertificate(), namePdfToSign, namePdfSign);
                            verifyPdf(namePdfSign);
                            displayDataTablesDetailesSignatures(dataDetailsSignatures, detailsSignaturesTab5);
                            JOptionPane.showMessageDialog(null, I18nUtil.get("PDF_ENREGISTER_DANS",lang) + namePdfSign,
                                    I18nUtil.get("ALERTE",lang),
                                    JOptionPane.INFORMATION_MESSAGE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    // Catches key loading and signing failures outside the inner tries; they are
                    // only printed.
                    e.printStackTrace();
                }
                return null;
            }

            // The result is read and discarded, and any exception from get is swallowed.
            @Override
            protected void done() {
                String result = null;
                try {
                    result = get();
                } catch (Exception ignore) {

                }

            }

        };
        sw.execute();
        return null;

    }

}
