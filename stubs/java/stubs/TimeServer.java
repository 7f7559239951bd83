/*
 * Part of the backend stand-in (see Backend and the README, "Stand-ins"): a small SNTP (RFC 4330)
 * responder on a loopback UDP port, standing for the time servers the app asks. Its clock is the
 * given instant plus the real time passed since it started; each answer is computed from the
 * request (its transmit time comes back as the originate time).
 */
package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.time.Duration;
import java.time.Instant;

public final class TimeServer implements Runnable {
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final DatagramSocket socket;
    private final Instant clockStart;
    private final Instant realStart = Instant.now();

    private TimeServer(DatagramSocket socket, Instant clockStart) {
        this.socket = socket;
        this.clockStart = clockStart;
    }

    /** Starts a responder on a free loopback port whose clock begins at the given instant. */
    public static TimeServer start(Instant clockStart) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        TimeServer server = new TimeServer(socket, clockStart);
        Thread thread = new Thread(server, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The responder's clock now, in ms since 1970. */
    public long now() {
        return clockStart.plus(Duration.between(realStart, Instant.now())).toEpochMilli();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = now();
                if (request.getLength() < 48 || (buffer[0] & 0x7) != 3) {
                    continue; // only client requests (mode 3) are answered
                }
                byte[] answer = new byte[48];
                answer[0] = (byte) ((buffer[0] & 0x38) | 4); // the client's version, mode 4 (server)
                answer[1] = 1; // stratum 1
                answer[2] = buffer[2];
                answer[3] = (byte) -20;
                System.arraycopy(buffer, 40, answer, 24, 8); // originate = the client's transmit time
                writeTimeStamp(answer, 16, received);
                writeTimeStamp(answer, 32, received);
                writeTimeStamp(answer, 40, now());
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
