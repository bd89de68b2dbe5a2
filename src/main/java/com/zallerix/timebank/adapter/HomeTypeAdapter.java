/*
 * Shows a listing's service-type tags in a horizontal strip nested in each HomeSelectAdapter row.
 * The first three tags show their text, the fourth item shows "...", and later items are hidden,
 * so a long list fits in one line.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallerix.timebank.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeAdapter extends RecyclerView.Adapter<HomeTypeAdapter.HomeTypeViewHoler> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's, which must not be null because
     * getItemCount reads its size without checking.
     */
    private List<String> serviceTypeArray = new ArrayList<>();
    public HomeTypeAdapter(Context context, List<String> serviceTypeArray) {
        this.context = context;
        this.serviceTypeArray = serviceTypeArray;
    }

    @NonNull
    @Override
    public HomeTypeViewHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the help_type_adapter layout, so the tag looks the same as the tags in
        // HelpTypeAdapter.
        View view = View.inflate(context, R.layout.help_type_adapter, null);
       HomeTypeViewHoler viewHoler = new HomeTypeViewHoler(view);
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTypeViewHoler homeTypeViewHoler, int i) {
        // Positions 0–2 show their tag, position 3 shows "...", and every later position hides the
        // view. A recycled view is made visible again for the first four.
        if (i <= 2) {
            homeTypeViewHoler.tv_volunteer_type.setText(serviceTypeArray.get(i));
            homeTypeViewHoler.tv_volunteer_type.setVisibility(View.VISIBLE);
        } else if (i == 3) {
            homeTypeViewHoler.tv_volunteer_type.setText("...");
            homeTypeViewHoler.tv_volunteer_type.setVisibility(View.VISIBLE);
        } else {
            homeTypeViewHoler.tv_volunteer_type.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        // Counts every tag, including hidden ones past the fourth. For example, six tags give six
        // items: three labels, "..." and two hidden views.
        return serviceTypeArray.size();
    }

    public class HomeTypeViewHoler extends RecyclerView.ViewHolder {
        TextView tv_volunteer_type;
        public HomeTypeViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_volunteer_type = (TextView) itemView.findViewById(R.id.tv_volunteer_type);
        }
    }
}
