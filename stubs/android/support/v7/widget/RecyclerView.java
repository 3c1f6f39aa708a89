/*
 * The library's RecyclerView keeps a few holders for the visible items; this stub makes and binds
 * one for every item at once.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's RecyclerView: a plain sideways list that makes and binds one
 * holder per item whenever its adapter's data changes.
 */
@SuppressWarnings("unchecked")
public class RecyclerView extends HorizontalScrollView {

    private final LinearLayout mList;
    private Adapter mAdapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        addView(mList);
    }

    public void setLayoutManager(LayoutManager layout) {
        mList.setOrientation(((LinearLayoutManager) layout).mOrientation);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        bind();
    }

    private void bind() {
        mList.removeAllViews();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // View type is always 0; getItemViewType is never asked.
            ViewHolder holder = mAdapter.onCreateViewHolder(mList, 0);
            mAdapter.onBindViewHolder(holder, i);
            mList.addView(holder.itemView);
        }
    }

    public static class LayoutManager {
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            mRecyclerView.bind();
        }
    }
}
