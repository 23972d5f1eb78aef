package cn.jalsario.mjpeg.recorder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Records frames into an AVI file with one MJPG video stream. start() opens the file, each
 * start(InputStream) appends one frame, and stop() writes the index and the header.
 */
public final class MjpegPlayer {

	/** RIFF, hdrl list, avih, strl list, strh and strf chunks, then the movi list header */
	private static final int HEADER_SIZE = 224;
	/** position of the "movi" fourcc, where index offsets count from */
	private static final int MOVI_START = 220;
	private static final int AVIF_HASINDEX = 0x10;
	private static final int AVIIF_KEYFRAME = 0x10;

	/** JPG frames are stored as the MJPG codec */
	private static final String CODEC = "MJPG";

	private final File file;
	private RandomAccessFile output;
	private final List<int[]> index = new ArrayList<int[]>();
	private int framesPerSecond = 20;
	private int width;
	private int height;
	private int maxFrameSize;

	public MjpegPlayer(File file, FrameFormat format) {
		this.file = file;
	}

	/**
	 * Creates the file and leaves room for the header that stop() writes.
	 */
	public synchronized void start() throws IOException {
		output = new RandomAccessFile(file, "rw");
		output.setLength(0);
		output.write(new byte[HEADER_SIZE]);
	}

	/**
	 * Appends the frame the stream holds as one video chunk.
	 */
	public synchronized void start(InputStream frame) throws IOException {
		byte[] data = frame.readAllBytes();
		int position = (int) output.getFilePointer();
		ByteBuffer chunk = littleEndian(8);
		chunk.put(fourcc("00dc")).putInt(data.length);
		output.write(chunk.array());
		output.write(data);
		if (data.length % 2 != 0) {
			output.write(0);
		}
		index.add(new int[] { position - MOVI_START, data.length });
		maxFrameSize = Math.max(maxFrameSize, data.length);
	}

	/**
	 * Writes the index and the header with the frame count, rate and size, and closes the file.
	 */
	public synchronized void stop() throws IOException {
		int moviSize = (int) output.getFilePointer() - MOVI_START;
		ByteBuffer idx = littleEndian(8 + 16 * index.size());
		idx.put(fourcc("idx1")).putInt(16 * index.size());
		for (int[] entry : index) {
			idx.put(fourcc("00dc")).putInt(AVIIF_KEYFRAME).putInt(entry[0]).putInt(entry[1]);
		}
		output.write(idx.array());
		int fileSize = (int) output.getFilePointer();

		ByteBuffer header = littleEndian(HEADER_SIZE);
		header.put(fourcc("RIFF")).putInt(fileSize - 8).put(fourcc("AVI "));
		header.put(fourcc("LIST")).putInt(192).put(fourcc("hdrl"));
		header.put(fourcc("avih")).putInt(56);
		header.putInt(1000000 / framesPerSecond).putInt(maxFrameSize * framesPerSecond).putInt(0)
				.putInt(AVIF_HASINDEX).putInt(index.size()).putInt(0).putInt(1)
				.putInt(maxFrameSize).putInt(width).putInt(height).put(new byte[16]);
		header.put(fourcc("LIST")).putInt(116).put(fourcc("strl"));
		header.put(fourcc("strh")).putInt(56);
		header.put(fourcc("vids")).put(fourcc(CODEC)).putInt(0).putShort((short) 0)
				.putShort((short) 0).putInt(0).putInt(1).putInt(framesPerSecond).putInt(0)
				.putInt(index.size()).putInt(maxFrameSize).putInt(-1).putInt(0)
				.putShort((short) 0).putShort((short) 0).putShort((short) width)
				.putShort((short) height);
		header.put(fourcc("strf")).putInt(40);
		header.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
				.put(fourcc(CODEC)).putInt(width * height * 3).putInt(0).putInt(0).putInt(0)
				.putInt(0);
		header.put(fourcc("LIST")).putInt(moviSize).put(fourcc("movi"));
		output.seek(0);
		output.write(header.array());
		output.close();
	}

	/**
	 * Frames per second, written into the header by stop().
	 */
	public synchronized void setFrameRate(int framesPerSecond) {
		this.framesPerSecond = framesPerSecond;
	}

	/**
	 * Frame size, written into the header by stop().
	 */
	public synchronized void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	private static ByteBuffer littleEndian(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] fourcc(String code) {
		return code.getBytes(StandardCharsets.US_ASCII);
	}
}
