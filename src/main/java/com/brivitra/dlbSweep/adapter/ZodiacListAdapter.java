/*
 * Shows a fixed list of zodiac signs as name-and-icon rows and passes taps back through a
 * callback. The list is loaded once from Values when the adapter is built, each bind sets the name
 * and icon, and a click on the row container sends that sign's drawable id and name to the
 * OnZodiacSelected listener passed to the constructor.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.modal.Zodiac;

import java.util.List;

public class ZodiacListAdapter extends RecyclerView.Adapter<ZodiacListAdapter.ViewHolder> {
    /**
     * Filled once at construction; the count and every bind read this same list.
     */
    public List<Zodiac> zodiacs = Values.getZodiacs();
    public OnZodiacSelected zodiacSelected;
    public ZodiacListAdapter(OnZodiacSelected zodiacSelected) {
        this.zodiacSelected = zodiacSelected;
    }

    @NonNull
    @Override
    public ZodiacListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_zodiac_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ZodiacListAdapter.ViewHolder holder, int position) {
        final Zodiac zodiac = this.zodiacs.get(position);
        holder.tvName.setText(zodiac.getName());
        // logo_id is a drawable resource id, used as the image view's background rather than its
        // source.
        holder.ivLogo.setBackground(holder.ivLogo.getResources().getDrawable(zodiac.getLogo_id()));

        // A new listener is set on each bind, replacing the one from the recycled row, so a tap
        // always reports the sign now shown.
        holder.clZodiacContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zodiacSelected.onZodiacSelected(zodiac.getLogo_id(),zodiac.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.zodiacs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public final ImageView ivLogo;
        public final TextView tvName;
        public final ConstraintLayout clZodiacContainer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivLogo = itemView.findViewById(R.id.iv_zodiac_sign);
            this.tvName = itemView.findViewById(R.id.tv_zodiac_name);

            this.clZodiacContainer = itemView.findViewById(R.id.cl_zodiac_container);

        }
    }

    /**
     * Implemented by the screen that hosts the list; it receives the drawable id and the display
     * name of the tapped sign.
     */
    public interface OnZodiacSelected{
        public void onZodiacSelected(int logo_id,String name);
    }
}
