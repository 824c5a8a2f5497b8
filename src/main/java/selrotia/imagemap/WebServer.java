package selrotia.imagemap;

import java.io.File;

/**
 * Server that forwards its log messages to the panel through runInUi.
 */
class WebServer extends fi.iki.elonen.f {
		final WebServerPanel serverPane;
		
		public WebServer(WebServerPanel serverpane, String host, int port, File wwwroot, boolean licence) {
			super(host, port, wwwroot, licence);
			this.serverPane = serverpane;
		}

		@Override
		protected	void e(String info) {
			serverPane.runInUi(info);
		}
}
