/*
 * Shows the drawer entries as rows inflated from item_manager, each pairing the title and the icon
 * at the same position. setData only swaps the two lists, so a changed row count shows once the
 * adapter is notified. Clicks go to the listener set with setOnItemClickListener, if one is set.
 */
package com.dorronor.shbstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's entries: one row per title, with the icon at the same index.
 */
public class ManagerItemAdapter extends RecyclerView.Adapter<ManagerItemAdapter.ViewHolder> {
    private final Context context;
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ManagerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * icons must be at least as long as titles, because getItemCount counts titles only and
     * onBindViewHolder reads icons at the same index.
     */
    public void setData(List<String> titles, List<Integer> icons) {
        this.titles = titles;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.icon.setImageResource(icons.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read when the click happens, so a row that moved since
                    // binding reports where it is now. While the row is being removed it reports
                    // NO_POSITION, which is -1.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * The two views are looked up once per holder, when the row is inflated, rather than on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_manager_icon);
            title = itemView.findViewById(R.id.tv_manager_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
