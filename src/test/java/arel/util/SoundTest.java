/*
 * Builds small WAVE files in a temporary folder and checks how RSound reads, resamples, compares,
 * serializes and plays them, along with the looping and notification players. Before each test the
 * stubs.audio.out property points at a fresh file, and it is cleared afterwards. The assertions
 * read back from that file the bytes that playback wrote, so sound is checked by content and
 * length.
 */
package arel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quicktime.QTSession;

public class SoundTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File mOut;

    @Before
    public void recordPlayedBytes() throws Exception {
        mOut = tmp.newFile("played.raw");
        System.setProperty("stubs.audio.out", mOut.getPath());
    }

    @After
    public void stopRecording() {
        System.clearProperty("stubs.audio.out");
    }

    /** Writes a WAVE file holding the given frames. */
    private File wave(String name, AudioFormat format, byte[] frames) throws Exception {
        File file = tmp.newFile(name);
        // The frame count is the byte count divided by the frame size; for example 4000 bytes of
        // 16-bit mono make 2000 frames.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(frames), format, frames.length / format.getFrameSize()),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Big-endian 16-bit samples of a ramp. */
    private static byte[] ramp(int count, int step) {
        // Sample i is i * step, stored high byte first; with step 7, sample 100 is 700, which
        // gives bytes 2 and 188.
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) ((i * step) >> 8);
            bytes[2 * i + 1] = (byte) (i * step);
        }
        return bytes;
    }

    private static short[] samples(int count, int step) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++)
            samples[i] = (short) (i * step);
        return samples;
    }

    private void waitForPlayed(long bytes) throws Exception {
        // Polls every 25 ms for at most 200 rounds, about 5 seconds, and returns without failing
        // if the file never reaches that size.
        for (int i = 0; i < 200 && mOut.length() < bytes; i++)
            Thread.sleep(25);
    }

    @Test
    public void soundFilesAreReadAsMono16BitSamples() throws Exception {
        RSound mono = RSound.getSoundFromFile(wave("mono.wav", new AudioFormat(8000, 16, 1, true, true), ramp(2000, 7)));
        assertArrayEquals(samples(2000, 7), mono.samples);
        assertEquals(8000.0, mono.sampleRate, 0);

        // Signed 8-bit samples are widened into the high byte, so shifting each one back by 8
        // recovers it, including the limits -128 and 127.
        byte[] eight = {0, 10, -10, 127, -128};
        short[] widened = RSound.getSoundFromFile(wave("eight.wav", new AudioFormat(8000, 8, 1, true, false), eight)).samples;
        assertEquals(eight.length, widened.length);
        for (int i = 0; i < eight.length; i++)
            assertEquals(eight[i], widened[i] >> 8);

        byte[] stereo = new byte[4 * 1000];
        for (int i = 0; i < 1000; i++) {
            // The two byte pairs of each frame read as 100 and 256 + 44 = 300, so averaging the
            // channels gives 200.
            stereo[4 * i + 1] = (byte) 100; // left 100, right 300
            stereo[4 * i + 2] = 1;
            stereo[4 * i + 3] = 44;
        }
        short[] averaged = RSound.getSoundFromFile(wave("stereo.wav", new AudioFormat(8000, 16, 2, true, true), stereo)).samples;
        assertEquals(1000, averaged.length);
        assertEquals(200, averaged[999]);

        File text = tmp.newFile("notes.txt");
        FileWriter writer = new FileWriter(text);
        writer.write("no sound here");
        writer.close();
        // A file that is not audio must give null rather than an exception.
        assertNull(RSound.getSoundFromFile(text));
    }

    @Test
    public void soundsResampleCompareAndSurviveAFile() throws Exception {
        RSound half = RSound.getSoundFromFile(wave("half.wav", new AudioFormat(22050, 16, 1, true, true), ramp(1000, 10)));
        // At 22050 Hz the sound is doubled to 44100 Hz: each of the 999 gaps between 1000 samples
        // yields its start and its midpoint, two bytes each, hence 4 * 999 bytes, and samples 10
        // and 11 are 5 * 10 = 50 and 55.
        byte[] normalized = half.getNormalizedSamples();
        assertEquals(4 * 999, normalized.length);
        assertEquals(50, (normalized[20] << 8) | (normalized[21] & 0xff));
        assertEquals(55, (normalized[22] << 8) | (normalized[23] & 0xff));

        RSound other = RSound.getSoundFromFile(wave("other.wav", new AudioFormat(22050, 16, 1, true, true), ramp(998, 12)));
        // Over the 998 shared samples the difference at i is 12i - 10i = 2i, which averages to
        // 997; the squares sum to 4 times the sum of i squared up to 997, and the expected
        // deviation is the square root of that sum over 998.
        long sumOfSquares = 4L * 997 * 998 * 1995 / 6;
        assertEquals("lengths differ by 2, average diff = 997.0, standard deviation = " + Math.sqrt(sumOfSquares / 998.0),
                half.diffString(other));

        File saved = tmp.newFile("half.ser");
        RSound.writeObjectToFile(half, saved.getPath());
        // Equality is by content, so both a deserialized copy and a clone equal the original.
        assertEquals(half, RSound.readObjectFromFile(saved.getPath()));
        assertEquals(half, half.clone());
        assertFalse(half.equals(other));
    }

    @Test
    public void playingSendsTheNormalizedBigEndianSamples() throws Exception {
        byte[] frames = ramp(4410, 3);
        // A little-endian file at 44100 Hz needs no resampling, so play() must output exactly the
        // big-endian ramp.
        RSound sound = RSound.getSoundFromFile(wave("play.wav", new AudioFormat(44100, 16, 1, true, false), toLittleEndian(frames)));
        sound.play();
        assertArrayEquals(frames, Files.readAllBytes(mOut.toPath()));
        // play(byte[]) writes the bytes it is given as they are, so the output grows by exactly 2.
        sound.play(new byte[] {1, 2});
        assertEquals(frames.length + 2, mOut.length());
    }

    private static byte[] toLittleEndian(byte[] bigEndian) {
        byte[] little = new byte[bigEndian.length];
        for (int i = 0; i < bigEndian.length; i += 2) {
            little[i] = bigEndian[i + 1];
            little[i + 1] = bigEndian[i];
        }
        return little;
    }

    @Test
    public void playLoopRepeatsUntilStopped() throws Exception {
        // 2205 16-bit samples make 4410 bytes, so the wait below lets at least three passes play
        // before stopLoop().
        final RSound sound = RSound.getSoundFromFile(wave("loop.wav", new AudioFormat(44100, 16, 1, true, true), ramp(2205, 5)));
        Thread loop = new Thread() {
            public void run() {
                sound.playLoop();
            }
        };
        loop.start();
        waitForPlayed(3 * 4410);
        sound.stopLoop();
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertTrue(mOut.length() >= 3 * 4410);
    }

    @Test
    public void notificationFilePlaysOnItsOwnThreadUntilTheSessionClosesAndAgainAfter() throws Exception {
        byte[] frames = ramp(3000, 9);
        // Starting a notification must open the QuickTime session.
        QTManager.playNotificationFile(wave("ding.wav", new AudioFormat(22050, 16, 1, true, true), frames));
        assertTrue(QTSession.isInitialized());
        waitForPlayed(frames.length);
        Thread.sleep(100);
        assertArrayEquals(toLittleEndian(frames), Files.readAllBytes(mOut.toPath())); // as WAVE holds them
        Thread notifier = null;
        // The playing thread is found by a stack that contains QTManager.notificationSound, so the
        // test can show that closing the session ends it.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (Arrays.toString(thread.getStackTrace()).contains("QTManager.notificationSound"))
                notifier = thread;
        assertNotNull(notifier);
        QTManager.closeSession();
        assertFalse(QTSession.isInitialized());
        notifier.join(2000);
        assertFalse(notifier.isAlive());

        byte[] second = ramp(2000, 11);
        // A notification started after closeSession() must play again, and its bytes follow the
        // first file's bytes in the output.
        QTManager.playNotificationFile(wave("dong.wav", new AudioFormat(22050, 16, 1, true, true), second));
        waitForPlayed(frames.length + second.length);
        byte[] played = Files.readAllBytes(mOut.toPath());
        assertArrayEquals(toLittleEndian(second), Arrays.copyOfRange(played, frames.length, played.length));
        QTManager.closeSession();
    }

    @Test
    public void waveLoopPlaysOnAGivenLineUntilStopped() throws Exception {
        AudioFormat format = new AudioFormat(44100, 16, 1, true, true);
        byte[] frames = ramp(2205, 4);
        SourceDataLine line = AudioSystem.getSourceDataLine(format);
        // The loop gets the stream, a line that is already obtained and the format, and plays the
        // stream repeatedly until it is stopped.
        AePlayWaveLoop loop = new AePlayWaveLoop(new AudioInputStream(new ByteArrayInputStream(frames), format, 2205), line, format);
        loop.start();
        // Waiting for two full passes plus 2 bytes means a third pass has begun, so isDone() is
        // checked while the loop is still running.
        waitForPlayed(2 * frames.length + 2);
        assertFalse(loop.isDone());
        loop.stopLoop();
        loop.join(2000);
        assertTrue(loop.isDone());
        // Stopping marks the loop done and closes the line it was given.
        assertFalse(line.isOpen());
        byte[] played = Files.readAllBytes(mOut.toPath());
        assertTrue(played.length > 2 * frames.length);
        // The second pass repeats the frames exactly, so each pass starts over from the beginning
        // of the stream.
        assertArrayEquals(frames, Arrays.copyOfRange(played, frames.length, 2 * frames.length));
    }
}
