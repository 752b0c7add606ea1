/*
 * Read-only screen for one history entry. A missing extra gives null, which leaves that TextView
 * empty.
 */
package com.camera.translate.englishgerman;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one saved translation: the "source" and "dist" extras.
 */
public class DetailHistoryResult extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_history);
        ((TextView) findViewById(R.id.tvSource)).setText(getIntent().getStringExtra("source"));
        ((TextView) findViewById(R.id.tvDist)).setText(getIntent().getStringExtra("dist"));
    }
}
