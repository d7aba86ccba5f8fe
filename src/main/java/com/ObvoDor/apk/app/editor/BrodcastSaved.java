package com.ObvoDor.apk.app.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BrodcastSaved extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO: This method is called when the BroadcastReceiver is receiving
        // an Intent broadcast.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
