/*
 * Backs a grid of picked images in which each entry is a map whose "path" value is a local file
 * path. The grid shows one cell per image, plus a trailing add cell while fewer than maxImages are
 * held. A delete removes the entry from the list the adapter holds, which is the caller's own list
 * object, then redraws and tells the listener which position went. The caller therefore sees each
 * removal without copying anything back.
 */
package com.zallerix.timebank.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallerix.timebank.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 图片网格：每张图一格（map 的 "path"），没满时最后一格是添加
 */
public class GridViewAddImageAdapter extends BaseAdapter {
    private List<Map<String, Object>> datas;
    private Context context;
    private int maxImages = 9;
    private OnDeleteListener onDeleteListener;

    public GridViewAddImageAdapter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Switches to a new list; later deletes change that list, not the one passed to the
     * constructor.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        // With maxImages 9: 3 images give 4 cells, the last being the add cell; 9 images give 9
        // cells and no add cell.
        return datas.size() < maxImages ? datas.size() + 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data entry, so it yields null.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given, so both branches below must reset the image
        // and the delete button.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_grid_add_image, null);
        ImageView grid_image = view.findViewById(R.id.grid_image);
        View grid_delete = view.findViewById(R.id.grid_delete);
        if (position < datas.size()) {
            Glide.with(context).load(new File((String) datas.get(position).get("path"))).into(grid_image);
            grid_delete.setVisibility(View.VISIBLE);
            grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the held list in place; position is the one captured when this
                    // cell was bound, and it is current again because the grid is redrawn after
                    // each change.
                    datas.remove(position);
                    notifyDataSetChanged();
                    if (onDeleteListener != null) {
                        // Runs after the removal, so the listener already sees the list without
                        // that entry.
                        onDeleteListener.delete(position);
                    }
                }
            });
        } else {
            // 添加
            Glide.with(context).clear(grid_image);
            // Glide is cleared first so that a load still pending for a recycled cell cannot
            // overwrite the add icon.
            grid_image.setImageResource(android.R.drawable.ic_input_add);
            grid_delete.setVisibility(View.GONE);
        }
        return view;
    }

    public interface OnDeleteListener {
        void delete(int position);
    }
}
