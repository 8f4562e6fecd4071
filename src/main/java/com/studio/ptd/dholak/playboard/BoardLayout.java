/*
 * Turns a view into a 4x4 grid of pads that play sounds under multi-touch. A press maps its point
 * to a node from 0 to 15, plays that node's sound through the SoundPool, records a Finger for the
 * pointer and marks the node held in noteOn. Sliding a held finger into a free cell plays that
 * cell and moves the hold, and lifting the finger frees it. The sound pool and sound ids must be
 * set through the chained setters before the first touch, and the text views before setNoteTexts.
 * Board size comes from the latest layout pass.
 */
package com.studio.ptd.dholak.playboard;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BoardLayout extends LinearLayout {
    /**
     * Set by every constructor, so it refers to the most recently created board.
     */
    private static BoardLayout instance;

    private ArrayList<Finger> fingers;
    /**
     * One flag per node, true while a finger holds that node, which stops a second press or slide
     * from replaying it.
     */
    private boolean noteOn[];
    private float leftBound;
    private float rightBound;

    private int boardWidth;
    private int boardHeight;
    private ArrayList<Integer> noteSoundIds;
    private SoundPool soundPool;
    private ImageView[] imageViews;
    private TextView[] textViews;
    private Context context;

    public BoardLayout(Context context) {
        super(context);
        resetState();
        instance = this;
        this.context = context;
    }

    public BoardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        resetState();
        instance = this;
        this.context = context;
    }

    public BoardLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        resetState();
        instance = this;
        this.context = context;
    }

    /**
     * Replaces the finger list and flags with fresh empty ones, so nothing is held afterward; used
     * at construction and on a cancelled gesture.
     */
    private void resetState()
    {
        fingers = new ArrayList<Finger>();
        noteOn = new boolean[16];

        for (int i = 0; i < 16; i++){
            noteOn[i] = false;
        }
    }

    private static BoardLayout getInstance()
    {
        return instance;
    }

    public BoardLayout setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
        return this;
    }

    public BoardLayout setSoundIds(ArrayList<Integer> sounds ) {
        this.noteSoundIds = sounds;
        return this;
    }

    public BoardLayout setImageViews(ImageView[] imageViews) {
        this.imageViews = imageViews;
        return this;
    }

    public BoardLayout setTextViews(TextView[] textViews) {
        this.textViews = textViews;
        return this;
    }

    /**
     * Needs setTextViews first, and both the views and the texts must have at least 16 entries or
     * the loop throws.
     */
    public BoardLayout setNoteTexts(String[] texts) {
        int i;

        for(i = 0; i < 16; i++) {
            textViews[i].setText(texts[i]);
        }

        return this;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Touch mapping scales by these sizes, and the horizontal bounds span the full width.
        boardWidth = right - left;
        boardHeight = bottom - top;
        leftBound = 0.0f;
        rightBound = boardWidth;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        Finger finger;
        float fx, fy;
        int actionIndex;
        int node;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                fx = event.getX(index);
                fy = event.getY(index);

                // A press is skipped here only when it lies both below and to the right of the
                // board.
                if(fy > boardHeight && fx > boardWidth) {
                    return true;
                }

                // Example: on a 400 by 400 board, a press at x 150, y 250 gives row 2 and col 1,
                // so node 9.
                int row = (int)(fy / boardHeight * 4.0f);
                int col = (int)(fx / boardWidth * 4.0f);
                node = row * 4 + col;

                Log.d("DholakFull", "Node: " + node);

                // Clamps the index so the array and sound list lookups stay in range.
                if(node >= 16) {
                    node = 15;
                } else if (node < 0){
                    node = 0;
                }

                if(event.getX(index) >= leftBound && event.getX(index) < rightBound) {
                    // A held node is not replayed, and no Finger is stored for this pointer, so
                    // its later lift finds nothing to remove.
                    if (!noteOn[node]) {
                        soundPool.play(noteSoundIds.get(node), 1.0f, 1.0f, 1, 0, 1.0f);
                        finger = new Finger(event.getPointerId(index), node, 0, fx, fy);
                        fingers.add(finger);
                        noteOn[node] = true;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // The index, within this event, of the pointer going up.
                actionIndex = event.getActionIndex();

                // The do-while needs a non-empty list; i only advances when nothing was removed,
                // since a removal shifts the next finger into slot i.
                if (fingers.size() > 0) {
                    // remove every finger whose pointer is the one going up
                    int i = 0;
                    do {
                        Finger f = fingers.get(i);

                        if (event.findPointerIndex(f.pointerId) == actionIndex) {
                            // Only state 0 fingers release a node, and every Finger added by a
                            // press has state 0.
                            if (fingers.get(i).state == 0){
                                noteOn[fingers.get(i).node] = false;
                            }

                            fingers.remove(i);
                        } else {
                            i++;
                        }
                    } while (i < fingers.size());
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                int pointerIndex;
                // Stays false unless some finger moved into a new node, and becomes the return
                // value.
                boolean ret = false;

                for(int i = 0; i < fingers.size(); i++) {
                    finger = fingers.get(i);

                    Log.i("finger","fingerSize : "+fingers.size()+" fingerIndex : "+i);

                    if(finger.state == 0) {
                        pointerIndex = event.findPointerIndex(finger.pointerId);

                        float y;
                        try {
                            y = event.getY(pointerIndex);
                        }catch(Exception e){
                            // skip fingers whose pointer is not in this event
                            Log.d("DholakFull",e.toString());

                            continue;
                        }

                        // While moving, points below the bottom edge or beside the board are
                        // skipped, as on press. Other points are mapped and clamped as on press.
                        if(y <= boardHeight && event.getX(pointerIndex) >= leftBound && event.getX(pointerIndex) < rightBound) {
                            int row = (int) (event.getY(event.findPointerIndex(finger.pointerId)) / boardHeight * 4.0f);
                            int col = (int) (event.getX(event.findPointerIndex(finger.pointerId)) / boardWidth * 4.0f);
                            int lastNode = row * 4 + col;

                            if(lastNode >= 16) {
                                lastNode = 15;
                            } else if (lastNode < 0) {
                                lastNode = 0;
                            }

                            // Sliding within the finger's own cell finds it already held, so
                            // nothing replays; a free cell is played and the hold moves to it.
                            if (!noteOn[lastNode]) {
                                soundPool.play(noteSoundIds.get(lastNode), 1.0f, 1.0f, 1, 0, 1.0f);
                                noteOn[fingers.get(i).node] = false;
                                noteOn[lastNode] = true;
                                fingers.get(i).node = lastNode;
                                ret = true;
                            }
                        }
                    }
                }
                return ret;
            }
            case MotionEvent.ACTION_CANCEL:
                // The gesture ended without lifts, so every finger and held node is freed.
                resetState();
                return true;
        }
        // Other actions are consumed without effect.
        return true;
    }
}
