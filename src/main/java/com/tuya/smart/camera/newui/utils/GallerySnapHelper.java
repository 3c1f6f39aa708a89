/*
 * After a finger lifts from the list, smoothly scrolls it to the item whose left edge lies nearest
 * the list's horizontal scroll.
 */
package com.tuya.smart.camera.newui.utils;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GallerySnapHelper {

    public void attachToRecyclerView(final RecyclerView list) {
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Posted so the snap runs after this touch is handled; returning false leaves
                    // the event to the list.
                    list.post(new Runnable() {
                        @Override
                        public void run() {
                            snap(list);
                        }
                    });
                }
                return false;
            }
        });
    }

    private void snap(RecyclerView list) {
        ViewGroup items = (ViewGroup) list.getChildAt(0);
        int x = list.getScrollX();
        // Starts at 0, so that edge competes too: with scroll 130 and edges 0, 100, 200 the target
        // is 100.
        int best = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            int left = items.getChildAt(i).getLeft();
            if (Math.abs(left - x) < Math.abs(best - x)) {
                best = left;
            }
        }
        list.smoothScrollTo(best, 0);
    }
}
