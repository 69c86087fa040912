// Stands for the ELM327 chip of an OBD adapter at the far end of the RFCOMM socket: it reads the
// commands the app's BluetoothDLA writes (ending in '\r') and answers the one the app sends, the
// reset ATZ, on the socket's input as an ELM327 does, ending with its '>' prompt. It stops when
// the app closes the socket's streams.
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowBluetoothSocket;

final class Elm327 implements Runnable {

	private final InputStream fromApp;
	private final OutputStream toApp;

	private Elm327(ShadowBluetoothSocket socket) {
		fromApp = socket.getOutputStreamSink();
		toApp = socket.getInputStreamFeeder();
	}

	static void answerOn(ShadowBluetoothSocket socket) {
		Thread chip = new Thread(new Elm327(socket), "ELM327");
		chip.setDaemon(true);
		chip.start();
	}

	@Override
	public void run() {
		StringBuilder command = new StringBuilder();
		try {
			for (int b = fromApp.read(); b != -1; b = fromApp.read()) {
				if (b == '\r') {
					// The app sends only the reset; the chip answers it with its version and prompt.
					if (command.toString().equalsIgnoreCase("ATZ")) {
						toApp.write("\r\rELM327 v1.5\r\r>".getBytes(StandardCharsets.US_ASCII));
						toApp.flush();
					}
					command.setLength(0);
				} else if (b != ' ' && b != '\n') {
					command.append((char) b);
				}
			}
		} catch (IOException e) {
			// The app closed its end.
		}
	}
}
