package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.TimeRangeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cloud's motion clips of a day, each showing its start time; a tap calls back.
 */
public class CameraMotionAdapter extends RecyclerView.Adapter<CameraMotionAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(TimeRangeBean bean, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    private List<TimeRangeBean> mData = new ArrayList<>();

    public CameraMotionAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void updateData(List<TimeRangeBean> list) {
        mData = new ArrayList<>(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(mContext).inflate(R.layout.camera_item_motion, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final TimeRangeBean bean = mData.get(position);
        ((TextView) holder.itemView).setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                .format(bean.getStartTime() * 1000L));
        holder.itemView.setOnClickListener(v -> mListener.onClick(bean, position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
