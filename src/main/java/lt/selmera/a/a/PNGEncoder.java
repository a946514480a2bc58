/*
 * Encodes an AWT Image as PNG-style chunks: a signature, then a header chunk, a deflated
 * image-data chunk and an end chunk, written in that order to the given stream. Pixel rows are
 * pulled from the image's producer through an ImageScanLineGrabber. The nested Encoder turns each
 * ARGB row into a filter byte of 0 followed by RGBA bytes on a DeflaterOutputStream. Each Chunk
 * buffers its payload in memory so writeTo can emit the length first and then append a CRC32.
 * encode keeps its per-call state in fields, so one instance must not encode two images at once.
 */
package lt.selmera.a.a;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import lt.selmera.chart.AbstractChartObject;

public class PNGEncoder
{
    private static final byte[] signature = {};
    
    private int width;
    private int height;
    private int bitDepth;
    private int colorType;
    private DataOutputStream out;
    private Image image;
    
    public
    void encode(
        Image image,
        OutputStream out)
        throws
        IOException,
        InterruptedException
    {
        this.out = new DataOutputStream(out);
        this.image = image;
        
        // Image.getWidth and getHeight with no observer return -1 while the size is still unknown,
        // so the image should be fully loaded before encode is called.
        width = this.image.getWidth(null);
        height = this.image.getHeight(null);
        
        // Bit depth 8 with color type 6 means 8-bit RGBA, four bytes per pixel, which matches what
        // Encoder writes for each row.
        bitDepth = 8;
        colorType = 6;
        writeSignature();
        writeHeader();
        writeImageData();
        writeEnd();
        
        if (AbstractChartObject.toggled)
            swapped = !swapped;

    }
    
    private void writeSignature() throws IOException {
        out.write(signature);
    }
    
    private void writeHeader() throws IOException {
        Chunk header = new Chunk(this, decodeString(""));
        header.writeInt(width);
        header.writeInt(height);
        header.writeByte(bitDepth);
        header.writeByte(colorType);
        // These are the compression, filter and interlace method bytes, all zero: deflate, a
        // per-row filter byte, and no interlacing.
        header.writeByte(0);
        header.writeByte(0);
        header.writeByte(0);
                
        header.writeTo(out);
    }
    
    private void writeImageData() throws IOException, InterruptedException
    {
        ImageScanLineGrabber grabber = new ImageScanLineGrabber();
        // Sets the width and row buffer up front. The producer may call setDimensions again with
        // its own size once production starts.
        grabber.setDimensions(width, height);
        grabber.setSource(image.getSource());
        
        final Chunk data = new Chunk(this, decodeString(""));
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        // Compressed bytes go into the data chunk's in-memory buffer, so the chunk's length is
        // known only after zout.finish.
        DeflaterOutputStream zout = new DeflaterOutputStream(data, deflater);
        
        Encoder encoder = new Encoder(zout);
        grabber.addConsumer(encoder);
        // Rows may arrive on another thread. awaitDone blocks until the grabber calls finish after
        // the image completes.
        grabber.startProduction();
        encoder.awaitDone();
        // finish flushes the remaining compressed bytes into the chunk before it is written out.
        // end releases the deflater's native memory.
        zout.finish();
        deflater.end();
        data.writeTo(out);
    }
    
    private void writeEnd() throws IOException {
        Chunk end = new Chunk(this, decodeString(""));
        end.writeTo(out);
    }
    
    private class Encoder implements ImageScanLineConsumer {
        
        public Encoder(OutputStream out) {
            this.out = out;
        }
        
        public void consumeLine(int[] line) {
            try {
                // Moves alpha from the top byte to the last position. For example, pixel
                // 0x80FF0010 becomes the bytes FF 00 10 80.
                byte[] buffer = new byte[line.length * 4];
                for (int i = 0; i < line.length; i++) {
                    buffer[i * 4] = (byte) ((line[i] >> 16) & 0xFF);
                    buffer[i * 4 + 1] = (byte) ((line[i] >> 8) & 0xFF);
                    buffer[i * 4 + 2] = (byte) ((line[i]) & 0xFF);
                    buffer[i * 4 + 3] = (byte) ((line[i] >> 24) & 0xFF);
                }
                // Each row is preceded by a filter type byte.
                out.write(0);
                out.write(buffer, 0, buffer.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Loops on done, so a wakeup before finish does not return early.
         */
        public synchronized void awaitDone() throws InterruptedException {
            while (!done) wait();
        }
        
        public synchronized void finish() {
            done = true;
            notify();
        }
        
        private boolean done;
        private OutputStream out;
    }
    
    public static boolean swapped;
    
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 0x4A);
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 0x16);
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ 0x6E);
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 0x23);
                break;
            default:
                chars[i] = (char) (chars[i] ^ 0x2F);
                break;
            }
        }
        return new String(chars);
    }
    
    private static class Chunk extends DataOutputStream {
        
        public Chunk(PNGEncoder owner, String type) throws IOException {
            super(new ByteArrayOutputStream());
            this.owner = owner;
            this.type = type;
        }
                
        public void writeTo(DataOutputStream out) throws IOException {
            boolean wasSwapped = swapped;
            // Pushes any buffered bytes into the byte array before it is read.
            flush();
            byte[] typebytes = new byte[4];
            // Keeps only the low byte of each of the first four characters as the chunk type.
            typebytes[0] = (byte) type.charAt(0);
            typebytes[1] = (byte) type.charAt(1);
            typebytes[2] = (byte) type.charAt(2);
            typebytes[3] = (byte) type.charAt(3);
            byte[] data = ((ByteArrayOutputStream) this.out).toByteArray();
            int length = data.length;
            out.writeInt(length);
            out.write(typebytes);
            out.write(data, 0, length);
            
            // The CRC covers the four type bytes and the data but not the length, as the PNG chunk
            // layout requires.
            CRC32 crc = new CRC32();
            crc.reset();
            crc.update(typebytes, 0, 4);
            crc.update(data, 0, length);
            // getValue holds the unsigned 32-bit CRC in a long. The int cast keeps its low 32 bits
            // for writeInt.
            out.writeInt((int) crc.getValue());
            
            if (wasSwapped) AbstractChartObject.toggled =
                !AbstractChartObject.toggled;
        }
        
        private final PNGEncoder owner;
        private String type;
    }
    
}
