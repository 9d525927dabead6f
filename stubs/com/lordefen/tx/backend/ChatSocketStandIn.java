// Stand-in for the app's chat socket servers (ws://<fixed address>:2346/2347/51237/51238; not available here).
// A Java-WebSocket server on 127.0.0.1 at a free port that relays each message to the other connected clients.
package com.lordefen.tx.backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class ChatSocketStandIn extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<String> received = new CopyOnWriteArrayList<>();

    private ChatSocketStandIn() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    public static ChatSocketStandIn startServer() throws InterruptedException {
        ChatSocketStandIn s = new ChatSocketStandIn();
        s.setReuseAddr(true);
        s.start();
        s.started.await();
        return s;
    }

    public int port() {
        return getPort();
    }

    /** host:port that replaces the code's fixed socket addresses (e.g. for -Dtx.ws.host). */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stopServer() throws InterruptedException {
        stop(1000);
    }

    /** Every message the clients sent, in order. */
    public List<String> received() {
        return Collections.unmodifiableList(received);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        for (WebSocket other : getConnections()) {
            if (other != conn && other.isOpen()) {
                other.send(message);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("chat socket stand-in: " + ex);
        if (conn == null) {
            started.countDown(); // the server itself failed: don't keep startServer() waiting
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
