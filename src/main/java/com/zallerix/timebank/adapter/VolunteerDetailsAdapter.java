/*
 * Shows a list of skill strings, one text row each, with no click handling.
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

public class VolunteerDetailsAdapter extends RecyclerView.Adapter<VolunteerDetailsAdapter.VolunteerDetailsviewholder> {
    private Context context;
    /**
     * The constructor may replace this list with null, and getItemCount then reports zero rows
     * instead of throwing.
     */
    private List<String> specialSkillArray=new ArrayList<>();

    public VolunteerDetailsAdapter(Context context, List<String> specialSkillArray) {
        this.context = context;
        this.specialSkillArray = specialSkillArray;
    }

    @NonNull
    @Override
    public VolunteerDetailsviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= View.inflate(context,R.layout.volunteer_detals_adapter,null);
        return new VolunteerDetailsviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VolunteerDetailsviewholder detailsviewholder, int i) {
        // Reached only when the count is above zero, so the list is non-null here.
        detailsviewholder.tv_volunteer.setText(specialSkillArray.get(i));
    }

    @Override
    public int getItemCount() {
        return specialSkillArray!=null?specialSkillArray.size():0;
    }

    public class VolunteerDetailsviewholder extends RecyclerView.ViewHolder {
        TextView tv_volunteer;

        public VolunteerDetailsviewholder(@NonNull View itemView) {
            super(itemView);
            tv_volunteer=itemView.findViewById(R.id.tv_volunteer);

        }
    }
}
