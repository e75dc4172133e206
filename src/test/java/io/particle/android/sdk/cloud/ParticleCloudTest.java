package io.particle.android.sdk.cloud;

import static org.junit.Assert.assertEquals;

import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The cloud stand-in hands a published event to the subscriber of its name's prefix, via mosquitto. */
public class ParticleCloudTest {
    private static final int PORT = 18883;

    @Test
    public void publishedEventReachesOnlyTheSubscriberOfItsPrefix() throws Exception {
        // listening() decides who owns the broker: one found running is left alone, and one
        // started here is destroyed at the end.
        Process broker = listening() ? null : new ProcessBuilder("mosquitto", "-p", "" + PORT).start();
        String setting = System.getProperty(ParticleCloud.BROKER_PROPERTY);
        System.setProperty(ParticleCloud.BROKER_PROPERTY, "tcp://127.0.0.1:" + PORT);
        ParticleCloud cloud = new ParticleCloud();
        try {
            // Waits up to 50 × 100 ms = 5 s for the port to accept connections.
            for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);
            final BlockingQueue<String> got = new LinkedBlockingQueue<>();
            cloud.logOut(); // as the app does before logging in: must not throw
            cloud.logIn("user", "key");
            cloud.subscribeToAllEvents("u1/p1status", new ParticleEventHandler() {
                public void onEvent(String eventName, ParticleEvent e) {
                    got.add(eventName + "=" + e.dataPayload);
                }

                public void onEventError(Exception e) {
                    got.add("error");
                }
            });
            // The other name is published first, so if it were delivered it would reach the queue
            // ahead of the expected event and the poll would return it.
            cloud.publishEvent("u1/p1hubstatus", "other", 2, 60);
            cloud.publishEvent("u1/p1status", "rm_1_on", 2, 60);
            assertEquals("u1/p1status=rm_1_on", got.poll(10, TimeUnit.SECONDS));
        } finally {
            cloud.logOut();
            if (setting == null) System.clearProperty(ParticleCloud.BROKER_PROPERTY);
            else System.setProperty(ParticleCloud.BROKER_PROPERTY, setting);
            if (broker != null) broker.destroy();
        }
    }

    private static boolean listening() {
        // Opening a TCP connection is the liveness check; any failure counts as not listening.
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
