/*
 * Reads every item of an animation-list XML resource into drawable and duration pairs up front,
 * then runs onStart on the caller's thread. It then steps through the frames on the main looper
 * with one Runnable that reposts itself: each pass shows a drawable and waits that frame's
 * duration before the next. onEnd runs after the last frame's wait.
 */
package com.mirorio.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧播放 animation-list：读取每一帧的图片和时长，依次显示在 ImageView 上。
 */
public final class ListAnimationUtils {

    /**
     * The attribute namespace that android:drawable and android:duration belong to in the XML.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void animateRawManuallyFromXML(int animationListRes, final ImageView imageView,
                                                 Runnable onStart, final Runnable onEnd) {
        final List<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = imageView.getContext().getResources().getXml(animationListRes);
        try {
            // Walks every parse event, so items count wherever they are nested; a missing
            // attribute becomes 0 for both the id and the duration.
            for (int type = parser.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
                    frames.add(new int[]{
                            parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 0)});
                }
            }
        } catch (Exception e) {
            // A parse error stops reading but not playback: the frames read so far are still
            // played, possibly none.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        if (onStart != null) {
            onStart.run();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // The counter lives in this Runnable, so each call tracks its own frame even when
            // several animations run at once.
            private int index;

            @Override
            public void run() {
                // Example: with two items of 100 ms each, frame 0 shows at once, frame 1 at 100
                // ms, and onEnd runs at 200 ms; an empty list runs onEnd on the first pass.
                if (index < frames.size()) {
                    int[] frame = frames.get(index++);
                    imageView.setImageResource(frame[0]);
                    handler.postDelayed(this, frame[1]);
                } else if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }
}
