/*
 * Hands out one instance built up front; getHeight always returns 0, so anything offset by it
 * stays where it is.
 */
package com.jalralio.sdk.custom;

/**
 * The notice bar at the top of the screen; none is shown, so it takes no height.
 */
public class Notice {
    private static final Notice instance = new Notice();

    public static Notice getInstance() {
        return instance;
    }

    public int getHeight() {
        return 0;
    }
}
