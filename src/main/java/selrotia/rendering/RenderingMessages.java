/*
 * Lazily creates one shared message bundle for the resource base name
 * selrotia.rendering.lang.rendering_messages; the rendering dialog looks up its captions here.
 */
package selrotia.rendering;

import app.util.MessageBundle;

final class RenderingMessages extends MessageBundle {

	private static RenderingMessages instance = null;
	
		public static RenderingMessages getInstance() {
		if (instance == null) {
			instance = new RenderingMessages();
		}
		return instance;
	}
	
	private RenderingMessages() {
		super("selrotia.rendering.lang.rendering_messages");
	}
	
}
