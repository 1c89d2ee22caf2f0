/*
 * Checks that ExtensionInstaller places files under the directory named by the java.home system
 * property. One test serves a body from a local HTTP server and expects that body in lib/security.
 * The other expects a resource copied into bin. Before each test java.home is pointed at a fresh
 * temporary folder, and afterwards the saved value is put back, so the files read back lie inside
 * that folder.
 */
package com.ixbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitia.buziness.FileManipulation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionInstallerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String javaHome;

	@Before
	public void pointJavaHomeAtTemp() {
		javaHome = System.getProperty("java.home");
		// System properties are shared by the whole JVM, so without the restore in restoreJavaHome
		// later tests would see the temporary folder as the JDK home.
		System.setProperty("java.home", tmp.getRoot().getPath());
	}

	@After
	public void restoreJavaHome() {
		System.setProperty("java.home", javaHome);
	}

	@Test
	public void downloadLandsInLibSecurity() throws Exception {
		final byte[] body = "politique de securite".getBytes();
		// Port 0 lets the system pick a free port, which the URL below reads back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/policy.jar", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			// The target directory is created up front so the download has an existing
			// lib/security folder to land in.
			new File(tmp.getRoot(), "lib/security").mkdirs();
			ExtensionInstaller.downloadExtensionFileSecurity("http://localhost:" + server.getAddress().getPort() + "/policy.jar", "policy.jar");
		} finally {
			// Stopped in finally so a failing download does not leave the server holding its port.
			server.stop(0);
		}
		assertEquals("politique de securite", FileManipulation.readTextFile(new File(tmp.getRoot(), "lib/security/policy.jar").getPath()));
	}

	@Test
	public void nativeInstallCopiesTheResourceIntoBin() throws Exception {
		new File(tmp.getRoot(), "bin").mkdir();
		ExtensionInstaller.installExtensionFile("pkcs11wrapper.dll", true);
		// Only the opening of the copied text is compared, not the whole resource.
		assertTrue(FileManipulation.readTextFile(new File(tmp.getRoot(), "bin/pkcs11wrapper.dll").getPath()).startsWith("Blank stand-in"));
	}
}
