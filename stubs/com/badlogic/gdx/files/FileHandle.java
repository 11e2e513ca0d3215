package com.badlogic.gdx.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the libGDX engine: a file given by its path; read from the file when there is one,
 * else from the classpath. A missing file throws a RuntimeException that names it.
 */
public class FileHandle {
	protected final String path;
	protected final File file;

	public FileHandle(String path, File file) {
		this.path = path;
		this.file = file;
	}

	/** The file of that name in the same folder. */
	public FileHandle sibling(String name) {
		return new FileHandle(parent() + name, file == null ? null : new File(file.getParentFile(), name));
	}

	protected String parent() {
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	public InputStream read() {
		try {
			if (file != null && file.isFile())
				return new FileInputStream(file);
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		}
		InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new RuntimeException("File not found: " + path);
		return in;
	}

	public byte[] readBytes() {
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		} finally {
			try { in.close(); } catch (IOException e) {}
		}
	}

	/** The whole file as UTF-8 text. */
	public String readString() {
		try {
			return new String(readBytes(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public OutputStream write(boolean append) {
		try {
			// A handle with no file, such as an asset, throws NullPointerException here; libGDX
			// refuses writes to internal files with its own runtime exception.
			file.getParentFile().mkdirs();
			return new FileOutputStream(file, append);
		} catch (IOException e) {
			throw new RuntimeException("Error writing file: " + path, e);
		}
	}
}
