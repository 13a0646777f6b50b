/*
 * Bridges a web page's recording requests to the MP3 recorder and reports back by running
 * JavaScript through ViewManager. CheckRecordSupport checks the RECORD_AUDIO permission on the UI
 * thread and either reports support at once or asks the user. The user's answer arrives through
 * onRequestPermissionsResult, and both paths end in RecordSupportCallBack. StartRecord and
 * StopRecord drive the shared MP3Recorder on the UI thread. StopCallBack turns the recorded bytes
 * into a hex string kept in audioStr before telling the page.
 */
package com.ixralio.xyttlj.managers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.ixralio.xyttlj.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecorderManager {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    public static final int PERMISSION_REQUEST = 9635;
    private static RecorderManager instance;

    /**
     * Created on the first call and returned on every later call.
     */
    public static RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    public void CheckRecordSupport(){
        Log.d(Global.TAG,"CheckRecordSupport");
        Global.getMain().runOnUiThread(new Runnable() {
            public void run()
            {
                int permissionCheck = ContextCompat.checkSelfPermission(Global.getMain(),
                        Manifest.permission.RECORD_AUDIO);
                Log.e(Global.TAG,"CheckRecordSupport==="+permissionCheck);
                if(permissionCheck == PackageManager.PERMISSION_GRANTED)
                {
                    RecordSupportCallBack(true);
                }
                else
                {
                    ActivityCompat.requestPermissions(Global.getMain(),
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            PERMISSION_REQUEST);
                }
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults){
        Log.d(Global.TAG,"onRequestPermissionsResult="+requestCode);
        if(grantResults == null || permissions == null)
            return;
        // Only a result for exactly one permission is accepted, matching the single RECORD_AUDIO
        // request made above; anything else reports nothing to the page.
        if(grantResults.length != 1 || permissions.length != 1)
            return;
        if(requestCode == PERMISSION_REQUEST)
        {
            RecordSupportCallBack(grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void RecordSupportCallBack(boolean flag){
        Log.d(Global.TAG,"app RecordSupportCallBack="+flag);
        // The page receives the quoted string '1' when recording is allowed and '0' otherwise.
        ViewManager.getInstance().evaluateJavascript("javascript:GDAppRecord.RecordSupportCallBack('"+(flag?1:0)+"')");
    }

    public void StartRecord(){
        Log.d(Global.TAG,"app StartRecord");
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MP3Recorder.getInstance().start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed start is reported to the page the same way as a denied permission.
                    RecordSupportCallBack(false);
                }
            }
        });
    }

    public void StopRecord(){
        Log.d(Global.TAG,"app StopRecord");
        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MP3Recorder.getInstance().stop();
            }
        });
    }

    private String byte2Hex(byte[] b){
        StringBuffer sb = new StringBuffer();
        String tmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF treats the byte as unsigned, and single-digit results get a
            // leading zero. So byte 10 gives "0a" and byte -1 gives "ff", and every byte yields
            // exactly two lowercase hex digits.
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp );
        }
        return sb.toString();
    }
    /**
     * Hex text of the last recording, holding twice as many characters as recorded bytes; it stays
     * empty until a non-empty recording arrives.
     */
    public String audioStr = "";

    public void StopCallBack(ByteArrayOutputStream bufferStream){
        Log.d(Global.TAG,"app StopCallBack");
        // Cleared first, so a null or empty recording leaves audioStr empty, and in that case the
        // page is not notified.
        audioStr = "";
        if(bufferStream==null || bufferStream.size()==0)
            return;
        audioStr = byte2Hex(bufferStream.toByteArray());

        Global.getMain().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewManager.getInstance().evaluateJavascript("javascript:GDAppRecord.StopCallBack('0')");
            }
        });
    }
}
