/*
 * Shows a list of strings, each with a delete icon. Tapping the icon removes that string from the
 * list passed to the constructor, which is the same object the caller holds, so the caller's list
 * shrinks too.
 */
package com.zallerix.timebank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallerix.timebank.R;

import java.util.ArrayList;
import java.util.List;

public class TypeRecyclerviewDeleteAdapter extends RecyclerView.Adapter<TypeRecyclerviewDeleteAdapter.TypeRecyclerViewHolder> {
    private Context mcontext;
    private List<String> listtype=new ArrayList<>();
    public TypeRecyclerviewDeleteAdapter(Context mcontext, List<String> listtype) {
        this.mcontext = mcontext;
        this.listtype = listtype;
    }

    @NonNull
    @Override
    public TypeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(mcontext,R.layout.recyclerview_delete,null);
        return new TypeRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeRecyclerViewHolder holder, final int position) {
        holder.tv_type_del.setText(listtype.get(position));
        holder.image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(int) shifts the later items down by one. For example, removing index 1 of
                // [a, b, c] leaves [a, c].
                listtype.remove(position);
                // Rebinding every row gives each listener its new position. Without this, rows
                // after the removed one would keep their old index and delete the wrong string or
                // run past the end.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listtype.size();
    }

    public class TypeRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_del;
        ImageView image_del;
        public TypeRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

             tv_type_del=itemView.findViewById(R.id.tv_type_del);
            image_del=itemView.findViewById(R.id.image_del);
        }
    }
}
