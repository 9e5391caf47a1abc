/*
 * Finds TVs on the local network in two stages. doInBackground sends a search datagram, gathers
 * replies until the socket times out, and fetches the description at each new sender's LOCATION.
 * describe parses that description with a ModelNameHandler that is given the device before
 * parsing. The answered set keeps a TV that replies several times from being described twice.
 * Every network failure is swallowed, so the caller only sees a shorter list.
 */
package com.draviria.remote.model;

import android.content.Context;

import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.util.BackgroundTask;
import com.ralteza.AppResourceIds;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

/**
 * Background search for TVs: an SSDP M-SEARCH for the TV's remote control receiver, sent to the
 * address and port of the settings, then each answering TV's device description (its LOCATION)
 * read for its model name. onPostExecute receives the mutable list of the TVs found.
 */
public class TvDiscoveryTask extends BackgroundTask<Void, Void, List<TvDevice>> {

    private static final String SEARCH_TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";

    private final Context context;

    public TvDiscoveryTask(Context context) {
        this.context = context;
    }

    /**
     * Sends the search up to connection_retries times, while no TV answered, and collects the
     * answers until none came for retry_timeout milliseconds. A TV answering twice is listed once.
     */
    @Override
    protected List<TvDevice> doInBackground(Void... params) {
        List<TvDevice> devices = new ArrayList<TvDevice>();
        // Addresses already described in this run, so their repeated answers are skipped.
        Set<InetAddress> answered = new HashSet<InetAddress>();
        // These settings are parsed before the try, so a value that is not a number throws out of
        // the task instead of being swallowed.
        int retries = Integer.valueOf(context.getString(AppResourceIds.connection_retries));
        int timeout = Integer.valueOf(context.getString(AppResourceIds.retry_timeout));
        String host = context.getString(R.string.discovery_search_address);
        int port = Integer.valueOf(context.getString(R.string.discovery_search_port));
        DatagramSocket socket = null;
        try {
            // HTTP-style text over UDP: lines end with CRLF and a blank line closes the request.
            // MX 1 asks TVs to answer within one second.
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + port
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: " + SEARCH_TARGET + "\r\n\r\n")
                    .getBytes("US-ASCII");
            socket = new DatagramSocket();
            // The timeout applies to each receive, so collecting ends after timeout ms of silence,
            // not after a fixed total.
            socket.setSoTimeout(timeout);
            // A new search goes out only while the list is empty. With 3 retries and no answers,
            // three searches are sent and the wait is about three timeouts.
            for (int i = 0; i < retries && devices.isEmpty(); i++) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), port));
                try {
                    while (true) {
                        // A fresh buffer per packet; a longer answer is cut to 2048 bytes.
                        DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                        socket.receive(answer);
                        String location = locationOf(new String(answer.getData(), 0, answer.getLength(), "US-ASCII"));
                        // add returns false for a known address, so only a first answer is
                        // described.
                        if (location != null && answered.add(answer.getAddress())) {
                            TvDevice device = describe(answer.getAddress(), location);
                            if (device != null) {
                                devices.add(device);
                            } else {
                                // Forgetting the address lets a later answer from the same TV try
                                // the description again.
                                answered.remove(answer.getAddress());
                            }
                        }
                    }
                } catch (SocketTimeoutException endOfAnswers) {
                    // no more answers to this search
                }
            }
        } catch (IOException ignored) {
            // no network: the TVs found so far are returned
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return devices;
    }

    /**
     * @return the LOCATION of a successful answer to the search, null for anything else.
     */
    private static String locationOf(String answer) {
        String[] lines = answer.split("\r\n");
        // Any first line other than a 200 status gives null.
        if (!lines[0].startsWith("HTTP/1.1 200")) {
            return null;
        }
        for (String line : lines) {
            int colon = line.indexOf(':');
            // Header names match in any case, and the value is everything after the first colon,
            // so colons inside the URL stay in it.
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("LOCATION")) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /**
     * @return the TV at the address, named by the model name of its description, or null when the
     *         description can't be read. Its series comes from the model name, C series otherwise.
     */
    private TvDevice describe(InetAddress address, String location) {
        TvDevice device = new TvDevice();
        device.setAddress(address);
        // Set before parsing, so it is the value left when nothing replaces it.
        device.setDeviceType(DeviceType.C_SERIES);
        ModelNameHandler handler = new ModelNameHandler();
        handler.setDevice(device);
        int timeout = Integer.valueOf(context.getString(AppResourceIds.connection_socket_timeout));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            InputStream in = connection.getInputStream();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Lets the handler receive local names and namespaces separately.
                factory.setNamespaceAware(true);
                factory.newSAXParser().parse(in, handler);
            } finally {
                in.close();
            }
            return device;
        } catch (Exception error) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
