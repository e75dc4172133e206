/*
 * Starts the stand-ins that the app reaches over the network, on this machine: the backend (Backend).
 * The app is pointed at them by system properties (see README): aven.backend=http://127.0.0.1:<port>.
 * Tests call start(); the README's start command runs main().
 */
package standin;

public class StandIns {

    private static Backend backend;
    /** The SMTP stand-in (GreenMail) that login.Mail sends to: the mails sent are in mail.getReceivedMessages(). */
    public static com.icegreen.greenmail.util.GreenMail mail;

    /** Starts the stand-ins once per JVM and points the app's settings at them; later calls reset their state. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("aven.backend") == null) {
            backend = new Backend();
            int port = backend.start(0);
            System.setProperty("aven.backend", "http://127.0.0.1:" + port);
            System.setProperty("aven.sinric", "http://127.0.0.1:" + port + "/sinric/");
            mail = new com.icegreen.greenmail.util.GreenMail(new com.icegreen.greenmail.util.ServerSetup(3025, "127.0.0.1", "smtp").dynamicPort())
                    .withConfiguration(new com.icegreen.greenmail.configuration.GreenMailConfiguration().withDisabledAuthentication());
            mail.start();
            System.setProperty("aven.smtp.host", "127.0.0.1");
            System.setProperty("aven.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        } else {
            if (mail != null) mail.purgeEmailFromAllMailboxes();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(System.getProperty("aven.backend") + "/standin/reset").openConnection();
            c.setRequestMethod("POST");
            c.getResponseCode();
            c.disconnect();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("standin.port", "5000"));
        new Backend().start(port);
        System.out.println("backend stand-in: http://127.0.0.1:" + port + "/iot/ (run the app with -Daven.backend=http://127.0.0.1:" + port + ")");
    }
}
