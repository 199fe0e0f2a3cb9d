/*
 * Lists navigation drawer entries in a RecyclerView and reports taps on them. Each row shows a
 * DrawerItem's name and icon. The click listener attached when a row is created asks the holder
 * for its current adapter position on every tap. This way the OnDrawerListener receives the item
 * the recycled row shows now, together with its position. The listener may be null and can be
 * replaced later through setOnDrawerListener.
 */
package hu.jalmetra.fiziomonitor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.callback.OnDrawerListener;
import hu.jalmetra.fiziomonitor.model.DrawerItem;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {
    private List<DrawerItem> items;
    private OnDrawerListener listener;

    public DrawerAdapter(List<DrawerItem> items, OnDrawerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setOnDrawerListener(OnDrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer, parent, false);
        final DrawerHolder holder = new DrawerHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after the rows exist
                // is still used. While it is null, taps are ignored.
                if (listener != null)
                    listener.onDrawerItemClicked(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.tvTitle.setText(item.getName());
        // getIcon's value goes to setImageResource, so it must be a drawable resource id.
        holder.ivIcon.setImageResource(item.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class DrawerHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivIcon;

        public DrawerHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

}
