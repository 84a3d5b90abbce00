/*
 * Binds a list of verified accounts to card rows in a RecyclerView, showing a logo, masked number,
 * account type and a selected or unselected look for each row. A click on a row's container
 * reports the row's current adapter position and its check image to the listener given at
 * construction. That listener decides what selection means, because the adapter itself never
 * changes isSelected.
 */
package com.lannofen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.VerifiedAC;

import java.util.List;

public class CardPaymentAdapter extends RecyclerView.Adapter<CardPaymentAdapter.CardViewHolder> {

    public interface
    OnCardClickListener {
        void onCardClick(int position, ImageView imageView);
    }

    public List<VerifiedAC> cards;
    public OnCardClickListener listener;

    public CardPaymentAdapter(List<VerifiedAC> cards, OnCardClickListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_payment, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        VerifiedAC verifiedAC = cards.get(holder.getAdapterPosition());
        // The codes "1", "2" and "3" each choose one logo drawable. Any other code sets no
        // background, so a recycled row keeps the logo it showed before.
        switch (verifiedAC.getCardType()) {
            case "1":
                holder.logoView.setBackground(holder.logoView.getResources().getDrawable(R.drawable.background_visa));
                break;
            case "2":
                holder.logoView.setBackground(holder.logoView.getResources().getDrawable(R.drawable.background_master));
                break;
            case "3":
                holder.logoView.setBackground(holder.logoView.getResources().getDrawable(R.drawable.background_amex));
                break;
        }
        // Both branches set the container and check images, so a recycled row never keeps the
        // previous item's selection look.
        if (verifiedAC.getIsSelected()) {
            holder.container.setBackground(holder.container.getResources().getDrawable(R.drawable.background_rounded_stroke_blue));
            holder.checkView.setImageResource(R.drawable.background_ellipse_selected);
        } else {
            holder.container.setBackground(holder.container.getResources().getDrawable(R.drawable.rounded_corner_light_blue));
            holder.checkView.setImageResource(R.drawable.background_ellipse);
        }

        holder.numberView.setText(verifiedAC.getMaskedNumber());
        holder.typeView.setText(verifiedAC.getAccountType());

        // A new listener is attached on every bind. The position is read when the click happens,
        // so the callback gets the row's place after any moves rather than the place it had when
        // bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClick(holder.getAdapterPosition(), holder.checkView);
            }
        });
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkView;
        public final TextView numberView;
        public final RelativeLayout container;
        public final ImageView logoView;
        public final TextView typeView;

        /**
         * Looks up the five child views once per holder, so binding never has to search the layout
         * again.
         */
        public CardViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_card_logo);
            checkView = itemView.findViewById(R.id.iv_check_selected);
            container = itemView.findViewById(R.id.rl_card_container);
            numberView = itemView.findViewById(R.id.tv_card_number);
            typeView = itemView.findViewById(R.id.tv_card_type);
        }
    }
}
