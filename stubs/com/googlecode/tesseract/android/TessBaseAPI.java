package com.googlecode.tesseract.android;

import com.velvatia.dichtrungviet.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Replacement for tess-two's TessBaseAPI, whose native libraries are Android's and do not load on
 * this host: the image is handed on to the machine's tesseract command with its own language
 * data.
 */
public class TessBaseAPI {
    private String language;
    private File image;

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(new File("/dev/null")).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            Utils.copy(in, out);
        }
        process.waitFor();
        return out.toString("UTF-8");
    }

    /** False when tesseract is missing or lacks the language; datapath is tess-two's and unused. */
    public boolean init(String datapath, String language) {
        try {
            if (!Arrays.asList(run("tesseract", "--list-langs").split("\\s+")).contains(language)) {
                return false;
            }
        } catch (IOException | InterruptedException e) {
            return false;
        }
        this.language = language;
        return true;
    }

    public void setImage(File file) {
        image = file;
    }

    public String getUTF8Text() {
        try {
            return run("tesseract", image.getPath(), "stdout", "-l", language);
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }

    public void end() {
        image = null;
    }
}
