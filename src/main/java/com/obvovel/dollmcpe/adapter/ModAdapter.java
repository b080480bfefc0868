/*
 * Shows a list of Mod items as card views in a RecyclerView, filling each card with the mod's name
 * and image resource. Taps on a card are sent to a ClickListener together with the card's adapter
 * position. The list is kept by reference, so changes to it show only after the caller notifies
 * the adapter.
 */
package com.obvovel.dollmcpe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.model.Mod;

import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ItemViewHolder> {

    private List<Mod> mods;
    /**
     * Static, so one listener is shared by every ModAdapter instance and setting it on one
     * replaces it for all. It must be set before any card is tapped, because onClick calls it
     * without a null check.
     */
    private static ClickListener clickListener;

    public ModAdapter(List<Mod> mods) {
        this.mods = mods;
    }

    @NonNull
    public ModAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_card, parent, false);
        return new ItemViewHolder(v);
    }

    public void onBindViewHolder(@NonNull ModAdapter.ItemViewHolder holder,
                                 final int position) {
        // A null list or a null element leaves a recycled holder showing the previous item's text
        // and image.
        if (mods != null) {
            Mod currentMod = mods.get(position);
            if (currentMod != null) {
                holder.modTitle.setText(currentMod.getModName());
                holder.modImage.setImageResource(currentMod.getModImage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called.
        return mods == null ? 0 : mods.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        ModAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView modTitle;
        ImageView modImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The holder handles taps on the whole card, not only on the title or image.
            itemView.setOnClickListener(this);

            this.modTitle = (TextView) itemView.findViewById(R.id.card_view_image_title);
            this.modImage = (ImageView) itemView.findViewById(R.id.card_view_image);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at tap time, which can differ from the bound
            // one after items move. It is -1 (NO_POSITION) while the adapter is updating.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
