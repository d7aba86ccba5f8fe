/*
 * A started service that logs its lifecycle. Each start command starts GetState and returns
 * START_STICKY. GetState is an EditActivity subclass whose onStart sets state to "1".
 */
package com.ObvoDor.apk.app.editor;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class IfFileSavedService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    public Activity edit;
    @Override
    public void onCreate() {
        Log.v("IfFileSavedService", System.currentTimeMillis()+" Service created, waiting on starting Service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("IfFileSavedService", System.currentTimeMillis()+" Service started, run commands");
        Intent stIntent = new Intent(this, GetState.class);
        startService(stIntent);
        // START_STICKY asks the system to recreate the service if it is killed after starting.
        return START_STICKY;
    }

    public class GetState extends EditActivity {
        @Override
        public void onStart() {
            state = "1";
            Log.i("Texteditor.EditActivity.IfFileSavedService", System.currentTimeMillis() + "State changed to 1");
        }

    }

    @Override
    public void onDestroy() {
        Log.v(" IfFileSavedService", System.currentTimeMillis()+" Service stopped");
    }





}
