/*
 * Shows a list of skill labels as a row of text tags, one view per list entry. Only the first
 * three labels are shown, followed by a "..." tag, and any further entries are bound with their
 * view hidden.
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

public class HelpTypeAdapter extends RecyclerView.Adapter<HelpTypeAdapter.HelpViewHoler> {
    private Context context;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which may
     * be null.
     */
    private List<String> skillExpertise = new ArrayList<>();

    public HelpTypeAdapter(Context context, List<String> skillExpertise) {
        this.context = context;
        this.skillExpertise = skillExpertise;
    }
    @NonNull
    @Override
    public HelpViewHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each item is inflated from help_type_adapter with no parent, holding the single
        // tv_volunteer_type text view.
        View view = View.inflate(context, R.layout.help_type_adapter,null);
        HelpViewHoler helpViewHoler =  new HelpViewHoler(view);
        return helpViewHoler;
    }

    @Override
    public void onBindViewHolder(@NonNull HelpViewHoler helpViewHoler, int i) {
        // Positions 0–2 show their label and position 3 shows "...". Later positions hide the
        // view; a recycled view is shown again for the first four.
        if (i<=2) {
            helpViewHoler.tv_volunteer_type.setText(skillExpertise.get(i));
            helpViewHoler.tv_volunteer_type.setVisibility(View.VISIBLE);
        }else if (i==3){
            helpViewHoler.tv_volunteer_type.setText("...");
            helpViewHoler.tv_volunteer_type.setVisibility(View.VISIBLE);
        }else {
            helpViewHoler.tv_volunteer_type.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no bind is attempted. For example, five labels give
        // five items, of which the fifth is hidden.
        if (skillExpertise != null) {
            return skillExpertise.size();
        }else {
            return 0;
        }

    }

    public class HelpViewHoler extends RecyclerView.ViewHolder{
        TextView tv_volunteer_type;
        public HelpViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_volunteer_type = itemView.findViewById(R.id.tv_volunteer_type);
        }
    }
}
