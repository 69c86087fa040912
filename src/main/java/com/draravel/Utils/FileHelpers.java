/*
 * Reads a whole input stream into a byte array, or writes a byte array to a file, closing the
 * stream or file even when an exception is thrown.
 */
package com.draravel.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelpers {

	static public byte[] load(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream modules = new ByteArrayOutputStream();

			int size;

			byte[] buffer = new byte[8 * 1024];

			// Loops until read returns -1; a zero-byte read sleeps 1 ms and retries rather than
			// ending.
			while (true) {
				size = is.read(buffer);

				if (size > 0) {
					modules.write(buffer, 0, size);
				} else if (size == -1) {
					break;
				} else {
					// No data was read, slow back down
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {

					}
				}
			}

			return modules.toByteArray();
		} finally {
			// Closes the caller's stream on success too.
			is.close();
		}
	}

	static public void writeFile(File file, byte[] bytes) throws IOException {
		// Creates the file, or truncates an existing one.
		FileOutputStream out = new FileOutputStream(file);

		try {
			out.write(bytes);
			out.flush();
		} finally {
			out.close();
		}
	}

}
