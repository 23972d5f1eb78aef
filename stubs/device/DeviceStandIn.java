/*
 * Stand-in for the camera vehicle (a device, not part of the app): it speaks the device's side of
 * the app's protocols so the app can be run and tested without the vehicle.
 *   HTTP port 80: /videostream.cgi?resolution=..&rate=.. streams generated 320x240 JPEG frames as
 *   multipart/x-mixed-replace, paced by the rate code; /wconfig.cgi answers ssid=..&channel=..
 *   and, given ?ssid=..&channel=.., stores the new values first.
 *   UDP port 60000: answers a hello frame with a confirm frame and prints each control frame.
 * Run: java stubs/device/DeviceStandIn.java [address]   (stubs/run-device.sh runs it in a network
 * namespace of its own)
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class DeviceStandIn {

    public static final int HTTP_PORT = 80;
    public static final int UDP_PORT = 60000;
    private static final String BOUNDARY = "frame";
    /** rate code -> frames per second, as the app's settings arrays give them */
    private static final Map<Integer, Integer> RATES = Map.of(1, 20, 3, 15, 6, 10, 11, 5);

    private static String ssid = "CameraCar";
    private static String channel = "6";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetAddress address = InetAddress.getByName(args.length > 0 ? args[0] : "0.0.0.0");
        startHttp(new InetSocketAddress(address, HTTP_PORT));
        System.out.println("device stand-in: HTTP on port " + HTTP_PORT + ", UDP on port " + UDP_PORT);
        serveUdp(new DatagramSocket(new InetSocketAddress(address, UDP_PORT)));
    }

    public static HttpServer startHttp(InetSocketAddress address) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/videostream.cgi", DeviceStandIn::stream);
        server.createContext("/wconfig.cgi", DeviceStandIn::config);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static synchronized void config(HttpExchange exchange) throws IOException {
        Map<String, String> values = query(exchange);
        if (values.containsKey("ssid") && values.containsKey("channel")) {
            ssid = values.get("ssid");
            channel = values.get("channel");
            System.out.println("config stored: ssid=" + ssid + " channel=" + channel);
        }
        byte[] body = ("ssid=" + ssid + "&channel=" + channel + "\r\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void stream(HttpExchange exchange) throws IOException {
        String rate = query(exchange).getOrDefault("rate", "1");
        int fps = RATES.getOrDefault(Integer.parseInt(rate), 20);
        exchange.getResponseHeaders().set("Content-Type",
                "multipart/x-mixed-replace;boundary=" + BOUNDARY);
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int n = 0; ; n++) {
                byte[] jpeg = frame(n);
                out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: "
                        + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(1000 / fps);
            }
        } catch (IOException | InterruptedException closed) {
            // the app closed the stream
        }
    }

    /** A 320x240 picture with a bar that moves from frame to frame and the frame number. */
    static byte[] frame(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(20, 60, 110));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.ORANGE);
        g.fillRect((n * 8) % 320, 0, 40, 240);
        g.setColor(Color.WHITE);
        g.drawString("frame " + n, 10, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void serveUdp(DatagramSocket socket) throws IOException {
        byte[] buffer = new byte[8];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            byte[] f = packet.getData();
            if (packet.getLength() != 8 || (f[0] & 0xFF) != 0xA5 || checksum(f) != f[7]) {
                System.out.println("ignored a malformed frame");
            } else if (f[1] == 0x01) {
                byte[] confirm = { (byte) 0xA5, 0x02, 0, 0, 0, 0, 0, 0 };
                confirm[7] = checksum(confirm);
                socket.send(new DatagramPacket(confirm, 8, packet.getSocketAddress()));
                System.out.println("hello from " + packet.getSocketAddress() + ", confirmed");
            } else if (f[1] == 0x03) {
                System.out.println("control offset=" + f[2] + " frequency=" + f[3] + " level=" + f[4]
                        + " channel=" + f[5] + " sequence=" + (f[6] & 0xFF));
            }
        }
    }

    private static byte checksum(byte[] f) {
        byte sum = 0;
        for (int i = 0; i < 7; i++) {
            sum ^= f[i];
        }
        return sum;
    }
}
