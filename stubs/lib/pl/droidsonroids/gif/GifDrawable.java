// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable): shows a GIF's first frame (decoded with
// BitmapFactory) and plays its timing: loop length from the frames' delays, the GIF's own loop count unless set,
// speed, start/stop, and loop-completed listeners. It starts playing when created, as the library's drawable does.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final long loopDuration;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            onLoopEnd();
        }
    };

    private int loopCount;
    private int loopIndex;
    private float speed = 1f;
    private boolean running;
    /** Time left in the current loop, in GIF time (before dividing by the speed). */
    private long remaining;
    private long loopEndsAt;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    private GifDrawable(byte[] data) throws IOException {
        long[] info = parse(data);
        loopDuration = info[0];
        loopCount = (int) info[1];
        firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (firstFrame == null) {
            throw new IOException("GIF could not be decoded");
        }
        remaining = loopDuration;
        start();
    }

    public void setSpeed(float factor) {
        if (factor <= 0f || Float.isNaN(factor)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        if (running) {
            handler.removeCallbacks(loopEnd);
            remaining = Math.max(0, (long) ((loopEndsAt - SystemClock.uptimeMillis()) * speed));
            speed = factor;
            schedule();
        } else {
            speed = factor;
        }
    }

    /** Number of loops to play, 0 for endless. */
    public void setLoopCount(int loopCount) {
        if (loopCount < 0 || loopCount > 0xFFFF) {
            throw new IllegalArgumentException("Loop count of range <0, 65535>");
        }
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        if (running) return;
        if (loopCount != 0 && loopIndex >= loopCount) {
            loopIndex = 0;
            remaining = loopDuration;
        }
        running = true;
        schedule();
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(loopEnd);
        remaining = Math.max(0, (long) ((loopEndsAt - SystemClock.uptimeMillis()) * speed));
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void schedule() {
        loopEndsAt = SystemClock.uptimeMillis() + (long) (remaining / speed);
        handler.postAtTime(loopEnd, loopEndsAt);
    }

    private void onLoopEnd() {
        if (!running) return;
        int completed = loopIndex++;
        remaining = loopDuration;
        if (loopCount != 0 && loopIndex >= loopCount) {
            running = false;
        } else {
            schedule();
        }
        invalidateSelf();
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationCompleted(completed);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // This stub only ever draws the first frame, so the GIF looks still while its timing and
        // listeners run. The android-gif-drawable library instead decodes each frame and draws the
        // current one as the animation plays.
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return firstFrame.hasAlpha() || paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Walks the GIF's blocks: returns {loop duration in ms, loop count}. Each frame lasts its
     * graphic control delay (under 20 ms counts as 100 ms, as browsers do); the NETSCAPE2.0
     * extension gives the loop count, and without it the GIF plays once.
     */
    static long[] parse(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("Not a GIF file");
        }
        int p = 13;
        if ((d[10] & 0x80) != 0) p += 3 * (1 << ((d[10] & 7) + 1));
        long duration = 0;
        int frames = 0;
        int delay = 0;
        long loops = 1;
        while (p < d.length) {
            int block = d[p++] & 0xFF;
            if (block == 0x3B) break;
            if (block == 0x21 && p < d.length) {
                int label = d[p++] & 0xFF;
                if (label == 0xF9 && p + 4 < d.length) {
                    delay = ((d[p + 2] & 0xFF) | (d[p + 3] & 0xFF) << 8) * 10;
                } else if (label == 0xFF && p + 16 < d.length && new String(d, p + 1, 11, "US-ASCII").equals("NETSCAPE2.0")
                        && d[p + 12] == 3 && d[p + 13] == 1) {
                    loops = (d[p + 14] & 0xFF) | (d[p + 15] & 0xFF) << 8;
                }
                p = skipSubBlocks(d, p);
            } else if (block == 0x2C && p + 9 <= d.length) {
                int packed = d[p + 8] & 0xFF;
                p += 9;
                if ((packed & 0x80) != 0) p += 3 * (1 << ((packed & 7) + 1));
                p = skipSubBlocks(d, p + 1);
                frames++;
                duration += delay < 20 ? 100 : delay;
                delay = 0;
            } else {
                break;
            }
        }
        if (frames == 0) throw new IOException("GIF has no frames");
        return new long[]{duration, loops};
    }

    private static int skipSubBlocks(byte[] d, int p) {
        while (p < d.length) {
            int size = d[p++] & 0xFF;
            if (size == 0) break;
            p += size;
        }
        return p;
    }
}
