// Stand-in replacement for com.czt.mp3recorder.MP3Recorder (that library can't be had): records the
// microphone with AudioRecord and, on stop, encodes the PCM to MP3 with jump3r and hands it to
// RecorderManager.StopCallBack.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ixralio.xyttlj.managers.RecorderManager;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    private static final int SAMPLE_RATE = 16000;
    private static MP3Recorder instance;

    public static MP3Recorder getInstance() {
        if (instance == null) {
            instance = new MP3Recorder();
        }
        return instance;
    }

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private ByteArrayOutputStream pcm;

    public void start() throws IOException {
        if (recording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new IOException("AudioRecord not initialized");
        }
        pcm = new ByteArrayOutputStream();
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int len = audioRecord.read(buffer, 0, buffer.length);
                    if (len > 0) {
                        pcm.write(buffer, 0, len);
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "join", e);
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        RecorderManager.getInstance().StopCallBack(encode(pcm.toByteArray()));
    }

    // 16-bit little-endian mono PCM -> MP3
    private static ByteArrayOutputStream encode(byte[] data) {
        LameEncoder encoder = new LameEncoder(
                new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false));
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        for (int pos = 0; pos < data.length; pos += chunk) {
            int len = encoder.encodeBuffer(data, pos, Math.min(chunk, data.length - pos), buffer);
            mp3.write(buffer, 0, len);
        }
        mp3.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        return mp3;
    }
}
