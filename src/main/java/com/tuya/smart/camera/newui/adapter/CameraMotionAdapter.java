/*
 * Lists motion clips as rows showing each clip's start time, and reports a tapped row's bean and
 * position to the listener given at construction. updateData swaps in a copy of the list.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.TimeRangeBean;

import java.util.ArrayList;
import java.util.List;

public class CameraMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(TimeRangeBean bean, int position);
    }

    private final OnItemClickListener mListener;
    private List<TimeRangeBean> mData = new ArrayList<>();

    public CameraMotionAdapter(Context context, OnItemClickListener listener) {
        mListener = listener;
    }

    public void updateData(List<TimeRangeBean> list) {
        // Copying keeps later edits to the caller's list out of the adapter; the rows change only
        // once the adapter is notified.
        mData = new ArrayList<>(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the plain ViewHolder; the inflated layout's root must be a TextView, because
        // onBindViewHolder casts itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_item_motion, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TimeRangeBean bean = mData.get(position);
        ((TextView) holder.itemView).setText(DateFormat.format("HH:mm:ss", bean.getStartTime() * 1000L));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
