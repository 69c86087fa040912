// Stands for the ELM327 chip of an OBD adapter at the far end of the RFCOMM socket: it reads the
// commands the app's BluetoothDLA writes (ending in '\r') and answers on the socket's input the
// way an ELM327 does, each answer ending with its '>' prompt. It stops when the app closes the
// socket's streams.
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

	static String answer(String command) {
		if (command.equals("ATZ")) {
			return "\r\rELM327 v1.5\r\r>";
		}
		if (command.equals("ATI")) {
			return "ELM327 v1.5\r\r>";
		}
		return command.startsWith("AT") ? "OK\r\r>" : "NO DATA\r\r>";
	}

	@Override
	public void run() {
		StringBuilder command = new StringBuilder();
		try {
			for (int b = fromApp.read(); b != -1; b = fromApp.read()) {
				if (b == '\r') {
					toApp.write(answer(command.toString().toUpperCase()).getBytes(StandardCharsets.US_ASCII));
					toApp.flush();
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
