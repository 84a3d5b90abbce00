package com.brivitra.dlbSweep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.Account;

import java.util.List;

/**
 * Adapter for displaying pending accounts list
 */

public class PendingAccountsAdapter extends RecyclerView.Adapter<PendingAccountsAdapter.AccountHolder> {

    public List<Account> accountList;                      //Account list
    public OnTapAccountListener listener;                  //List item click listener

    //Constructor
    public PendingAccountsAdapter(List<Account> accountList, OnTapAccountListener listener) {
        this.accountList = accountList;
        // The listener is used without a null check and must be non-null.
        this.listener = listener;
    }

    //Create list item view
    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account, parent, false);
        return new AccountHolder(view);
    }

    //Fill list items with data
    @Override
    public void onBindViewHolder(AccountHolder holder, final int index) {

        final Account account = accountList.get(holder.getAdapterPosition());

        //Hide the delete image in the view
        holder.ivDelete.setVisibility(View.INVISIBLE);

        // Only unverified accounts are bound; for verified ones the views keep whatever a reused
        // holder last held. The mask regex stars every word character that has four more after it,
        // so "12345678" becomes "****5678".
        if(!account.isVerified()) {

            // Hide the account number except of the last 4 digits
            holder.tvAccountNumber.setText(account.getAccountNumber().replaceAll("\\w(?=\\w{4})", "*"));
            holder.tvBankName.setText(account.getBankName());
            holder.rlAccountContainer.setBackground(holder.rlAccountContainer.getResources().getDrawable(R.drawable.rounded_corner_stroke_black));
            holder.rlAccountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not bind time, so it follows moves. It is
                    // -1 (NO_POSITION) if the item was removed before the tap.
                    listener.onTap(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    //Holder
    public class AccountHolder extends RecyclerView.ViewHolder {

        public final TextView tvBankName;
        public final TextView tvAccountNumber;
        public final RelativeLayout rlAccountContainer;
        public final ImageView ivDelete;

        public AccountHolder(View itemView) {
            super(itemView);

            tvBankName = itemView.findViewById(R.id.tv_bank_name);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            rlAccountContainer = itemView.findViewById(R.id.rl_bank_container);
            ivDelete = itemView.findViewById(R.id.iv_delete);

        }
    }

    //Interface to get the selected list item
    public interface OnTapAccountListener{

        //Method is called by on click of the list item
        void onTap(int index);
    }

}
