/*
 * Part of the backend stand-in (see StubServer): the paths of the app's merchant area.
 */
package stubserver;

final class MerchantRoutes {
	static void register(StubServer s) {
	}
}
