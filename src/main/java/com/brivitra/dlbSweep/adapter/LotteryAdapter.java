/*
 * Shows products as circular logos with names and reports a tapped logo's position to a listener.
 * Selection is marked in two ways: the item view's selected state follows selectedPos, and a
 * product whose own flag is set gets an ellipse drawn over its logo. Logos are fetched with
 * Picasso into a Target kept on each holder. The bitmap is set as the image view's background,
 * leaving the foreground image free for the selection marker.
 */
package com.brivitra.dlbSweep.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.ui.CircleTransform;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.LotteryViewHolder> {

    public List<Product> products;
    /**
     * Position whose item view is put in the selected state; the default of -1 matches no row.
     */
    public int selectedPos = -1;
    public OnItemClickListener listener;

    public LotteryAdapter(List<Product> lotteryList, OnItemClickListener listener) {
        this.products = lotteryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_lottery, parent, false);
        return new LotteryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        Product lottery = products.get(position);

        holder.itemView.setSelected(selectedPos == position);

        holder.tvName.setText(lottery.getDESCRIPTION());

        //logo
        if (holder.logoTarget != null)
            Picasso.get().cancelRequest(holder.logoTarget);
        // The holder's earlier request has just been cancelled, so a late bitmap for a previous
        // product cannot land on this row. The new Target is stored on the holder because Picasso
        // holds targets only weakly, and an unreferenced one could be collected before it is
        // called.
        try {
            Picasso.get()
                    .load(lottery.getPRODUCTICON())
                    .placeholder(R.drawable.progress_anim)
                    .error(R.drawable.ic_file_missing)
                    .transform(new CircleTransform())
                    .into(holder.logoTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The bitmap goes to the background so that the foreground stays free
                            // for the selection ellipse.
                            holder.imageView.setBackgroundDrawable(new BitmapDrawable(holder.imageView.getContext().getResources(), bitmap));
                        }

                        // On failure the background shows the error drawable.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            holder.imageView.setBackgroundDrawable(errorDrawable);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // Shows the progress animation as the background while the logo loads.
                            holder.imageView.setBackgroundDrawable(holder.imageView.getResources().getDrawable(R.drawable.progress_anim));
                        }
                    });
        } catch (Exception e) {

            // Reached if building or starting the request throws. The missing-file drawable is
            // loaded instead, into a new target stored on the holder in the same way.
            Picasso.get()
                    .load(R.drawable.ic_file_missing)
                    .error(R.drawable.ic_file_missing)
                    .placeholder(R.drawable.progress_anim)
                    .transform(new CircleTransform())
                    .into(holder.logoTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.imageView.setBackgroundDrawable(new BitmapDrawable(holder.imageView.getContext().getResources(), bitmap));
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            holder.imageView.setBackgroundDrawable(holder.imageView.getResources().getDrawable(R.drawable.progress_anim));
                        }
                    });
        }

        // The foreground follows the product's own selected flag, independent of selectedPos. It
        // is cleared in the else branch because holders are reused.
        if (lottery.isSelected())
            holder.imageView.setImageResource(R.drawable.selected_blue_ellipse);
        else
            holder.imageView.setImageDrawable(null);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the row's position at tap time, which can differ from
                // the bound position after items move, and is -1 when the row has no position.
                listener.onItemClick(holder.getAdapterPosition(), (ImageView) view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView imageView);
    }

    public class LotteryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView tvName;
        /**
         * Replaced on each bind and kept here so the next bind can cancel it, and so it stays
         * referenced while loading.
         */
        public Target logoTarget;

        public LotteryViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_lottery_logo);
            tvName = itemView.findViewById(R.id.tv_lottery_name);
        }
    }
}
