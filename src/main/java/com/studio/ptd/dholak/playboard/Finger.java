package com.studio.ptd.dholak.playboard;

// Class represent a finger pointer are currently interacting with the app
public class Finger {
    // The pointer id of this finger.
    public int pointerId;

    // The note this pointer triggers
    public int node;

    // The state of this pointer; only state 0 triggers notes while moving
    // and releases its note when lifted.
    public int state;

    // Store the start point i.e. ACTION_DOWN point
    public float startX;
    public float startY;

    /**
     * The default finger has no pointer or node (-1) and state 2. It therefore never plays or
     * frees a note.
     */
    public Finger() {
        pointerId = -1;
        node = -1;
        state = 2;
        startX = 0.0f;
        startY = 0.0f;
    }

    public Finger(int id, int node, int state, float startX, float startY) {
        pointerId = id;
        this.node = node;
        this.state = state;
        this.startX = startX;
        this.startY = startY;
    }
}
