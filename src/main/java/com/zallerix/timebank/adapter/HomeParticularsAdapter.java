/*
 * Shows a list of images, each loaded by Glide from a fixed host with the list entry appended as
 * its path. Each entry gets one particulars_image item.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallerix.timebank.R;

import java.util.List;

public class HomeParticularsAdapter extends RecyclerView.Adapter<HomeParticularsAdapter.ViewHolder> {
    private Context context;
    private List<String> welfareImage;

    public HomeParticularsAdapter(Context context, List<String> welfareImage) {
        this.context = context;
        this.welfareImage = welfareImage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.particulars_image, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Each entry is appended directly to the host string with no separator added, so it must
        // supply its own leading slash.
        String url = "http://api.example"+welfareImage.get(i);
        Glide.with(context).load(url).into(viewHolder.iv);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return welfareImage.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.image_view);
        }
    }

}
