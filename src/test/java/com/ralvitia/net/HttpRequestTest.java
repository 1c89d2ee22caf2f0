/*
 * Runs HttpRequest against a loopback HttpServer that is started before and stopped after each
 * test; its single handler echoes the request path as the body. The test builds two requests but
 * sends only the first, with one form element, and expects its own path back. This shows the
 * request used its own connection. Disconnecting the request that was never sent must not throw.
 */
package com.ralvitia.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTest {

	private HttpServer server;

	private String url;

	/** Serveur local qui répond le chemin de la requête reçue. */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				// The request body is read to its end before the response headers are sent.
				while (in.read() != -1) {
				}
				byte[] body = exchange.getRequestURI().getPath().getBytes();
				// The declared length equals the body size, so the client reads exactly the echoed
				// path.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void eachRequestSendsOnItsOwnConnection() throws Exception {
		HttpRequest premiere = new HttpRequest(new URL(url + "/un"));
		HttpRequest seconde = new HttpRequest(new URL(url + "/deux"));
		premiere.addInputElement("strCertificat", "certificat");
		assertEquals("/un", new BufferedReader(new InputStreamReader(premiere.send())).readLine());
		premiere.disconnect();
		seconde.disconnect();
	}
}
