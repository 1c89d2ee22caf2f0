/*
 * Checks that HttpClient.httpDownload throws UncheckedIOException on a 404. The test uses an
 * HttpServer with no contexts on a loopback port chosen by the system (port 0, read back for the
 * URL). The server is stopped in finally, so the port is freed even while the expected exception
 * propagates.
 */
package com.ralvitia.net;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(expected = UncheckedIOException.class)
	public void downloadOfAMissingFileFails() throws Exception {
		// serveur local sans aucune page : toute requête reçoit 404
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		try {
			HttpClient.httpDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/policy.jar",
					new File(tmp.getRoot(), "policy.jar").getPath());
		} finally {
			server.stop(0);
		}
	}
}
