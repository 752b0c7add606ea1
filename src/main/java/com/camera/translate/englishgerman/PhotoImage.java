/*
 * Reads the text of a picture the user chooses. A button launches an image picker, and
 * onActivityResult decodes the returned content URI into a bitmap, shows it and puts up a working
 * message. The ReadText task then recognizes text off the main thread and replaces the message
 * with the result. A failed decode and an empty result both end in the no-text string.
 */
package com.camera.translate.englishgerman;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.InputStream;

/**
 * Lets the user pick a picture, reads its text with the text recognizer and shows it.
 */
public class PhotoImage extends AppCompatActivity {
    /**
     * onActivityResult checks this request code, so results of any other request are ignored.
     */
    private static final int RC_PICK_IMAGE = 1;
    private ImageView imgPhoto;
    private TextView txtPhotoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_image);
        imgPhoto = findViewById(R.id.imgPhoto);
        txtPhotoText = findViewById(R.id.txtPhotoText);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RC_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI leave the screen as it
        // was.
        if (requestCode != RC_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream whether or not decoding works.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // an unreadable picture is shown as one without text
        }
        // decodeStream returns null for data it cannot decode, which takes the same path as a
        // thrown exception.
        if (bitmap == null) {
            txtPhotoText.setText(R.string.string_text_no_text);
            return;
        }
        imgPhoto.setImageBitmap(bitmap);
        txtPhotoText.setText(R.string.string_txt_transting);
        new ReadText().execute(bitmap);
    }

    /**
     * Runs recognition on a background thread. onPostExecute brings the result back on the main
     * thread, where it may write to the activity's text view.
     */
    private class ReadText extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // A recognizer is built and released for each picture, so none outlives the task.
            TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
            SparseArray<TextBlock> blocks = recognizer.detect(new Frame.Builder().setBitmap(bitmaps[0]).build());
            recognizer.release();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < blocks.size(); i++) {
                // Blocks are joined with one newline between them, in SparseArray key order. Three
                // blocks give "a\nb\nc" with no trailing newline.
                text.append(i > 0 ? "\n" : "").append(blocks.valueAt(i).getValue());
            }
            return text.toString();
        }

        @Override
        protected void onPostExecute(String text) {
            // When no blocks are found the string is empty, and the no-text message is shown
            // instead of a blank view.
            if (text.isEmpty()) {
                txtPhotoText.setText(R.string.string_text_no_text);
            } else {
                txtPhotoText.setText(text);
            }
        }
    }
}
