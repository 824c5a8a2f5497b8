package selrotia.imagemap;

import java.io.File;

import fi.iki.elonen.SimpleWebServer;

/**
 * Server that forwards one log line per request to the panel through runInUi.
 */
class WebServer extends SimpleWebServer {
		final WebServerPanel serverPane;
		
		public WebServer(WebServerPanel serverpane, String host, int port, File wwwroot, boolean licence) {
			super(host, port, wwwroot, licence);
			this.serverPane = serverpane;
		}

		@Override
		public Response serve(IHTTPSession session) {
			Response response = super.serve(session);
			serverPane.runInUi(session.getMethod() + " " + session.getUri() + " " + response.getStatus().getRequestStatus());
			return response;
		}
}
