// Stands for the native library J1939Drivers (libJ1939Drivers.so, loaded after gnustl_shared)
// behind com.draravel.internal.btjni.btjniJNI: its handle tables for the RawIO channels, the
// drivers and the Java interfaces registered with it, and its elm327 driver, which talks to the
// adapter through the app's iDatalinkDevice (sendData out, RawIO.addMessage in). Only the natives
// the app's Java code calls are here; any other native answers 0/null.
package stubs;

import com.draravel.internal.DatalinkDevices.iDatalinkDevice;
import com.draravel.internal.btjni.BluetoothRawIO;
import com.draravel.internal.btjni.DriverBase;
import com.draravel.internal.btjni.RawIO;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.draravel.internal.btjni.btjniJNI")
public class J1939Drivers {

	/** A RawIO channel: the Java device that sends for it, and what the device received. */
	static final class Channel {
		volatile Object javaInterface;
		final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
	}

	/** A loaded driver and the channel it is wired to. */
	static final class Driver {
		volatile long rawIO;
	}

	// Like the library's own state, these live as long as the app's classes: the app registers
	// DLAUtils once per process (ConnectionManager.instance()).
	static final Map<Long, Object> handles = new ConcurrentHashMap<>();
	static final Map<String, Object> javaInterfaces = new ConcurrentHashMap<>();
	private static final AtomicLong nextHandle = new AtomicLong(0x1000);

	static long add(Object o) {
		long h = nextHandle.addAndGet(16);
		handles.put(h, o);
		return h;
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void setJavaInterface(String id, Object intf) {
		javaInterfaces.put(id, intf);
	}

	@Implementation
	protected static long new_BluetoothRawIO() {
		return add(new Channel());
	}

	/** The stand-in keeps one handle for a channel, seen as BluetoothRawIO or as RawIO. */
	@Implementation
	protected static long BluetoothRawIO_SWIGSmartPtrUpcast(long channel) {
		return channel;
	}

	@Implementation
	protected static long castToBluetoothRawIO(long channel, RawIO self) {
		return handles.get(channel) instanceof Channel ? channel : 0;
	}

	@Implementation
	protected static void BluetoothRawIO_setJavaInterface(long channel, BluetoothRawIO self, Object intf) {
		((Channel) handles.get(channel)).javaInterface = intf;
	}

	@Implementation
	protected static Object BluetoothRawIO_getJavaInterface(long channel, BluetoothRawIO self) {
		return ((Channel) handles.get(channel)).javaInterface;
	}

	@Implementation
	protected static void RawIO_addMessage(long channel, RawIO self, byte[] message) {
		Object c = handles.get(channel);
		if (c instanceof Channel) {
			((Channel) c).received.add(message);
		}
	}

	/** Only the elm327 driver is built into the stand-in; other names load nothing (0). */
	@Implementation
	protected static long DriverLoader_load(String name) {
		return "elm327".equals(name) ? add(new Driver()) : 0;
	}

	@Implementation
	protected static void DriverBase_setRawIO(long driver, DriverBase self, long channel, RawIO rawIO) {
		((Driver) handles.get(driver)).rawIO = channel;
	}

	@Implementation
	protected static long DriverBase_getRawIO(long driver, DriverBase self) {
		return ((Driver) handles.get(driver)).rawIO;
	}

	/**
	 * The elm327 driver's start: resets the adapter ("ATZ") through the device's sendData and waits
	 * up to two seconds for its prompt ('>') to come back through RawIO.addMessage.
	 */
	static boolean adapterAnswers(long driver) throws InterruptedException {
		Channel channel = (Channel) handles.get(((Driver) handles.get(driver)).rawIO);
		if (!((iDatalinkDevice) channel.javaInterface).sendData("ATZ\r".getBytes(StandardCharsets.US_ASCII))) {
			return false;
		}
		StringBuilder answer = new StringBuilder();
		long end = System.currentTimeMillis() + 2000;
		while (answer.indexOf(">") < 0 && System.currentTimeMillis() < end) {
			byte[] part = channel.received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (part != null) {
				answer.append(new String(part, StandardCharsets.US_ASCII));
			}
		}
		return answer.indexOf(">") >= 0;
	}
}
