/*
 * Shows a list of transaction records in a RecyclerView, picking one of three row layouts from
 * each record's transaction-type code. getItemViewType maps the code to a view type,
 * onCreateViewHolder inflates the matching layout and builds a TxnViewHolder that looks up only
 * the views that layout carries, and onBindViewHolder fills in the amount, the date and text that
 * depends on the payment method. Row views are reached through static accessors on the holder, so
 * any view the holder did not look up reads as null. The list given to the constructor is held by
 * reference and read again on every count, type and bind call.
 */
package com.lannofen;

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

/*
 * RecyclerView adapter responsible for displaying transaction records.
 * Supports multiple layout types depending on transaction type.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TxnViewHolder> {

    /**
     * List holding transaction history data.
     */
    public List<TxnHistory> transactions;

    /**
     * Formatter used to display amounts without decimal places.
     */
    public NumberFormat amountFormat = new DecimalFormat("#,##0");

    /**
     * Adapter constructor.
     */
    public TransactionHistoryAdapter(List<TxnHistory> txnList) {
        // The caller's list is kept as is, not copied, so changes the caller makes to it show up
        // on the next count or bind; a null list fails in getItemCount.
        this.transactions = txnList;
    }

    /**
     * ViewHolder class used to hold UI components for each row.
     */
    public class TxnViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root layout of the item view.
         */
        public RelativeLayout root;

        /**
         * Transaction amount display.
         */
        public TextView priceText;

        /**
         * Transaction date display.
         */
        public TextView dateText;

        /**
         * Transaction method
         */
        public TextView methodText;

        /**
         * Card number display
         */
        public TextView cardNumberText;

        /**
         * Account number display.
         */
        public TextView accountText;

        /**
         * Bank display.
         */
        public TextView bankText;

        /**
         * Transaction status display.
         */
        public TextView statusText;

        /**
         * Layout parameters with zero width and height.
         */
        public RelativeLayout.LayoutParams zeroLayoutParams =
                new RelativeLayout.LayoutParams(0, 0);

        /**
         * Layout parameters with match-parent width and wrap-content height.
         */
        public RelativeLayout.LayoutParams matchWrapLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        /*
         * ViewHolder constructor used to initialize UI components.
         */
        public TxnViewHolder(View view, int viewType) {
            // viewType must be one of the values getItemViewType returns (0, 1 or 2), because it
            // decides which optional views get looked up; price, date and root are looked up for
            // every type.
            super(view);

            // initialize common views
            priceText = view.findViewById(R.id.tv_price);
            dateText = view.findViewById(R.id.tv_date);
            root = view.findViewById(R.id.root);

            // initialize additional views based on layout type
            if (viewType == 0) {
                // Purchase rows (type 0) get card number and account views. bankText stays null
                // here, so the binding code for these rows must never write to the bank view.
                methodText = view.findViewById(R.id.tv_method);
                cardNumberText = view.findViewById(R.id.tv_card_number);
                accountText = view.findViewById(R.id.tv_account);
            } else if (viewType == 1) {
                // Top-up rows (type 1) return early and skip the shared status lookup at the end,
                // so statusText stays null and no type 17 bind path may write status.
                methodText = view.findViewById(R.id.tv_method);
                accountText = view.findViewById(R.id.tv_account);
                bankText = view.findViewById(R.id.tv_bank);
                cardNumberText = view.findViewById(R.id.tv_card_number);
                // the top-up layout has no status view
                return;
            } else if (viewType == 2) {
                // Withdraw rows (type 2) leave cardNumberText null, so the type 18 bind code must
                // not touch the card number view.
                accountText = view.findViewById(R.id.tv_account);
                methodText = view.findViewById(R.id.tv_method);
                bankText = view.findViewById(R.id.tv_bank);
            } else {
                // Any other type keeps only price, date and root, although onCreateViewHolder
                // never builds a holder for such a type.
                return;
            }
            // Only types 0 and 2 reach this point, because type 1 and unknown types return above.
            statusText = view.findViewById(R.id.tv_status);
        }

        /**
         * These static accessors return the holder's fields directly, so a view that was not
         * looked up for this holder's layout comes back null and calling a setter on it throws.
         */
        public static TextView getStatusText(TxnViewHolder holder) {
            return holder.statusText;
        }

        public static TextView getMethodText(TxnViewHolder holder) {
            return holder.methodText;
        }

        /**
         * onBindViewHolder writes updatedTime here, passed to DateTime with the input pattern
         * yyyy-MM-dd HH:mm:ss and the output pattern dd MMM yyyy  hh:mm a, or "-" when updatedTime
         * is null.
         */
        public static TextView getDateText(TxnViewHolder holder) {
            return holder.dateText;
        }

        public static TextView getBankText(TxnViewHolder holder) {
            return holder.bankText;
        }

        /**
         * onBindViewHolder writes the amount here: the amount string is parsed as a double and
         * formatted by amountFormat with grouping and no decimals, e.g. "1234.56" becomes "Rs.
         * 1,235". A null or non-numeric amount throws before anything is bound.
         */
        public static TextView getPriceText(TxnViewHolder holder) {
            return holder.priceText;
        }

        public static TextView getAccountText(TxnViewHolder holder) {
            return holder.accountText;
        }

        public static TextView getCardNumberText(TxnViewHolder holder) {
            return holder.cardNumberText;
        }
    }

    /*
     * This method returns total number of transactions.
     */
    @Override
    public int getItemCount() {
        // The count is read from the current list on each call, so the list and the adapter's
        // notifications must stay in step.
        return transactions.size();
    }

    /*
     * This method determines layout type based on transaction type.
     */
    @Override
    public int getItemViewType(int position) {

        // get current transaction type
        String txnType = transactions.get(position).getTxnType();

        // return view type based on transaction category
        switch (txnType) {

            // The type code is matched as a string, and a null code throws NullPointerException
            // from the switch. Example: "17" gives 1 (top-up), "18" gives 2 (withdraw), and "15"
            // or any other code gives 0. These three values must match the branches in
            // onCreateViewHolder and the holder constructor.
            case "17":
                return 1;

            case "18":
                return 2;

            default:
                return 0;
        }
    }

    /*
     * This method binds transaction data to the appropriate view holder.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(TxnViewHolder holder, int position) {

        // get transaction data for the current row
        TxnHistory txn = transactions.get(position);

        // parse transaction amount
        double amount = Double.parseDouble(txn.getAmount());

        // set formatted amount
        TxnViewHolder.getPriceText(holder).setText(String.format("Rs. %s", amountFormat.format(amount)));

        // set transaction date
        TxnViewHolder.getDateText(holder).setText(
                txn.getUpdatedTime() != null
                        ? DateTime.convertDateTimeFormat(
                        txn.getUpdatedTime(),
                        "yyyy-MM-dd HH:mm:ss",
                        "dd MMM yyyy  hh:mm a")
                        : "-"
        );

        // configure UI according to transaction type
        switch (txn.getTxnType()) {

            // lottery purchase
            case "15":

                // Purchase rows first clear every detail view, because holders are recycled; a pay
                // method that fills only some views then leaves the rest empty instead of showing
                // text from an earlier row.
                TxnViewHolder.getStatusText(holder).setText("");
                TxnViewHolder.getMethodText(holder).setText("");
                TxnViewHolder.getCardNumberText(holder).setText("");
                TxnViewHolder.getAccountText(holder).setText("");

                // Pay-method codes are matched as strings, so a null code throws. Each matched
                // branch sets the price colour as well. An unmatched code sets nothing, which
                // leaves the cleared views empty.
                switch (txn.getPayMethod()) {

                    case "1":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Credit Card"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        // For card payments the labels follow view position, not view id: the
                        // card-number view shows accNo and the account view shows the status.
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Card Number: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "2":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Debit Card"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Card Number: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "3":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Bank Account"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        // Bank-account purchases are the only ones that use the status view. Here
                        // the card-number view shows the bank code and the account view shows
                        // accNo.
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Account: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getStatusText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "4":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Ez - Cash"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        // Mobile-wallet methods put accNo in the card-number view with a
                        // mobile-number label and the status in the account view.
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Mobile Number: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "5":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "M- Cash"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Mobile Number: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "6":
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "My Wallet"));
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.red));
                        // My Wallet purchases put the status in the card-number view and leave the
                        // account view empty.
                        TxnViewHolder.getCardNumberText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "7":
                        // A redeem row is coloured yellow_1 rather than red. Its account line
                        // stays empty when accNo is null instead of showing "-".
                        TxnViewHolder.getMethodText(holder).setText("Redeem");
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.yellow_1));
                        TxnViewHolder.getAccountText(holder).setText(txn.getAccNo() != null ? String.format("Account: %s", txn.getAccNo()) : "");
                        TxnViewHolder.getStatusText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-")
                        );
                        break;
                }
                break;

            // wallet top-up
            case "17":

                // A null account number shows as "-", the same fallback used for the other
                // fields.
                TxnViewHolder.getAccountText(holder).setText(String.format("Account: %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                // Top-up rows clear method, bank and card number for reuse. No top-up path ever
                // fills the card number, and none touches status because the top-up holder has no
                // status view.
                TxnViewHolder.getMethodText(holder).setText("");
                TxnViewHolder.getBankText(holder).setText("");
                TxnViewHolder.getCardNumberText(holder).setText("");

                switch (txn.getPayMethod()) {

                    // Card and bank-account top-ups (codes 1 to 3) return at once so the bank line
                    // they have just set is kept; breaking out instead would reach the clear after
                    // the switch and wipe it.
                    case "1":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Credit Card"));
                        TxnViewHolder.getBankText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        return;

                    case "2":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Debit Card"));
                        TxnViewHolder.getBankText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        return;

                    case "3":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Bank Account"));
                        TxnViewHolder.getBankText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        return;

                    case "4":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Ez - Cash"));
                        // Mobile-wallet and My Wallet top-ups break to the clear below, so they
                        // end with no bank line.
                        break;

                    case "5":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "M- Cash"));
                        break;

                    case "6":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "My Wallet"));
                        break;

                    default:
                        // An unknown or unmatched pay method returns with method and bank already
                        // cleared and no price colour set.
                        return;
                }

                // clear unused field
                TxnViewHolder.getBankText(holder).setText("");
                break;

            // wallet withdraw
            case "18":

                // Withdraw rows clear method, bank, account and status; the card-number view is
                // never used because the withdraw holder does not look it up.
                TxnViewHolder.getMethodText(holder).setText("");
                TxnViewHolder.getBankText(holder).setText("");
                TxnViewHolder.getAccountText(holder).setText("");
                TxnViewHolder.getStatusText(holder).setText("");

                switch (txn.getPayMethod()) {

                    case "3":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue_1));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Bank Account"));
                        TxnViewHolder.getBankText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        // Bank-account withdrawals are the only ones that fill all four detail
                        // views.
                        TxnViewHolder.getAccountText(holder).setText(String.format("Account : %s", txn.getAccNo() != null ? txn.getAccNo() : "-"));
                        TxnViewHolder.getStatusText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "4":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue_1));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "Ez - Cash"));
                        // Mobile-number lines for withdrawals are read from bankCode, not accNo.
                        // The account view shows the status here.
                        TxnViewHolder.getBankText(holder).setText(String.format("Mobile Number: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        TxnViewHolder.getAccountText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "5":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue_1));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "M- Cash"));
                        // M-Cash withdrawals set no status line, so the status view stays cleared.
                        TxnViewHolder.getBankText(holder).setText(String.format("Mobile Number: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));
                        break;

                    case "6":
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue_1));
                        TxnViewHolder.getMethodText(holder).setText(String.format("Method: %s", "My Wallet"));
                        // My Wallet withdrawals show the status in the bank view.
                        TxnViewHolder.getBankText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        break;

                    case "7":

                        // Two colour calls run on this path, and the later yellow_1 call is the
                        // colour that shows.
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.blue_1));
                        TxnViewHolder.getMethodText(holder).setText("Redeem");
                        TxnViewHolder.getPriceText(holder).setTextColor(TxnViewHolder.getPriceText(holder).getContext().getResources().getColor(R.color.yellow_1));
                        TxnViewHolder.getAccountText(holder).setText(txn.getAccNo() != null ? String.format("Account: %s", txn.getAccNo()) : "");
                        TxnViewHolder.getStatusText(holder).setText(String.format("Status: %s", txn.getStatus() != null ? txn.getStatus() : "-"));
                        TxnViewHolder.getBankText(holder).setText(String.format("Bank: %s", txn.getBankCode() != null ? txn.getBankCode() : "-"));

                        break;
                }
                break;

            // Any other type code, which uses the purchase layout, gets only price and date, and
            // its detail views are left as they were.
            default:
                break;
        }
    }

    /* Create and return a ViewHolder based on the view type. */
    @Override
    public TxnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create view based on view type
        if (viewType == 0) {
            // Each view type inflates its own layout without attaching it to the parent, as
            // RecyclerView requires, and passes the type on so the holder looks up the matching
            // views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_lottery_purchase, parent, false);
            return new TxnViewHolder(view, viewType);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_wallet_topup, parent, false);
            return new TxnViewHolder(view, viewType);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_th_wallet_withdraw, parent, false);
            return new TxnViewHolder(view, viewType);
        }
        // Null is returned only for view types outside 0 to 2, which getItemViewType never
        // produces.
        return null;
    }
}
