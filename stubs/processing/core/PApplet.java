// Stand-in for Processing for Android's PApplet, the engine and renderer, which no registry here
// serves. It runs the sketch as an Activity (setup once, then draw on the main looper at the frame
// rate, touches and keys handed on, files and links done for real); the drawing calls draw nothing.
package processing.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PApplet extends Activity {
    public static final int CORNER = 0, CENTER = 1, LEFT = 2, RIGHT = 3, BASELINE = 4;

    public int displayWidth, displayHeight;
    public int mouseX, mouseY;

    private final long startMillis = SystemClock.uptimeMillis();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long frameDelay = 1000 / 60;

    private final Runnable frame = new Runnable() {
        public void run() {
            // The next draw is posted frameDelay after this draw returns, so the time spent
            // drawing adds to each frame, unlike Processing, which sleeps only for what is left of
            // the frame period.
            draw();
            handler.postDelayed(this, frameDelay);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        View surface = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only a press updates mouseX and mouseY and calls mousePressed; moves and
                // releases are dropped, unlike Processing, which also tracks drags, calls
                // mouseReleased and keeps a mousePressed flag.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mouseX = (int) event.getX();
                    mouseY = (int) event.getY();
                    mousePressed();
                }
                return true;
            }
        };
        setContentView(surface);
        setup();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(frame);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return surfaceKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return surfaceKeyUp(keyCode, event);
    }

    public boolean surfaceKeyDown(int code, KeyEvent event) {
        return super.onKeyDown(code, event);
    }

    public boolean surfaceKeyUp(int code, KeyEvent event) {
        return super.onKeyUp(code, event);
    }

    public void setup() {
    }

    public void draw() {
    }

    public void mousePressed() {
    }

    public void frameRate(float fps) {
        frameDelay = (long) (1000 / fps);
    }

    public int millis() {
        return (int) (SystemClock.uptimeMillis() - startMillis);
    }

    public void exit() {
        finish();
    }

    public void link(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public PImage loadImage(String path) {
        try (InputStream in = getAssets().open(path)) {
            return new PImage(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            println("The file \"" + path + "\" is missing or inaccessible.");
            return null;
        }
    }

    public PFont createFont(String path, float size) {
        return new PFont(Typeface.createFromAsset(getAssets(), path), size);
    }

    public String[] loadStrings(String name) {
        File file = new File(getFilesDir(), name);
        if (!file.exists()) return null;
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            println("Could not read " + file + ": " + e);
            return null;
        }
        return lines.toArray(new String[0]);
    }

    public void saveStrings(String name, String[] lines) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(getFilesDir(), name)))) {
            for (String line : lines) {
                writer.println(line);
            }
        } catch (IOException e) {
            println("Could not write " + name + ": " + e);
        }
    }

    public static int parseInt(float value) {
        return (int) value;
    }

    public static int parseInt(String value) {
        return Integer.parseInt(value);
    }

    public float random(float high) {
        return random.nextFloat() * high;
    }

    public static float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    public static String str(int value) {
        return String.valueOf(value);
    }

    public static void println(String what) {
        System.out.println(what);
    }

    // Drawing: no renderer stands behind this stand-in, so these draw nothing.
    public void background(float gray) {
    }

    public void fill(float... colour) {
    }

    public void stroke(float gray) {
    }

    public void noStroke() {
    }

    public void tint(float... colour) {
    }

    public void rectMode(int mode) {
    }

    public void rect(float x, float y, float w, float h) {
    }

    public void image(PImage image, float x, float y, float w, float h) {
    }

    public void textFont(PFont font) {
    }

    public void textAlign(int... align) {
    }

    public void text(String text, float x, float y) {
    }

    public void pushMatrix() {
    }

    public void popMatrix() {
    }

    public void translate(float x, float y) {
    }

    public void rotate(float angle) {
    }
}
