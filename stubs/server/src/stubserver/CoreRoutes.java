/*
 * Part of the backend stand-in (see StubServer): the paths of the app's core area (the about-us page
 * shown by 联系我们).
 */
package stubserver;

final class CoreRoutes {
	static void register(StubServer s) {
		s.on("/m/aboutUs", r -> "<html><body><h3>关于我们</h3><p>示例科技</p></body></html>");
	}
}
