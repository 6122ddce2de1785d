/*
 * A mixer provider whose single mixer hands out unbuffered source lines: each write blocks for the
 * play time of its bytes and, if stubs.audio.out is set, appends them to that file.
 */
package audiodevice;

import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card (this machine has none): a mixer whose source lines take
 * PCM bytes at the rate of their format and, when the system property stubs.audio.out
 * names a file, append them to it.
 */
public class AudioDeviceProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Stand-in audio device", "stubs", "A sound card stand-in", "1.0") { };

    private static final Line.Info LINE_INFO = new DataLine.Info(SourceDataLine.class,
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED,
                    AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, true));

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO)
            throw new IllegalArgumentException("not this provider's mixer: " + info);
        return new Device();
    }

    /** Base of the mixer and its lines: open state, no controls, no listeners. */
    static abstract class BaseLine implements Line {
        volatile boolean mOpen = false;
        public void open() { mOpen = true; }
        public void close() { mOpen = false; }
        public boolean isOpen() { return mOpen; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
        /**
         * Listeners are dropped, so no OPEN, START, STOP or CLOSE line events are ever sent,
         * unlike real Java Sound lines.
         */
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }

    static class Device extends BaseLine implements Mixer {
        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[] {LINE_INFO}; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
        public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
        public void unsynchronize(Line[] lines) { }
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

        public boolean isLineSupported(Line.Info info) {
            if (!info.getLineClass().isAssignableFrom(SourceDataLine.class))
                return false;
            AudioFormat[] formats = info instanceof DataLine.Info ? ((DataLine.Info) info).getFormats() : new AudioFormat[0];
            for (int i = 0; i < formats.length; i++) {
                AudioFormat.Encoding encoding = formats[i].getEncoding();
                if (!encoding.equals(AudioFormat.Encoding.PCM_SIGNED) && !encoding.equals(AudioFormat.Encoding.PCM_UNSIGNED))
                    return false;
            }
            return true;
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info))
                throw new IllegalArgumentException("not supported: " + info);
            return new Output();
        }
    }

    static class Output extends BaseLine implements SourceDataLine {
        private AudioFormat mFormat = new AudioFormat(44100, 16, 2, true, false);
        private int mBufferSize = 0;
        private volatile boolean mStarted = false;
        private long mFramesWritten = 0;

        public Line.Info getLineInfo() { return LINE_INFO; }
        public void open() { open(mFormat); }
        public void open(AudioFormat format) { open(format, (int) (format.getFrameRate() / 2) * format.getFrameSize()); }
        public void open(AudioFormat format, int bufferSize) {
            mFormat = format;
            mBufferSize = bufferSize;
            mOpen = true;
        }
        public void close() { mStarted = false; mOpen = false; }
        public void start() { mStarted = true; }
        public void stop() { mStarted = false; }
        /**
         * Returns at once, unlike a real line, which blocks until queued data has played; here
         * write has already waited.
         */
        public void drain() { }
        public void flush() { }
        public boolean isRunning() { return mStarted && mOpen; }
        public boolean isActive() { return mStarted && mOpen; }
        public AudioFormat getFormat() { return mFormat; }
        public int getBufferSize() { return mBufferSize; }
        /**
         * Always the whole buffer size, unlike a real line, which reports only the free space;
         * nothing queues because write sleeps instead.
         */
        public int available() { return mBufferSize; }
        public int getFramePosition() { return (int) mFramesWritten; }
        public long getLongFramePosition() { return mFramesWritten; }
        public long getMicrosecondPosition() { return (long) (mFramesWritten * 1000000L / mFormat.getFrameRate()); }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

        /**
         * Takes the bytes as a card would, in the time that they play; appends them to stubs.audio.out.
         */
        public int write(byte[] bytes, int offset, int length) {
            if (!mOpen)
                return 0;
            try {
                String out = System.getProperty("stubs.audio.out");
                if (out != null) {
                    FileOutputStream file = new FileOutputStream(out, true);
                    file.write(bytes, offset, length);
                    file.close();
                }
                Thread.sleep((long) (1000.0 * length / mFormat.getFrameSize() / mFormat.getFrameRate()));
            } catch (Exception ex) {
                return 0;
            }
            mFramesWritten += length / mFormat.getFrameSize();
            return length;
        }
    }
}
