/*
 * Desktop Swing window for signing, cosigning, verifying and exporting signed documents, one task
 * per tab of lesOnglets, with PDF signing done through iText's PdfStamper. Browse handlers store
 * the chosen paths in string fields and set fonctionality; the sign buttons then call
 * launchChoosingCertificate, and the certificate callback reads fonctionality and those fields
 * inside a SwingWorker to decide what to sign and where to write. Archives chosen for cosigning,
 * verification or export are unpacked into a folder under java.io.tmpdir named after the archive
 * without its extension. Each check stores its rows in dataDetailsSignatures, and
 * displayDataTablesDetailesSignatures shows them with a hidden fifth column.
 */
package ralvitia.forms;

import ralvitia.util.ZipUtils;

import com.ralvitia.buziness.Constantes;
import com.ralvitia.buziness.FileManipulation;
import com.ralvitia.buziness.OS;
import com.ralvitia.buziness.Util;
import com.ralvitia.buziness.XmlManipulation;
import com.ralvitia.buziness.exceptions.TechnicalException;
import com.ralvitia.crypto.certificate.CertificateHandler;
import com.ralvitia.crypto.certificate.KeyPair;
import com.ralvitia.crypto.hashing.HashHandler;
import com.ralvitia.crypto.mscapi.certificate.MsCapiCertificateHandler;
import com.ralvitia.crypto.mscapi.ui.CertificateEvent;
import com.ralvitia.crypto.mscapi.ui.CertificateEventListener;
import com.ralvitia.crypto.mscapi.ui.MsCapiCertificateUiService;
import com.ralvitia.crypto.pkcs12.certificate.Pkcs12Handler;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateEvent;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateEventListener;
import com.ralvitia.crypto.pkcs12.ui.Pkcs12CertificateUiService;
import com.ralvitia.crypto.signature.Pkcs7Signature;
import com.ralvitia.crypto.signature.XadesSignature;
import com.ralvitia.crypto.verification.VerifySignature;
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
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import netscape.javascript.JSObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Implements both certificate listener interfaces so launchChoosingCertificate can pass the form
 * itself to the chooser service of the current platform. Handlers share state only through
 * instance fields, so a sign or cosign click works on whatever the last browse on that tab stored.
 * Browsing on one tab and then signing on another changes fonctionality in between, and each of
 * the three sign buttons sets it again before opening the chooser.
 */
public class CosignForm extends JFrame implements
		CertificateEventListener,Pkcs12CertificateEventListener {

	/**
	 * Holds "MSCAPI" or "PKCS12" once chooseProvider has run, or any value given to setProvider;
	 * the only reader in this class is verifyPdf, which hands it to the Pkcs7Signature
	 * constructor.
	 */
	private String provider = "";
	/**
	 * Language code used by every I18nUtil.get call. Labels are built from it once in
	 * initComponents, so showing another language means building a new form, as the flag handlers
	 * do.
	 */
	private String lang = "";
	/**
	 * Absolute path of the document picked on the sign tab. The sign callbacks hash and sign this
	 * file and name signature files after it, and chooseZipFile and
	 * btnParcourirFichierActionPerformed use it to preselect a file.
	 */
	private String pathfileToSign = "";
	/**
	 * Bare file name of that document; it becomes the document's entry name inside a new zip and
	 * the first part of the signature entry name beside it.
	 */
	private String nameFileToSign = "";
	/**
	 * File name picked on the verify tab. btnVerifierActionPerformed tests its extension rather
	 * than the text field, so a path typed by hand is judged by the last browsed name; in zip mode
	 * its base name also names the extraction folder.
	 */
	private String nameFileToVerSign = "";
	/**
	 * Absolute path picked on the verify tab, reused to preselect a file in the later verify
	 * choosers.
	 */
	private String pathFileToVerSign = "";
	/**
	 * Name of the signature file picked on the verify tab; it feeds only the extension warning in
	 * btnParcourirSignatureActionPerformed.
	 */
	private String nameSignatureFileToVerify = "";
	/**
	 * Absolute path of the archive open on the cosign tab, set only once a name ending in .zip is
	 * accepted. The cosign callbacks rewrite this file and switch it between writable and
	 * read-only around each rewrite; the export and verify choosers preselect it when it is set.
	 */
	private String AbsolutePathToCoSign = "";
	/**
	 * File name of the archive picked on the export tab; the part before its last dot names the
	 * extraction folder.
	 */
	private String fileNameOngExport = "";
	/**
	 * Path of the single document inside the extracted export archive; pathfileToExport receives
	 * the same value and is what a document-only export copies.
	 */
	private String tmpfileNameOngExport = "";
	private String pathfileToExport = "";
	/**
	 * Name of that document, appended to the chosen folder to form the export destination and
	 * passed to ListExportedFiles.
	 */
	private String nameFileToExport = "";
	protected JSObject jso = null;

	/**
	 * File name typed in chooseZipFile; it also names the temporary folder that receives the
	 * signature before zipping. An empty value after chooseZipFile returns makes both sign
	 * callbacks stop before anything is deleted or written.
	 */
	private String zipCosignName = "";
	/**
	 * Full target path of the zip written in the sign tab's zip mode; chooseZipFile makes sure it
	 * ends in .zip.
	 */
	private String zipCosignNameExt = "";
	/**
	 * Rows from the last call to getSignaturesDetailsFromDirectory or verifyPdf. Callers pass it
	 * to displayDataTablesDetailesSignatures right after that call, so whichever check ran last
	 * owns its content.
	 */
	private Object[][] dataDetailsSignatures = { { "", "", "", "", "" } };

	/**
	 * java.io.tmpdir with a separator guaranteed at its end; each handler reads the property again
	 * before building extraction paths, so those paths can be made by plain concatenation.
	 */
	private String tempDir = "";
	private int fonctionality = 0;// 1 for regular signature, 2 for cosignature
									// and 3 for Pades signature
	private String fileNameOngCosign = "";
    /**
     * Bare name of the PDF picked on the PDF tab, set only by btnParcourirO5ActionPerformed; the
     * signed copy's name is derived from it, not from the text in pdfPathO5.
     */
    private String fileNameOngSignPdf = "";
    
	/**
	 * Path of the extracted document inside the cosign extraction folder. The cosign callbacks
	 * sign this copy and write the new signature beside it before the whole folder is zipped back.
	 */
	private String tmpfileNameOngCosign = "";
	/**
	 * Path of the extracted document when a zip is verified; the signatures listed for the zip are
	 * checked against this file.
	 */
	private String tmpfileNameOngVer = "";
	/**
	 * Full path of the PDF to sign, copied from pdfPathO5 both when a PDF is browsed and when the
	 * sign button accepts the path.
	 */
	private String namePdfToSign = "";
	/**
	 * Destination of the signed PDF: the folder chosen at signing time, the source base name and
	 * "_sign.pdf". The PDF callbacks write to it and then read it back through verifyPdf.
	 */
	private String namePdfSign = "";
	/**
	 * Extraction folder of the export archive; exporting with signatures copies this whole folder
	 * into the chosen destination.
	 */
	private String tmpunzipFiles = "";
	
	private DefaultTableModel defaultTableModel; //for details signatures table
	/**
	 * Folder chosen during the last export; the AFFICHER mode of btnEnregistrerO4 opens
	 * ListExportedFiles on it and does nothing while it is empty.
	 */
	private String folderExport = "";
	/**
	 * Absolute path of the last file picked in any of the form's file choosers. Passing it to
	 * setSelectedFile makes the next chooser open in that file's folder with the file preselected.
	 */
	private String lastChosenFileFolder = "";
	
	/** URL du module de validation **/
   protected String urlModuleValidation = "";

	/**
	 * Creates new form CosignForm
	 */
	public CosignForm(String language) {

		// lang is assigned before initComponents because every text set there is looked up with
		// it.
		lang = language;
		initComponents();
		
		// Runs after initComponents so the size and position computed here replace the ones pack()
		// produced.
		windowDimension();
		// The change listener below only reacts to later selection changes, so the first tab,
		// selected at start, is coloured here.
		lesOnglets.setForegroundAt(0, Color.blue);

		// Repaints all five tab titles black and the selected one blue. Indices 0 to 4 match the
		// five tabs added in initComponents (sign, cosign, verify, export, PDF); with fewer tabs
		// setForegroundAt would throw IndexOutOfBoundsException, and an added sixth tab would
		// never be reset to black.
		ChangeListener changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent
						.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				lesOnglets.setForegroundAt(0, Color.black);
				lesOnglets.setForegroundAt(1, Color.black);
				lesOnglets.setForegroundAt(2, Color.black);
				lesOnglets.setForegroundAt(3, Color.black);
				lesOnglets.setForegroundAt(4, Color.black);
				lesOnglets.setForegroundAt(index, Color.blue);
			}
		};
		lesOnglets.addChangeListener(changeListener);
		// Icon of the window
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/images/signature.gif")));
		// Built after initComponents, so it appears only once a radio or browse handler installs
		// it. The same instance is given to several detail tables, which then share its five empty
		// rows, and every handler that installs it hides its fifth column again.
		defaultTableModel = new DefaultTableModel(
				new Object[][] { { null, null, null, null, null },
						{ null, null, null, null, null },
						{ null, null, null, null, null },
						{ null, null, null, null, null },
						{ null, null, null, null, null } },
				new String[] {
						I18nUtil
								.get("TEXT_COLUMN_1", lang),
						I18nUtil
								.get("TEXT_COLUMN_2", lang),
						I18nUtil
								.get("TEXT_COLUMN_3", lang),
						I18nUtil
								.get("TEXT_COLUMN_4", lang),
						I18nUtil
								.get("TEXT_COLUMN_4", lang)// cacher la colonne mais avoir la pour stocker les certificats
				});
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Three button groups make each set of radios exclusive: buttonSignCase for zip or
		// directory output, typeSignature for XML or PKCS#7 signatures, buttonVerifyCase for
		// file-plus-signature, zip or PDF verification.
		buttonSignCase = new ButtonGroup();
		buttonVerifyCase = new ButtonGroup();
		typeSignature = new ButtonGroup();
		mainPanel = new JPanel();
		nomProduitEtVersion = new JLabel();
		esIcon = new JLabel();
		// The Spanish and Italian flags are created hidden; their click handlers and layout slots
		// are still set up further down, so visibility alone keeps them out of reach.
		esIcon.setVisible(false);
		itIcon = new JLabel();
		itIcon.setVisible(false);
		frIcon = new JLabel();
		enIcon = new JLabel();
		closeIcone = new JLabel();
		lesOnglets = new JTabbedPane();
		tabSignDocXades = new JPanel();
		panelSignDoc = new JPanel();
		texte1 = new JLabel();
		texte2 = new JLabel();
		nomFichier = new JLabel();
		fileNameOngSign = new JTextField();
		btnParcourirO1 = new JButton();
		radioZipCase = new JRadioButton();
		radioDirCase = new JRadioButton();
		mentionZipCase = new JLabel();
		sigXadesCase = new JRadioButton();
		// The two signature-type radios and their caption start hidden because the sign tab opens
		// in zip mode; radioDirCaseActionPerformed shows them and radioZipCaseActionPerformed
		// hides them again.
		sigXadesCase.setVisible(false);
		sigPkcsCase = new JRadioButton();
		sigPkcsCase.setVisible(false);
		textJetonSignature = new JLabel();
		textJetonSignature.setVisible(false);
		panelDetailSigO1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		detailsSignaturesO1 = new JTable();
		btnSignerO1 = new JButton();
		tabCosignDocXades = new JPanel();
		panelCosignDoc = new JPanel();
		message1 = new JLabel();
		message2 = new JLabel();
		nomZip = new JLabel();
		filePathOngCosign = new JTextField();
		btnParcourirO2 = new JButton();
		btnCosigner = new JButton();
		panelDetailSigO2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		detailsSignaturesO2 = new JTable();
		tabVerifySigs = new JPanel();
		panelVerifySig = new JPanel();
		nomFichierToVerify = new JLabel();
		fileNameOngVer = new JTextField();
		fileNameOngVer.setText("");
		btnParcourirFichier = new JButton();
		titre1 = new JLabel();
		titre2 = new JLabel();
		nomSignature = new JLabel();
		// The associated-signature row is hidden here and shown again a few steps below, so it
		// starts visible, which matches verSignFile being the default verification mode.
		nomSignature.setVisible(false);
		fileSignNameOngVer = new JTextField();
		fileSignNameOngVer.setVisible(false);
		fileSignNameOngVer.setText("");
		btnParcourirSignature = new JButton();
		btnParcourirSignature.setVisible(false);
		verSignFile = new JRadioButton();
		nomSignature.setVisible(true);
		fileSignNameOngVer.setVisible(true);
		btnParcourirSignature.setVisible(true);
		verSignZip = new JRadioButton();
		verSignPdfFile = new JRadioButton();
		mentionFormesPrisesEnCompte = new JLabel();
		panelDetailSigO3 = new JPanel();
		jScrollPane3 = new JScrollPane();
		detailsSignaturesO3 = new JTable();
		btnVerifier = new JButton();
		tabExportDoc = new JPanel();
		panelExportFile = new JPanel();
		msg1 = new JLabel();
		msg2 = new JLabel();
		cheminArchive = new JLabel();
		fileNameExport = new JTextField();
		btnParcourirFileToExportO4 = new JButton();
		nouvelEmplacement = new JLabel();
		newFileDestination = new JLabel();
		btnEnregistrerO4 = new JButton();
		tabSignDocPades = new JPanel();
		panelSignPades = new JPanel();
		txt1 = new JLabel();
		txt2 = new JLabel();
		cheminPdf = new JLabel();
		pdfPathO5 = new JTextField();
		btnParcourirO5 = new JButton();
		btnSignPadesO5 = new JButton();
		panelDetailSigO5 = new JPanel();
		jScrollPane5 = new JScrollPane();
		detailsSignaturesO5 = new JTable();
		// Closing the window ends the JVM, whereas dispose(), used by the flag handlers when they
		// swap forms, fires no closing event and so leaves the process running.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle(I18nUtil.get("LOCAL_TRUST_COSIGN", lang));
		setBackground(new Color(255, 255, 255));
		// Window.setSize enlarges any dimension below this minimum, so the height of at most 400
		// that windowDimension asks for ends up at least 700; with setResizable(false) the user
		// cannot change the size afterwards.
		setMinimumSize(new java.awt.Dimension(870, 700));
		setResizable(false);
		mainPanel.setBackground(new Color(255, 255, 255));
		mainPanel.setMinimumSize(new java.awt.Dimension(0, 0));
		mainPanel.setName(I18nUtil.get("LOCAL_TRUST_COSIGN", lang));
		nomProduitEtVersion.setFont(new Font("Tahoma", 0, 36));
		nomProduitEtVersion.setForeground(new java.awt.Color(0, 103, 153));
		nomProduitEtVersion.setText(I18nUtil.get("LOCAL_TRUST_COSIGN",
				lang));

		esIcon.setBackground(new Color(255, 255, 255));
		esIcon.setIcon(new ImageIcon(
				getClass().getResource("/images/flag-es.png"))); // NOI18N
		esIcon.setToolTipText(I18nUtil.get("SPANICH", lang));
		esIcon.setBorder(BorderFactory.createEtchedBorder());
		// Flags are JLabels, which fire no action events, so a mouse listener is used; each click
		// rebuilds the whole form in the chosen language.
		esIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				esIconMouseClicked(evt);
			}
		});

		itIcon.setBackground(new Color(255, 255, 255));
		itIcon.setIcon(new ImageIcon(
				getClass().getResource("/images/flag-it.png"))); // NOI18N
		itIcon.setToolTipText(I18nUtil.get("ITALIAN", lang));
		itIcon.setBorder(BorderFactory.createEtchedBorder());
		itIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				itIconMouseClicked(evt);
			}
		});

		frIcon.setBackground(new Color(255, 255, 255));
		frIcon.setIcon(new ImageIcon(
				getClass().getResource("/images/flag-fr.png"))); // NOI18N
		frIcon.setToolTipText(I18nUtil.get("FRENCH", lang));
		frIcon.setBorder(BorderFactory.createEtchedBorder());
		frIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				frIconMouseClicked(evt);
			}
		});

		enIcon.setBackground(new Color(255, 255, 255));
		enIcon.setIcon(new ImageIcon(
				getClass().getResource("/images/flag-en.png"))); // NOI18N
		enIcon.setToolTipText(I18nUtil.get("ENGLISH", lang));
		enIcon.setBorder(BorderFactory.createEtchedBorder());
		enIcon.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				enIconMouseClicked(evt);
			}
		});

		closeIcone.setBackground(new Color(255, 255, 255));
		closeIcone.setFont(new Font("Tahoma", 1, 11));
		closeIcone.setForeground(new Color(5, 76, 112));
		closeIcone.setIcon(new ImageIcon(getClass().getResource(
				"/images/quitter.gif"))); // NOI18N
		closeIcone.setText(I18nUtil.get("FERMER", lang));
		// Clicking the close label exits at once through closeIconeMouseClicked, without any
		// confirmation.
		closeIcone.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				closeIconeMouseClicked(evt);
			}
		});

		lesOnglets.setBackground(new Color(255, 255, 255));
		lesOnglets.setName(I18nUtil.get("LOCAL_TRUST_COSIGN", lang));
		tabSignDocXades.setBackground(new Color(255, 255, 255));
		tabSignDocXades.setName(I18nUtil.get("SIGNER_UN_DOCUMENT",
				lang)
				+ " " + I18nUtil.get("TYPES_SIGNATURES", lang));
		panelSignDoc.setBackground(new Color(255, 255, 255));
		panelSignDoc.setBorder(BorderFactory.createTitledBorder(I18nUtil.get(
				"SIGNER", lang)));
		texte1.setText(I18nUtil.get("LABEL_UTILISATION_1", lang));
		texte2.setText(I18nUtil.get("LABEL_UTILISATION_2", lang));
		nomFichier.setText(I18nUtil.get("NOM_FICHIER", lang));
		btnParcourirO1.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirO1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnParcourirO1ActionPerformed(evt);
			}
		});
		// setSelected does not fire an ActionEvent, so radioZipCaseActionPerformed does not run at
		// start-up; the hidden state given to the type radios above already matches zip mode.
		radioZipCase.setBackground(new Color(255, 255, 255));
		buttonSignCase.add(radioZipCase);
		radioZipCase.setSelected(true);
		radioZipCase.setText(I18nUtil.get("TEXT_RADIO_ZIP_CASE", lang));
		radioZipCase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radioZipCaseActionPerformed(evt);
			}
		});
		radioDirCase.setBackground(new Color(255, 255, 255));
		buttonSignCase.add(radioDirCase);
		radioDirCase.setText(I18nUtil.get("TEXT_RADIO_DIR_CASE", lang));
		radioDirCase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radioDirCaseActionPerformed(evt);
			}
		});
		mentionZipCase.setText(I18nUtil.get("MENTION_ZIP_CASE", lang));
		sigXadesCase.setBackground(new Color(255, 255, 255));
		typeSignature.add(sigXadesCase);
		sigXadesCase.setFont(new Font("Tahoma", 1, 11)); // NOI18N
		// XML signing is the default type whenever directory mode is chosen without touching the
		// type radios.
		sigXadesCase.setSelected(true);
		sigXadesCase.setText(I18nUtil.get("XADES_CASE", lang));
		sigXadesCase.setLabel(I18nUtil.get("XADES_CASE", lang));
		sigXadesCase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sigXadesCaseActionPerformed(evt);
			}
		});
		sigPkcsCase.setBackground(new Color(255, 255, 255));
		typeSignature.add(sigPkcsCase);
		sigPkcsCase.setFont(new Font("Tahoma", 1, 11));
		sigPkcsCase.setText(I18nUtil.get("PKCS_CASE", lang));
		sigPkcsCase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sigPkcsCaseActionPerformed(evt);
			}
		});
		textJetonSignature.setFont(new Font("Tahoma", 1, 11));
		textJetonSignature.setText(I18nUtil.get(
				"TEXT_JETON_SIGNATURE", lang));
		// Horizontal layout of the sign panel: label 125, path field 448, gap 51 and browse button
		// 105 pixels wide; the cosign, verify, export and PDF panels repeat these widths so their
		// path rows line up.
		javax.swing.GroupLayout panelSignDocLayout = new javax.swing.GroupLayout(
				panelSignDoc);
		panelSignDoc.setLayout(panelSignDocLayout);
		panelSignDocLayout
				.setHorizontalGroup(panelSignDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelSignDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelSignDocLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																panelSignDocLayout
																		.createSequentialGroup()
																		.addComponent(
																				nomFichier,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				125,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				panelSignDocLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								radioZipCase,
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.LEADING,
																								panelSignDocLayout
																										.createSequentialGroup()
																										.addComponent(
																												fileNameOngSign,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												448,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGap(51,
																												51,
																												51)
																										.addComponent(
																												btnParcourirO1,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												105,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addComponent(
																								radioDirCase,
																								javax.swing.GroupLayout.Alignment.LEADING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								736,
																								Short.MAX_VALUE)
																		.addGroup(
																				javax.swing.GroupLayout.Alignment.LEADING,
																				panelSignDocLayout
																						.createSequentialGroup()
																						.addGap(21,
																								21,
																								21)
																						.addComponent(
																								mentionZipCase,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								385,
																								javax.swing.GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				javax.swing.GroupLayout.Alignment.LEADING,
																				panelSignDocLayout
																						.createSequentialGroup()
																						.addGap(21,
																								21,
																								21)
																						.addGroup(
																								panelSignDocLayout
																										.createParallelGroup(
																												javax.swing.GroupLayout.Alignment.LEADING)
																										.addComponent(
																												textJetonSignature,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												385,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGroup(
																												panelSignDocLayout
																														.createSequentialGroup()
																														.addGap(19,
																																19,
																																19)
																														.addGroup(
																																panelSignDocLayout
																																		.createParallelGroup(
																																				javax.swing.GroupLayout.Alignment.TRAILING,
																																				false)
																																		.addComponent(
																																				sigPkcsCase,
																																				javax.swing.GroupLayout.Alignment.LEADING,
																																				javax.swing.GroupLayout.DEFAULT_SIZE,
																																				javax.swing.GroupLayout.DEFAULT_SIZE,
																																				Short.MAX_VALUE)
																																		.addComponent(
																																				sigXadesCase,
																																				javax.swing.GroupLayout.Alignment.LEADING,
																																				javax.swing.GroupLayout.PREFERRED_SIZE,
																																				404,
																																				javax.swing.GroupLayout.PREFERRED_SIZE))))))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED))
														.addComponent(texte1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																865,
																Short.MAX_VALUE)
														.addComponent(texte2,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																865,
																Short.MAX_VALUE))
										.addContainerGap()));
		// Vertical order of the sign panel: two instruction lines, the path row aligned on text
		// baselines, then the zip radio with its note, the directory radio, and the signature-type
		// caption and radios.
		panelSignDocLayout
				.setVerticalGroup(panelSignDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelSignDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(texte1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(texte2)
										.addGap(26, 26, 26)
										.addGroup(
												panelSignDocLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																fileNameOngSign,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnParcourirO1)
														.addComponent(nomFichier))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(radioZipCase)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(mentionZipCase)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(radioDirCase)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(textJetonSignature)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(sigXadesCase)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(sigPkcsCase)
										.addContainerGap(18,
												Short.MAX_VALUE)));
		sigPkcsCase.getAccessibleContext().setAccessibleName(
				I18nUtil.get("PKCS_CASE", lang));
		textJetonSignature.getAccessibleContext().setAccessibleName(
				I18nUtil.get("TEXT_JETON_SIGNATURE", lang));
		panelDetailSigO1.setBackground(new Color(255, 255, 255));
		panelDetailSigO1.setBorder(BorderFactory.createTitledBorder(I18nUtil
				.get("DETAILS_DES_SIGNATURES", lang)));
		detailsSignaturesO1.setForeground(new Color(0, 51, 255));
		// Each details table starts with a four-column placeholder. Handlers swap in a five-column
		// model before calling getColumn(4), which would throw ArrayIndexOutOfBoundsException on
		// this one.
		detailsSignaturesO1.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] {
				I18nUtil.get("TEXT_COLUMN_1", lang),
				I18nUtil.get("TEXT_COLUMN_2", lang),
				I18nUtil.get("TEXT_COLUMN_3", lang),
				I18nUtil.get("TEXT_COLUMN_4", lang) }));
		detailsSignaturesO1.setGridColor(new Color(204, 204, 204));
		jScrollPane1.setViewportView(detailsSignaturesO1);
		javax.swing.GroupLayout panelDetailSigO1Layout = new javax.swing.GroupLayout(
				panelDetailSigO1);
		panelDetailSigO1.setLayout(panelDetailSigO1Layout);
		panelDetailSigO1Layout
				.setHorizontalGroup(panelDetailSigO1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												805, Short.MAX_VALUE)
										.addContainerGap()));
		panelDetailSigO1Layout
				.setVerticalGroup(panelDetailSigO1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												115,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		// Sign button of the first tab; its handler only checks the path and opens the certificate
		// chooser, and the signing happens in the certificate callback.
		btnSignerO1.setText(I18nUtil.get("SIGNER", lang));
		btnSignerO1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSignerO1ActionPerformed(evt);
			}
		});
		javax.swing.GroupLayout tabSignDocXadesLayout = new javax.swing.GroupLayout(
				tabSignDocXades);
		tabSignDocXades.setLayout(tabSignDocXadesLayout);
		tabSignDocXadesLayout
				.setHorizontalGroup(tabSignDocXadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabSignDocXadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												tabSignDocXadesLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																panelSignDoc,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addGroup(
																tabSignDocXadesLayout
																		.createSequentialGroup()
																		.addComponent(
																				panelDetailSigO1,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addGap(50,
																				50,
																				50))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																tabSignDocXadesLayout
																		.createSequentialGroup()
																		.addComponent(
																				btnSignerO1,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(211,
																				211,
																				211)))));
		tabSignDocXadesLayout
				.setVerticalGroup(tabSignDocXadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabSignDocXadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(panelSignDoc,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(btnSignerO1)
										.addGap(18, 18, 18)
										.addComponent(panelDetailSigO1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(82, Short.MAX_VALUE)));
		// First tab, index 0, the one the constructor colours blue at start.
		lesOnglets.addTab(I18nUtil.get("SIGNER_UN_DOCUMENT", lang)
				+ " " + I18nUtil.get("TYPES_SIGNATURES", lang),
				tabSignDocXades);
		tabSignDocXades.getAccessibleContext().setAccessibleName(
				I18nUtil.get("SIGNER_UN_DOCUMENT", lang) + " "
						+ I18nUtil.get("TYPES_SIGNATURES", lang));
		tabCosignDocXades.setBackground(new Color(255, 255, 255));
		tabCosignDocXades.setName(I18nUtil.get(
				"COSIGNER_UN_DOCUMENT", lang));
		panelCosignDoc.setBackground(new Color(255, 255, 255));
		panelCosignDoc.setBorder(BorderFactory.createTitledBorder(I18nUtil.get(
				"COSIGNER", lang)));
		message1.setText(I18nUtil.get("LABEL_UTILISATION_3", lang));
		message2.setText(I18nUtil.get("LABEL_UTILISATION_4", lang));
		nomZip.setText(I18nUtil.get("NOM_ZIP_FILE", lang));
		btnParcourirO2.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirO2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnParcourirO2ActionPerformed(evt);
			}
		});
		javax.swing.GroupLayout panelCosignDocLayout = new javax.swing.GroupLayout(
				panelCosignDoc);
		panelCosignDoc.setLayout(panelCosignDocLayout);
		panelCosignDocLayout
				.setHorizontalGroup(panelCosignDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelCosignDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelCosignDocLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																panelCosignDocLayout
																		.createSequentialGroup()
																		.addGroup(
																				panelCosignDocLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								message1,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								805,
																								Short.MAX_VALUE)
																						.addComponent(
																								message2,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								805,
																								Short.MAX_VALUE))
																		.addGap(50,
																				50,
																				50))
														.addGroup(
																panelCosignDocLayout
																		.createSequentialGroup()
																		.addComponent(
																				nomZip,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				125,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				filePathOngCosign,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				448,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(51,
																				51,
																				51)
																		.addComponent(
																				btnParcourirO2,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addContainerGap(
																				122,
																				Short.MAX_VALUE)))));
		panelCosignDocLayout
				.setVerticalGroup(panelCosignDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelCosignDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(message1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(message2)
										.addGap(11, 11, 11)
										.addGroup(
												panelCosignDocLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																filePathOngCosign,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnParcourirO2)
														.addComponent(nomZip))
										.addContainerGap(31, Short.MAX_VALUE)));
		btnCosigner.setText(I18nUtil.get("COSIGNER", lang));
		btnCosigner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCosignerActionPerformed(evt);
			}
		});
		panelDetailSigO2.setBackground(new Color(255, 255, 255));
		panelDetailSigO2.setBorder(BorderFactory.createTitledBorder(I18nUtil
				.get("DETAILS_DES_SIGNATURES", lang)));
		detailsSignaturesO2.setForeground(new Color(0, 51, 255));
		detailsSignaturesO2.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] {
				I18nUtil.get("TEXT_COLUMN_1", lang),
				I18nUtil.get("TEXT_COLUMN_2", lang),
				I18nUtil.get("TEXT_COLUMN_3", lang),
				I18nUtil.get("TEXT_COLUMN_4", lang) }));
		detailsSignaturesO2.setGridColor(new Color(204, 204, 204));
		jScrollPane2.setViewportView(detailsSignaturesO2);
		javax.swing.GroupLayout panelDetailSigO2Layout = new javax.swing.GroupLayout(
				panelDetailSigO2);
		panelDetailSigO2.setLayout(panelDetailSigO2Layout);
		panelDetailSigO2Layout
				.setHorizontalGroup(panelDetailSigO2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane2,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												845, Short.MAX_VALUE)
										.addContainerGap()));
		panelDetailSigO2Layout
				.setVerticalGroup(panelDetailSigO2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												115,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		javax.swing.GroupLayout tabCosignDocXadesLayout = new javax.swing.GroupLayout(
				tabCosignDocXades);
		tabCosignDocXades.setLayout(tabCosignDocXadesLayout);
		tabCosignDocXadesLayout
				.setHorizontalGroup(tabCosignDocXadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabCosignDocXadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												tabCosignDocXadesLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																tabCosignDocXadesLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.LEADING)
																		.addGroup(
																				tabCosignDocXadesLayout
																						.createSequentialGroup()
																						.addComponent(
																								panelCosignDoc,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addContainerGap())
																		.addGroup(
																				tabCosignDocXadesLayout
																						.createSequentialGroup()
																						.addComponent(
																								panelDetailSigO2,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addContainerGap()))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																tabCosignDocXadesLayout
																		.createSequentialGroup()
																		.addComponent(
																				btnCosigner,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(211,
																				211,
																				211)))));
		tabCosignDocXadesLayout
				.setVerticalGroup(tabCosignDocXadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabCosignDocXadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(panelCosignDoc,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(btnCosigner)
										.addGap(18, 18, 18)
										.addComponent(panelDetailSigO2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(207, Short.MAX_VALUE)));
		// Second tab, index 1.
		lesOnglets
				.addTab(I18nUtil.get("COSIGNER_UN_DOCUMENT", lang),
						tabCosignDocXades);
		tabCosignDocXades.getAccessibleContext().setAccessibleName(
				I18nUtil.get("COSIGNER_UN_DOCUMENT", lang));
		tabVerifySigs.setBackground(new Color(255, 255, 255));
		tabVerifySigs.setName(I18nUtil.get(
				"VERIFIER_LA_SIGNATURE", lang));
		panelVerifySig.setBackground(new Color(255, 255, 255));
		panelVerifySig.setBorder(BorderFactory.createTitledBorder(I18nUtil.get(
				"VERIFIER", lang)));
		nomFichierToVerify.setText(I18nUtil.get("NOM_FICHIER", lang));
		btnParcourirFichier.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirFichier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnParcourirFichierActionPerformed(evt);
			}
		});
		titre1.setText(I18nUtil.get("LABEL_UTILISATION_5", lang));
		titre2.setFont(new Font("Tahoma", 1, 11));
		titre2.setText(I18nUtil.get("LABEL_UTILISATION_7", lang));
		nomSignature.setText(I18nUtil.get("SIGN_ASSOCIE", lang));
		btnParcourirSignature.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirSignature.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnParcourirSignatureActionPerformed(evt);
			}
		});
		verSignFile.setBackground(new Color(255, 255, 255));
		buttonVerifyCase.add(verSignFile);
		verSignFile.setFont(new Font("Tahoma", 1, 11));
		verSignFile.setSelected(true);
		verSignFile.setText(I18nUtil.get("LABEL_UTILISATION_6", lang));
		verSignFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				verSignFileActionPerformed(evt);
			}
		});
		verSignZip.setBackground(new Color(255, 255, 255));
		buttonVerifyCase.add(verSignZip);
		verSignZip.setFont(new Font("Tahoma", 1, 11));
		verSignZip.setText(I18nUtil.get("LABEL_UTILISATION_9", lang));
		verSignZip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				verSignZipActionPerformed(evt);
			}
		});
		verSignPdfFile.setBackground(new Color(255, 255, 255));
		buttonVerifyCase.add(verSignPdfFile);
		verSignPdfFile.setFont(new Font("Tahoma", 1, 11));
		verSignPdfFile.setText(I18nUtil.get(
				"LABEL_UTILISATION_61", lang));
		verSignPdfFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				verSignPdfFileActionPerformed(evt);
			}
		});
		mentionFormesPrisesEnCompte.setForeground(new java.awt.Color(0, 153, 102));
		mentionFormesPrisesEnCompte.setText(I18nUtil.get(
				"FORMES_PRISES_EN_COMPTE", lang));
		javax.swing.GroupLayout panelVerifySigLayout = new javax.swing.GroupLayout(
				panelVerifySig);
		panelVerifySig.setLayout(panelVerifySigLayout);
		panelVerifySigLayout
				.setHorizontalGroup(panelVerifySigLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelVerifySigLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelVerifySigLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																panelVerifySigLayout
																		.createSequentialGroup()
																		.addGroup(
																				panelVerifySigLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								verSignPdfFile,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								730,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								panelVerifySigLayout
																										.createSequentialGroup()
																										.addGap(21,
																												21,
																												21)
																										.addComponent(
																												titre2,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												824,
																												Short.MAX_VALUE))
																						.addGroup(
																								panelVerifySigLayout
																										.createSequentialGroup()
																										.addComponent(
																												nomSignature,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												125,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												fileSignNameOngVer,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												448,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGap(51,
																												51,
																												51)
																										.addComponent(
																												btnParcourirSignature,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												105,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addGroup(
																								panelVerifySigLayout
																										.createParallelGroup(
																												javax.swing.GroupLayout.Alignment.TRAILING,
																												false)
																										.addComponent(
																												titre1,
																												javax.swing.GroupLayout.Alignment.LEADING,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.addComponent(
																												verSignFile,
																												javax.swing.GroupLayout.Alignment.LEADING,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												731,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addComponent(
																								verSignZip,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								730,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								panelVerifySigLayout
																										.createSequentialGroup()
																										.addComponent(
																												nomFichierToVerify,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												125,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												fileNameOngVer,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												448,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addGap(51,
																												51,
																												51)
																										.addComponent(
																												btnParcourirFichier,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												105,
																												javax.swing.GroupLayout.PREFERRED_SIZE)))
																		.addContainerGap())
														.addGroup(
																panelVerifySigLayout
																		.createSequentialGroup()
																		.addComponent(
																				mentionFormesPrisesEnCompte,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				746,
																				Short.MAX_VALUE)
																		.addGap(109,
																				109,
																				109)))));
		panelVerifySigLayout
				.setVerticalGroup(panelVerifySigLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								panelVerifySigLayout
										.createSequentialGroup()
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(mentionFormesPrisesEnCompte)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(titre1)
										.addGap(7, 7, 7)
										.addComponent(verSignFile)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(titre2)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(verSignZip,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												23,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(verSignPdfFile,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												23,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(5, 5, 5)
										.addGroup(
												panelVerifySigLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																fileNameOngVer,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnParcourirFichier)
														.addComponent(
																nomFichierToVerify))
										.addGap(11, 11, 11)
										.addGroup(
												panelVerifySigLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																fileSignNameOngVer,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnParcourirSignature)
														.addComponent(
																nomSignature))
										.addGap(40, 40, 40)));
		nomSignature.getAccessibleContext().setAccessibleName("");
		verSignPdfFile.getAccessibleContext().setAccessibleName("");
		mentionFormesPrisesEnCompte.getAccessibleContext().setAccessibleName(
				"");
		panelDetailSigO3.setBackground(new Color(255, 255, 255));
		panelDetailSigO3.setBorder(BorderFactory.createTitledBorder(I18nUtil
				.get("DETAILS_DES_SIGNATURES", lang)));
		detailsSignaturesO3.setForeground(new Color(0, 51, 255));
		detailsSignaturesO3.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] {
				I18nUtil.get("TEXT_COLUMN_1", lang),
				I18nUtil.get("TEXT_COLUMN_2", lang),
				I18nUtil.get("TEXT_COLUMN_3", lang),
				I18nUtil.get("TEXT_COLUMN_4", lang) }));
		detailsSignaturesO3.setGridColor(new Color(204, 204, 204));
		jScrollPane3.setViewportView(detailsSignaturesO3);
		javax.swing.GroupLayout panelDetailSigO3Layout = new javax.swing.GroupLayout(
				panelDetailSigO3);
		panelDetailSigO3.setLayout(panelDetailSigO3Layout);
		panelDetailSigO3Layout
				.setHorizontalGroup(panelDetailSigO3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO3Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane3,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												845, Short.MAX_VALUE)
										.addContainerGap()));
		panelDetailSigO3Layout
				.setVerticalGroup(panelDetailSigO3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO3Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane3,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												115,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		btnVerifier.setText(I18nUtil.get("VERIFIER", lang));
		// btnVerifierActionPerformed declares checked exceptions, so any of them, including those
		// from verifyPdf and the zip helpers, lands here: the verify table is emptied and the
		// message is shown as an error dialog.
		btnVerifier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					btnVerifierActionPerformed(evt);
				} catch (Exception e) {
					e.printStackTrace();
					displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
					JOptionPane.showMessageDialog(null, e.getMessage(), I18nUtil.get("ERREUR", lang), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		javax.swing.GroupLayout tabVerifySigsLayout = new javax.swing.GroupLayout(
				tabVerifySigs);
		tabVerifySigs.setLayout(tabVerifySigsLayout);
		tabVerifySigsLayout
				.setHorizontalGroup(tabVerifySigsLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabVerifySigsLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												tabVerifySigsLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																tabVerifySigsLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.LEADING)
																		.addGroup(
																				tabVerifySigsLayout
																						.createSequentialGroup()
																						.addComponent(
																								panelVerifySig,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addContainerGap())
																		.addGroup(
																				tabVerifySigsLayout
																						.createSequentialGroup()
																						.addComponent(
																								panelDetailSigO3,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addContainerGap()))
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																tabVerifySigsLayout
																		.createSequentialGroup()
																		.addComponent(
																				btnVerifier,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(213,
																				213,
																				213)))));
		tabVerifySigsLayout
				.setVerticalGroup(tabVerifySigsLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabVerifySigsLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(panelVerifySig,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												256,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(btnVerifier)
										.addGap(18, 18, 18)
										.addComponent(panelDetailSigO3,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(81, Short.MAX_VALUE)));
		// The path field is set to a single space; the emptiness tests in
		// btnVerifierActionPerformed compare with "" exactly, so this initial text counts as
		// filled until a radio handler or a rejected check resets the field.
		fileNameOngVer.setText(" ");
		// Third tab, index 2.
		lesOnglets.addTab(
				I18nUtil.get("VERIFIER_LA_SIGNATURE", lang),
				tabVerifySigs);
		tabVerifySigs.getAccessibleContext().setAccessibleName(
				I18nUtil.get("VERIFIER_LA_SIGNATURE", lang));
		tabExportDoc.setBackground(new Color(255, 255, 255));
		tabExportDoc.setName(I18nUtil.get(
				"EXPORTER_DOCUMENT", lang));
		panelExportFile.setBackground(new Color(255, 255, 255));
		panelExportFile.setBorder(BorderFactory.createTitledBorder(I18nUtil
				.get("EXPORTER", lang)));
		msg1.setText(I18nUtil.get("LABEL_UTILISATION_10", lang));
		msg2.setText(I18nUtil.get("LABEL_UTILISATION_11", lang));
		cheminArchive.setText(I18nUtil.get("NOM_ZIP_FILE", lang));
		btnParcourirFileToExportO4.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirFileToExportO4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnParcourirFileToExportO4ActionPerformed(evt);
			}
		});
		nouvelEmplacement.setText(I18nUtil.get("NOUVEAU_EMPLACEMENT", lang));
		javax.swing.GroupLayout panelExportFileLayout = new javax.swing.GroupLayout(
				panelExportFile);
		panelExportFile.setLayout(panelExportFileLayout);
		panelExportFileLayout
				.setHorizontalGroup(panelExportFileLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelExportFileLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelExportFileLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																panelExportFileLayout
																		.createSequentialGroup()
																		.addGroup(
																				panelExportFileLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								msg1,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								820,
																								Short.MAX_VALUE).addComponent(
												msg2,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												820, Short.MAX_VALUE))
																		.addGap(35,
																				35,
																				35))
														.addGroup(
																panelExportFileLayout
																		.createSequentialGroup()
																		.addComponent(
																				cheminArchive,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				125,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				fileNameExport,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				448,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(51,
																				51,
																				51)
																		.addComponent(
																				btnParcourirFileToExportO4,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addContainerGap(
																				122,
																				Short.MAX_VALUE))
														.addGroup(
																panelExportFileLayout
																		.createSequentialGroup()
																		.addComponent(
																				nouvelEmplacement,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				822,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addContainerGap())))
						.addGroup(
								panelExportFileLayout
										.createSequentialGroup()
										.addGap(76, 76, 76)
										.addComponent(
												newFileDestination,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												789, Short.MAX_VALUE)));
		panelExportFileLayout
				.setVerticalGroup(panelExportFileLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelExportFileLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(msg1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(msg2)
										.addGap(11, 11, 11)
										.addGroup(
												panelExportFileLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																fileNameExport,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																btnParcourirFileToExportO4)
														.addComponent(
																cheminArchive))
										.addGap(18, 18, 18)
										.addComponent(nouvelEmplacement)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												newFileDestination,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addGap(29,
												29, 29)));

		// The export button's label also serves as its mode: ENREGISTRER exports, AFFICHER lists
		// the exported folder, and btnEnregistrerO4ActionPerformed switches between them.
		btnEnregistrerO4.setText(I18nUtil.get("ENREGISTRER", lang));
		btnEnregistrerO4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEnregistrerO4ActionPerformed(evt);
			}
		});
		javax.swing.GroupLayout tabExportDocLayout = new javax.swing.GroupLayout(
				tabExportDoc);
		tabExportDoc.setLayout(tabExportDocLayout);
		tabExportDocLayout
				.setHorizontalGroup(tabExportDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabExportDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												tabExportDocLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																tabExportDocLayout
																		.createSequentialGroup()
																		.addComponent(
																				panelExportFile,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addContainerGap())
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																tabExportDocLayout
																		.createSequentialGroup()
																		.addComponent(
																				btnEnregistrerO4,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(212,
																				212,
																				212)))));
		tabExportDocLayout
				.setVerticalGroup(tabExportDocLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabExportDocLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(panelExportFile,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(btnEnregistrerO4)
										.addContainerGap(343, Short.MAX_VALUE)));
		// Fourth tab, index 3.
		lesOnglets
				.addTab(I18nUtil.get("EXPORTER_DOCUMENT", lang),
						tabExportDoc);
		tabExportDoc.getAccessibleContext()
				.setAccessibleName(I18nUtil.get("EXPORTER_DOCUMENT",lang));
		tabSignDocPades.setBackground(new Color(255, 255, 255));
		tabSignDocPades.setName(I18nUtil.get("SIGNER_PDF", lang) + " " + I18nUtil.get("PADES", lang));
		panelSignPades.setBackground(new Color(255, 255, 255));
		panelSignPades.setBorder(BorderFactory.createTitledBorder(I18nUtil.get("SIGNER",lang)));
		txt1.setText(I18nUtil.get("LABEL_UTILISATION_3",lang));
		txt2.setText(I18nUtil.get("LABEL_UTILISATION_14",lang));
		cheminPdf.setText(I18nUtil.get("FICHIER_NOM",lang));
		btnParcourirO5.setText(I18nUtil.get("PARCOURIR", lang));
		btnParcourirO5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Exceptions from choosing a PDF are only printed to the console; the user sees no
				// dialog for them.
				try {
					btnParcourirO5ActionPerformed(evt);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		javax.swing.GroupLayout panelSignPadesLayout = new javax.swing.GroupLayout(
				panelSignPades);
		panelSignPades.setLayout(panelSignPadesLayout);
		panelSignPadesLayout
				.setHorizontalGroup(panelSignPadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelSignPadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												panelSignPadesLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																panelSignPadesLayout
																		.createSequentialGroup()
																		.addGroup(
																				panelSignPadesLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								txt1,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								805,
																								Short.MAX_VALUE)
																						.addComponent(
																								txt2,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								805,
																								Short.MAX_VALUE))
																		.addGap(50,
																				50,
																				50))
														.addGroup(
																panelSignPadesLayout
																		.createSequentialGroup()
																		.addComponent(
																				cheminPdf,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				125,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				pdfPathO5,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				448,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(51,
																				51,
																				51)
																		.addComponent(
																				btnParcourirO5,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addContainerGap(
																				122,
																				Short.MAX_VALUE)))));
		panelSignPadesLayout
				.setVerticalGroup(panelSignPadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelSignPadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(txt1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(txt2)
										.addGap(11, 11, 11)
										.addGroup(
												panelSignPadesLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																pdfPathO5,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(btnParcourirO5)
														.addComponent(cheminPdf))
										.addContainerGap(31, Short.MAX_VALUE)));
		btnSignPadesO5.setText(I18nUtil.get("SIGNER", lang));
		btnSignPadesO5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only IOException can leave btnSignPadesO5ActionPerformed; it is printed, not
				// shown.
				try {
					btnSignPadesO5ActionPerformed(evt);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		panelDetailSigO5.setBackground(new Color(255, 255, 255));
		panelDetailSigO5.setBorder(BorderFactory.createTitledBorder(I18nUtil.get("DETAILS_DES_SIGNATURES", lang)));
		detailsSignaturesO5.setForeground(new Color(0, 51, 255));
		detailsSignaturesO5.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null } },
				new String[] {I18nUtil.get("TEXT_COLUMN_1", lang),
				I18nUtil.get("TEXT_COLUMN_2", lang),
				I18nUtil.get("TEXT_COLUMN_3", lang),
				I18nUtil.get("TEXT_COLUMN_4", lang) }));
		detailsSignaturesO5.setGridColor(new Color(204, 204, 204));
		jScrollPane5.setViewportView(detailsSignaturesO5);
		javax.swing.GroupLayout panelDetailSigO5Layout = new javax.swing.GroupLayout(panelDetailSigO5);
		panelDetailSigO5.setLayout(panelDetailSigO5Layout);
		panelDetailSigO5Layout
				.setHorizontalGroup(panelDetailSigO5Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO5Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 845,Short.MAX_VALUE).addContainerGap()));
		panelDetailSigO5Layout
				.setVerticalGroup(panelDetailSigO5Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								panelDetailSigO5Layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane5,javax.swing.GroupLayout.PREFERRED_SIZE,115,javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)));
		javax.swing.GroupLayout tabSignDocPadesLayout = new javax.swing.GroupLayout(tabSignDocPades);
		tabSignDocPades.setLayout(tabSignDocPadesLayout);
		tabSignDocPadesLayout
				.setHorizontalGroup(tabSignDocPadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabSignDocPadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												tabSignDocPadesLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																tabSignDocPadesLayout
																		.createSequentialGroup()
																		.addGroup(
																				tabSignDocPadesLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								panelSignPades,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								panelDetailSigO5,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE))
																		.addContainerGap())
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																tabSignDocPadesLayout
																		.createSequentialGroup()
																		.addComponent(
																				btnSignPadesO5,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				105,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addGap(212,
																				212,
																				212)))));
		tabSignDocPadesLayout
				.setVerticalGroup(tabSignDocPadesLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								tabSignDocPadesLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												panelSignPades,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(btnSignPadesO5)
										.addGap(18, 18, 18)
										.addComponent(panelDetailSigO5,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(207, Short.MAX_VALUE)));
		// Fifth tab, index 4, the highest index the constructor's colour listener resets.
		lesOnglets.addTab(
				I18nUtil.get("SIGNER_PDF", lang) + " " + I18nUtil.get("PADES", lang), tabSignDocPades);
		tabSignDocPades.getAccessibleContext().setAccessibleName(I18nUtil.get("SIGNER_PDF", lang) + " " + I18nUtil.get("PADES", lang));
		
		// The top row holds the title with the flag and close labels, and the tab pane stretches
		// beneath it; the content pane layout below then makes this panel fill the frame.
		javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout
				.setHorizontalGroup(mainPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								mainPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)

														.addComponent(
																lesOnglets,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																898,
																Short.MAX_VALUE)
														.addGroup(
																mainPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				nomProduitEtVersion,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				698,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				esIcon)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				itIcon)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				frIcon)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				enIcon)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				closeIcone)))
										.addContainerGap()));
		mainPanelLayout
				.setVerticalGroup(mainPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								mainPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																nomProduitEtVersion,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																78,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGroup(
																mainPanelLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.TRAILING)
																		.addComponent(
																				enIcon)
																		.addComponent(
																				closeIcone)
																		.addComponent(
																				frIcon)
																		.addComponent(
																				itIcon)
																		.addComponent(
																				esIcon)))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lesOnglets,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												594, Short.MAX_VALUE)
										.addContainerGap()));
		closeIcone.getAccessibleContext().setAccessibleName(
				I18nUtil.get("FERMER", lang));
		lesOnglets.getAccessibleContext().setAccessibleName(
				I18nUtil.get("LOCAL_TRUST_COSIGN", lang));
		lesOnglets.getAccessibleContext().setAccessibleDescription(
				I18nUtil.get("LOCAL_TRUST_COSIGN", lang));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
                javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(
				mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
				javax.swing.GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE));
		getAccessibleContext().setAccessibleName(I18nUtil.get("LOCAL_TRUST_COSIGN", lang));
		// pack() sizes the frame from the preferred sizes, bounded below by the minimum set
		// earlier; the constructor then replaces that size through windowDimension.
		pack();
	}

	
	/**
	 * Resets the sign tab's table to the shared empty model when PKCS#7 is chosen. JTable rebuilds
	 * its columns whenever its model changes, so the zero widths that hide column 4 and the header
	 * lock must be applied again after every setModel; the same four steps recur in each handler
	 * that installs a model.
	 */
	private void sigPkcsCaseActionPerformed(java.awt.event.ActionEvent evt) {
		detailsSignaturesO1.setForeground(new java.awt.Color(0, 51, 255));
		detailsSignaturesO1.setModel(defaultTableModel);

		detailsSignaturesO1.setGridColor(new java.awt.Color(204, 204, 204));
		jScrollPane1.setViewportView(detailsSignaturesO1);
		detailsSignaturesO1.getColumnModel().getColumn(4).setPreferredWidth(0);
		detailsSignaturesO1.getColumnModel().getColumn(4).setMinWidth(0);
		detailsSignaturesO1.getColumnModel().getColumn(4).setMaxWidth(0);
		detailsSignaturesO1.getTableHeader().setReorderingAllowed(false);

	}

	void sigXadesCaseActionPerformed(ActionEvent evt) {
	}

	/**
	 * In PDF mode the associated-signature row is hidden, the path cleared and its label changed,
	 * because verifyPdf reads the signatures from the PDF itself and needs no second file.
	 */
	private void verSignPdfFileActionPerformed(java.awt.event.ActionEvent evt) {
		if (verSignPdfFile.isSelected()) {
			nomSignature.setVisible(false);
			fileSignNameOngVer.setVisible(false);
			btnParcourirSignature.setVisible(false);
			fileNameOngVer.setText("");
			nomFichierToVerify.setText(I18nUtil.get("PDF_SIGNER", lang));
			detailsSignaturesO3.setForeground(new java.awt.Color(0, 51, 255));
			detailsSignaturesO3.setModel(defaultTableModel);

			detailsSignaturesO3.setGridColor(new java.awt.Color(204, 204, 204));
			jScrollPane3.setViewportView(detailsSignaturesO3);
			detailsSignaturesO3.getColumnModel().getColumn(4).setPreferredWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMinWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMaxWidth(0);
			detailsSignaturesO3.getTableHeader().setReorderingAllowed(false);

		}

	}

	/**
	 * Validates the PDF path, asks for an output folder, guards against overwriting an existing
	 * output and against signing a PDF that already carries signatures, then opens the certificate
	 * chooser. The signing runs later in the certificate callback, using namePdfToSign and
	 * namePdfSign set here.
	 */
	private void btnSignPadesO5ActionPerformed(java.awt.event.ActionEvent evt) throws IOException {
		fonctionality = 3; // le certificat choisi signe le PDF de cet onglet, quel que soit l'onglet parcouru en dernier
		if (pdfPathO5.getText().equals("")) {
			JOptionPane.showMessageDialog(null,
					I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
					I18nUtil.get("LABEL_UTILISATION_14", lang),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			// The test is case-sensitive: "scan.PDF" fails endsWith(".pdf"), is rejected, and the
			// field is cleared.
			if (!pdfPathO5.getText().endsWith(".pdf")) {
				JOptionPane.showMessageDialog(null,
						I18nUtil.get("AUCUN_DOCUMENT_PDF", lang),
						I18nUtil.get("LABEL_UTILISATION_14", lang),
						JOptionPane.INFORMATION_MESSAGE);
				pdfPathO5.setText("");
			} else {
				namePdfToSign = pdfPathO5.getText();
				// FileManipulation.chooseFolder returns the folder that receives the signed copy;
				// namePdfToSign is passed as its last argument.
				String dirChoose = FileManipulation.chooseFolder(lang, "OUVRIR_EMPLACEMENT_PDF_SIGNE", namePdfToSign);
				// Worked example: folder D and fileNameOngSignPdf "invoice.v2.pdf" give D +
				// separator + "invoice.v2_sign.pdf", because only the text from the last dot on is
				// dropped.
				namePdfSign = dirChoose + File.separator
						+ fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";
				if (new File(namePdfSign).exists()) {
					Object[] options = { I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang) };
					int userClic = JOptionPane.showOptionDialog(this,
							I18nUtil.get("FICHIER_EXISTE_ECRASER", lang),
							I18nUtil.get("CONFIRMATION", lang),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[1]);
					// The options are {OUI, NON}, so 0 means yes; closing the dialog returns -1
					// and is handled like NON, so nothing is written.
					if (userClic != 0) {
						JOptionPane.showMessageDialog(null,
								I18nUtil.get("CHOIX_AUTRE_EMPLACEMENT", lang),
								I18nUtil.get("ALERTE", lang),
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						// Same value as computed above; the output path is built again before the
						// source is read.
						namePdfSign = dirChoose + File.separator
								+ fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";
						// Reads the source PDF's form fields to list its existing signatures; a
						// non-empty list triggers a second confirmation, because the new signature
						// is added next to them.
						PdfReader reader = new PdfReader(namePdfToSign.toString());
						AcroFields af = reader.getAcroFields();
						ArrayList names = af.getSignatureNames();
						if (names.size() != 0 && af != null) {
							Object[] options2 = { I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang) };
							int userClic2 = JOptionPane.showOptionDialog(this,
									I18nUtil.get("PDF_AVEC_SIGNATURE", lang),
									I18nUtil.get("CONFIRMATION", lang),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE,
									null,
									options2,
									options2[1]);
							if (userClic2 != 0) {
								JOptionPane.showMessageDialog(null,
										I18nUtil.get("CHOIX_AUTRE_PDF", lang),
										I18nUtil.get("ALERTE", lang),
										JOptionPane.INFORMATION_MESSAGE);
								pdfPathO5.setText("");
							} else {
								launchChoosingCertificate();
							}
						} else {
							launchChoosingCertificate();
						}
					}
				} else {
					// No file sits at the destination yet, so the flow goes straight to the
					// existing-signature check and the certificate chooser without the overwrite
					// question.
					namePdfSign = dirChoose + File.separator
							+ fileNameOngSignPdf.substring(0, fileNameOngSignPdf.lastIndexOf('.')) + "_sign" + ".pdf";
					PdfReader reader = new PdfReader(namePdfToSign.toString());
					AcroFields af = reader.getAcroFields();
					ArrayList names = af.getSignatureNames();
					if (names.size() != 0 && af != null) {
						fileNameOngVer.setText("");
						Object[] options3 = { I18nUtil.get("OUI", lang), I18nUtil.get("NON", lang) };
						int userClic3 = JOptionPane.showOptionDialog(this,
								I18nUtil.get("PDF_AVEC_SIGNATURE", lang),
								I18nUtil.get("CONFIRMATION", lang),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options3,
								options3[1]);
						if (userClic3 != 0) {
							JOptionPane.showMessageDialog(null,
									I18nUtil.get("CHOIX_AUTRE_PDF", lang),
									I18nUtil.get("ALERTE", lang),
									JOptionPane.INFORMATION_MESSAGE);
							pdfPathO5.setText("");
						} else {
							launchChoosingCertificate();
						}
					} else {
						launchChoosingCertificate();
					}
				}
			}
		}
	}

	/**
	 * Picks a zip on the export tab, unpacks it under java.io.tmpdir and records the single
	 * document inside, so btnEnregistrerO4ActionPerformed can copy either that document or the
	 * whole extracted folder.
	 */
	private void btnParcourirFileToExportO4ActionPerformed(ActionEvent evt) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(I18nUtil.get("CHOISIR_ARCHIVE_ZIP", lang));
		FileNameExtensionFilter filter = new FileNameExtensionFilter("ZIP files", "zip");
		chooser.setFileFilter(filter);
		// Preselects the archive open on the cosign tab when there is one, otherwise the last
		// picked file.
		if (!(AbsolutePathToCoSign.equals(""))) {
			chooser.setSelectedFile(new File(AbsolutePathToCoSign));
		} else{
			chooser.setSelectedFile(new File(lastChosenFileFolder));
		}
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileNameExport.setText(chooser.getSelectedFile().getAbsolutePath());
			lastChosenFileFolder = chooser.getSelectedFile().getAbsolutePath();
			fileNameOngExport = chooser.getSelectedFile().getName();
			// The filter only narrows what the chooser lists; a name typed with another extension
			// still comes back, so the extension is tested here and nothing is unpacked for it.
			if (!fileNameOngExport.endsWith(".zip")) {
				JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE", lang),	JOptionPane.INFORMATION_MESSAGE);
			} else {
				String property = "java.io.tmpdir";
				tempDir = System.getProperty(property);
				if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
				// Worked example: tempDir "/tmp/" and "pack.zip" give tmpunzipFiles "/tmp/pack";
				// an earlier extraction there is deleted first so files from a previous archive
				// are not exported with this one.
				tmpunzipFiles = tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'));
				if (new File(tmpunzipFiles).exists()) {
					ZipUtils.deleteDir(new File(tmpunzipFiles));
				}
				File file = new File(tmpunzipFiles);
				// mkdir() returns false when the folder already exists, so isDirectory() is
				// accepted too; if neither holds, nothing further happens and no message appears.
				if (file.mkdir() || file.isDirectory()) {
					ZipUtils.unzip(new File(fileNameExport.getText()), new File(tempDir+ fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'))));

					// listFilesInDir returns either one of the Constantes values compared below or
					// the name of the document inside, which is then appended to the extraction
					// path.
					String zipCase = ZipUtils.listFilesInDir(new File(tempDir+ fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.'))));
					if ((zipCase == Constantes.ARCHIVE_VIDE) || (zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE)) {
						JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang), I18nUtil.get("CHOIX_FILE_EXPORT", lang),JOptionPane.INFORMATION_MESSAGE);
						fileNameExport.setText("");
						return; // rien à exporter
					}
					if (zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP) {
						JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang), I18nUtil.get("CHOIX_FILE_EXPORT", lang),JOptionPane.INFORMATION_MESSAGE);
						fileNameExport.setText("");
						return;
					}
					if (zipCase == Constantes.NO_SIGNS) {
						JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang), I18nUtil.get("CHOIX_FILE_EXPORT", lang),JOptionPane.INFORMATION_MESSAGE);
					} else {
						// Worked example: "/tmp/" + "pack" + separator + "contract.pdf";
						// pathfileToExport gets the same path and nameFileToExport the bare name.
						tmpfileNameOngExport = tempDir + fileNameOngExport.substring(0, fileNameOngExport.lastIndexOf('.')) + File.separator+ zipCase;
						pathfileToExport = tmpfileNameOngExport;
						nameFileToExport = zipCase;
						btnEnregistrerO4.setVisible(true);
						newFileDestination.setText("");
					}
					// Also runs in the NO_SIGNS case: the label is cleared and the button returns
					// to ENREGISTRER mode and is shown, undoing an earlier switch to AFFICHER.
					nouvelEmplacement.setText("");
					btnEnregistrerO4.setText(I18nUtil.get("ENREGISTRER", lang));
					btnEnregistrerO4.setVisible(true);
				}
			}
		}
	}

	/**
	 * Only one of the three branches runs, since the radios share buttonVerifyCase. Each branch
	 * either empties the verify table or fills it from dataDetailsSignatures right after the check
	 * that set it.
	 */
	private void btnVerifierActionPerformed(ActionEvent evt) throws IOException, DocumentException, Exception {
		if (verSignFile.isSelected()) {

			// File mode needs both the document and its signature file.
			if (fileNameOngVer.getText().equals("") || fileSignNameOngVer.getText().equals("")) {
				JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang), I18nUtil.get("CHOIX_FILE", lang),	JOptionPane.INFORMATION_MESSAGE);
				fileNameOngVer.setText("");
				displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
			} else {
				System.out.println("in verif");
				// A non-empty signature path sends getSignaturesDetailsFromDirectory to its
				// single-signature branch, which picks XML or PKCS#7 verification from the
				// signature's content; the pkcs, xades and all flags are not read there.
				getSignaturesDetailsFromDirectory(fileNameOngVer.getText(), fileSignNameOngVer.getText(), false, true, false);
				displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO3);
			}

		}
		if (verSignPdfFile.isSelected()) {
			if (fileNameOngVer.getText().equals("")) {
				displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
				JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
				fileNameOngVer.setText("");
			} else {
				// The PDF and zip branches test nameFileToVerSign, the name from the last browse,
				// rather than the text in fileNameOngVer.
				if (!nameFileToVerSign.endsWith(".pdf")) {
					displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
					JOptionPane.showMessageDialog(null, I18nUtil.get("CHOIX_CORRECTE_FILE", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
					fileNameOngVer.setText("");
				} else {
					verifyPdf(fileNameOngVer.getText());
					displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO3);
				}
			}
		}
		if (verSignZip.isSelected()) {
			if (fileNameOngVer.getText().equals("")) {
				displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
				JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
				fileNameOngVer.setText("");
			} else {
				if (!nameFileToVerSign.endsWith(".zip")) {
					displayDataTablesDetailesSignatures(null, detailsSignaturesO3);
					JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
					fileNameOngVer.setText("");
				} else {
					String property = "java.io.tmpdir";
					tempDir = System.getProperty(property);
					if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
					// The extraction folder is the zip's base name under tempDir, for example
					// "/tmp/pack" for "pack.zip".
					File file = new File(tempDir+ nameFileToVerSign.substring(0,nameFileToVerSign.lastIndexOf('.')));
					ZipUtils.deleteDir(file); // vide l'extraction précédente, comme le font la cosignature et l'export
					if (file.mkdir() || file.isDirectory()) {
						ZipUtils.unzip(new File(fileNameOngVer.getText()), file);

						String zipCase = ZipUtils.listFilesInDir(new File(tempDir+ nameFileToVerSign.substring(0,nameFileToVerSign.lastIndexOf('.'))));
						if ((zipCase == Constantes.ARCHIVE_VIDE) || (zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE)) {
							JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
							fileNameOngVer.setText("");
							return; // rien à vérifier
						}
						if (zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP) {
							JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang), I18nUtil.get("CHOIX_FILE", lang),	JOptionPane.INFORMATION_MESSAGE);
							fileNameOngVer.setText("");
							return;
						}
						if (zipCase == Constantes.NO_SIGNS) {
							JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang),	I18nUtil.get("CHOIX_FILE", lang), JOptionPane.INFORMATION_MESSAGE);
							fileNameOngVer.setText("");
						} else {
							// Worked example: "/tmp/" + "pack" + separator + "contract.pdf". With
							// all=true every PKCS#7 and XML signature stored next to that document
							// in the archive is listed.
							tmpfileNameOngVer= tempDir + nameFileToVerSign.substring(0, nameFileToVerSign.lastIndexOf('.')) + File.separator + zipCase;
							nameFileToVerSign = zipCase;
							getSignaturesDetailsFromDirectory(tmpfileNameOngVer, "", false, false, true);
							displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO3);
							nameFileToVerSign = new File(fileNameOngVer.getText()).getName(); // le zip reste le fichier à vérifier
						}
					}
				}
			}
		}
	}

	/**
	 * Zip mode hides the associated-signature row because the signatures are found beside the
	 * document inside the archive; the label and path are reset and the table emptied.
	 */
	private void verSignZipActionPerformed(ActionEvent evt) {
		if (verSignZip.isSelected()) {
			nomSignature.setVisible(false);
			fileSignNameOngVer.setVisible(false);
			btnParcourirSignature.setVisible(false);
			fileNameOngVer.setText("");
			nomFichierToVerify.setText(I18nUtil.get("NOM_ZIP_FILE", lang));
			detailsSignaturesO3.setForeground(new Color(0, 51, 255));
			detailsSignaturesO3.setModel(defaultTableModel);
			detailsSignaturesO3.setGridColor(new Color(204, 204, 204));
			jScrollPane3.setViewportView(detailsSignaturesO3);
			detailsSignaturesO3.getColumnModel().getColumn(4).setPreferredWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMinWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMaxWidth(0);
			detailsSignaturesO3.getTableHeader().setReorderingAllowed(false);
		}
	}

	/**
	 * File-plus-signature mode shows both path rows again and clears both, so a zip or PDF path
	 * chosen in another mode is not reused.
	 */
	private void verSignFileActionPerformed(ActionEvent evt) {
		if (verSignFile.isSelected()) {
			nomSignature.setVisible(true);
			nomFichierToVerify.setVisible(true);
			nomSignature.setText(I18nUtil.get("SIGN_ASSOCIE", lang));
			fileSignNameOngVer.setVisible(true);
			btnParcourirSignature.setVisible(true);
			fileNameOngVer.setText("");
			fileSignNameOngVer.setText("");
			nomFichierToVerify.setText(I18nUtil.get("NOM_FICHIER", lang));
			detailsSignaturesO3.setForeground(new Color(0, 51, 255));
			detailsSignaturesO3.setModel(defaultTableModel);
			detailsSignaturesO3.setGridColor(new Color(204, 204, 204));
			jScrollPane3.setViewportView(detailsSignaturesO3);
			detailsSignaturesO3.getColumnModel().getColumn(4).setPreferredWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMinWidth(0);
			detailsSignaturesO3.getColumnModel().getColumn(4).setMaxWidth(0);
			detailsSignaturesO3.getTableHeader().setReorderingAllowed(false);
		}
	}

	/**
	 * Picks the document to verify and records its name, its path and the shared
	 * lastChosenFileFolder; nothing is read until the verify button.
	 */
	private void btnParcourirFichierActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser chooser = new JFileChooser();
	    chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));
	      if (!pathFileToVerSign.equals(""))
				chooser.setSelectedFile(new File(pathFileToVerSign));
	      if (!pathfileToSign.equals(""))
				chooser.setSelectedFile(new File(pathfileToSign));
	      if (!AbsolutePathToCoSign.equals(""))
				chooser.setSelectedFile(new File(AbsolutePathToCoSign));
	      else
				chooser.setSelectedFile(new File(lastChosenFileFolder));
	    if(chooser.showOpenDialog(CosignForm.this) == JFileChooser.APPROVE_OPTION) {
	       this.fileNameOngVer.setText(chooser.getSelectedFile().getAbsolutePath());
	       lastChosenFileFolder = chooser.getSelectedFile().getAbsolutePath();
	       nameFileToVerSign = chooser.getSelectedFile().getName();
	       pathFileToVerSign = chooser.getSelectedFile().getAbsolutePath();
  		   // A .p7s picked as the document only triggers a notice; the choice is kept and the
  		   // verify button still runs with it.
  		   if (nameFileToVerSign.endsWith(".p7s")){
  			 JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_VERIFIER_SIGNATURE", lang), I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE );
   		  }
	    }
	}

	/**
	 * Only checks that an archive path is present; the cosigning runs in the certificate callback
	 * using the paths btnParcourirO2ActionPerformed stored.
	 */
	private void btnCosignerActionPerformed(java.awt.event.ActionEvent evt) {
		fonctionality = 2; // le certificat choisi cosigne le zip de cet onglet
		if(filePathOngCosign.getText().equals("")) {
			JOptionPane.showMessageDialog(null,
					I18nUtil.get("AUCUN_DOCUMENT_SAISI", lang),
					I18nUtil.get("CHOIX_FILE_COSIGNEE", lang),
					JOptionPane.INFORMATION_MESSAGE);
		}   else {
		  launchChoosingCertificate();
		}
	}

	/**
	 * Picks the archive to cosign, unpacks it under java.io.tmpdir, records the inner document in
	 * tmpfileNameOngCosign and lists its current signatures in the cosign table.
	 */
	private void btnParcourirO2ActionPerformed(java.awt.event.ActionEvent evt) {
		fonctionality = 2;
		JFileChooser chooser = new JFileChooser();
		if (!zipCosignNameExt.equals(""))
		{
			File file = new File(zipCosignNameExt);
			chooser.setSelectedFile(file);
		}
		if (!AbsolutePathToCoSign.equals(""))
		{
			File file = new File(AbsolutePathToCoSign);
			chooser.setSelectedFile(file);
			File file2 = new File(AbsolutePathToCoSign);
			// The previously chosen archive is made writable while the chooser is open; an
			// accepted choice sets it read-only again at the end.
			file2.setWritable(true);
		}
		else
			chooser.setSelectedFile(new File(lastChosenFileFolder));
		chooser.setDialogTitle(I18nUtil.get("CHOISIR_ARCHIVE_ZIP", lang));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
	    "ZIP files", "zip");
	    chooser.setFileFilter(filter);
	    int returnVal = chooser.showOpenDialog(CosignForm.this);
	    if(returnVal == JFileChooser.APPROVE_OPTION)
	    {
			// The cosign table is reset only when a different archive is chosen; picking the same
			// one again keeps the rows left by the last cosign.
			if (!chooser.getSelectedFile().getAbsolutePath().equals(AbsolutePathToCoSign))
			{
				detailsSignaturesO2.setForeground(new java.awt.Color(0, 51, 255));
				detailsSignaturesO2.setModel(defaultTableModel);

				detailsSignaturesO2.setGridColor(new java.awt.Color(204, 204, 204));
				jScrollPane2.setViewportView(detailsSignaturesO2);
				detailsSignaturesO2.getColumnModel().getColumn(4).setPreferredWidth(0);
				detailsSignaturesO2.getColumnModel().getColumn(4).setMinWidth(0);
				detailsSignaturesO2.getColumnModel().getColumn(4).setMaxWidth(0);
				detailsSignaturesO2.getTableHeader().setReorderingAllowed(false);
			}
	    	filePathOngCosign.setText(chooser.getSelectedFile().getAbsolutePath());
	        lastChosenFileFolder = chooser.getSelectedFile().getAbsolutePath();
	        fileNameOngCosign =  chooser.getSelectedFile().getName();
  		    // The filter lists .zip files only, but a typed name with another extension still
  		    // arrives here and is rejected before AbsolutePathToCoSign changes.
  		    if (!fileNameOngCosign.endsWith(".zip")){
  			    JOptionPane.showMessageDialog(null, I18nUtil.get("FICHIER_ZIP", lang), I18nUtil.get("CHOIX_FILE_COSIGN", lang),JOptionPane.INFORMATION_MESSAGE );
  			    filePathOngCosign.setText("");
  		    }else {
  		    	    AbsolutePathToCoSign = chooser.getSelectedFile().getAbsolutePath();
			    	String property = "java.io.tmpdir";
			        tempDir = System.getProperty(property);
			        if (!tempDir.endsWith(File.separator)) tempDir += File.separator;
			        // Worked example: "pack.zip" with tempDir "/tmp/" unpacks into "/tmp/pack",
			        // which is deleted first so only this archive's files are present.
			        File file = new File(tempDir + fileNameOngCosign.substring(0,fileNameOngCosign.lastIndexOf('.')));
			        if (file.exists())
				    {
			  		   ZipUtils.deleteDir(file);
			  	    }
			        if (file.mkdir()||  file.isDirectory())
				    {
			    	    ZipUtils.unzip(new File(filePathOngCosign.getText()), new File(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))));
					    // Same result convention as on the export tab: a Constantes value, or the
					    // name of the one document inside.
					    String zipCase = ZipUtils.listFilesInDir(new File(tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.'))));
					    if (zipCase == Constantes.ARCHIVE_VIDE || zipCase == Constantes.MAUVAIS_FORMAT_ARCHIVE)
					    {
						  JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_VIDE_OU_MAUVAIS_FORMAT", lang), I18nUtil.get("CHOIX_FILE_COSIGN", lang),JOptionPane.INFORMATION_MESSAGE );
						  filePathOngCosign.setText("");
						  return; // rien à cosigner
					    }
					    if (zipCase == Constantes.PLSRS_FICHIER_DANS_LE_ZIP)
				       {
						   JOptionPane.showMessageDialog(null, I18nUtil.get("ZIP_AVEC_PLUSIEURS_FICHIER", lang), I18nUtil.get("CHOIX_FILE_COSIGN", lang),JOptionPane.INFORMATION_MESSAGE );
						   filePathOngCosign.setText("");
						   return;
					     }
					     if (zipCase == Constantes.NO_SIGNS)
				         {
				    		    JOptionPane.showMessageDialog(null, I18nUtil.get("ARCHIVE_SANS_SIGNATURE", lang), I18nUtil.get("CHOIX_FILE_COSIGN", lang),JOptionPane.INFORMATION_MESSAGE );
							    filePathOngCosign.setText("");
				         }
					     else {

							// The cosign callbacks sign this extracted copy and then zip the whole
							// folder again, so signatures added by earlier cosigns stay in the
							// archive.
							tmpfileNameOngCosign= tempDir + fileNameOngCosign.substring(0, fileNameOngCosign.lastIndexOf('.')) + File.separator +  zipCase;
							getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "", false, false,true);
							displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO2);
					      }
				     }
		     	 }
			     // After an accepted choice that did not return early, the file named by
			     // AbsolutePathToCoSign is set read-only; the cosign callbacks call setWritable on
			     // it before rewriting.
			     File file2 = new File(AbsolutePathToCoSign);
			     file2.setReadOnly();
		     }
		 }

	/**
	 * Requires a document path; XML or PKCS#7 signing and zip or directory output are chosen later
	 * in the certificate callback from the radio states at that moment.
	 */
	private void btnSignerO1ActionPerformed(ActionEvent evt) {
		fonctionality = 1; // le certificat choisi signe le document de cet onglet
		if (fileNameOngSign.getText().equals("")) {
			JOptionPane.showMessageDialog(null, I18nUtil.get("AUCUN_DOCUMENT_SAISI",	lang), I18nUtil.get("CHOIX_FILE_SIGNEE", lang),JOptionPane.INFORMATION_MESSAGE);
		} else {
			launchChoosingCertificate();
		}
	}

	/**
	 * Directory mode writes signature files next to the document, so the signature-type choice
	 * becomes visible; the table is reset to the shared empty model.
	 */
	private void radioDirCaseActionPerformed(java.awt.event.ActionEvent evt) {
		if (radioDirCase.isSelected()) {
		   textJetonSignature.setVisible(true);
		   sigXadesCase.setVisible(true);
		   sigPkcsCase.setVisible(true);
		   detailsSignaturesO1.setForeground(new java.awt.Color(0, 51, 255));
		   detailsSignaturesO1.setModel(defaultTableModel); // création du model de la table vide
		   detailsSignaturesO1.setGridColor(new java.awt.Color(204, 204, 204));
		   jScrollPane1.setViewportView(detailsSignaturesO1);
		   detailsSignaturesO1.getColumnModel().getColumn(4).setPreferredWidth(0);
		   detailsSignaturesO1.getColumnModel().getColumn(4).setMinWidth(0);
		   detailsSignaturesO1.getColumnModel().getColumn(4).setMaxWidth(0);
		   detailsSignaturesO1.getTableHeader().setReorderingAllowed(false);
		}
	}

	/**
	 * Zip mode always packs an XML signature with the document, so the type radios are hidden; the
	 * table is reset the same way.
	 */
	private void radioZipCaseActionPerformed(ActionEvent evt) {
		if (radioZipCase.isSelected()) {
			textJetonSignature.setVisible(false);
			sigXadesCase.setVisible(false);
			sigPkcsCase.setVisible(false);
			detailsSignaturesO1.setForeground(new Color(0, 51, 255));
			detailsSignaturesO1.setModel(defaultTableModel);
			detailsSignaturesO1.setGridColor(new Color(204, 204, 204));
			jScrollPane1.setViewportView(detailsSignaturesO1);
			detailsSignaturesO1.getColumnModel().getColumn(4).setPreferredWidth(0);
			detailsSignaturesO1.getColumnModel().getColumn(4).setMinWidth(0);
			detailsSignaturesO1.getColumnModel().getColumn(4).setMaxWidth(0);
			detailsSignaturesO1.getTableHeader().setReorderingAllowed(false);
		}
	}

	/**
	 * Records the document to sign in pathfileToSign, nameFileToSign and lastChosenFileFolder;
	 * nothing is read or signed yet.
	 */
	private void btnParcourirO1ActionPerformed(java.awt.event.ActionEvent evt) {
		fonctionality = 1;
		JFileChooser chooser = new JFileChooser();
	    chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));
	    if (!pathfileToSign.equals(""))
				chooser.setSelectedFile(new File(pathfileToSign));
	    else
	    	chooser.setSelectedFile(new File(lastChosenFileFolder));
	    int returnVal = chooser.showOpenDialog(CosignForm.this);
	       if(returnVal == JFileChooser.APPROVE_OPTION) {
	       this.fileNameOngSign.setText(chooser.getSelectedFile().getAbsolutePath());
	       pathfileToSign = this.fileNameOngSign.getText();
	       nameFileToSign = chooser.getSelectedFile().getName();
	       lastChosenFileFolder = pathfileToSign;
	    }
	}

	/**
	 * Ends the JVM at once, like closeIconeMouseClicked.
	 */
	private void jLabel1MouseClicked(MouseEvent evt) {
		System.exit(0);
	}

	/**
	 * Replaces this form by an English one. dispose() runs before the queued runnable, so the old
	 * frame is gone when the new one is built; the new form gets the same provider setup and a
	 * blue border on its flag, and keeps the look and feel that main installed globally.
	 */
	private void enIconMouseClicked(java.awt.event.MouseEvent evt) {
		System.out.println("in english");
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("en");
				cosgnFrm.setVisible(true);
				cosgnFrm.chooseProvider();
				cosgnFrm.initProvider();
				cosgnFrm.enIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
			}
		});
		this.dispose();
	}

	/**
	 * Same swap as enIconMouseClicked, for French.
	 */
	private void frIconMouseClicked(java.awt.event.MouseEvent evt) {
		System.out.println("in french");
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("fr");
				cosgnFrm.setVisible(true);
				cosgnFrm.chooseProvider();
				cosgnFrm.initProvider();
				cosgnFrm.frIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
			}
		});

		this.dispose();
	}

	/**
	 * Same swap for Italian; this flag starts hidden in initComponents.
	 */
	private void itIconMouseClicked(java.awt.event.MouseEvent evt) {
		System.out.println("in italian");
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("it");
				cosgnFrm.setVisible(true);
				cosgnFrm.chooseProvider();
				cosgnFrm.initProvider();
				cosgnFrm.itIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
			}
		});

		this.dispose();
	}

	/**
	 * Same swap for Spanish; this flag starts hidden as well.
	 */
	private void esIconMouseClicked(java.awt.event.MouseEvent evt) {
		System.out.println("in spanish");
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("es");
				cosgnFrm.setVisible(true);
				cosgnFrm.chooseProvider();
				cosgnFrm.initProvider();
				cosgnFrm.esIcon.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
			}
		});

		this.dispose();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
	    // Starts the application on the event thread with the default locale's language code;
	    // chooseProvider and initProvider run after the frame is shown and before any signing can
	    // start.
	    System.out.println("main frame " + Locale.getDefault().getLanguage());


		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm(Locale.getDefault().getLanguage());
				cosgnFrm.setVisible(true);
				cosgnFrm.chooseProvider();
				cosgnFrm.initProvider();
				try {
					// The Plastic look and feel is installed after the frame exists, so its
					// component tree is refreshed below; a failure only prints the stack trace and
					// the default look stays.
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
	 * Ends the JVM at once, with no confirmation.
	 */
	private void closeIconeMouseClicked(MouseEvent evt) {
		System.exit(0);
	}

	/**
	 * Stores lang and marks the given flag with a blue border; labels already built keep their
	 * text.
	 */
	private void chargeLanguage(javax.swing.JLabel langLabel, String lang) {
		this.lang = lang;
		langLabel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));
	}

	/**
	 * Shows the form and then replaces lang with the default locale's code; only I18nUtil lookups
	 * made after this call use the new value.
	 */
	public void init() {
		System.out.println("init");
		this.setVisible(true);
		lang = Locale.getDefault().getLanguage();
		System.out.println(Locale.getDefault().getLanguage());
	}

    /**
     * Blue line border that marks the current language, the same border the flag handlers set on a
     * new form.
     */
    public void setBorderSelectedLanguage(JLabel idIconSelected) {
				idIconSelected.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 255)));

		}

    /**
     * Restores the etched border every flag gets in initComponents.
     */
    public void setBorderUnselectedLanguage(JLabel idIconUnselected) {
    	idIconUnselected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
	}

	/**
	 * Maps the four codes to their flag label; any other code, including an upper-case one such as
	 * "FR", gives null.
	 */
	public JLabel getIconSelected(String lang) {
		if (lang.equals("fr")) {
			return frIcon; 
		} else if (lang.equals("en")) {
			return	enIcon;
		}  else if (lang.equals("es")) {
			return	esIcon;
		} else if (lang.equals("it")) {
			return itIcon;
		} 
		return null;
	}

	/**
	 * Centres the window inside the usable area of the first screen, that is the screen size minus
	 * the insets the toolkit reports for it.
	 */
	private void windowDimension() {
		Toolkit kit = getToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs[] = ge.getScreenDevices();
		Insets in = kit.getScreenInsets(gs[0].getDefaultConfiguration());
		Dimension d = kit.getScreenSize();
		int max_width = d.width - in.left - in.right;
		int max_height = d.height - in.top - in.bottom;
		// Worked example: a 1920x1080 screen with a 40-pixel bottom inset gives 1920x1040;
		// setSize(1020, 400) is raised to the 700-pixel minimum height, so the frame is 1020x700
		// and sits at ((1920-1020)/2, (1040-700)/2) = (450, 170).
		setSize(Math.min(max_width, 1020), Math.min(max_height, 400));
		setLocation((max_width - getWidth()) / 2,(max_height - getHeight()) / 2);
	}

	/**
	 * Inserts Bouncy Castle at position 2 of the JCA provider list; when it is already installed,
	 * as after a language swap, insertProviderAt returns -1 and changes nothing.
	 */
	public void initProvider() {
		Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 2);
	}

	/**
	 * Sets the label stored in provider from Util.isWindows(); which certificate chooser opens is
	 * decided separately in launchChoosingCertificate.
	 */
	public void chooseProvider() {
		if (Util.isWindows())
			provider = "MSCAPI";
		else
			provider = "PKCS12";
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Opens the certificate chooser for this platform and passes this form as the listener that
	 * receives the choice. The Windows and Mac families use the MsCapiCertificateUiService
	 * selectors, any other platform the PKCS#12 file chooser; an exception from any of them ends
	 * in an error dialog.
	 */
	private void launchChoosingCertificate() {
		try {
			if (OS.isFamilyWindows()) {
				System.out.println("isFamilyWindows");
				MsCapiCertificateUiService.selectSigningCertificate(this,lang);
			}
			if (OS.isFamilyMac()) {
				System.out.println("isFamilyMac");
				MsCapiCertificateUiService.selectMacSigningCertificate(this,lang);
			}
			if(!OS.isFamilyWindows() && !OS.isFamilyMac()) {
				System.out.println("other family");
				Pkcs12CertificateUiService.selectSigningCertificate(this,lang);

			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), I18nUtil.get("ERREUR", lang), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Runs the flow chosen by fonctionality once a store certificate is picked: 1 signs the
	 * sign-tab document, 2 adds an XML signature to the open archive, 3 signs the PDF. The work
	 * runs in a SwingWorker, and this method returns null at once.
	 */
	public String msCapiCertificateChosenEvent(CertificateEvent evt) {
		SwingWorker<String, Object> sw = new SwingWorker<String, Object>() {
			protected String doInBackground() throws Exception {

					// The item's id is the alias used to fetch the key pair on Windows, and the
					// PDF flow passes the same id to SignPdf.
					String selectedAlias = evt.getCertificateItem()
							.getId();

					String property = "java.io.tmpdir";
					tempDir = System.getProperty(property);
					if (!tempDir.endsWith(File.separator)) tempDir += File.separator;

					// Sign-tab flow: the document is signed with XadesSignature first, because
					// both the zip branch and the directory XML branch write that output; the
					// PKCS#7 branch signs the file again on its own.
					if (fonctionality == 1) {

						// Row 0 will hold the document and row 1 the signature, each as a file
						// path followed by the name given to it inside the zip.
						String[][] files = { { "", "" }, { "", "" } };

						KeyPair signingKeyPair = null;
						if (OS.isFamilyWindows()) {
							signingKeyPair = MsCapiCertificateHandler
									.retrieveCertificateByAlias(selectedAlias);
						}
						if (OS.isFamilyMac()) {

							// The Mac alias joins getNom() and getHashCode() with " - "; for
							// example "N" and 42 give "N - 42".
							String aliasForMac = evt
									.getCertificateItem()
									.getNom()
									.concat(" - ")
									.concat(String
											.valueOf(evt
													.getCertificateItem()
													.getHashCode()));
							System.out.println(" aliasForMac "
									+ aliasForMac);
							signingKeyPair = MsCapiCertificateHandler.retrieveMacCertificateByAlias(aliasForMac);
						}

						XadesSignature sigXades = new XadesSignature();
						// The document's digest is computed up front and passed as the bytes of
						// its String form, together with the document's file URI as the reference.
						String preCalculatedDigestValue = HashHandler
								.hashFile(pathfileToSign);
						String hashReference = new File(pathfileToSign)
								.toURI().toASCIIString();
						Date dateSignature = new Date();
						String sig = sigXades.sign(signingKeyPair,
								preCalculatedDigestValue.getBytes(),
								hashReference, dateSignature);
						// The signing time is read back from the produced XML, so the file name
						// carries the same time as the signature inside it.
						String SigningTime = XmlManipulation
								.getSigningTime(sig);
						String strFileSignature = "signature.xml";
						if (radioZipCase.isSelected()) {
							files[0][0] = pathfileToSign;
							files[0][1] = nameFileToSign;
							// chooseZipFile fills zipCosignName and zipCosignNameExt, asking again
							// whenever the target exists and the user does not confirm
							// overwriting.
							chooseZipFile();
							if (zipCosignName.equals("")) return null; // Annuler : rien n'est supprimé ni écrit
							// Worked example: zip name "pack", document "contract.pdf" and time T
							// give tempDir + "pack" + separator + "contract.pdf - T - Signature
							// 1.xml"; the index is fixed at 1 because a new zip holds one
							// signature.
							strFileSignature = tempDir + zipCosignName
									+ File.separator + nameFileToSign
									+ " - " + SigningTime
									+ " - Signature " + 1 + ".xml";
							files[1][0] = strFileSignature;
							files[1][1] = nameFileToSign + " - "
									+ SigningTime + " - Signature "
									+ 1 + ".xml";
							// The temporary folder is deleted and created again so only this
							// signature is written there; if mkdir fails, nothing is saved and no
							// message appears.
							ZipUtils.deleteDir(new File(tempDir
									+ zipCosignName));

							File file = new File(tempDir
									+ zipCosignName);
							if (file.mkdir()) {

								FileManipulation.writeTextFileUtf8(
										strFileSignature, sig);
								// Writes the archive from the document at its own path and the
								// signature from the temporary folder.
								ZipUtils.saveZipFile(files,
										zipCosignNameExt);
								// Reads the new signature back against the document through the
								// single-signature branch, since a signature path is given.
								getSignaturesDetailsFromDirectory(
										files[0][0], files[1][0],
										false, true, false);
								displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
								JOptionPane.showMessageDialog(null,I18nUtil.get("ARCHIVE_ZIP_ENREGISTRER", lang)+ zipCosignNameExt,	I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							if (sigXadesCase.isSelected()) {

								try {
									// Next free index for an XML signature file beside the
									// document, so earlier signature files are kept.
									int sigFileIndex = FileManipulation.getNextSignatureXadesFileIndex(pathfileToSign);
									strFileSignature = pathfileToSign
											+ " - " + SigningTime
											+ " - Signature "
											+ sigFileIndex + ".xml";

									FileManipulation.writeTextFileUtf8(
											strFileSignature, sig);
									getSignaturesDetailsFromDirectory(pathfileToSign, "", false,true, false);
									displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
									JOptionPane.showMessageDialog(null,I18nUtil.get("SINGATURE_ENREGISTER_DANS",lang)+ pathfileToSign,I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (sigPkcsCase.isSelected()) {

								try {
									Pkcs7Signature sigPkcs7 = new Pkcs7Signature();
									// PKCS#7 signature over the whole file, made with the
									// certificate and private key of the selected store entry.
									String sigPkcs = sigPkcs7.sign(new File(pathfileToSign),signingKeyPair.getCertificate(),signingKeyPair.getPrivateKey());

									// PKCS#7 files use their own index sequence and carry no
									// signing time in their name, for example "contract.pdf -
									// Signature 2.p7s".
									int sigFileIndex = FileManipulation.getNextSignatureFileIndex(pathfileToSign);
									strFileSignature = pathfileToSign
											+ " - Signature "
											+ sigFileIndex + ".p7s";
									FileManipulation.writeTextFileUtf8(strFileSignature, sigPkcs);
									// pkcs=true lists only the PKCS#7 signature files next to the
									// document.
									getSignaturesDetailsFromDirectory(pathfileToSign, "", true,false, false);
									displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
									JOptionPane.showMessageDialog(null,I18nUtil.get("SINGATURE_ENREGISTER_DANS", lang)+ pathfileToSign,	I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

					} else if (fonctionality == 2) {

						// Cosign flow: the stored archive name must end in .zip, and the signing
						// works on the extracted document in tmpfileNameOngCosign.
						if (!fileNameOngCosign.substring(fileNameOngCosign.lastIndexOf('.')).equals(".zip")) {
							JOptionPane.showMessageDialog(null,I18nUtil.get("FICHIER_ZIP", lang),I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
						} else {
							// The archive is made writable before it is rewritten and is set
							// read-only again at the end of this branch.
							new File(AbsolutePathToCoSign).setWritable(true);
							KeyPair signingKeyPair = null;
							if (OS.isFamilyWindows()) {
								signingKeyPair = MsCapiCertificateHandler .retrieveCertificateByAlias(selectedAlias);
							}
							if (OS.isFamilyMac()) {

								String aliasForMac = evt
										.getCertificateItem()
										.getNom()
										.concat(" - ")
										.concat(String.valueOf(evt.getCertificateItem().getHashCode()));
								System.out.println(" aliasForMac "
										+ aliasForMac);

								signingKeyPair = MsCapiCertificateHandler.retrieveMacCertificateByAlias(aliasForMac);

							}

							XadesSignature sigXades = new XadesSignature();
							// Same XML signing as on the sign tab, but over the extracted copy
							// inside the temporary folder.
							String preCalculatedDigestValue = HashHandler.hashFile(tmpfileNameOngCosign);
							String hashReference = new File(tmpfileNameOngCosign).toURI().toASCIIString();
							Date dateSignature = new Date();
							String sig = sigXades.sign(signingKeyPair, preCalculatedDigestValue.getBytes(),hashReference, dateSignature);
							String SigningTime = XmlManipulation.getSigningTime(sig);
							String strFileSignature = "signature.xml";

							try {

								// The new signature file goes beside the extracted document, named
								// like on the sign tab with the next free XML index.
								int sigFileIndex = FileManipulation.getNextSignatureXadesFileIndex(tmpfileNameOngCosign);
								strFileSignature = tmpfileNameOngCosign
										+ " - " + SigningTime
										+ " - Signature " + sigFileIndex
										+ ".xml";

								FileManipulation.writeTextFileUtf8(strFileSignature, sig);

								// all=true lists every signature in the extraction folder, earlier
								// ones and the new one, in the cosign table.
								getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "", false,false, true);
								displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO2);
								// Zips the whole extraction folder back over the file at
								// AbsolutePathToCoSign, so the archive now holds the document, the
								// earlier signatures and the new one.
								ZipUtils.saveZipFile(ZipUtils.readDirectory(tempDir
										+ fileNameOngCosign.substring(0,fileNameOngCosign.lastIndexOf('.'))),AbsolutePathToCoSign);
								JOptionPane.showMessageDialog(null,	I18nUtil.get("ARCHIVE_COSIGNER_DANS",lang)+ filePathOngCosign.getText(),I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							new File(AbsolutePathToCoSign).setReadOnly();
						}
					} else if (fonctionality == 3) {

						try {
							String nomCert = "";
							// On Windows the getNom() value is passed on as the keystore alias for
							// SignPdf; on Mac the name plus hash code, built like aliasForMac
							// above.
							if (OS.isFamilyWindows()) {
								nomCert = evt.getCertificateItem().getNom();
							}
							if (OS.isFamilyMac()) {
								nomCert = evt.getCertificateItem().getNom().concat(" - ").concat(String.valueOf(evt.getCertificateItem().getHashCode()));
							}
							// The String overload of SignPdf with a null password takes its
							// system-store branch.
							SignPdf(evt.getCertificateItem().getId(), nomCert, null,namePdfToSign, namePdfSign);
							// The signed file is read again so the PDF tab lists every signature
							// it now carries, the new one included.
							verifyPdf(namePdfSign);
							displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO5);
							JOptionPane.showMessageDialog(null,I18nUtil.get("PDF_ENREGISTER_DANS", lang)+ namePdfSign,I18nUtil.get("ALERTE",lang),JOptionPane.INFORMATION_MESSAGE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				return null;
			}

			// done() runs on the event thread; get() rethrows any exception from doInBackground
			// wrapped in another, so the dialog shows the wrapped cause's message when there is
			// one.
			protected void done() {
				try {
					String result = get();

				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), I18nUtil.get("ERREUR", lang), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		sw.execute();
		// Returns before the signing finishes; results reach the user only through the dialogs and
		// tables the worker updates.
		return null;
	}

	/**
	 * Same three flows for a PKCS#12 file chosen with its password. Unlike the store flow, the
	 * cosign branch adds a PKCS#7 .p7s signature instead of an XML one, and every exception inside
	 * doInBackground is caught and printed, so done() has nothing to report.
	 */
	@Override
	public String pkcs12FileChosenEvent(Pkcs12CertificateEvent evt) {
		SwingWorker<String, Object> sw = new SwingWorker<String, Object>() {
			protected String doInBackground() throws Exception {
				try {

					String property = "java.io.tmpdir";
					tempDir = System.getProperty(property);
					if (!tempDir.endsWith(File.separator)) tempDir += File.separator;

					if (fonctionality == 1) {

						String[][] files = { { "", "" }, { "", "" } };

						// Loads the key and certificate from the PKCS#12 file with the given
						// password.
						KeyPair signingKeyPair = Pkcs12Handler.getKeyAndCertFromFile(evt.getPathCertificate(),evt.getPasswordCertificate());
						XadesSignature sigXades = new XadesSignature();
						String preCalculatedDigestValue = HashHandler.hashFile(pathfileToSign);
						String hashReference = new File(pathfileToSign).toURI().toASCIIString();
						Date dateSignature = new Date();
						String sig = sigXades.sign(signingKeyPair,preCalculatedDigestValue.getBytes(),hashReference, dateSignature);
						String SigningTime = XmlManipulation.getSigningTime(sig);
						String strFileSignature = "signature.xml";
						if (radioZipCase.isSelected()) {
							files[0][0] = pathfileToSign;
							files[0][1] = nameFileToSign;
							chooseZipFile();
							if (zipCosignName.equals("")) return null; // Annuler : rien n'est supprimé ni écrit
							strFileSignature = tempDir + zipCosignName
									+ File.separator + nameFileToSign
									+ " - " + SigningTime
									+ " - Signature " + 1 + ".xml";
							files[1][0] = strFileSignature;
							files[1][1] = nameFileToSign + " - "
									+ SigningTime + " - Signature "
									+ 1 + ".xml";

							ZipUtils.deleteDir(new File(tempDir
									+ zipCosignName));
							File file = new File(tempDir
									+ zipCosignName);
							if (file.mkdir()) {
								FileManipulation.writeTextFileUtf8(
										strFileSignature, sig);
								ZipUtils.saveZipFile(files,zipCosignNameExt);
								getSignaturesDetailsFromDirectory(files[0][0],files[1][0], false,true, false);
								displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
								JOptionPane.showMessageDialog(null,I18nUtil.get("ARCHIVE_ZIP_ENREGISTRER", lang)+ zipCosignNameExt,I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							if (sigXadesCase.isSelected()) {

								try {
									int sigFileIndex = FileManipulation.getNextSignatureXadesFileIndex(pathfileToSign);
									strFileSignature = pathfileToSign
											+ " - " + SigningTime
											+ " - Signature "
											+ sigFileIndex + ".xml";

									FileManipulation.writeTextFileUtf8(
											strFileSignature, sig);
									getSignaturesDetailsFromDirectory(pathfileToSign, "", false,true, false);
									displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
									JOptionPane.showMessageDialog(null,I18nUtil.get("SINGATURE_ENREGISTER_DANS",lang)+ pathfileToSign,I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (sigPkcsCase.isSelected()) {

								try {
									Pkcs7Signature sigPkcs7 = new Pkcs7Signature();
									String sigPkcs = sigPkcs7.sign(new File(pathfileToSign),signingKeyPair.getCertificate(),signingKeyPair.getPrivateKey());

									int sigFileIndex = FileManipulation.getNextSignatureFileIndex(pathfileToSign);
									strFileSignature = pathfileToSign
											+ " - Signature "
											+ sigFileIndex + ".p7s";
									FileManipulation.writeTextFileUtf8(strFileSignature, sigPkcs);
									getSignaturesDetailsFromDirectory(pathfileToSign, "", true,false, false);
									displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO1);
									JOptionPane.showMessageDialog(null,I18nUtil.get("SINGATURE_ENREGISTER_DANS",lang)+ pathfileToSign,I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else if (fonctionality == 2) {
						if (!fileNameOngCosign.substring(fileNameOngCosign.lastIndexOf('.'))
								.equals(".zip")) {
							JOptionPane.showMessageDialog(null,I18nUtil.get("FICHIER_ZIP",lang),I18nUtil.get("CHOIX_FILE", lang),JOptionPane.INFORMATION_MESSAGE);
						} else {
							new File(AbsolutePathToCoSign).setWritable(true);
							KeyPair signingKeyPair = Pkcs12Handler.getKeyAndCertFromFile(evt.getPathCertificate(),evt.getPasswordCertificate());
							Pkcs7Signature sigPkcs7 = new Pkcs7Signature();
							// PKCS#7 signature over the extracted document; with all=true below it
							// is listed together with the XML signatures from earlier cosigns.
							String sig = sigPkcs7.sign(new File(tmpfileNameOngCosign),signingKeyPair.getCertificate(),signingKeyPair.getPrivateKey());
							String strFileSignature = "signature.p7s";
							try {
								int sigFileIndex = FileManipulation.getNextSignatureFileIndex(tmpfileNameOngCosign);
								strFileSignature = tmpfileNameOngCosign
										+ " - Signature "
										+ sigFileIndex + ".p7s";
								FileManipulation.writeTextFileUtf8(strFileSignature, sig);
								getSignaturesDetailsFromDirectory(tmpfileNameOngCosign, "", false,false, true);
								displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO2);
								ZipUtils.saveZipFile(ZipUtils.readDirectory(tempDir+ fileNameOngCosign.substring(0,fileNameOngCosign.lastIndexOf('.'))),AbsolutePathToCoSign);
								JOptionPane.showMessageDialog(null,I18nUtil.get("ARCHIVE_COSIGNER_DANS",	lang)+ filePathOngCosign.getText(),I18nUtil.get("ALERTE",lang),JOptionPane.INFORMATION_MESSAGE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							new File(AbsolutePathToCoSign).setReadOnly();
						}
					} else if (fonctionality == 3) {

						try {
							// The cast selects the String overload; a bare null would fit both the
							// KeyStore and the String first parameter and would not compile.
							SignPdf((String) null, evt.getPathCertificate(), evt.getPasswordCertificate(), namePdfToSign, namePdfSign);
							verifyPdf(namePdfSign);
							displayDataTablesDetailesSignatures(dataDetailsSignatures,detailsSignaturesO5);
							JOptionPane.showMessageDialog(null,I18nUtil.get("PDF_ENREGISTER_DANS",lang)+ namePdfSign,I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}

			// Exceptions are already caught inside doInBackground, so get() here only waits for
			// completion.
			protected void done() {
				try {
					String result = get();
				} catch (Exception ignore) {
				}
			}
		};
		sw.execute();
		return null;
	}

	/**
	 * Builds the signature rows for a document. With a signature path it checks that one file into
	 * row 0; otherwise it scans the document's folder for files whose names match the document's
	 * and checks each one, PKCS#7 when pkcs or all is set and XML when xades or all is set. Rows
	 * fill from 0 without gaps, the rest stay null, and the array also becomes
	 * dataDetailsSignatures.
	 */
	public Object[][] getSignaturesDetailsFromDirectory(String filePath,String pathSignature,boolean pkcs,boolean xades, boolean all) {

		Object[][] tableauSigns = new Object[100][5];// 100 represent supposed a
														// maximum of
														// signatures

		if ((filePath == "") || !(pathSignature.equals(""))) {

			// Content containing "SignedInfo" at an index above 0 is treated as an XML signature;
			// anything else is handed to Pkcs7Signature.
			String signature = FileManipulation.readTextFile(pathSignature);
			if (signature.indexOf("SignedInfo") > 0) {
				VerifySignature vs = new VerifySignature();
				String sigContent = "";
				try {

					File file = new File(pathSignature);
					Long l = file.length();
					// The file is read as raw bytes and decoded as UTF-8, so the XML reaches
					// verifySignatureXades with its characters intact.
					byte[] data = FileManipulation.getBytesFromFile(file, 0,l.intValue());
					sigContent = new String(data, "UTF8");

					// Only VALIDATION_OK counts as valid, while the certificate fields are read
					// from the verifier whatever the status; if anything throws, row 0 keeps what
					// was set before the failure.
					int statut = vs.verifySignatureXades(sigContent, filePath);
					
					tableauSigns[0][0] = vs.getCnSignature();
					tableauSigns[0][1] = vs.getEmisPar();
					tableauSigns[0][2] = vs.getExpired();
					if (statut == Constantes.VALIDATION_OK) {
						tableauSigns[0][3] = "Valide";
					} else {
						tableauSigns[0][3] = "Invalide";
					}
					tableauSigns[0][4] = vs.getCertEncoded();// stocker tous le pattern relatif au certificat signataire
				} catch (TechnicalException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// PKCS#7 case: the signature is verified against the document, and only
				// Constantes.SIG_TRUE gives "Valide".
				Pkcs7Signature pk7s = new Pkcs7Signature();
				int statut = pk7s.verify(FileManipulation
						.readTextFile(pathSignature), filePath);
				tableauSigns[0][0] = pk7s.getCnSignature();
				tableauSigns[0][1] = pk7s.getEmisPar();
				tableauSigns[0][2] = pk7s.getExpired();
				if (statut == Constantes.SIG_TRUE) {
					tableauSigns[0][3] = "Valide";
				} else {
					tableauSigns[0][3] = "Invalide";
				}
				tableauSigns[0][4] = pk7s.getCertEncoded();
			}
		} else {

			// Directory branch: every regular file in the document's folder is a candidate
			// signature.
			File fSignedFile = new File(filePath);
			String dir = fSignedFile.getParent(); // retrieve
													// directory
													// of signed
													// file
			String signedFileName = fSignedFile.getName();
			File f = new File(dir);
			File[] dirFiles = f.listFiles();

			// j counts filled rows and only advances on a match, so a file matching both name
			// patterns takes two rows.
			int j = 0;
			for (int i = 0; i < dirFiles.length; i++) {
				File listedFile = dirFiles[i];

				if (listedFile.isFile()) {

					// Both names get the same clean-up before they are compared: text from a
					// closing to the next opening parenthesis becomes a space, remaining
					// parentheses go, and bracketed text becomes a space. Worked example: "report
					// (v2) final (copy).pdf" becomes "report v2 copy.pdf", and "scan [1].pdf"
					// becomes "scan  .pdf" with two spaces.
					signedFileName = signedFileName.replaceAll("\\).*?\\(", " ");
					signedFileName = signedFileName.replaceAll("\\(|\\)", "");
					signedFileName = signedFileName.replaceAll("\\[(.*?)\\]", " ");
					signedFileName = signedFileName.replaceAll("\\[(.*?)\\]", "");

					String listedFileName = listedFile.getName();
					listedFileName = listedFileName.replaceAll("\\).*?\\(", " ");
					listedFileName = listedFileName.replaceAll("\\(|\\)", "");

					listedFileName = listedFileName.replaceAll("\\[(.*?)\\]", " ");
					listedFileName = listedFileName.replaceAll("\\[(.*?)\\]", "");

					if (all || (pkcs == true)) {

						// Pattern.quote makes dots and other special characters of the name
						// literal; the regex in Constantes describes what follows it, and find()
						// accepts the match anywhere in the listed name.
						Pattern patt = Pattern.compile(Pattern.quote(signedFileName)+Constantes.SIGNATURE_FILE_EXTENSION_REGEX);
						Matcher m = patt.matcher(listedFileName);

						if (m.find()) {
							Pkcs7Signature pk7s = new Pkcs7Signature();
							int statutPkcs = pk7s.verify(FileManipulation.readTextFile(listedFile.getAbsolutePath()),filePath);
							tableauSigns[j][0] = pk7s.getCnSignature();
							tableauSigns[j][1] = pk7s.getEmisPar();
							tableauSigns[j][2] = pk7s.getExpired();
							if (statutPkcs == Constantes.SIG_TRUE) {
								tableauSigns[j][3] = "Valide";
							} else {
								tableauSigns[j][3] = "Invalide";
							}
							tableauSigns[j][4] = pk7s.getCertEncoded();// stocker tous le pattern relatif au certificat signataire
							j++;
						}

					}

					// Same test with the XML signature regex; a matching file is read as UTF-8 and
					// verified against the document.
					if (all || (xades == true)) {
						Pattern pattrn = Pattern.compile(Pattern.quote(signedFileName)+ Constantes.SIGNATURE_XADES_FILE_EXTENSION_REGEX_DATE);
						Matcher mtch = pattrn.matcher(listedFileName);
						if (mtch.find()) {

							VerifySignature vs = new VerifySignature();

							String sigContent = "";
							try {

								Long l = listedFile.length();
								byte[] data = FileManipulation.getBytesFromFile(listedFile, 0,l.intValue());

								sigContent = new String(data, "UTF8");
								
								int statutXades = vs.verifySignatureXades(sigContent, filePath);
								
								tableauSigns[j][0] = vs.getCnSignature();
								tableauSigns[j][1] = vs.getEmisPar();
								tableauSigns[j][2] = vs.getExpired();
								if (statutXades == Constantes.VALIDATION_OK) {
									tableauSigns[j][3] = "Valide";
								} else {
									tableauSigns[j][3] = "Invalide";
								}
								tableauSigns[j][4] = vs.getCertEncoded();// stocker tous le pattern relatif au certificat signataire
								j++;
							} catch (TechnicalException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		// Stored so the caller can pass it on to displayDataTablesDetailesSignatures.
		dataDetailsSignatures = tableauSigns;
		return tableauSigns;
	}

	/**
	 * Installs a fresh read-only model on the given table. Null data gives a table with headers
	 * and no rows, which is how callers clear a table; otherwise every array row is shown, null
	 * rows as blanks.
	 */
	private void displayDataTablesDetailesSignatures(Object [][] data, JTable idTableDetailsSigns) {
		idTableDetailsSigns.setModel(new javax.swing.table.DefaultTableModel(
				data,
				new String [] {
						I18nUtil.get("TEXT_COLUMN_1", lang),  I18nUtil.get("TEXT_COLUMN_2", lang),  I18nUtil.get("TEXT_COLUMN_3", lang),  I18nUtil.get("TEXT_COLUMN_4", lang), I18nUtil.get("TEXT_COLUMN_4", lang)
				}
				) {
			// Every column reports String.class, so the default renderer shows each value through
			// toString().
			Class[] types = new Class [] {
					String.class, String.class, String.class, String.class, String.class
			};
			boolean[] canEdit = new boolean [] {
					false, false, false, false, false
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		// Column 4 is pinned to zero width after the model swap rebuilt the columns, and column
		// reordering is switched off.
		idTableDetailsSigns.getColumnModel().getColumn(4).setPreferredWidth(0);
		idTableDetailsSigns.getColumnModel().getColumn(4).setMinWidth(0);
		idTableDetailsSigns.getColumnModel().getColumn(4).setMaxWidth(0);
		idTableDetailsSigns.getTableHeader().setReorderingAllowed(false);

	}

	/**
	 * Lists every signature field of a PDF: signer name, issuer common name, an expiry label and
	 * an integrity label, both taken from I18nUtil, with column 4 left empty. A PDF without
	 * signatures empties the verify table, shows a notice and clears the verify path. The rows
	 * also go to dataDetailsSignatures.
	 */
	@SuppressWarnings("deprecation")
	public Object[][] verifyPdf(String pdfPath) throws IOException, DocumentException, Exception
	{
		Object[][] table = new Object[100][5];
		// PdfReader throws on an unreadable or non-PDF file; called from the verify tab, that
		// exception becomes the error dialog of the verify button's listener.
		PdfReader reader = new PdfReader(pdfPath);
		AcroFields af = reader.getAcroFields();
		new Pkcs7Signature(provider);
		ArrayList names = af.getSignatureNames();
		if (names.size() != 0 ) {
			int j = 0;
			// One row per signature name, in the order AcroFields lists them.
			for (int k = 0; k < names.size(); ++k) {
				String name = (String) names.get(k);
				// verifySignature parses that field's signature data into a PdfPKCS7 object.
				PdfPKCS7 pk = af.verifySignature(name);
				pk.getSignDate();
				pk.getCertificates();
				PdfPKCS7.getSubjectFields(pk.getSigningCertificate());
				table[j][0] = pk.getSignName();
				table[j][1] = PdfPKCS7.getIssuerFields(pk.getSigningCertificate()).getField("CN");
				// Expiry is judged from the signing certificate's notAfter date alone.
				if(CertificateHandler.isCertificateExpired(
						pk.getSigningCertificate().getNotAfter()))
					table[j][2] = I18nUtil.get("EXPIRE", lang);
				else
					table[j][2] = I18nUtil.get("VALIDE", lang);
				// PdfPKCS7.verify() checks the signature over the signed bytes; the expiry shown
				// in column 2 does not affect it.
				if (pk.verify())
					table[j][3] = I18nUtil.get("VALIDE", lang);
				else
					table[j][3] = I18nUtil.get("INVALIDE", lang);
				// Left empty because no certificate encoding is stored for PDF signatures.
				table[j][4] = "";
				j++;
			}
		 }
		else{
		  // The table emptied here is detailsSignaturesO3, the verify tab's, whichever tab called.
		  displayDataTablesDetailesSignatures(null,detailsSignaturesO3);
		  JOptionPane.showMessageDialog(null, I18nUtil.get("PDF_SANS_SIGNATURE", lang),  I18nUtil.get("ALERTE", lang),JOptionPane.INFORMATION_MESSAGE );
 		  fileNameOngVer.setText("");
		  }
		dataDetailsSignatures = table;
		return table;
	}

	/**
	 * Picks the detached signature for the document; the extension check only warns, and the path
	 * stays in the field.
	 */
	private void btnParcourirSignatureActionPerformed(ActionEvent evt) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(I18nUtil.get("SELECTIONNEZ_LE_FICHIER", lang));
		if (!(pathFileToVerSign.equals(""))) {
			chooser.setSelectedFile(new File(pathFileToVerSign));
		}
		else{
			chooser.setSelectedFile(new File(lastChosenFileFolder));
		}

		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileSignNameOngVer.setText(chooser.getSelectedFile()
					.getAbsolutePath());
			lastChosenFileFolder = chooser.getSelectedFile().getAbsolutePath();
			nameSignatureFileToVerify = chooser.getSelectedFile().getName();
			// A name without any dot is warned about at once; otherwise only .p7s, .pdf and .xml
			// pass silently. Worked example: "sig.P7S" is warned about because the comparison is
			// case-sensitive.
			if (nameSignatureFileToVerify.lastIndexOf('.') == -1 || !nameSignatureFileToVerify.substring(
					nameSignatureFileToVerify.lastIndexOf('.')).equals(".p7s")
					&& !nameSignatureFileToVerify.substring(
							nameSignatureFileToVerify.lastIndexOf('.')).equals(".pdf")
					&& !nameSignatureFileToVerify.substring(
							nameSignatureFileToVerify.lastIndexOf('.')).equals(".xml")) {
				JOptionPane.showMessageDialog(null,I18nUtil.get("CHOIX_FILE_SIGNE",lang),I18nUtil.get("CHOIX_FILE_SIGNE", lang),	JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Signs a PDF with a caller-supplied KeyStore. With a password the store is loaded from the
	 * file at PathCert and its first alias is used; without one it is loaded with load(null, null)
	 * and PathCert is taken as the alias. The signed copy is written to nameFileSigne in append
	 * mode.
	 */
	public void SignPdf(KeyStore ks, String PathCert, String PasswordCert, String nameFile, String nameFileSigne) throws NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyStoreException, DocumentException
	{
		String alias;
		PrivateKey key;
		if(PasswordCert != null)
		{
			// The first alias of the PKCS#12 file is used; a store with no entries makes
			// nextElement() throw NoSuchElementException.
			ks.load(new FileInputStream(PathCert), PasswordCert.toCharArray());
		    alias = ks.aliases().nextElement();
		    key = (PrivateKey)ks.getKey(alias, PasswordCert.toCharArray());
		}
		else
		{
			ks.load(null, null);
			alias = PathCert.toString();
			key = (PrivateKey)ks.getKey(alias, null);
		}

		// The certificate chain of that alias is embedded with the signature.
		Certificate[] chain = ks.getCertificateChain(alias);

        FileInputStream is = new FileInputStream(nameFile);
        FileOutputStream fout = null;
        try {
        PdfReader reader = new PdfReader(is);
        fout = new FileOutputStream(nameFileSigne);
        // '\0' keeps the source PDF version, a null temp file keeps the work in memory, and
        // append=true writes an incremental update so signatures already in the file stay intact.
        PdfStamper stp = PdfStamper.createSignature(reader, fout, '\0', null, true);
        PdfSignatureAppearance sap = stp.getSignatureAppearance();
        // No CRLs are passed; WINCER_SIGNED selects iText's PKCS#7 signature filter.
        sap.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED );
        // Visible signature on the last page inside the given rectangle, in a field iText names
        // itself because the field name is null.
        sap.setVisibleSignature(new Rectangle(600f, 10f, 400f, 50f), reader.getNumberOfPages(), null);
        stp.close();
        } finally {
        	// Both streams are closed even when signing fails; stp.close() above is the step that
        	// writes the signed file.
        	is.close();
        	if (fout != null) fout.close();
        }
	}

	/**
	 * Chooses the keystore type from the platform: Windows-MY on the Windows family, the Apple
	 * KeychainStore on Mac, pkcs12 elsewhere. A non-null password means a PKCS#12 file at
	 * PathCert; otherwise PathCert is the alias in the system store. The PDF is then signed
	 * exactly as in the KeyStore overload.
	 */
	public void SignPdf(String idCert, String PathCert, String PasswordCert, String nameFile, String nameFileSigne) throws NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyStoreException, DocumentException, NoSuchProviderException, TechnicalException {
		
		PrivateKey 	key = null;
		String 		alias = null; 
		KeyStore 	ks = null;
		Certificate[] chain = null;
		if (OS.isFamilyWindows()) {
		        ks = KeyStore.getInstance("Windows-MY");
		}
		if (OS.isFamilyMac()) {	
		        ks = KeyStore.getInstance("KeychainStore", "Apple");	
		}
		if(!OS.isFamilyWindows() && !OS.isFamilyMac()) {
			ks = KeyStore.getInstance("pkcs12");
		}
		
				// PKCS#12 file flow: the store is loaded from the file and its first alias
				// supplies the key and chain.
				if (PasswordCert != null ){
					//PKCS12 file signature
					ks.load(new FileInputStream(PathCert), PasswordCert.toCharArray());
					alias = ks.aliases().nextElement();
					key = (PrivateKey) ks.getKey(alias, PasswordCert.toCharArray());
					chain = ks.getCertificateChain(alias);
				}
				else{
					//Signature windows
					if (OS.isFamilyWindows()) {
						// Windows-MY has to be loaded with load(null, null) before getKey and
						// getCertificateChain can be used; the key is fetched without a password.
						ks.load(null, null);
						alias = PathCert.toString();
						key = (PrivateKey)ks.getKey(alias, null);
						chain = ks.getCertificateChain(alias);
					}
				//For Mac signature
					if (OS.isFamilyMac()) {
						// On Mac the private key comes from MsCapiCertificateHandler through the
						// name-and-hash alias, while the chain is looked up in the keychain by
						// idCert.
						ks.load(null, null);
						alias = PathCert.toString();
						
						KeyPair kp = MsCapiCertificateHandler.retrieveMacCertificateByAlias(alias);
						key = kp.getPrivateKey();
	
						chain = ks.getCertificateChain(idCert);
					}
				}

	    FileInputStream is = new FileInputStream(nameFile);
	    FileOutputStream fout = null;
	    try {
	    PdfReader reader = new PdfReader(is);

	      fout = new FileOutputStream(nameFileSigne);
	      // Same stamper settings as the other overload: source version kept, work in memory,
	      // append mode.
	      PdfStamper stp = PdfStamper.createSignature(reader, fout, '\0',null,true);
	      PdfSignatureAppearance sap = stp.getSignatureAppearance();

	    	sap.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED);
		// visible signature on the last page
		sap.setVisibleSignature(new Rectangle(600, 10, 400, 50), reader.getNumberOfPages(), null);
		stp.close();
	    } finally {
	    	is.close();
	    	if (fout != null) fout.close();
	    }


	}

	/**
	 * Asks where to save the new zip and fills zipCosignName and zipCosignNameExt. When the target
	 * exists and the user does not confirm, the chooser opens again; the nested call resets
	 * zipCosignName first, so cancelling there also stops the signing.
	 */
	private int chooseZipFile() {
		zipCosignName = ""; // reste vide si l'utilisateur annule
		JFileChooser chooser = new JFileChooser();

		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"ZIP files", "zip");
		int res = 0;
		chooser.setFileFilter(filter);
		if (!(pathfileToSign.equals(""))) {
			chooser.setSelectedFile(new File(pathfileToSign));
		}

		// A save dialog, so a new file name can be typed; the filter only affects what is listed.
		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Worked example: typing "pack" in folder D gives zipCosignNameExt D/pack.zip and
			// zipCosignName "pack"; typing "pack.zip" keeps D/pack.zip, and zipCosignName becomes
			// "pack.zip".
			zipCosignNameExt = chooser.getSelectedFile().getAbsolutePath()
					+ ".zip";
			zipCosignName = chooser.getSelectedFile().getName();
			if (zipCosignName.endsWith(".zip")) // le nom choisi porte déjà l'extension
				zipCosignNameExt = chooser.getSelectedFile().getAbsolutePath();
			// YES in alertZipFileExistance returns 0 and keeps the choice, so the existing zip is
			// overwritten; NO or closing the dialog opens the chooser again.
			if (new File(zipCosignNameExt).exists()) {
				res = alertZipFileExistance("Un fichier zip portant le m\u00eame nom existe d\u00e9j\u00e0 dans ce r\u00e9pertoire");
				if (res != 0) {
					chooseZipFile();
				}
			}

		}
		return res;
	}

	/**
	 * Yes/No confirmation whose result is JOptionPane.YES_OPTION (0), NO_OPTION (1) or
	 * CLOSED_OPTION (-1).
	 */
	public static int alertZipFileExistance(String theMessage) {
		return JOptionPane.showConfirmDialog(null,
				theMessage, "Warning", JOptionPane.YES_NO_OPTION);
	}
	

	
	/**
	 * Two modes keyed on the button's own label. In AFFICHER mode it opens ListExportedFiles on
	 * the last export folder. In ENREGISTRER mode it asks for a folder, then copies either the
	 * extracted document alone or the whole extraction folder with the signatures, and in the
	 * second case switches the button to AFFICHER.
	 */
	private void btnEnregistrerO4ActionPerformed(ActionEvent evt) {
		// The label is compared with the translated text, so the test works in whichever language
		// the form was built.
		if(btnEnregistrerO4.getText().equals(I18nUtil.get("AFFICHER", lang))) {
		if (!folderExport.equals("")) {
			ListExportedFiles	listExportedFiles = new ListExportedFiles(lang, folderExport,nameFileToExport);
			listExportedFiles.setVisible(true);
			}
		}
		// Evaluated after the AFFICHER test, and the label only changes inside this block, so one
		// click never runs both modes.
		if (btnEnregistrerO4.getText().equals(I18nUtil.get("ENREGISTRER", lang))) {
			if (fileNameExport.getText().equals("")) {
				JOptionPane.showMessageDialog(null,I18nUtil.get("AUCUN_DOCUMENT_SAISI",lang),I18nUtil.get("CHOIX_FILE_EXPORTER", lang),JOptionPane.INFORMATION_MESSAGE);
			} else {
				// The chosen folder is kept in folderExport for the later AFFICHER listing.
				String dirChoose = FileManipulation.chooseFolder(lang, "OUVRIR",fileNameExport.getText());
				folderExport = dirChoose;
				// Worked example: folder E and nameFileToExport "contract.pdf" give E + separator
				// + "contract.pdf", which is also shown in newFileDestination.
				String emplacement = dirChoose + File.separator
						+ nameFileToExport;
				newFileDestination.setText(emplacement);
				try {
					// show confirme dialog for the backup unsigned document or
					// signatures
					Object[] options = { I18nUtil.get("OUI", lang),
							I18nUtil.get("NON", lang) };

					// YES (index 0) exports the signatures too; NO or closing the dialog (-1)
					// falls through to the document-only copy.
					int exportClic = JOptionPane.showOptionDialog(
							CosignForm.this,
							I18nUtil.get(
									"EXPORTER_DOCUMENT_OU_SIGNATURES_AUSSI",
									lang),
							I18nUtil.get("ALERTE", lang),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE, null, options,
							options[1]);

					if (exportClic != JOptionPane.YES_OPTION) {
						if (new File(emplacement).exists()) {

							int userClic = JOptionPane.showOptionDialog(
									CosignForm.this,
									I18nUtil.get(
											"FICHIER_EXISTE_ECRASER",
											lang),
									I18nUtil.get("CONFIRMATION", lang),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE, null,
									options, options[1]);

							if (userClic != JOptionPane.YES_OPTION) {
								newFileDestination.setText("");
								JOptionPane
										.showMessageDialog(
												null,
												I18nUtil.get(
														"CHOIX_AUTRE_EMPLACEMENT",
														lang),
												I18nUtil.get("ALERTE", lang),
												JOptionPane.INFORMATION_MESSAGE);
							} else {
								
								// After a document-only export the button is hidden until another
								// archive is browsed on this tab, which shows it again.
								btnEnregistrerO4.setVisible(false);
								// The destination is read back from newFileDestination, whose text
								// was set from emplacement above.
								FileManipulation.copy(new File(
										pathfileToExport), new File(
										newFileDestination.getText()));
								JOptionPane
										.showMessageDialog(
												null,
												I18nUtil.get(
														"FICHIER_EXPORTER_ENREGISTRER_DANS",
														lang)
														+ emplacement,
												I18nUtil.get("ALERTE",
														lang),
												JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							btnEnregistrerO4.setVisible(false);
							FileManipulation.copy(new File(pathfileToExport),
									new File(newFileDestination.getText()));
							JOptionPane
									.showMessageDialog(
											null,
											I18nUtil.get(
													"FICHIER_EXPORTER_ENREGISTRER_DANS",
													lang)
													+ emplacement,
											I18nUtil.get("ALERTE",
													lang),
											JOptionPane.INFORMATION_MESSAGE);
						}
					} else {// Export also signature case
						// Asks before copying when files of the extraction folder already exist in
						// the destination; declining leaves everything as it is and the button
						// stays in ENREGISTRER mode.
						if (FileManipulation.verifyIfFilesFolderExistInAnotherFolder(tmpunzipFiles,dirChoose)) {
							Object[] confirmWindows = { I18nUtil.get("OUI", lang),I18nUtil.get("NON", lang) };

							int existingFiles = JOptionPane
									.showOptionDialog(
											CosignForm.this,
											I18nUtil.get("FILES_EXIST_ECRASER",lang),
											I18nUtil.get("CONFIRMATION",lang),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.INFORMATION_MESSAGE,
											null,confirmWindows,confirmWindows[1]);


							if (existingFiles ==  JOptionPane.YES_OPTION) {
								FileManipulation.copyDirectory(new File(
										tmpunzipFiles), new File(dirChoose));
								nouvelEmplacement.setText(I18nUtil.get("DETAIL_EXPORTED",lang));
								// With the label switched to AFFICHER, the next click lists the
								// exported folder instead of exporting again.
								btnEnregistrerO4.setText(I18nUtil.get("AFFICHER", lang));
								newFileDestination.setText("");	
							}

						
						} else {
							FileManipulation.copyDirectory(new File(tmpunzipFiles), new File(dirChoose));
							nouvelEmplacement.setText(I18nUtil.get("DETAIL_EXPORTED",lang));
							btnEnregistrerO4.setText(I18nUtil.get("AFFICHER", lang));
							newFileDestination.setText("");	
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
  /**
   * Picks the PDF to sign on the PDF tab, records namePdfToSign, lastChosenFileFolder and
   * fileNameOngSignPdf, and sets fonctionality to 3; the .pdf extension is only checked by the
   * sign button.
   */
  private void btnParcourirO5ActionPerformed(java.awt.event.ActionEvent evt) throws IOException, DocumentException, Exception {
	JFileChooser chooser = new JFileChooser();
	 chooser.setDialogTitle(I18nUtil.get("CHOISIR_PDF", lang));
	 fonctionality = 3;
	 chooser.setDialogTitle(I18nUtil.get("CHOISIR_PDF", lang));
       if (!namePdfToSign.equals(""))
		   chooser.setSelectedFile(new File(namePdfToSign));
       else
			 chooser.setSelectedFile(new File(lastChosenFileFolder));
	if(chooser.showOpenDialog(CosignForm.this) == JFileChooser.APPROVE_OPTION) {
		if (!pdfPathO5.getText().equals(fileNameOngSignPdf)) {
			detailsSignaturesO5.setForeground(new java.awt.Color(0, 51, 255));
			detailsSignaturesO5.setModel(defaultTableModel);

			detailsSignaturesO5.setGridColor(new java.awt.Color(204, 204, 204));
			jScrollPane5.setViewportView(detailsSignaturesO5);
			detailsSignaturesO5.getColumnModel().getColumn(4).setPreferredWidth(0);
			detailsSignaturesO5.getColumnModel().getColumn(4).setMinWidth(0);
			detailsSignaturesO5.getColumnModel().getColumn(4).setMaxWidth(0);
			detailsSignaturesO5.getTableHeader().setReorderingAllowed(false);
		}
		pdfPathO5.setText(chooser.getSelectedFile().getAbsolutePath());
		namePdfToSign = this.pdfPathO5.getText();
		lastChosenFileFolder = chooser.getSelectedFile().getAbsolutePath();
		// Bare name kept for building the "_sign.pdf" output name.
		fileNameOngSignPdf = chooser.getSelectedFile().getName();
     }
  }

	public String getUrlModuleValidation() {
		return urlModuleValidation;
	}

	public void setParam5(String urlModuleValidation) {
		this.urlModuleValidation = urlModuleValidation;
	}
	
	private javax.swing.JPanel panelDetailSigO3;
	private javax.swing.JPanel panelDetailSigO2;
	private javax.swing.JPanel panelDetailSigO1;
	private javax.swing.JPanel panelDetailSigO5;
	private javax.swing.JPanel panelExportFile;
	private javax.swing.JPanel panelVerifySig;
   private javax.swing.ButtonGroup typeSignature;
   private javax.swing.JButton btnParcourirO1;
   private javax.swing.JButton btnParcourirO2;
   private javax.swing.JButton btnParcourirFichier;
   private javax.swing.JButton btnParcourirFileToExportO4;
   private javax.swing.JButton btnSignerO1;

   private javax.swing.JLabel esIcon;
   private javax.swing.JLabel frIcon;
   private javax.swing.JLabel itIcon;
   private javax.swing.JLabel enIcon;
   private javax.swing.JPanel tabVerifySigs;
    /**
     * Tab order is 0 sign, 1 cosign, 2 verify, 3 export, 4 PDF, as added in initComponents; the
     * constructor's colour listener depends on it.
     */
    private javax.swing.JTabbedPane lesOnglets;

    private javax.swing.JPanel tabSignDocXades;
    private javax.swing.JRadioButton sigPkcsCase;
    private javax.swing.ButtonGroup buttonSignCase;
    private javax.swing.ButtonGroup buttonVerifyCase;
    private javax.swing.JRadioButton sigXadesCase;

	private javax.swing.JLabel txt1;

	private javax.swing.JLabel msg1;
	
	private javax.swing.JLabel msg2;

	private javax.swing.JPanel tabExportDoc;
	
	/**
	 * Label whose text also serves as the export target that FileManipulation.copy reads.
	 */
	private javax.swing.JLabel newFileDestination;
	
	private javax.swing.JLabel nouvelEmplacement;
	
	private javax.swing.JTextField fileNameExport;
	private javax.swing.JLabel cheminArchive;
	
	private javax.swing.JPanel tabCosignDocXades;
	/**
	 * Details tables per tab: O1 for signing, O2 for cosigning, O5 for PDF signing; the verify
	 * tab's table is declared further down.
	 */
	private javax.swing.JTable detailsSignaturesO1;
	private javax.swing.JTable detailsSignaturesO2;
	private javax.swing.JTable detailsSignaturesO5;
	private javax.swing.JButton btnEnregistrerO4;
	private javax.swing.JTextField filePathOngCosign;
	private javax.swing.JLabel nomZip;
	private javax.swing.JLabel message1;
	private javax.swing.JLabel message2;
	private javax.swing.JButton btnCosigner;
	private javax.swing.JPanel panelSignDoc;
	private javax.swing.JPanel panelCosignDoc;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane5;
	private javax.swing.JButton btnParcourirO5;
	private javax.swing.JButton btnSignPadesO5;

	private javax.swing.JLabel txt2;
	private javax.swing.JLabel cheminPdf;
	private javax.swing.JTextField pdfPathO5;
     private javax.swing.JPanel panelSignPades;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JTextField fileNameOngSign;
    private javax.swing.JTextField fileSignNameOngVer;
	private javax.swing.JLabel nomFichier;
	private javax.swing.JLabel titre2;
	private javax.swing.JLabel titre1;
     private javax.swing.JPanel tabSignDocPades;

    private javax.swing.JLabel nomSignature;
    private javax.swing.JLabel nomProduitEtVersion;

    private javax.swing.JLabel closeIcone;
    
    private javax.swing.JButton btnParcourirSignature;
    /**
     * Verify-tab path field: it holds the document in file mode, the archive in zip mode and the
     * PDF in PDF mode.
     */
    private javax.swing.JTextField fileNameOngVer;
     private javax.swing.JRadioButton verSignFile;
     private javax.swing.JRadioButton verSignZip;
     private javax.swing.JRadioButton verSignPdfFile;
     private javax.swing.JRadioButton radioZipCase;
     private javax.swing.JRadioButton radioDirCase;
     private javax.swing.JLabel texte1;
     private javax.swing.JLabel texte2;
     /**
      * Verify tab's table; verifyPdf also empties it when a PDF has no signatures.
      */
     private javax.swing.JTable detailsSignaturesO3;
     private javax.swing.JButton btnVerifier; 
     private javax.swing.JLabel nomFichierToVerify;
     private javax.swing.JLabel mentionFormesPrisesEnCompte;
     private javax.swing.JLabel textJetonSignature;
	 private javax.swing.JLabel mentionZipCase;

}
