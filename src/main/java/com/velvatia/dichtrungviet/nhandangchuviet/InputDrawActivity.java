/*
 * Lets the user write with a finger and offers recognized candidates. PadView records touches as
 * points grouped into strokes and draws them. When a finger lifts, it passes a copy of the whole
 * stroke list to the hosting activity, which starts a TaskNetwork request with the lang flag. The
 * task reports through onTaskDone or onTaskFailed, which refill or empty the candidate list, and
 * tapping a candidate ends the activity with that candidate as the result. The pad's size sits in
 * static fields for the request, and the clear button resets pad and list together.
 */
package com.velvatia.dichtrungviet.nhandangchuviet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.nhandangchuviet.asynctask.TaskListener;
import com.velvatia.dichtrungviet.nhandangchuviet.asynctask.TaskParams;
import com.velvatia.dichtrungviet.nhandangchuviet.task.TaskNetwork;
import com.velvatia.dichtrungviet.nhandangchuviet.task.TaskType;

import java.util.ArrayList;

/**
 * Handwriting pad. Each finished stroke sends all strokes so far to the recognizer; tapping a
 * candidate returns it under "result_input". Extra "lang" is true for Chinese.
 */
public class InputDrawActivity extends AppCompatActivity implements TaskListener {
    /** The pad's size as text, for the request's writing guide. */
    public static String wid = "0", hei = "0";

    private boolean lang;
    private PadView pad;
    private ArrayAdapter<String> candidates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_draw);
        // A missing extra means false, so the pad recognizes Vietnamese unless the caller asks for
        // Chinese.
        lang = getIntent().getBooleanExtra("lang", false);
        pad = findViewById(R.id.pad);
        candidates = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.candidates);
        list.setAdapter(candidates);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result intent carries only the picked text; the caller decides where it
                // goes.
                setResult(RESULT_OK, new Intent().putExtra("result_input", candidates.getItem(position)));
                finish();
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the strokes also restarts the time base, because the next down event
                // finds the list empty.
                pad.clear();
                candidates.clear();
            }
        });
    }

    private void recognize(ArrayList<ListPointOj> strokes) {
        // Each lifted finger starts a new task that carries every stroke so far, not just the new
        // one; lang is the only boolean parameter.
        new TaskNetwork(this, TaskType.TASK_NETWORK_INPUT_DRAW, strokes, this).execute(new TaskParams(lang));
    }

    @Override
    public void onTaskDone(int taskType, ArrayList<?> result) {
        // The list is replaced, not extended, because each answer covers all strokes so far.
        candidates.clear();
        for (Object candidate : result) {
            candidates.add(candidate.toString());
        }
    }

    @Override
    public void onTaskFailed(int taskType, String msg) {
        // A failure empties the list so no candidate from an earlier answer stays selectable; a
        // null message shows no toast.
        candidates.clear();
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Records and draws the strokes. */
    public static class PadView extends View {
        /**
         * Strokes since the last clear, in drawing order; the last entry is the stroke being
         * drawn.
         */
        private final ArrayList<ListPointOj> strokes = new ArrayList<>();
        /**
         * One path holds every stroke, each begun with moveTo, so onDraw paints them all in one
         * call.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Event time of the first down since the last clear; every point's time counts from it.
         */
        private long firstTouch;

        public PadView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // These fields are static, so the most recently sized pad sets the values for every
            // request.
            wid = String.valueOf(w);
            hei = String.valueOf(h);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first stroke sets the base, and later strokes keep counting from
                    // it: a first down at 1000 ms and a later move at 1350 ms give time 350.
                    if (strokes.isEmpty()) {
                        firstTouch = event.getEventTime();
                    }
                    strokes.add(new ListPointOj());
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    break;
                default:
                    // Cancel and extra-pointer events are not consumed and add no point.
                    return false;
            }
            // Down, move and up each add one point to the newest stroke, with coordinates rounded
            // to whole pixels.
            strokes.get(strokes.size() - 1).getPointOjs()
                    .add(new PointOj(Math.round(x), Math.round(y), event.getEventTime() - firstTouch));
            // The cast requires the context to be an InputDrawActivity. The request gets a new
            // list, so later strokes and clear do not change it, though it shares the finished
            // stroke objects.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ((InputDrawActivity) getContext()).recognize(new ArrayList<>(strokes));
            }
            // Redraws so the new segment shows at once.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            strokes.clear();
            path.reset();
            invalidate();
        }
    }
}
