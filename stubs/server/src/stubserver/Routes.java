/*
 * Part of the backend stand-in (see StubServer): registers each area's paths.
 */
package stubserver;

final class Routes {
	static void register(StubServer s) {
		CoreRoutes.register(s);
		NewaddRoutes.register(s);
		QuanquanleRoutes.register(s);
		XibiRoutes.register(s);
		SweepRoutes.register(s);
		FinanceRoutes.register(s);
		MerchantRoutes.register(s);
		MallRoutes.register(s);
	}
}
