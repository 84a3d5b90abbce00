/*
 * Binds a list of MyTicket records into RecyclerView rows, drawing each ticket's numbers as bubble
 * views, its prize and special-draw details, and its dates. onBindViewHolder resets each recycled
 * row and then fills it in sections: prize, special draw, prize breakdown, number bubbles, dates,
 * and finally the mode-specific controls. The constructors choose one of three modes. Selectable
 * rows toggle each ticket's checked flag and report the change through OnSelectionChangedListener.
 * Hold rows open a dialog showing the ticket's complaint reference, and plain rows hide both
 * controls. The typeface, the shared SpannableStringBuilder and the number format are created once
 * per adapter and reused for every row.
 */
package com.lannofen;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.Game;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.util.DateTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter class to populate details of tickets to RecyclerView.
 */
public class LotteryTicketAdapter extends RecyclerView.Adapter<LotteryTicketAdapter.TicketViewHolder> {

    /**
     * When true and selectable is false, rows are drawn in hold mode with a reference dialog on
     * tap; selectable is checked first in onBindViewHolder, so it takes precedence.
     */
    public boolean showHold = false;
    /**
     * Backing list read by position. The checked flags set by the row click handlers are stored on
     * these same objects, so whoever passed the list sees the selection through it.
     */
    public List<MyTicket> tickets;
    public Context context;
    public boolean selectable = false;
    public Typeface typeface;
    /**
     * Scratch reference to the TextView being built for the current number bubble; it is replaced
     * before each use in the bind loop and nothing relies on it between binds.
     */
    public TextView numberView;
    /**
     * One builder shared by all rows; it is cleared before each special-draw number is appended,
     * so a field never receives text left from another field or row.
     */
    public SpannableStringBuilder spannableBuilder;
    /**
     * Notified after each accepted toggle of a ticket's checked flag; only the four-argument
     * constructor sets it, so the other constructors leave it null.
     */
    public OnSelectionChangedListener listener;
    /**
     * Groups thousands and drops decimals, e.g. 1234567.8 formats as 1,234,568; used for the prize
     * breakdown line.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");

    /**
     * Builds an adapter without selection: selectable stays false and no listener is set, so rows
     * take the hold branch when showHold is true and the plain branch otherwise.
     */
    public LotteryTicketAdapter(boolean showHold, Context context, List<MyTicket> tickets) {
        this.tickets = tickets;
        this.context = context;
        this.showHold = showHold;
        // Resources.getFont exists only from API 26 (O); older devices load the same font through
        // ResourcesCompat.
        typeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                context.getResources().getFont(R.font.poppins_semibold) : ResourcesCompat.getFont(context, (R.font.poppins_semibold));
        spannableBuilder = new SpannableStringBuilder();
    }

    /**
     * Selectable constructor that also registers the listener; all other setup is delegated to the
     * three-argument constructor.
     */
    public LotteryTicketAdapter(Context context, List<MyTicket> tickets, boolean selectable, OnSelectionChangedListener listener) {
        this(context, tickets, selectable);
        this.listener = listener;
    }

    /**
     * Sets list, context and mode and loads the semibold typeface the same way as the hold
     * constructor. showHold stays false here, so a false selectable gives plain rows, and this
     * constructor alone sets no listener.
     */
    public LotteryTicketAdapter(Context context, List<MyTicket> tickets, boolean selectable) {
        this.tickets = tickets;
        this.context = context;
        this.selectable = selectable;
        typeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                context.getResources().getFont(R.font.poppins_semibold) : ResourcesCompat.getFont(context, (R.font.poppins_semibold));
        spannableBuilder = new SpannableStringBuilder();
    }

    @Override
    public LotteryTicketAdapter.TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates view_my_lottery against the parent without attaching it, since RecyclerView
        // attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_lottery, parent, false);
        return new TicketViewHolder(view);
    }

    /**
     * Click handler for the check area in selectable mode. It flips the ticket's checked flag and
     * the checkbox together so the model and the view stay in step, then notifies the listener.
     * Tickets with win status 26 are left unchanged and trigger no notification.
     */
    private void onClaimRowClick(final int position, TicketViewHolder holder, View v) {
        if (tickets.get(position).getWinStatus() != 26) {
            tickets.get(position).setChecked(!tickets.get(position).isChecked());
            holder.getTicketCheckBox().setChecked(!holder.getTicketCheckBox().isChecked());
            listener.onSelectionChanged();
        }
    }

    /**
     * Performs the same toggle as onClaimRowClick, attached to the whole row instead of the check
     * area. Each tap inverts the current state, so two taps return a ticket to where it started.
     */
    private void onCheckRowClick(final int position, TicketViewHolder holder, View v) {
        if (tickets.get(position).getWinStatus() != 26) {
            tickets.get(position).setChecked(!tickets.get(position).isChecked());
            holder.getTicketCheckBox().setChecked(!holder.getTicketCheckBox().isChecked());
            listener.onSelectionChanged();
        }
    }

    /**
     * Opens the reference dialog for a hold-mode row; the clicked view is not used.
     */
    private void onReferenceClick(String reference, View v) {
        showReferenceDialog(reference);
    }

    /**
     * The count follows the list's size at call time, because the adapter keeps the caller's list
     * rather than a copy.
     */
    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Resets and fills one recycled row. Each section sets or resets the visibility it owns,
     * because a holder may still show an earlier ticket's state. Where two sections touch the same
     * view, such as the price breakdown, the later assignment wins.
     */
    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        // Restores the default backgrounds first, since hold mode swaps the container's background
        // and a recycled row would otherwise keep it.
        holder.getLatestResultContainer().setBackground(ContextCompat.getDrawable(context, R.drawable.background_lottery));
        holder.getClaimPrizeLayout().setBackground(ContextCompat.getDrawable(context, R.drawable.background_claim_prize));
        // The ticket is read by the holder's adapter position, while the mode section and the
        // click handlers below use the position argument.
        MyTicket ticket = tickets.get(holder.getAdapterPosition());
        // The checkbox never takes touches itself; its state changes only through the row click
        // handlers and the bind code below.
        holder.getTicketCheckBox().setEnabled(false);

        // A prize counts as won only when it is non-null, non-empty and not the exact string "0".
        // The check is on the text, so a value such as "0.00" passes.
        if (ticket.getPrize() != null && !ticket.getPrize().isEmpty() && !ticket.getPrize().equals("0")) {
            holder.getGsContainer().setAlpha(1.0f);
            holder.getPriceBreakdown().setVisibility(View.VISIBLE);
            holder.getWinningPrice().setVisibility(View.VISIBLE);
            holder.getClaimPrizeLayout().setVisibility(View.VISIBLE);

            // Parses the prize as a double and groups thousands, e.g. "1500000" becomes "Rs.
            // 1,500,000"; non-numeric text would throw NumberFormatException here.
            String formattedPrize = String.format("Rs. %s",
                    new DecimalFormat("#,##0").format(Double.parseDouble(ticket.getPrize())));
            holder.getWinningPrice().setText(formattedPrize);
        } else {
            // Unwon tickets keep their numbers on screen but faded to 30 percent opacity, with all
            // prize views hidden.
            holder.getGsContainer().setAlpha(0.3f);
            holder.getPriceBreakdown().setVisibility(View.GONE);
            holder.getWinningPrice().setVisibility(View.GONE);
            holder.getClaimPrizeLayout().setVisibility(View.GONE);
        }

        // -------------------------------
        // Special Draw / Prize details
        // -------------------------------
        String belowText = "";

        // Hidden up front so a recycled row does not keep the icon; it is shown again only when a
        // special number turns out to be letters only.
        holder.getZodiacIcon().setVisibility(View.GONE);
        // The special-draw block needs a game with both a prize amount and a prize type; otherwise
        // the whole special-draw layout is hidden.
        if (ticket.getGame() != null &&
                ticket.getGame().getPrizeAmount() != null &&
                ticket.getGame().getPrizeType() != null) {

            holder.getSpecialDrawLayout().setVisibility(View.VISIBLE);
            holder.getSpecialDraw2().setVisibility(View.VISIBLE);
            holder.getSpecialDraw3().setVisibility(View.VISIBLE);
            Game game = ticket.getGame();

            // Fills one to three special-draw fields, one per special number, and hides the unused
            // ones; lists of other sizes set no text. Each number is drawn bold at 1.2 times size.
            // A field whose text is letters only is replaced by an icon: the resource comes from
            // LotteryLookup.zodiacIconRes, Glide loads it into the shared icon view, and the field
            // text is cleared. All fields share one icon view, so the last letters-only entry
            // decides which icon shows.
            switch (game.getSpecialNumbers().size()) {
                case 1:
                    // Both spans cover the whole number with exclusive bounds, so only the
                    // number's own characters are styled.
                    Spannable spannableText1 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableText1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText1.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The clear comes before the append so the builder holds only this number; the
                    // empty append adds nothing.
                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText1);
                    holder.getSpecialDraw1().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    // The pattern matches ASCII letters from start to end only, e.g. "Abc" matches
                    // while "12" or "A1" do not.
                    if (holder.getSpecialDraw1().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw1().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw1().setText("");
                    }
                    holder.getSpecialDraw2().setVisibility(View.GONE);
                    holder.getSpecialDraw3().setVisibility(View.GONE);
                    break;

                case 2:
                    Spannable spannableText2 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableText2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText2.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableText3 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(1)));
                    spannableText3.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText3.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText2);
                    holder.getSpecialDraw1().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    // Same check for the first of two fields; a match empties that field and keeps
                    // the second one visible.
                    if (holder.getSpecialDraw1().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw1().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw1().setText("");
                        holder.getSpecialDraw2().setVisibility(View.VISIBLE);
                    }
                    // The builder is cleared again because it still holds the first number.
                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText3);
                    holder.getSpecialDraw2().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    if (holder.getSpecialDraw2().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw2().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw2().setText("");
                        holder.getSpecialDraw1().setVisibility(View.VISIBLE);
                    }
                    // With two numbers the third field is unused.
                    holder.getSpecialDraw3().setVisibility(View.GONE);
                    break;

                // The three-number case repeats the same steps for each field in turn; a match
                // keeps the other two fields visible.
                case 3:
                    Spannable spannableText4 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableText4.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText4.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableText5 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(1)));
                    spannableText5.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText5.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableText6 = new SpannableString(
                            String.format("%s", game.getSpecialNumbers().get(2)));
                    spannableText6.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableText6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText6.setSpan(new RelativeSizeSpan(1.2f), 0, spannableText6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText4);
                    holder.getSpecialDraw1().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    if (holder.getSpecialDraw1().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw1().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw1().setText("");
                        holder.getSpecialDraw2().setVisibility(View.VISIBLE);
                        holder.getSpecialDraw3().setVisibility(View.VISIBLE);
                    }
                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText5);
                    holder.getSpecialDraw2().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    if (holder.getSpecialDraw2().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw2().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw2().setText("");
                        holder.getSpecialDraw1().setVisibility(View.VISIBLE);
                        holder.getSpecialDraw3().setVisibility(View.VISIBLE);
                    }
                    spannableBuilder.clear();
                    spannableBuilder.append("");
                    spannableBuilder.append(spannableText6);
                    holder.getSpecialDraw3().setText(spannableBuilder, TextView.BufferType.SPANNABLE);
                    if (holder.getSpecialDraw3().getText().toString().matches("^[a-zA-Z]+$")) {
                        String title = holder.getSpecialDraw3().getText().toString();
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);
                        holder.getZodiacIcon().setVisibility(View.VISIBLE);
                        loadZodiacImage(drawableId, holder.getZodiacIcon());
                        holder.getSpecialDraw3().setText("");
                        holder.getSpecialDraw1().setVisibility(View.VISIBLE);
                        holder.getSpecialDraw2().setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // For a winning game whose winning-prize type is "1", the breakdown text starts with
            // the game's winning amount and a trailing space, e.g. "Rs. 100,000 "; any other type
            // adds nothing here. Without a winning the breakdown is hidden, though the next
            // section may show it again.
            if (game.hasWinning()) {
                // Below amount
                if (game.getWinningPrizeAmount() != null && game.getWinningPrizeType() != null) {
                    if (game.getWinningPrizeType().equals("1")) {
                        holder.getPriceBreakdown().setVisibility(View.VISIBLE);
                        belowText += "Rs. " + numberFormat.format(Double.parseDouble(game.getWinningPrizeAmount())) + " ";
                    }
                }
            } else {
                holder.getPriceBreakdown().setVisibility(View.GONE);
            }

        } else {
            // Without game details the special-draw layout is hidden and belowText stays empty, so
            // the breakdown section below shows the whole prize.
            holder.getSpecialDrawLayout().setVisibility(View.GONE);
        }

        // -------------------------------
        // Prize Breakdown
        // -------------------------------
        if (ticket.getPrize() != null) {
            // The breakdown is built one of two ways. When belowText holds no type "1" winning
            // amount, the whole prize is shown, e.g. "Rs. 120,000". Otherwise only the part above
            // the game's winning amount is appended: an amount of "100000" and a prize of "120000"
            // give "Rs. 100,000 + Rs. 20,000".
            if (belowText.isEmpty() &&
                    (ticket.getGame() == null ||
                            !ticket.getGame().hasWinning() ||
                            !"1".equals(ticket.getGame().getWinningPrizeType()))) {

                // The prize is known to be non-null here, so an empty or "0" prize hides the breakdown.
                if (ticket.getPrize() != null && !ticket.getPrize().isEmpty() && !ticket.getPrize().equals("0")) {
                    holder.getPriceBreakdown().setVisibility(View.VISIBLE);
                    belowText += "Rs. " + numberFormat.format(Double.parseDouble(ticket.getPrize()));
                } else {
                    holder.getPriceBreakdown().setVisibility(View.GONE);
                }

            } else {
                // The game is non-null on this path, because belowText is only filled from a game
                // and the other way here needs a game too. The prize is compared with the winning
                // amount as text, so only an identical string hides the breakdown; the difference
                // is computed from both values parsed as doubles.
                if (!ticket.getPrize().isEmpty() && !ticket.getPrize().equals("0") && !ticket.getGame().getWinningPrizeAmount().equals(ticket.getPrize())) {
                    holder.getPriceBreakdown().setVisibility(View.VISIBLE);
                    double totYield = Double.parseDouble(ticket.getPrize());
                    double gsYield = Double.parseDouble(ticket.getGame().getWinningPrizeAmount());
                    belowText += ("+ Rs. " + numberFormat.format((totYield - gsYield)));
                } else {
                    holder.getPriceBreakdown().setVisibility(View.GONE);
                }
            }
            // The text is set even when the breakdown was hidden, so a hidden view may hold a
            // partial string such as the winning amount alone.
            holder.getPriceBreakdown().setText(belowText);

        } else {
            holder.getPriceBreakdown().setVisibility(View.GONE);
        }

        // -------------------------------
        // Lottery Numbers
        // -------------------------------
        List<String> list = Arrays.asList(ticket.getLotteryNumbers());
        // Each entry of the ticket's number array becomes one cell; Arrays.asList gives a
        // fixed-size list over that array.
        int arraySize = list.size();
        LinearLayout[] linearLayouts = new LinearLayout[arraySize];

        // Removes the cells from the previous bind, since the holder may be recycled and the loop
        // below only adds.
        holder.getGsContainer().removeAllViews();

        // Sizes are read once per bind and shared by every cell built below; the icon size comes
        // from LotteryLookup.dpToPx applied to 45.
        int width = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int height = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSizeResId = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        int spacingResId = context.getResources().getDimensionPixelSize(R.dimen._2sdp);
        int imageWidth = LotteryLookup.dpToPx(context, 45);
        int imageHeight = LotteryLookup.dpToPx(context, 45);

        // One LayoutParams instance is shared by every cell wrapper; each wrapper is centred and
        // given the same weight of 1, so spare space is shared alike.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.weight = 1;

        // Text bubbles get 2sdp margins on every side; icon views copy these params and then
        // override their size.
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER;
        textParam.setMargins(spacingResId, spacingResId, spacingResId, spacingResId);

        // Normal digits are appended in order, while the bonus digit and all letter entries are
        // inserted at index 0, so each one pushes earlier cells to the right. For ["A", "12",
        // "34", "X"] the row ends up X, A, 12, 34. Entries starting with any other character get
        // no cell.
        for (int i = 0; i < arraySize; i++) {

            linearLayouts[i] = new LinearLayout(context);

            if (linearLayouts[i] != null) {
                linearLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                linearLayouts[i].setLayoutParams(linearLayoutParams);

                // Only the first character decides the kind of cell, so "7A" is drawn as a digit
                // bubble.
                if (Character.isDigit(list.get(i).charAt(0))) {

                    numberView = null;

                    numberView = new TextView(context);
                    numberView.setWidth(width);
                    numberView.setHeight(height);
                    numberView.setText(list.get(i));
                    numberView.setTypeface(typeface);
                    numberView.setTextSize(textSizeResId);
                    numberView.setGravity(Gravity.CENTER);
                    numberView.setTextColor(context.getResources().getColor(R.color.black));
                    numberView.setLayoutParams(textParam);

                    // The bonus position is 1-based: bonusNo "YES" with bonusPos "3" marks index
                    // 2. Only that digit gets the special bubble and falls through to the
                    // insertion at the front.
                    if (ticket.getBonusNo().equals("YES") &&
                            Integer.parseInt(ticket.getBonusPos()) - 1 == i) {
                        numberView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.ic_background_special_bubble));
                        linearLayouts[i].addView(numberView);
                    } else {
                        numberView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.ic_background_normal_bubble));
                        linearLayouts[i].addView(numberView);
                        holder.getGsContainer().addView(linearLayouts[i]);
                        // Skips the front insertion below, leaving this cell appended after the
                        // cells already placed.
                        continue;
                    }

                } else if (Character.isLetter(list.get(i).charAt(0))) {

                    // Letter entries longer than one character become icons from
                    // LotteryLookup.zodiacIconRes; single letters become text bubbles with the
                    // special background.
                    if (list.get(i).length() > 1) {

                        String title = list.get(i);
                        LotteryLookup.zodiacIconName(title);
                        int drawableId = LotteryLookup.zodiacIconRes(title);

                        // The icon resource becomes the view's background; the view copies the
                        // text margins and then takes the dpToPx size.
                        ImageView imageView = new ImageView(context);
                        imageView.setBackground(context.getResources().getDrawable(drawableId));
                        imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(textParam));
                        imageView.getLayoutParams().height = imageHeight;
                        imageView.getLayoutParams().width = imageWidth;
                        linearLayouts[i].addView(imageView);

                    } else {
                        numberView = null;
                        numberView = new TextView(context);
                        numberView.setWidth(width);
                        numberView.setHeight(height);
                        numberView.setTypeface(typeface);
                        numberView.setText(list.get(i));
                        numberView.setTextSize(textSizeResId);
                        numberView.setGravity(Gravity.CENTER);
                        numberView.setTextColor(context.getResources().getColor(R.color.black));
                        numberView.setLayoutParams(textParam);
                        linearLayouts[i].addView(numberView);
                        numberView.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.ic_background_special_bubble));
                    }
                } else {
                    // Entries starting with neither a digit nor a letter, such as "-" or "*", are
                    // left out of the row.
                    continue;
                }
                // Bonus numbers and letters go to the start of the row
                holder.getGsContainer().addView(linearLayouts[i], 0);
                holder.getGsContainer().invalidate();
            }
        }

        // -------------------------------
        // Dates, Draw Info
        // -------------------------------
        holder.getDrawDate().setText(DateTime.convertDateTimeFormat(ticket.getDrawDate(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        // Dates here and just above are read in the pattern yyyy-MM-dd HH:mm:ss and rewritten by
        // DateTime.convertDateTimeFormat into a long form with the day name, a short form or a
        // 12-hour time with AM/PM marker. The draw number and the ticket name pass through
        // LotteryLookup.emptyToDash before display.
        holder.getDrawNumber().setText(String.format("Draw No %s", LotteryLookup.emptyToDash(ticket.getDrawNumber())));
        holder.getLotteryName().setText(LotteryLookup.emptyToDash(ticket.getTicketName()));
        holder.getPurchaseDate().setText(DateTime.convertDateTimeFormat(ticket.getPurchaseDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
        holder.getDrawDate2().setText(DateTime.convertDateTimeFormat(ticket.getDrawDate(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        holder.getPurchaseDate2().setText(DateTime.convertDateTimeFormat(ticket.getPurchaseDate(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        holder.getDrawNo2().setText(LotteryLookup.emptyToDash(ticket.getDrawNumber()));
        holder.getPurchaseTime2().setText(DateTime.convertDateTimeFormat(ticket.getPurchaseDate(), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));

        // The claim status shows only when non-empty; otherwise it is hidden so a recycled row
        // drops an earlier ticket's status.
        if (ticket.getClaimStatus() != null && !ticket.getClaimStatus().isEmpty()) {
            holder.getClaimStatus().setText(ticket.getClaimStatus());
            holder.getClaimStatus().setVisibility(View.VISIBLE);
        } else {
            holder.getClaimStatus().setVisibility(View.GONE);
        }

        // Selectable mode is checked first, so showHold has effect only when selectable is false.
        if (selectable) {
            // Tickets with win status 26 show the processing view instead of a checkbox, and both
            // click handlers ignore them as well.
            if (tickets.get(position).getWinStatus() == 26) {
                holder.getTicketCheckBox().setVisibility(View.GONE);
                holder.getProcessingStatus().setVisibility(View.VISIBLE);
            } else {
                // The checkbox mirrors the ticket's stored flag, because a recycled holder may
                // carry another ticket's state.
                if (tickets.get(position).isChecked()) {
                    holder.getTicketCheckBox().setChecked(true);
                } else {
                    holder.getTicketCheckBox().setChecked(false);
                }
                holder.getTicketCheckBox().setVisibility(View.VISIBLE);
                holder.getProcessingStatus().setVisibility(View.GONE);
            }
            // Both handlers capture this bind's position; the whole row and the check area perform
            // the same toggle.
            holder.itemView.setOnClickListener(v -> onCheckRowClick(position, holder, v));
            holder.getCheckLayout().setOnClickListener(v -> onClaimRowClick(position, holder, v));
        } else if (showHold) {
            // Hold mode hides the check controls, shows the hold layer and the hold background,
            // and makes the container open the dialog with the complaint reference read at bind
            // time.
            holder.getHoldLayer().setVisibility(View.VISIBLE);
            holder.getCheckLayout().setVisibility(View.GONE);
            holder.getTicketCheckBox().setVisibility(View.GONE);
            holder.getLatestResultContainer().setBackground(ContextCompat.getDrawable(context, R.drawable.background_lottery_hold));
            String refNumber = tickets.get(position).getComplaintReference();
            holder.getLatestResultContainer().setOnClickListener(v -> onReferenceClick(refNumber, v));
        } else {
            holder.getCheckLayout().setVisibility(View.GONE);
            holder.getTicketCheckBox().setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog from hold_dialog with the CustomDialog style, shows it, puts the given
     * reference in refrenceNo and closes it on btn_continue. The window is sized and the views are
     * filled only after show().
     */
    public final void showReferenceDialog(String leaveInquiry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hold_dialog, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();

        if (window != null) {
            // The dialog takes 90 percent of the screen width and wraps its content in height,
            // e.g. 1080 px gives 972 px; the cast drops any fraction.
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView ref = view.findViewById(R.id.refrenceNo);
        ref.setText(leaveInquiry);

        // Closing goes through the static dismissDialog; its view argument is not used.
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> dismissDialog(dialog, v));

    }

    /**
     * Callback fired after each accepted toggle in selectable mode. It carries no data, so any new
     * state has to be read from the tickets themselves.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so each bind reuses them;
     * onBindViewHolder reaches every view through the getters, which return these fields
     * unchanged.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public final TextView lotteryName;
        public final RelativeLayout processingStatus;
        public final RelativeLayout claimPrizeLayout;
        public final AppCompatCheckBox ticketCheckBox;
        public final RelativeLayout checkLayout;
        public LinearLayout holdLayer;
        public final RelativeLayout latestResultContainer;
        public final TextView purchaseDate;
        public final TextView drawDate;
        public final TextView drawNumber;
        public final LinearLayout gsContainer;
        public final TextView winningPrice;
        public final TextView claimStatus;
        public final TextView priceBreakdown;
        public final RelativeLayout specialDrawLayout;
        public final TextView specialDraw1;
        public final TextView specialDraw2;
        public final TextView specialDraw3;
        public final ImageView zodiacIcon;
        public final TextView drawDate2;
        public final TextView purchaseDate2;
        public final TextView drawNo2;
        public final TextView purchaseTime2;

        /**
         * Each id is looked up in the inflated row; an id absent from the layout leaves its field
         * null.
         */
        public TicketViewHolder(View itemView) {
            super(itemView);

            lotteryName = itemView.findViewById(R.id.tv_lottery_name);
            purchaseDate = itemView.findViewById(R.id.tv_purchase_date);
            drawDate = itemView.findViewById(R.id.tv_draw_date);
            drawNumber = itemView.findViewById(R.id.tv_draw_number);
            gsContainer = itemView.findViewById(R.id.ll_gs_container);
            winningPrice = itemView.findViewById(R.id.tv_winning_price);
            claimStatus = itemView.findViewById(R.id.tv_claim_status);
            ticketCheckBox = itemView.findViewById(R.id.chkSelectTicket);
            checkLayout = itemView.findViewById(R.id.chkLayout);
            claimPrizeLayout = itemView.findViewById(R.id.rl_claim_prize);
            priceBreakdown = itemView.findViewById(R.id.tv_price_breakdown);
            specialDrawLayout = itemView.findViewById(R.id.rl_special_draw);
            specialDraw1 = itemView.findViewById(R.id.tv_special_draw_1);
            specialDraw2 = itemView.findViewById(R.id.tv_special_draw_2);
            specialDraw3 = itemView.findViewById(R.id.tv_special_draw_3);
            holdLayer = itemView.findViewById(R.id.holdLayer);
            zodiacIcon = itemView.findViewById(R.id.iv_zodiac);
            drawDate2 = itemView.findViewById(R.id.tv_draw_date2);
            purchaseDate2 = itemView.findViewById(R.id.tv_purchase_date2);
            drawNo2 = itemView.findViewById(R.id.tv_draw_no2);
            purchaseTime2 = itemView.findViewById(R.id.tv_purchase_time2);
            latestResultContainer = itemView.findViewById(R.id.rl_latest_result_container);
            processingStatus = itemView.findViewById(R.id.rl_processing_status);
        }

        public LinearLayout getHoldLayer() {
            return holdLayer;
        }

        public TextView getLotteryName() {
            return lotteryName;
        }

        public TextView getPurchaseDate() {
            return purchaseDate;
        }

        public TextView getDrawDate() {
            return drawDate;
        }

        public TextView getDrawNumber() {
            return drawNumber;
        }

        public LinearLayout getGsContainer() {
            return gsContainer;
        }

        public TextView getWinningPrice() {
            return winningPrice;
        }

        public TextView getClaimStatus() {
            return claimStatus;
        }

        public TextView getPriceBreakdown() {
            return priceBreakdown;
        }

        public RelativeLayout getSpecialDrawLayout() {
            return specialDrawLayout;
        }

        public TextView getSpecialDraw1() {
            return specialDraw1;
        }

        public TextView getSpecialDraw2() {
            return specialDraw2;
        }

        public TextView getSpecialDraw3() {
            return specialDraw3;
        }

        public ImageView getZodiacIcon() {
            return zodiacIcon;
        }

        public TextView getDrawDate2() {
            return drawDate2;
        }

        public TextView getPurchaseDate2() {
            return purchaseDate2;
        }

        public TextView getDrawNo2() {
            return drawNo2;
        }

        public TextView getPurchaseTime2() {
            return purchaseTime2;
        }

        public AppCompatCheckBox getTicketCheckBox() {
            return ticketCheckBox;
        }

        public RelativeLayout getCheckLayout() {
            return checkLayout;
        }

        public RelativeLayout getClaimPrizeLayout() {
            return claimPrizeLayout;
        }

        public RelativeLayout getProcessingStatus() {
            return processingStatus;
        }

        public RelativeLayout getLatestResultContainer() {
            return latestResultContainer;
        }
    }

    /**
     * Loads a drawable resource id into the given view through Glide, bound to the adapter's
     * context. Results are kept in the disk cache and bypass the memory cache. Exceptions thrown
     * while building the request are printed and not rethrown.
     */
    public final void loadZodiacImage(int resId, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);

            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide go on with its default handling, such as
                        // setting the drawable or any error placeholder on the target; both
                        // callbacks only return false.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
