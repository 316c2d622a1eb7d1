/*
 * Exercises the UdpClient singleton on its fixed port. Datagrams are sent to it from local
 * sockets, and its listener records each payload as a string and counts each connection-loss
 * report. resetInstance clears the private static instance by reflection before and after each
 * test, so every test starts from a fresh client. awaitReceived idles the main looper while it
 * polls, because listener calls are queued there. The tests cover reopening right after close, a
 * port already held by another socket, and which broadcast packets reach the listener.
 */
package com.melrobex.embersbbq.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.utils.NetworkUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdpClientTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private final List<String> received = new ArrayList<>();
    private int lost;

    private static void resetInstance() throws Exception {
        Field instance = UdpClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void sendFrom(String address, String text) throws Exception {
        // Binding to the given address makes it the packet's source, which lets the test send
        // either as this device or as another host.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(address))) {
            // getBytes and the listener's new String both use the platform charset, so the text
            // comes back unchanged.
            byte[] bytes = text.getBytes();
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), UdpClient.port));
        }
    }

    private void awaitReceived(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; received.size() < count; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private UdpClient listening() {
        UdpClient client = UdpClient.getInstance();
        client.setListener(new UdpClient.UdpListener() {
            @Override
            public void onPacketReceived() {
            }

            @Override
            public void onDataReceived(byte[] data, int size, int requestCode) {
                // Only the first size bytes of data belong to the packet, so the string is cut
                // there.
                received.add(new String(data, 0, size));
            }

            @Override
            public void onConnectionLost() {
                lost++;
            }
        });
        return client;
    }

    @Test
    public void reopensRightAfterCloseAndReportsAPortItCannotBind() throws Exception {
        resetInstance();
        UdpClient client = listening();
        try {
            // Open, close, then open again at once: the second open must bind the same port, shown
            // by a packet received after it.
            client.open();
            client.closeSocket();
            client.open();
            shadowOf(Looper.getMainLooper()).idle();
            sendFrom("127.0.0.1", "after reopen");
            awaitReceived(1);
            assertEquals(0, lost);
            client.closeSocket();
            // Holding the port with another socket makes the open fail to bind; this is reported
            // once through onConnectionLost, not thrown to the caller.
            try (DatagramSocket taken = new DatagramSocket(UdpClient.port)) {
                client.open();
            }
            assertEquals(1, lost);
        } finally {
            client.setListener(null);
            client.closeSocket();
            resetInstance();
        }
    }

    @Test
    public void broadcastsOnItsPortAndDeliversPacketsOfOthersButNotItsOwn() throws Exception {
        String broadcastAddress = UdpClient.broadcastAddress;
        // Broadcasting to loopback sends the client's own message back to it on its port; the real
        // address is restored in finally.
        UdpClient.broadcastAddress = "127.0.0.1";
        resetInstance();
        UdpClient client = listening();
        try {
            client.open();
            // Sent to broadcastAddress on the client's own port, where the loopback hands it back.
            client.sendMessage("hello,grill");
            awaitReceived(1);

            // The queue size before the sends is the baseline. Waiting for four more messages on
            // the paused main looper makes both later packets arrive before any delivery runs.
            ShadowPausedMessageQueue mainQueue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
            int queued = mainQueue.internalGetSize();
            String ownAddress = NetworkUtils.getInstance().getLocalIp();
            // getLocalIp may give null; then no own echo is sent and the check covers only the
            // other packets.
            if (ownAddress != null) {
                sendFrom(ownAddress, "own echo");
            }
            // Both are received before the main looper hands either on: each keeps its own bytes.
            sendFrom("127.0.0.1", "grill:EB-Deck");
            sendFrom("127.0.0.1", "who is there");
            for (long end = System.currentTimeMillis() + 5000; mainQueue.internalGetSize() < queued + 4; Thread.sleep(20)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
            }
            awaitReceived(3);
            // The own echo is absent, and the others keep their arrival order and distinct
            // contents.
            assertEquals(Arrays.asList("hello,grill", "grill:EB-Deck", "who is there"), received);
        } finally {
            client.setListener(null);
            client.closeSocket();
            resetInstance();
            UdpClient.broadcastAddress = broadcastAddress;
        }
    }
}
