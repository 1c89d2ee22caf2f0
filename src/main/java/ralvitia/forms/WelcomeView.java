/*
 * Shows a fixed-size welcome window where the user picks the interface language by clicking a
 * flag, then hands over to CosignForm. main builds the window on the event thread with the default
 * locale's language, which the constructor stores for the I18nUtil lookups of tooltips and the
 * close label, and only then installs the Plastic look and feel. A flag click schedules a
 * CosignForm built with that language code, gives it the provider from getProvider, calls its
 * initProvider, and disposes this window. Only the French and English flags are shown; the Spanish
 * and Italian ones exist but are hidden.
 */
package ralvitia.forms;

import com.ralvitia.buziness.Util;
import com.ralvitia.messages.I18nUtil;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class WelcomeView extends javax.swing.JFrame {

	/**
	 * Language code for I18nUtil.get lookups; the constructor replaces the empty default before
	 * initComponents reads it.
	 */
	private String lang = "";
	private JLabel jLabel1;
	private JLabel enIcon;
	private JLabel esIcon;
	private JLabel frIcon;
	private JLabel itIcon;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;

	/**
	 * Creates new form WelcomeView
	 */
	public WelcomeView(String lang) {
		this.lang = lang;
		initComponents();
		// Runs after initComponents, and its screen-fitted size and centred position replace the
		// size set by pack().
		windowDimension();
	}

	private void initComponents() {
		
		frIcon = new javax.swing.JLabel();
		enIcon = new javax.swing.JLabel();
		esIcon = new javax.swing.JLabel();
		itIcon = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();

		// EXIT_ON_CLOSE ends the JVM only when the user closes the window; the dispose() calls in
		// the flag handlers do not trigger it, so the program goes on with CosignForm.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(510, 360));
		setMaximumSize(new java.awt.Dimension(510, 360));
		setResizable(false);
		setTitle("RALVITIA COSIGN 3.1");
		setBackground(new java.awt.Color(255, 255, 255));
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/images/signature.gif")));
		frIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/flag-fr.png")));
		// Tooltips come from I18nUtil in the startup language, while the texts of jLabel3,
		// jLabel4, jLabel6 and jLabel7 are fixed strings.
		frIcon.setToolTipText(com.ralvitia.messages.I18nUtil.get("FRENCH", lang));
		frIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		frIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				frIconMouseClicked(evt);
			}
		});
		getContentPane().add(frIcon);
		frIcon.setBounds(230, 270, 20, 15);

		enIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/flag-en.png")));
		enIcon.setToolTipText(I18nUtil.get("ENGLISH", lang));
		enIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		enIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				enIconMouseClicked(evt);
			}
		});
		getContentPane().add(enIcon);
		// Visible flags sit side by side at y 270, 20 × 15 each; the hidden Spanish and Italian
		// ones are placed at y 250.
		enIcon.setBounds(250, 270, 20, 15);

		esIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/flag-es.png")));
		esIcon.setToolTipText(I18nUtil.get("SPANICH", lang));
		esIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		esIcon.setBackground(new java.awt.Color(255, 255, 255));
		// Hidden, so its click handler cannot fire until setVisible(true) is called.
		esIcon.setVisible(false);
		esIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				esIconMouseClicked(evt);
			}
		});
		getContentPane().add(esIcon);
		esIcon.setBounds(220, 250, 20, 15);

		itIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/flag-it.png")));
		itIcon.setToolTipText(I18nUtil.get("ITALIAN", lang));
		itIcon.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		itIcon.setBackground(new java.awt.Color(255, 255, 255));
		itIcon.setVisible(false);
		itIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				itIconMouseClicked(evt);
			}
		});
		getContentPane().add(itIcon);
		itIcon.setBounds(280, 250, 20, 15);

		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/header-bk.gif")));
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/ralvitia.gif")));
		// Swing paints the first-added child on top, so jLabel1, the 510 × 360 header background,
		// is added last to sit beneath the rest, and the flags, added earlier, stay above it.
		getContentPane().add(jLabel7);
		getContentPane().add(jLabel5);
		getContentPane().add(jLabel2);
		getContentPane().add(jLabel3);

		
		getContentPane().add(jLabel6);
		getContentPane().add(jLabel4);
		getContentPane().add(jLabel1);
		jLabel2.setBounds(0, 0, 230, 80);

		jLabel3.setBounds(70, 100, 370, 80);
		jLabel3.setText("RALVITIA COSIGN 3.1");
		// Style 0 is Font.PLAIN; 36 is the point size.
		jLabel3.setFont(new java.awt.Font("Tahoma", 0, 36));
		jLabel3.setForeground(new java.awt.Color(0, 102, 153));

		jLabel4.setBounds(190, 300, 130, 14);
		jLabel4.setText("Version 3.1 RALVITIA @ 2012");
		jLabel4.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabel4.setForeground(new java.awt.Color(0, 102, 153));

		jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/quitter.gif")));
		jLabel5.setBounds(440, 10, 60, 20);
		jLabel5.setText(I18nUtil.get("FERMER", lang));
		// Style 1 is Font.BOLD.
		jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabel5.setForeground(new java.awt.Color(0, 51, 102));

		jLabel6.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabel6.setForeground(new java.awt.Color(0, 102, 153));
		jLabel6.setBounds(190, 190, 370, 80);
		jLabel6.setText("Pour lancer l'utilitaire CoSign:");

		jLabel7.setFont(new java.awt.Font("Tahoma", 0, 11));
		jLabel7.setForeground(new java.awt.Color(0, 102, 153));
		jLabel7.setBounds(90, 210, 370, 80);
		jLabel7
				.setText("choisissez votre langue en cliquant sur l'un des deux pictogrammes.");

		jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel5MouseClicked(evt);
			}
		});

		jLabel1.setBounds(0, 0, 510, 360);

		pack();
	}

    /**
     * Clicking the close label exits at once with status 0, without disposing any window.
     */
    private void jLabel5MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel5MouseClicked
        System.exit(0);
    }//GEN-LAST:event_jLabel5MouseClicked

	private void itIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_itIconMouseClicked
		System.out.println("in italian");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("it");
				cosgnFrm.setVisible(true);
				cosgnFrm.setProvider(getProvider());
				cosgnFrm.initProvider();
			}
		});
		dispose();
	}//GEN-LAST:event_itIconMouseClicked

	private void esIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_esIconMouseClicked
		System.out.println("in spanish");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("es");
				cosgnFrm.setVisible(true);
				cosgnFrm.setProvider(getProvider());
				cosgnFrm.initProvider();
			}
		});
		dispose();
	}//GEN-LAST:event_esIconMouseClicked

	private void enIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_enIconMouseClicked
		System.out.println("in english");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("en");
				cosgnFrm.setVisible(true);
				cosgnFrm.setProvider(getProvider());
				cosgnFrm.initProvider();
			}
		});
		dispose();
	}//GEN-LAST:event_enIconMouseClicked

	/**
	 * The four flag handlers differ only in language code and log text. invokeLater runs the
	 * Runnable after this event returns, so dispose() below runs first; getProvider can still be
	 * called on the disposed frame, and the provider is set before initProvider.
	 */
	private void frIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_frIconMouseClicked
		System.out.println("in french");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CosignForm cosgnFrm = new CosignForm("fr");
				cosgnFrm.setVisible(true);
				cosgnFrm.setProvider(getProvider());
				cosgnFrm.initProvider();
			}
		});
		dispose();
	}//GEN-LAST:event_frIconMouseClicked

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		/* Create and display the form */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new WelcomeView(Locale.getDefault().getLanguage()).setVisible(true);
				try {
					// Runs after the window is already visible; if Plastic3D is unsupported, only
					// the stack trace is printed and the default look stays.
					PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
					UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
					for (java.awt.Window w : java.awt.Window.getWindows()) javax.swing.SwingUtilities.updateComponentTreeUI(w); // la fenêtre d'accueil est déjà affichée
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Cette méthode permet de récupérer le fournisseur.
	 *
	 * @return provider
	 */
	public String getProvider() {
		// Returns the key-store provider name handed to CosignForm: MSCAPI when Util.isWindows()
		// is true, otherwise PKCS12.
		if (Util.isWindows()) {
			return "MSCAPI";
		}
		return "PKCS12";
	}

	/**
	 * The usable area is the screen size minus the first screen device's insets; the window takes
	 * at most 492 × 282 of it and is centred. Example: a 1920 × 1080 screen with a 40-pixel bottom
	 * inset gives 1920 × 1040, size 492 × 282, location ((1920 − 492)/2, (1040 − 282)/2) = (714,
	 * 379).
	 */
	private void windowDimension(){
		Toolkit kit = this.getToolkit();
		GraphicsEnvironment ge = GraphicsEnvironment
			.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		Insets in = kit.getScreenInsets(gs[0].getDefaultConfiguration());
		Dimension d = kit.getScreenSize();
		int max_width = d.width - in.left - in.right;
		int max_height = d.height - in.top - in.bottom;
		// Math.min shrinks the window only on a screen with fewer than 492 × 282 usable pixels.
		this.setSize(Math.min(max_width, 492),Math.min(max_height, 282));
		// Integer division drops odd remainders, e.g. a usable width of 1919 gives (1919 − 492)/2
		// = 713.
		this.setLocation((max_width - this.getWidth()) / 2,(max_height- this.getHeight()) / 2);
	}
}
