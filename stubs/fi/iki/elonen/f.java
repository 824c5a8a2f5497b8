/*
 * Stand-in for the web server class that selrotia.imagemap.WebServer extends (no registry serves
 * it). It hands the real work on to NanoHTTPD's SimpleWebServer (nanohttpd-webserver), which
 * serves the files of the given folder, and passes one log line per request to e(String).
 */
package fi.iki.elonen;

import java.io.File;

public class f extends SimpleWebServer {

	/**
	 * @param host  the address to listen on
	 * @param port  the port to listen on
	 * @param wwwroot the folder that is served
	 * @param quiet passed on to SimpleWebServer: true keeps it from printing to the console
	 */
	public f(String host, int port, File wwwroot, boolean quiet) {
		super(host, port, wwwroot, quiet);
	}

	/** Starts the server. */
	public void a() throws java.io.IOException {
		start(SOCKET_READ_TIMEOUT, false);
		e("webserver started: port " + getListeningPort());
	}

	/** Stops the server. */
	public void b() {
		stop();
	}

	/** Returns the port the server listens on. */
	public int d() {
		return getListeningPort();
	}

	/** Returns true while the server runs. */
	public boolean f() {
		return wasStarted() && isAlive();
	}

	@Override
	public Response serve(IHTTPSession session) {
		Response response = super.serve(session);
		e(session.getMethod() + " " + session.getUri() + " " + response.getStatus().getRequestStatus());
		return response;
	}

	/** Gets the log lines of the server; subclasses show them. */
	protected void e(String info) {
	}
}
