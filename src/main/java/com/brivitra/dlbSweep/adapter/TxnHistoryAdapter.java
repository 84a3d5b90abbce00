/*
 * Renders a transaction history list in a RecyclerView, picking one of three row layouts by
 * transaction type and filling each row from a TxnHistory item. getItemViewType maps the type
 * string to 0, 1 or 2, onCreateViewHolder inflates the matching layout, the TxnViewHolder
 * constructor looks up only the TextViews that layout has, and onBindViewHolder writes the amount,
 * the date and per-pay-method text. These three methods must agree on the codes: a TextView that
 * is not looked up for a view type stays null, so binding text into it would throw.
 */
package com.brivitra.dlbSweep.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.TxnHistory;
import com.brivitra.dlbSweep.util.DateTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class TxnHistoryAdapter extends RecyclerView.Adapter<TxnHistoryAdapter.TxnViewHolder> {
    /**
     * Held by reference and read on every count, type and bind call, so changing the list must be
     * followed by an adapter notify call to keep positions in step.
     */
    public List<TxnHistory> txnHistoryList;
    /**
     * Groups thousands and prints no decimals; for example 1500.75 formats as "1,501" under
     * DecimalFormat's default half-even rounding.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");
    public TxnHistoryAdapter(List<TxnHistory> txnHistoryList) {
        this.txnHistoryList = txnHistoryList;
    }

    @Override
    public int getItemCount() {
        return this.txnHistoryList.size();
    }

    @Override
    public TxnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 0, 1 and 2 come from getItemViewType: lottery purchase, wallet top-up and wallet
        // withdrawal layouts.
        if (viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_lottery_purchase, parent, false);
            TxnViewHolder holder = new TxnViewHolder(view,viewType);
            return holder;
        }else   if (viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_wallet_topup, parent, false);
            TxnViewHolder holder = new TxnViewHolder(view,viewType);
            return holder;
        }else   if (viewType==2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_wallet_withdraw, parent, false);
            TxnViewHolder holder = new TxnViewHolder(view,viewType);
            return holder;
        }else{
            // getItemViewType returns only 0, 1 or 2, so this branch is not reached through this
            // adapter.
            return null;
        }

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(TxnViewHolder holder, int position) {
       TxnHistory txnHistoryItem = this.txnHistoryList.get(position);
        // The amount arrives as a string; a null or non-numeric value throws here before any view
        // is touched.
        double amount = Double.parseDouble(txnHistoryItem.getAmount());
        // For an amount of "1500.75" the price shows "Rs. 1,501".
        holder.tvPrice.setText(String.format("Rs. %s",this.numberFormat.format(amount)));
        // The stored time is parsed with the first pattern and shown with the second, which uses a
        // 12-hour clock with an AM/PM marker; a missing time shows "-".
        holder.tvUpdateDate.setText(txnHistoryItem.getUpdatedTime() != null ? DateTime.convertDateTimeFormat(txnHistoryItem.getUpdatedTime(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy  hh:mm a"):"-" );

        // Switching on a String throws a NullPointerException when the type is null. A type other
        // than "15", "17" or "18" falls through with only the price and date set.
        switch (txnHistoryItem.getTxnType()){
            case "15": //purchase lotteries

                // Holders are recycled, so these fields are cleared first. That way a pay method
                // that sets fewer lines, or none, does not show text left over from an earlier
                // row.
                holder.tv_status.setText("");
                holder.tv_method.setText("");
                holder.tv_card_number.setText("");
                holder.tv_account.setText("");
                // Each case picks the price colour and decides which line holds which value. A pay
                // method outside "1" to "7" leaves these fields empty, and the price keeps
                // whatever colour the recycled view already had.
                switch (txnHistoryItem.getPayMethod()){
                    case "1": //Credit card
                        holder.tv_method.setText(String.format("Method: %s","Credit Card"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        holder.tv_card_number.setText(String.format("Card Number: %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_account.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_status.setText("");
                        break;
                    case "2": //Debit card
                        holder.tv_method.setText(String.format("Method: %s","Debit Card"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        holder.tv_card_number.setText(String.format("Card Number: %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_account.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_status.setText("");
                        break;
                    case "3": //Bank account
                        holder.tv_method.setText(String.format("Method: %s","Bank Account"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        // Bank account is the only purchase method that needs all three lines:
                        // bank code, account number and status.
                        holder.tv_card_number.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        holder.tv_account.setText(String.format("Account: %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_status.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null?txnHistoryItem.getStatus():"-"));
                        break;
                    case "4": //Ez Cash
                        holder.tv_method.setText(String.format("Method: %s","Ez - Cash"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        holder.tv_card_number.setText(String.format("Mobile Number: %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_account.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_status.setText("");
                        break;
                    case "5":  //M Cash
                        holder.tv_method.setText(String.format("Method: %s","M- Cash"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        holder.tv_card_number.setText(String.format("Mobile Number: %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_account.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_status.setText("");
                        break;
                    case "6":  //My Wallet
                        holder.tv_method.setText(String.format("Method: %s","My Wallet"));
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.red));
                        // For wallet payments the status goes on the first detail line and the
                        // other two stay empty.
                        holder.tv_card_number.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_account.setText("");
                        holder.tv_status.setText("");
                        break;
                    case "7":  //Redeem
                        // Redeem is the one purchase shown in yellow; its card-number line keeps
                        // the blank set before the switch, and its account line stays empty when
                        // there is no account number.
                        holder.tv_method.setText("Redeem");
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.yellow_1));
                        holder.tv_account.setText(txnHistoryItem.getAccNo() != null ?String.format("Account: %s",txnHistoryItem.getAccNo()):"");
                        holder.tv_status.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        break;

                }
                break;

            case "17": //wallet top-up
                // Set before the inner switch for every top-up; String.format prints a null
                // account number as "null" rather than "-".
                holder.tv_account.setText(String.format("Account: %s",txnHistoryItem.getAccNo()));
                holder.tv_method.setText("");
                holder.tv_bank.setText("");
                holder.tv_card_number.setText("");
                // The top-up layout has no status view (tv_status is not looked up for type 1), so
                // this branch never writes to it. Every top-up method uses the same blue price
                // colour.
                switch (txnHistoryItem.getPayMethod()){
                    case "1": //Credit card
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","Credit Card"));
                        holder.tv_bank.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        break;
                    case "2": //Debit card
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","Debit Card"));
                        holder.tv_bank.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        break;
                        case "3": //Bank account
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","Bank Account"));
                        holder.tv_bank.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        break;
                    case "4": //Ez Cash
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","Ez - Cash"));
                        holder.tv_bank.setText("");
                        break;
                    case "5":  //M Cash
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","M- Cash"));
                        holder.tv_bank.setText("");
                        break;
                    case "6":  //My Wallet
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue));
                        holder.tv_method.setText(String.format("Method: %s","My Wallet"));
                        holder.tv_bank.setText("");
                        break;
                }
                break;

            case "18": //wallet withdrawal
                // The withdrawal layout has no card-number view, so only these four fields are
                // cleared and filled.
                holder.tv_method.setText("");
                holder.tv_bank.setText("");
                holder.tv_account.setText("");
                holder.tv_status.setText("");
                // Only methods "3" to "7" are handled. Any other value leaves the four fields
                // blank and the price colour unchanged.
                switch (txnHistoryItem.getPayMethod()){
                    case "3": //Bank account
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue_1));
                        holder.tv_method.setText(String.format("Method: %s","Bank Account"));
                        holder.tv_bank.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        holder.tv_account.setText(String.format("Account : %s",txnHistoryItem.getAccNo() != null?txnHistoryItem.getAccNo():"-"));
                        holder.tv_status.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null?txnHistoryItem.getStatus():"-"));
                        break;
                    case "4": //Ez Cash
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue_1));
                        holder.tv_method.setText(String.format("Method: %s","Ez - Cash"));
                        // The mobile-number line is filled from the bank-code field, and the
                        // status moves up to the account line.
                        holder.tv_bank.setText(String.format("Mobile Number: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        holder.tv_account.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_status.setText("");
                        break;
                    case "5":  //M Cash
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue_1));
                        holder.tv_method.setText(String.format("Method: %s","M- Cash"));
                        holder.tv_bank.setText(String.format("Mobile Number: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));
                        holder.tv_account.setText("");
                        holder.tv_status.setText("");
                        break;
                    case "6":  //My Wallet
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue_1));
                        holder.tv_method.setText(String.format("Method: %s","My Wallet"));
                        holder.tv_bank.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_account.setText("");
                        holder.tv_status.setText("");
                        break;
                    case "7":  //Redeem
                        // Two colours are set in this case; the later yellow_1 call is the one
                        // that shows.
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.blue_1));
                        holder.tv_method.setText("Redeem");
                        holder.tvPrice.setTextColor(holder.tvPrice.getContext().getResources().getColor(R.color.yellow_1));
                        holder.tv_account.setText(txnHistoryItem.getAccNo() != null ?String.format("Account: %s",txnHistoryItem.getAccNo()):"");
                        holder.tv_status.setText(String.format("Status: %s",txnHistoryItem.getStatus() != null ? txnHistoryItem.getStatus() : "-"));
                        holder.tv_bank.setText(String.format("Bank: %s",txnHistoryItem.getBankCode() != null?txnHistoryItem.getBankCode():"-"));

                        break;

                }
                break;
        }
    }
    /**
     * Non-static inner class that caches the row's views so binding does not search the layout on
     * every scroll.
     */
    public class TxnViewHolder extends RecyclerView.ViewHolder{
        /**
         * Only the price and date views exist for every layout; the rest are looked up per view
         * type and stay null otherwise.
         */
        public TextView tvPrice,tvUpdateDate,tv_method,tv_card_number,tv_account,tv_status,tv_bank;
        public RelativeLayout root;
        public RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);
        public RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * The viewType argument must be the same code used to inflate itemView, or the lookups
         * below would miss views.
         */
        public TxnViewHolder(View itemView, int viewType) {
            super(itemView);
            this.tvPrice = itemView.findViewById(R.id.tv_price);
            this.tvUpdateDate = itemView.findViewById(R.id.tv_date);
            root = itemView.findViewById(R.id.root);



            // The lottery layout has no tv_bank, so tv_bank stays null for this type.
            if (viewType == 0){ //purchase lotteries
                this.tv_method = itemView.findViewById(R.id.tv_method);
                this.tv_card_number = itemView.findViewById(R.id.tv_card_number);
                this.tv_account = itemView.findViewById(R.id.tv_account);
                this.tv_status = itemView.findViewById(R.id.tv_status);
            }else if (viewType==1){ //wallet top-up
                this.tv_method = itemView.findViewById(R.id.tv_method);
                this.tv_account = itemView.findViewById(R.id.tv_account);
                this.tv_bank = itemView.findViewById(R.id.tv_bank);
                this.tv_card_number = itemView.findViewById(R.id.tv_card_number);

            }else if (viewType==2){ //wallet withdrawal
                this.tv_account = itemView.findViewById(R.id.tv_account);
                this.tv_method = itemView.findViewById(R.id.tv_method);
                this.tv_bank = itemView.findViewById(R.id.tv_bank);
                this.tv_status = itemView.findViewById(R.id.tv_status);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        TxnHistory txnHistoryItem = this.txnHistoryList.get(position);
        switch (txnHistoryItem.getTxnType()){
            case "17":
                return 1;
            case "18":
                return 2;
        }
        return 0;
    }
}
