package com.ObvoDor.apk.app.editor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends the text of the file whose path comes in "messageM" by mail, with the file name as
 * subject, through a chooser, and closes at once.
 */
public class SendTextAsMailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("messageM"));
        String text = "";
        try {
            text = EditActivity.read(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        mail.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(mail, getString(R.string.send_mail)));
        finish();
    }
}
