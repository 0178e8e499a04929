package host;

import newsserver.StandInNewsServer;

import org.junit.rules.ExternalResource;

/** The stand-in news server around a test class, with the app's HTTP sent through it. */
public class StandInServer extends ExternalResource {
    private StandInNewsServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 takes any free port; restart starts the server again the same way.
        server = StandInNewsServer.start(0).useAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StandInNewsServer get() {
        return server;
    }

    public void stop() {
        server.stop();
    }

    public void restart() throws Exception {
        server = StandInNewsServer.start(0).useAsProxy();
    }
}
