/*
 * Runs TcpClient against a loopback ServerSocket that plays the grill, and catches GrillMonitor
 * frames from the default EventBus into a queue. One long test follows a fixed order: connect,
 * receive a frame that arrives over two writes, and send commands through BleConnectionManager.
 * Then the grill drops the link so the heartbeat reports it lost, the reconnect delay passes, a
 * send redials, and sending finally moves to a Bluetooth FakeGrill. Each stage waits on state left
 * by the one before, so the steps cannot be reordered. The finally block stops reconnecting, the
 * heartbeat timer, the socket and the executor so no thread outlives the test.
 */
package com.melrobex.embersbbq.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.HexUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    /**
     * Events may arrive on a thread other than the test's, so a blocking queue lets the test poll
     * with a timeout.
     */
    private final BlockingQueue<GrillMonitor> frames = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(GrillMonitor monitor) {
        frames.add(monitor);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 8 seconds and fails with timed out once the deadline passes
        // before the condition holds.
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void wifiLinkCarriesFramesAndCommandsReconnectsAfterLossAndGivesWayToBluetooth() throws Exception {
        EventBus.getDefault().register(this);
        NotificationManager notifications = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        TcpClient client = TcpClient.getInstance();
        // Port 0 picks a free port, the backlog is 1 and only loopback is bound; the 8 second
        // accept timeout stops a client that never dials from hanging the test.
        try (ServerSocket grillServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            grillServer.setSoTimeout(8000);
            client.setServerIp("127.0.0.1");
            client.setPort(grillServer.getLocalPort());
            client.connectAsync();
            try (Socket grill = grillServer.accept()) {
                grill.setSoTimeout(8000);
                // A read with part of a frame only is passed over, and the link stays.
                grill.getOutputStream().write(HexUtils.hexToBytes("00c800e1"));
                Thread.sleep(300);
                grill.getOutputStream().write(HexUtils.hexToBytes("00c800e1f00000320096004600c81102"));
                GrillMonitor monitor = frames.poll(8, TimeUnit.SECONDS);
                assertEquals("00c8", monitor.getCurrentTemp());
                assertEquals("0096", monitor.getProbe1SetTemp());
                assertTrue(TcpClient.connected);

                // Though sent through BleConnectionManager, the frame is expected on this socket
                // while the Wi-Fi link is up; readFully blocks until exactly four bytes arrive.
                BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrame("00", 225));
                byte[] written = new byte[4];
                new DataInputStream(grill.getInputStream()).readFully(written);
                assertEquals("ff0000e1", HexUtils.bytesToHex(written));
                // sendData passes raw bytes, which must arrive unchanged.
                BleConnectionManager.getInstance().sendData(HexUtils.hexToBytes("0100f000"));
                new DataInputStream(grill.getInputStream()).readFully(written);
                assertEquals("0100f000", HexUtils.bytesToHex(written));
            }

            // The grill went away: the heartbeat finds the link dead and says so.
            await(() -> shadowOf(notifications).getNotification(123456789) != null);
            assertFalse(TcpClient.connected);
            Notification lost = shadowOf(notifications).getNotification(123456789);
            assertEquals("Connection Lost！", lost.extras.getString(Notification.EXTRA_TEXT));
            // Waiting for heartbeatTask to clear lets the reconnect step start from a client that
            // has finished tearing down.
            await(() -> client.heartbeatTask == null);

            // After the reconnect delay the client dials the same grill again.
            FakeGrill.idle(Duration.ofSeconds(10));
            try (Socket again = grillServer.accept()) {
                await(() -> TcpClient.connected);
            }

            // The grill closed that link: a send, dropped, dials it again.
            await(() -> !TcpClient.connected && client.heartbeatTask == null);
            client.sendMessage(CommandUtils.buildFrame("00", 250));
            try (Socket third = grillServer.accept()) {
                await(() -> TcpClient.connected);
                // Connecting a Bluetooth FakeGrill drops the Wi-Fi link, and the next send goes to
                // the Bluetooth grill instead of the third socket.
                FakeGrill ble = FakeGrill.connected();
                assertFalse(TcpClient.connected);
                BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrame("00", 250));
                assertEquals("00190400ff0000fa", ble.lastWritten());
            }
        } finally {
            // Reconnecting is switched off before the socket is closed; then the timer is
            // cancelled and the executor threads are stopped and awaited for up to 5 seconds, so
            // none leak into the next test.
            client.setAutoReconnect(false);
            if (client.heartbeatTimer != null) {
                client.heartbeatTimer.cancel();
            }
            client.closeSocket(false);
            client.executor.shutdownNow();
            client.executor.awaitTermination(5, TimeUnit.SECONDS);
        }
    }
}
