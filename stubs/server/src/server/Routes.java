// Part of the replacement server (see Server.java): registers every area's routes, and serves uploads back.
package server;

final class Routes {
    static void registerAll() {
        AccountRoutes.register();
        FanRoutes.register();
        MeRoutes.register();
        CatalogueRoutes.register();
        RecruitRoutes.register();
        RegistRoutes.register();
        PlayRoutes.register();
        TokeRoutes.register();
        MvpRoutes.register();
        Server.routePath("/media/", r -> {
            byte[] content = Server.store.media.get(r.restAt(0));
            return content == null ? Server.status(404, "Not found.") : new Server.Reply(200, content, "application/octet-stream");
        });
    }
}
