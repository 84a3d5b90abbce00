/*
 * Lists Card objects as RecyclerView rows from view_card. Each row shows an association logo, a
 * card number passed through ApiClient.maskCardNumber, and a debit or credit label. Two callbacks
 * come from the constructor: OnTapCardListener gets the row's current adapter position when the
 * row container is tapped, and OnImageViewClicked gets the Card itself when the delete icon is
 * tapped. onBindViewHolder sets both handlers on every bind, so a recycled holder reports the card
 * it now shows.
 */
package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.lannofen.ApiClient;
import com.brivitra.dlbSweep.modal.Card;

import java.util.List;

/**
 * Adapter for displaying pending cards list
 */

public class PendingCardsAdapter extends RecyclerView.Adapter<PendingCardsAdapter.CardHolder> {

    /**
     * Held by reference and read on each bind and by getItemCount; the indexes sent to
     * OnTapCardListener refer to positions in this list.
     */
    public List<Card> cardList;                                //Card list
    public OnTapCardListener listener;                         //List click listener
    public OnImageViewClicked imageViewClicked;

    //Constructor
    public PendingCardsAdapter(List<Card> cardList, OnTapCardListener listener, OnImageViewClicked imageViewClicked) {
        this.cardList = cardList;
        this.listener = listener;
        this.imageViewClicked = imageViewClicked;
    }

    //Create list item view
    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);
        return new CardHolder(view);
    }

    //Fill list items with data
    @Override
    public void onBindViewHolder(CardHolder holder, final int index) {

        //Retrieve the card data for this position
        final Card card = cardList.get(holder.getAdapterPosition());
        // The delete icon is made visible on each bind, so every card row offers the delete
        // action.
        holder.ivDelete.setVisibility(View.VISIBLE);

        //Display pending card logo based on the card association
        switch (card.getCardAssociation()) {

            case VISA:
                holder.ivCardLogo.setImageResource(R.drawable.background_visa_pending);
                break;
            case AMEX:
                holder.ivCardLogo.setImageResource(R.drawable.background_amex_pending);
                break;
            case MASTER:
                holder.ivCardLogo.setImageResource(R.drawable.background_master_pending);
                break;
        }

        //Display card number
        holder.tvCardNumber.setText(ApiClient.maskCardNumber(card.getCardNumber()));

        //Display card type
        switch (card.getCardType()) {
            case DEBIT_CARD:
                holder.tvCardType.setText(R.string.txt_debit_card);
                break;
            case CREDIT_CARD:
                holder.tvCardType.setText(R.string.txt_credit_card);
                break;
        }

        // The stroked rounded background is applied in code on every bind.
        holder.rlCardContainer.setBackground(holder.rlCardContainer.getResources().getDrawable(R.drawable.rounded_corner_stroke_black));

        // getAdapterPosition() is read at tap time, so the index matches the row's current place
        // in cardList; RecyclerView returns NO_POSITION (-1) for a row that has been removed but
        // not yet laid out again, and the listener receives that value unchanged.
        holder.rlCardContainer.setOnClickListener(view -> listener.onTap(holder.getAdapterPosition()));
        // The Card captured at bind time is passed, so the delete callback does not depend on the
        // row's position still being valid.
        holder.ivDelete.setOnClickListener(view -> imageViewClicked.onImageViewClicked(card));
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    //Holder
    public class CardHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView ivCardLogo;
        public final TextView tvCardNumber;
        public final TextView tvCardType;
        public final RelativeLayout rlCardContainer;
        public final ImageView ivDelete;

        public CardHolder(View itemView) {
            super(itemView);

            ivCardLogo = itemView.findViewById(R.id.iv_card_logo);
            tvCardNumber = itemView.findViewById(R.id.tv_card_number);
            tvCardType = itemView.findViewById(R.id.tv_card_type);
            rlCardContainer = itemView.findViewById(R.id.rl_card_container);
            ivDelete = itemView.findViewById(R.id.iv_delete);

        }
    }

    //Interface to get the selected list item
    public interface OnTapCardListener {

        //Method is called by on click of the list item
        void onTap(int index);
    }

    /**
     * Implemented by the constructor's caller to act on the Card whose delete icon was tapped.
     */
    public interface OnImageViewClicked {
        void onImageViewClicked(Card card);
    }

}
