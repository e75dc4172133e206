/*
 * Starts the stand-ins that the app reaches over the network, on this machine: the backend (Backend) and
 * Debian's mosquitto broker, which carries the Particle cloud stand-in's events, and an SMTP server (GreenMail).
 * The app is pointed at them by system properties (see README): aven.backend=http://127.0.0.1:<port>,
 * aven.store=http://127.0.0.1:<port> (the backend serves the store page), aven.sinric=http://127.0.0.1:<port>/sinric/,
 * particle.broker=tcp://127.0.0.1:<port>, aven.smtp.host, aven.smtp.port.
 * Tests call start(); main() starts them alone, e.g. for the app on a device pointed here.
 */
package standin;

public class StandIns {

    /** The SMTP stand-in (GreenMail) that login.Mail sends to: the mails sent are in mail.getReceivedMessages(). */
    public static com.icegreen.greenmail.util.GreenMail mail;

    /**
     * Starts the stand-ins at the addresses that the settings give (surefire sets them for the tests), unless
     * they already run there; a backend that runs already is reset to its seed, the mailboxes are emptied.
     */
    public static synchronized void start() throws Exception {
        int smtp = Integer.parseInt(System.getProperty("aven.smtp.port", "3025"));
        if (mail == null && !listening(smtp)) {
            mail = new com.icegreen.greenmail.util.GreenMail(new com.icegreen.greenmail.util.ServerSetup(smtp, "127.0.0.1", "smtp"))
                    .withConfiguration(new com.icegreen.greenmail.configuration.GreenMailConfiguration().withDisabledAuthentication());
            mail.start();
        }
        if (mail != null) mail.purgeEmailFromAllMailboxes();
        String backend = System.getProperty("aven.backend", "http://127.0.0.1:5000");
        int port = java.net.URI.create(backend).getPort();
        if (!listening(port)) {
            new Backend().start(port);
        } else {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(backend + "/standin/reset").openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
        }
        broker(java.net.URI.create(System.getProperty("particle.broker", "tcp://127.0.0.1:1883")).getPort());
    }

    /** Starts mosquitto on the port unless something listens there already; it stops with this JVM. */
    static int broker(int port) throws Exception {
        if (!listening(port)) {
            final Process p = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
        }
        return port;
    }

    static boolean listening(int port) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in: " + System.getProperty("aven.backend", "http://127.0.0.1:5000") + "/iot/");
        System.out.println("broker: " + System.getProperty("particle.broker", "tcp://127.0.0.1:1883"));
        Thread.currentThread().join();
    }
}
