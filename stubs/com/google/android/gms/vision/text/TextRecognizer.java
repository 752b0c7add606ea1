/*
 * Stand-in for the mobile vision library, which is not served: a small replacement that does the
 * real work by handing each frame to Debian's tesseract program (package tesseract-ocr).
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextRecognizer extends Detector<TextBlock> {
    /**
     * Every block is tagged with this one code, whereas the real recognizer reports the language
     * it detects per block.
     */
    private static final String LANGUAGE = "eng";

    /** Whether the tesseract program can be run here. */
    @Override
    public boolean isOperational() {
        try {
            return new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start().waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands the frame's luminance to tesseract as a binary PGM and groups the words of its TSV
     * output by block. An empty result when tesseract fails.
     */
    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        ByteBuffer grey = frame.getGrayscaleImageData().duplicate();
        grey.rewind();
        byte[] pixels = new byte[width * height];
        grey.get(pixels);
        try {
            // Needs the tesseract program and its English data on the host; the real recognizer
            // runs an on-device model instead.
            Process process = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", LANGUAGE, "tsv").start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                in.write(pixels);
            }
            Map<Integer, StringBuilder> texts = new LinkedHashMap<>();
            Map<Integer, Rect> boxes = new LinkedHashMap<>();
            Map<Integer, String> lines = new LinkedHashMap<>();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = out.readLine()) != null) {
                    // level page block par line word left top width height conf text
                    String[] f = row.split("\t");
                    if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty()) {
                        continue;
                    }
                    int block = Integer.parseInt(f[2]);
                    String line = f[3] + "/" + f[4];
                    int left = Integer.parseInt(f[6]);
                    int top = Integer.parseInt(f[7]);
                    Rect word = new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9]));
                    StringBuilder text = texts.get(block);
                    if (text == null) {
                        texts.put(block, new StringBuilder(f[11]));
                        boxes.put(block, word);
                    } else {
                        text.append(line.equals(lines.get(block)) ? " " : "\n").append(f[11]);
                        boxes.get(block).union(word);
                    }
                    lines.put(block, line);
                }
            }
            process.waitFor();
            for (Map.Entry<Integer, StringBuilder> e : texts.entrySet()) {
                blocks.append(blocks.size(), new TextBlock(e.getValue().toString(), boxes.get(e.getKey()), LANGUAGE));
            }
        } catch (Exception e) {
            Log.w("TextRecognizer", "tesseract failed: " + e);
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
