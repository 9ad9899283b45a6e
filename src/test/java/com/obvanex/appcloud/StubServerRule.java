/*
 * Wraps each test. before() starts the server, saves the two proxy properties and points them at
 * it. after() stops the server and restores the properties. A test can call stop() partway through
 * to make later requests fail.
 */
package com.obvanex.appcloud;

import com.obvanex.appcloud.stub.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in on a free port and routes http through it (http.proxyHost/Port), restoring both after.
 * Use: {@code @Rule public StubServerRule server = new StubServerRule();}
 */
public class StubServerRule extends ExternalResource {

	/**
	 * Public so tests can reach the running server. It is null once stop() has run.
	 */
	public HttpServer server;
	private String oldHost, oldPort;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the OS pick a free port. The real port is read back below through
		// getAddress().
		server = StubServer.start(0);
		// The old values are captured before they are overwritten, so after() can put back exactly
		// what was there, including a property that was absent.
		oldHost = System.getProperty("http.proxyHost");
		oldPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	/** stops the server (requests fail as when offline); after() may still run */
	public void stop() {
		// The null check makes a second stop do nothing, for example a test's own stop() followed
		// by after().
		if (server != null)
			server.stop(0);
		server = null;
	}

	@Override
	protected void after() {
		stop();
		restore("http.proxyHost", oldHost);
		restore("http.proxyPort", oldPort);
	}

	private static void restore(String key, String value) {
		// System.setProperty rejects a null value, so a property that was unset before the test is
		// cleared instead of set.
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}
}
