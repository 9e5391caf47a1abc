/*
 * Stand-in for the discovery side of a network TV (not the real device), beside {@link TvStandIn}.
 * It answers SSDP M-SEARCH requests on 127.0.0.1, on the port of the string resource
 * {@code discovery_search_port}, when they search for its remote control receiver (or for all
 * devices), and serves its UPnP device description (deviceType, friendlyName, modelName, UDN) over
 * HTTP on 127.0.0.1 at the LOCATION given in the answer.
 */
package com.draviria.remote.stubs.tv;

import android.content.Context;

import com.draviria.remote.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TvDiscoveryStandIn implements Closeable {

    static final String DEVICE_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";

    private final DatagramSocket ssdp;
    private final HttpServer http;
    private final String udn = "uuid:" + UUID.randomUUID();

    public TvDiscoveryStandIn(Context context, String modelName, String friendlyName) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        final byte[] description = ("<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<device>\n<deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                + "<friendlyName>" + friendlyName + "</friendlyName>\n"
                + "<manufacturer>Stand-in</manufacturer>\n"
                + "<modelName>" + modelName + "</modelName>\n"
                + "<UDN>" + udn + "</UDN>\n</device>\n</root>\n").getBytes(StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/description.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
                exchange.sendResponseHeaders(200, description.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(description);
                }
            }
        });
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(local,
                Integer.parseInt(context.getString(R.string.discovery_search_port))));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                answerSearches();
            }
        }, "TvDiscoveryStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private void answerSearches() {
        String location = "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                ssdp.receive(packet);
                String target = searchTarget(new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.US_ASCII));
                // Replies at once and ignores MX. Even for ssdp:all it sends a single reply whose
                // ST is its device type, where a UPnP device sends one per root device, UDN and
                // type. A upnp:rootdevice search gets no reply.
                if (DEVICE_TYPE.equals(target) || "ssdp:all".equals(target)) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                            + "LOCATION: " + location + "\r\nSERVER: StandIn/1.0 UPnP/1.0\r\n"
                            + "ST: " + DEVICE_TYPE + "\r\nUSN: " + udn + "::" + DEVICE_TYPE + "\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII);
                    ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException ignored) {
            // socket closed
        }
    }

    /** @return the ST header of an M-SEARCH request, null for any other message. */
    private static String searchTarget(String request) {
        String[] lines = request.split("\r\n");
        if (!lines[0].startsWith("M-SEARCH * HTTP/1.1")) {
            return null;
        }
        for (String line : lines) {
            if (line.regionMatches(true, 0, "ST:", 0, 3)) {
                return line.substring(3).trim();
            }
        }
        return null;
    }

    @Override
    public void close() {
        ssdp.close();
        http.stop(0);
    }
}
