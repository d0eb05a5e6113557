/*
 * Tracks one touch over a 3x3 grid sized by the smaller of the view's two sides. Each circle a
 * touch hits is added once to selected. onDraw paints the selected dots and the lines between
 * them. Lifting the finger turns selected into a digit string for the listener, then clears it.
 */
package com.lanbenix.ZMXG.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码 3x3 九宫格: 手指抬起时以经过的点序号 (0-8) 组成的字符串回调
 */
public class GestureLockView extends View {

    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureFinishListener onGestureFinishListener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        onGestureFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: DOWN clears the last pattern and falls through, so the
                // first touch can already select a point. Returning true keeps later moves coming.
                selected.clear();
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(event.getX(), event.getY());
                if (point >= 0 && !selected.contains(point)) {
                    selected.add(point);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int index : selected) {
                    pattern.append(index);
                }
                selected.clear();
                invalidate();
                // A tap that hits no circle gives an empty pattern, which is not reported.
                if (onGestureFinishListener != null && pattern.length() > 0) {
                    onGestureFinishListener.onGestureFinish(pattern.toString());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 触点落在某个圆内时返回其序号, 否则 -1
    private int pointAt(float x, float y) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        // Example with a 300x300 view: cell is 100, and a touch at (160, 40) gives column 1, row 0
        // and centre (150, 50). The distance is about 14, within 35, so the index is 1.
        int column = (int) (x / cell);
        int row = (int) (y / cell);
        // The int cast truncates toward zero, so small negative coordinates give column or row 0;
        // the explicit x and y checks reject them.
        if (column > 2 || row > 2 || x < 0 || y < 0) {
            return -1;
        }
        float dx = x - (column + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        // The hit radius, 0.35 of a cell, is wider than the drawn radius of 0.2, so near misses
        // still count.
        return Math.sqrt(dx * dx + dy * dy) <= cell * 0.35f ? row * 3 + column : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.LTGRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell * 0.2f, paint);
        }
        paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        // Lines join consecutive points in the order they were selected.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine((from % 3 + 0.5f) * cell, (from / 3 + 0.5f) * cell,
                    (to % 3 + 0.5f) * cell, (to / 3 + 0.5f) * cell, paint);
        }
    }

    public interface OnGestureFinishListener {
        void onGestureFinish(String pattern);
    }
}
