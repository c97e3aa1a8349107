package net.garmelor.stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a pair of AirPods on the far end of the AACP channel (L2CAP PSM 0x1001), which a test or a run on
 * this machine cannot have. It works on the two streams of a Bluetooth socket (under Robolectric those of the
 * BluetoothSocket shadow): after the app subscribes to notifications (opcode 0x0F) it reports its battery (0x04),
 * ear detection (0x06) and its control settings (0x09: listening mode 0x0D, conversation awareness 0x28, cycle mask
 * 0x1A, long-press actions 0x16), and it answers each control write by taking the value and reporting it back, as
 * AirPods do. It can be told to stop answering.
 */
public final class AirPodsPeer implements Closeable {
    private static final byte[] PREFIX = {0x04, 0x00, 0x04, 0x00};

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final Thread thread;
    private final List<byte[]> controlWrites = new ArrayList<>();
    private volatile boolean running = true;
    private volatile boolean answersControlWrites = true;
    private volatile boolean subscribed;

    private int leftBattery = 90;
    private int rightBattery = 80;
    private int caseBattery = 50;
    private boolean leftInEar = true;
    private boolean rightInEar = true;
    /** Control settings by identifier, four value bytes each. */
    private final byte[][] controls = new byte[0x40][];

    public AirPodsPeer(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        controls[0x0D] = new byte[]{0x02, 0, 0, 0};
        controls[0x28] = new byte[]{0x02, 0, 0, 0};
        controls[0x1A] = new byte[]{0x0F, 0, 0, 0};
        controls[0x16] = new byte[]{0x01, 0x01, 0, 0};
        thread = new Thread(this::run, "airpods-peer");
        thread.setDaemon(true);
        thread.start();
    }

    public void setBattery(int left, int right, int caseLevel) {
        leftBattery = left;
        rightBattery = right;
        caseBattery = caseLevel;
    }

    public void setInEar(boolean left, boolean right) {
        leftInEar = left;
        rightInEar = right;
    }

    /** When false, control writes are taken silently and nothing is reported back. */
    public void setAnswersControlWrites(boolean answers) {
        answersControlWrites = answers;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** The control frames (opcode 0x09) that the app wrote, in order. */
    public synchronized List<byte[]> getControlWrites() {
        return new ArrayList<>(controlWrites);
    }

    /** The current value byte of a control setting, e.g. 0x0D for the listening mode. */
    public synchronized int getControl(int identifier) {
        return controls[identifier] == null ? -1 : controls[identifier][0] & 0xFF;
    }

    @Override
    public void close() {
        running = false;
        thread.interrupt();
    }

    private void run() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                // Polling keeps a pipe from failing while no thread of the app is writing.
                if (fromApp.available() <= 0) {
                    Thread.sleep(5);
                    continue;
                }
                int count = fromApp.read(buffer);
                if (count < 0) {
                    return;
                }
                pending.write(buffer, 0, count);
                byte[] rest = handleFrames(pending.toByteArray());
                pending.reset();
                pending.write(rest);
            }
        } catch (IOException | InterruptedException e) {
            running = false;
        }
    }

    /** Handles every whole frame in [data] and returns what is left over. */
    private byte[] handleFrames(byte[] data) throws IOException {
        int start = indexOfPrefix(data, 0);
        while (start >= 0 && data.length - start >= 6) {
            int opcode = (data[start + 4] & 0xFF) | ((data[start + 5] & 0xFF) << 8);
            int length = opcode == 0x09 ? 11 : opcode == 0x0F ? 10 : 6;
            if (data.length - start < length) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(data, start, start + length);
            if (opcode == 0x0F) {
                subscribed = true;
                sendState();
            } else if (opcode == 0x09) {
                takeControlWrite(frame);
            }
            start = indexOfPrefix(data, start + length);
        }
        return start < 0 ? new byte[0] : Arrays.copyOfRange(data, start, data.length);
    }

    private void takeControlWrite(byte[] frame) throws IOException {
        int identifier = frame[6] & 0xFF;
        synchronized (this) {
            controlWrites.add(frame);
            if (identifier < controls.length) {
                controls[identifier] = Arrays.copyOfRange(frame, 7, 11);
            }
        }
        if (answersControlWrites) {
            send(frame);
        }
    }

    private void sendState() throws IOException {
        send(new byte[]{0x04, 0x00, 0x04, 0x00, 0x04, 0x00, 0x03,
                0x04, 0x01, (byte) leftBattery, 0x02, 0x01,
                0x02, 0x01, (byte) rightBattery, 0x02, 0x01,
                0x08, 0x01, (byte) caseBattery, 0x01, 0x01});
        send(new byte[]{0x04, 0x00, 0x04, 0x00, 0x06, 0x00, (byte) (leftInEar ? 0 : 1), (byte) (rightInEar ? 0 : 1)});
        for (int identifier : new int[]{0x0D, 0x28, 0x1A, 0x16}) {
            byte[] value;
            synchronized (this) {
                value = controls[identifier];
            }
            send(new byte[]{0x04, 0x00, 0x04, 0x00, 0x09, 0x00, (byte) identifier, value[0], value[1], value[2], value[3]});
        }
    }

    private void send(byte[] frame) throws IOException {
        synchronized (toApp) {
            toApp.write(frame);
            toApp.flush();
        }
    }

    private static int indexOfPrefix(byte[] data, int from) {
        for (int i = from; i <= data.length - PREFIX.length; i++) {
            if (data[i] == PREFIX[0] && data[i + 1] == PREFIX[1] && data[i + 2] == PREFIX[2] && data[i + 3] == PREFIX[3]) {
                return i;
            }
        }
        return -1;
    }
}
