/*
 * Stand-in for a network TV (not the real device). It listens on 127.0.0.1 only, on the ports in
 * the string resources {@code connection_dst_port_c_sersies} (the remote session: handshake, auth
 * reply, key and text packets) and {@code connection_dst_port_b_sersies} (B series: one
 * "code\n" per socket). It records what it receives and can drop the session, which is how a
 * connection loss is tried. A refusing TV denies the handshake and keeps its B series port closed.
 */
package com.draviria.remote.stubs.tv;

import android.content.Context;

import com.ralteza.AppResourceIds;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class TvStandIn implements Closeable {

    private final boolean refusing;
    private final ServerSocket sessionServer;
    private final ServerSocket bSeriesServer;
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<String> packets = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> bSeriesSockets = Collections.synchronizedList(new ArrayList<String>());
    private volatile int sessionsEnded;

    public TvStandIn(Context context, boolean refusing) throws IOException {
        this.refusing = refusing;
        sessionServer = listen(context, AppResourceIds.connection_dst_port_c_sersies);
        bSeriesServer = refusing ? null : listen(context, AppResourceIds.connection_dst_port_b_sersies);
        accept(sessionServer, true);
        if (bSeriesServer != null) {
            accept(bSeriesServer, false);
        }
    }

    /** @return the session's messages as decoded: "hello name", "key KEY_x", "text t". */
    public List<String> packets() {
        synchronized (packets) {
            return new ArrayList<String>(packets);
        }
    }

    /** @return what each closed B series socket carried, one entry per socket. */
    public List<String> bSeriesSockets() {
        synchronized (bSeriesSockets) {
            return new ArrayList<String>(bSeriesSockets);
        }
    }

    /** @return how many sessions the app ended by closing its side. */
    public int sessionsEnded() {
        return sessionsEnded;
    }

    /** Closes every open connection, as a TV that is switched off. */
    public void dropConnections() {
        synchronized (sockets) {
            for (Socket socket : sockets) {
                closeQuietly(socket);
            }
            sockets.clear();
        }
    }

    @Override
    public void close() {
        closeQuietly(sessionServer);
        closeQuietly(bSeriesServer);
        dropConnections();
    }

    /** Binds the port, waiting up to a minute while another run on this machine holds it. */
    private static ServerSocket listen(Context context, int portRes) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                Integer.parseInt(context.getString(portRes)));
        for (int attempt = 0; ; attempt++) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(address);
                return server;
            } catch (BindException busy) {
                server.close();
                if (attempt == 600) {
                    throw busy;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
    }

    private void accept(final ServerSocket server, final boolean session) {
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        sockets.add(socket);
                        start(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (session) {
                                        serveSession(socket);
                                    } else {
                                        serveBSeries(socket);
                                    }
                                } catch (IOException ignored) {
                                    // the app or the stand-in closed the socket
                                }
                            }
                        });
                    }
                } catch (IOException ignored) {
                    // server closed
                }
            }
        });
    }

    private void serveSession(Socket socket) throws IOException {
        Reader reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1);
        Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.ISO_8859_1);
        if (reader.read() == -1) {
            return;
        }
        readField(reader);
        Reader device = new StringReader(readField(reader));
        device.skip(2);
        readField(device);
        readField(device);
        packets.add("hello " + decode(readField(device)));
        writer.write(0);
        if (refusing) {
            writeField(writer, "e\0");
        } else {
            writeField(writer, "iapp.samsung");
            writeField(writer, "d\0\1\0");
        }
        writer.flush();
        int type;
        while ((type = reader.read()) != -1) {
            readField(reader);
            Reader payload = new StringReader(readField(reader));
            payload.skip(type == 0 ? 3 : 2);
            packets.add((type == 0 ? "key " : "text ") + decode(readField(payload)));
        }
        sessionsEnded++;
        closeQuietly(socket);
    }

    private void serveBSeries(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            data.write(b);
        }
        bSeriesSockets.add(new String(data.toByteArray(), StandardCharsets.US_ASCII));
        closeQuietly(socket);
    }

    /** A field is its length as two bytes (low, then high), then the text. */
    private static String readField(Reader reader) throws IOException {
        int low = reader.read();
        int high = reader.read();
        if (low == -1 || high == -1) {
            throw new EOFException();
        }
        int length = low | high << 8;
        char[] text = new char[length];
        int done = 0;
        while (done < length) {
            int n = reader.read(text, done, length - done);
            if (n == -1) {
                throw new EOFException();
            }
            done += n;
        }
        return new String(text);
    }

    private static void writeField(Writer writer, String text) throws IOException {
        writer.write(text.length() & 0xFF);
        writer.write(text.length() >> 8);
        writer.write(text);
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "TvStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
