package cn.jalsario.mjpeg.stream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Reads the device's multipart/x-mixed-replace MJPEG stream one JPEG frame at a time.
 */
public final class MjpegInputStream extends DataInputStream {

	private static final String CONTENT_LENGTH = "content-length:";
	private static final int CONNECT_TIMEOUT = 3000;

	/**
	 * The stream opened last; initialize() closes it.
	 */
	private static MjpegInputStream current = null;

	private final HttpGet request;
	private byte[] data;

	private MjpegInputStream(InputStream in, HttpGet request) {
		super(new BufferedInputStream(in));
		this.request = request;
	}

	/**
	 * Closes a stream left open by an earlier open(), so a new connection starts clean.
	 */
	public static void initialize() {
		if (current != null) {
			current.close();
			current = null;
		}
	}

	/**
	 * Requests the stream at url; returns null when it can't connect or the answer is not 200.
	 */
	public static MjpegInputStream open(String url) {
		HttpGet request = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONNECT_TIMEOUT);
			request = new HttpGet(URI.create(url));
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				current = new MjpegInputStream(response.getEntity().getContent(), request);
				return current;
			}
			request.abort();
		} catch (Exception exception) {
			System.out.println("MjpegInputStream connect exception=" + exception.getMessage());
			if (request != null) {
				request.abort();
			}
		}
		return null;
	}

	/**
	 * Reads the next part of the stream and decodes its JPEG; getData() then returns its bytes.
	 */
	public Bitmap readFrame() throws IOException {
		int length = -1;
		boolean inHeaders = false;
		String line;
		// The boundary and the part's headers end with an empty line.
		while (true) {
			line = readLine();
			if (line == null) {
				throw new EOFException();
			}
			if (line.isEmpty()) {
				if (inHeaders) {
					break;
				}
				continue;
			}
			inHeaders = true;
			if (line.toLowerCase().startsWith(CONTENT_LENGTH)) {
				length = Integer.parseInt(line.substring(CONTENT_LENGTH.length()).trim());
			}
		}
		if (length < 0) {
			throw new IOException("frame without Content-Length");
		}
		byte[] jpeg = new byte[length];
		readFully(jpeg);
		data = jpeg;
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	/**
	 * The JPEG bytes of the frame read last.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Aborts the request, which also ends the endless stream underneath.
	 */
	@Override
	public void close() {
		request.abort();
	}
}
