// Stand-in for the service's ECG relay (wss://ecg-relay.example:8372/monitor, port 8372 on 127.0.0.1),
// started by Backend.start(). A writer's first text message {role, token, monitor_id} must match a
// session opened by POST monitor; its binary frames are decoded and logged; "end" closes the session
// and the socket.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * Keeps each writer's state as the connection's attachment, so the first text message
 * authenticates and later text and binary frames reuse it. startAndWait blocks for up to ten
 * seconds, until onStart or an error with no connection releases the latch. Binary frames are
 * little-endian: a type byte, then for ECG a time stamp double on the first frame only and 16-bit
 * samples, and for pulse a double and a short.
 */
class Relay extends WebSocketServer {
    private static final byte TYPE_ECG = 1, TYPE_PULSE = 2;

    private final Map<Integer, Backend.Monitor> monitors;
    private final CountDownLatch listening = new CountDownLatch(1);

    /** A writer's session; only its first ECG frame carries a time stamp. */
    private static class Writer {
        Backend.Monitor session;
        boolean ecgStarted;
    }

    Relay(InetSocketAddress address, Map<Integer, Backend.Monitor> monitors, SSLContext tls) {
        super(address);
        this.monitors = monitors;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
    }

    void startAndWait() {
        setReuseAddr(true);
        start();
        try {
            listening.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        listening.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Writer writer = conn.getAttachment();
        if (writer == null) {
            JsonObject start = JsonParser.parseString(message).getAsJsonObject();
            for (Backend.Monitor session : monitors.values()) {
                if ("writer".equals(start.get("role").getAsString()) && session.id == start.get("monitor_id").getAsInt()
                        && session.token.equals(start.get("token").getAsString())) {
                    writer = new Writer();
                    writer.session = session;
                    conn.setAttachment(writer);
                    log(writer, "writer started");
                    return;
                }
            }
            conn.close(CloseFrame.POLICY_VALIDATION, "no such monitor session");
        } else if (message.equals("end")) {
            monitors.values().remove(writer.session);
            log(writer, "end, session closed");
            conn.close(CloseFrame.NORMAL, "end");
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer frame) {
        Writer writer = conn.getAttachment();
        if (writer == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "start message missing");
            return;
        }
        frame.order(ByteOrder.LITTLE_ENDIAN);
        byte type = frame.get();
        if (type == TYPE_ECG) {
            String time = writer.ecgStarted ? "" : String.format(" time stamp %.3f,", frame.getDouble());
            writer.ecgStarted = true;
            log(writer, "ECG" + time + " " + frame.remaining() / 2 + " samples");
        } else if (type == TYPE_PULSE) {
            log(writer, String.format("pulse time stamp %.3f, %d bpm", frame.getDouble(), frame.getShort()));
        } else {
            log(writer, "unknown frame type " + type + ", " + frame.remaining() + " bytes");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
        if (conn == null) {
            listening.countDown();
        }
    }

    private static void log(Writer writer, String text) {
        System.out.println("relay: monitor " + writer.session.id + ": " + text);
    }
}
