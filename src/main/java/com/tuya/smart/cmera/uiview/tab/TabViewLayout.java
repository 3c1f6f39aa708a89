/*
 * A horizontal bar of equally weighted tab slots that addItemValue builds one at a time. IDS and
 * LABELS are parallel arrays indexed by tab position. The talk tab at index 2 also gets a
 * RippleGroupView overlaid in its slot, which showRipple and hideRipple toggle through its
 * activated state.
 */
package com.tuya.smart.cmera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.cmera.uiview.view.RippleGroupView;

/**
 * 0 mute, 1 snapshot, 2 speak under the talk ripple, 3 record, 4 more.
 */
public class TabViewLayout extends LinearLayout {

    private static final int[] IDS = {R.id.camera_tab_mute, R.id.camera_tab_snapshot,
            R.id.camera_tab_speak, R.id.camera_tab_record, R.id.camera_tab_more};
    private static final int[] LABELS = {R.string.camera_label_sound, R.string.camera_label_snapshot,
            R.string.camera_label_talk, R.string.camera_label_record, R.string.camera_label_more};
    private RippleGroupView mRipple;

    public TabViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View addItemValue(int index, int icon) {
        FrameLayout slot = new FrameLayout(getContext());
        TextView item = (TextView) inflate(getContext(), R.layout.camera_tab_item, null);
        // index must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException here.
        item.setId(IDS[index]);
        item.setText(LABELS[index]);
        slot.addView(item);
        if (index == 2) {
            mRipple = new RippleGroupView(getContext());
            mRipple.setId(R.id.camera_ripple_talk);
            slot.addView(mRipple);
        }
        // Inserting at position index needs the earlier tabs already added, so tabs go in
        // ascending order; zero width with weight 1 splits the bar evenly.
        addView(slot, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // setImage finds the item by id, so it only works once the slot is attached above.
        setImage(index, icon);
        return item;
    }

    public LinearLayout getTabView() {
        return this;
    }

    public View getRippleView() {
        return mRipple;
    }

    public void setImage(int index, int icon) {
        ((TextView) findViewById(IDS[index])).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    /**
     * mRipple stays null until tab 2 has been added, so calling this or hideRipple earlier throws
     * NullPointerException.
     */
    public void showRipple() {
        mRipple.setActivated(true);
    }

    public void hideRipple() {
        mRipple.setActivated(false);
    }
}
