/*
 * Binds a list of purchased lottery tickets into RecyclerView rows, each showing the ticket's
 * numbers as bubbles or zodiac images, its special draw numbers, draw and purchase dates, claim
 * status and a prize summary. onCreateViewHolder inflates a row, PurchaseHistoryHolder looks up
 * its views once, and onBindViewHolder refills every view from the MyTicket at that position,
 * rebuilding the number strip from scratch each time. One SpannableStringBuilder and one TextView
 * field are shared scratch state for all binds. In win mode a tap flips the ticket's checked flag
 * and the checkbox together, then reports the change through OnSelectALLCheckedListener.
 */
package com.brivitra.dlbSweep.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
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
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.modal.Game;
import com.brivitra.dlbSweep.modal.MyTicket;
import com.brivitra.dlbSweep.util.DateTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the caller's list by reference rather than a copy, so getItemCount follows its size and
 * the selection flags set on click are visible to whoever owns the list.
 */
public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.PurchaseHistoryHolder> {

    public Context context;
    public List<MyTicket> myTicketList;

    public Typeface typeface;
    /**
     * Grouped whole-number format shared by the prize breakdown, e.g. 1234567.8 becomes
     * "1,234,568".
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");
    /**
     * Reused for every special number; each use clears it first. Reuse works because setText with
     * BufferType.SPANNABLE keeps its own spannable copy, so a later clear does not blank text
     * already shown.
     */
    public SpannableStringBuilder builder;
    /**
     * Scratch reference to the bubble being built in the number loop; after a bind it points at
     * the last digit or single-letter bubble created.
     */
    public TextView textView;
    /**
     * Set only by the four-argument constructor; the win-mode click handlers call it on every
     * accepted tap, so that constructor is required whenever isFromWinFragment is true.
     */
    public OnSelectALLCheckedListener onSelectALLCheckedListener;

    /**
     * Switches rows between selectable mode (checkbox, processing banner and click handlers) and
     * plain mode, where the checkbox and its layout are hidden.
     */
    public boolean isFromWinFragment = false;

    /**
     * Builds a plain, non-selectable list. The font comes from Resources.getFont on API 26 and
     * later and from the ResourcesCompat backport below that.
     */
    public PurchaseHistoryAdapter(Context context, List<MyTicket> myTicketList, boolean isFromWinFragment) {
        this.myTicketList = myTicketList;
        this.context = context;
        this.isFromWinFragment = isFromWinFragment;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            typeface = context.getResources().getFont(R.font.poppins_semibold);
        }else{
            typeface = ResourcesCompat.getFont(context,R.font.poppins_semibold);
        }
        builder = new SpannableStringBuilder();
    }

    /**
     * Same setup as the three-argument constructor, plus the listener that win-mode clicks report
     * to.
     */
    public PurchaseHistoryAdapter(Context context, List<MyTicket> myTicketList, boolean isFromWinFragment,OnSelectALLCheckedListener onSelectALLCheckedListener) {
        this.myTicketList = myTicketList;
        this.context = context;
        this.isFromWinFragment = isFromWinFragment;
        this.onSelectALLCheckedListener = onSelectALLCheckedListener;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            typeface = context.getResources().getFont(R.font.poppins_semibold);
        }else{
            typeface = ResourcesCompat.getFont(context,R.font.poppins_semibold);
        }
        builder = new SpannableStringBuilder();
    }

    @NonNull
    @Override
    public PurchaseHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own size attributes resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_lottery, parent, false);
        return new PurchaseHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseHistoryHolder holder, int position) {

        holder.rl_latest_result_container.setBackground(AppCompatResources.getDrawable(context, R.drawable.background_lottery));
        holder.rlClaimPrize.setBackground(AppCompatResources.getDrawable(context, R.drawable.background_claim_prize));

        // The item is read with holder.getAdapterPosition(), while the click handlers further down
        // capture the position parameter of this bind.
        MyTicket myTicket = myTicketList.get(holder.getAdapterPosition());
        // The checkbox is disabled so it never toggles by itself; only the row and chkLayout
        // handlers change it, and they flip the model flag at the same moment.
        holder.chkSelectTicket.setEnabled(false);

        String strPrize = "";
        // The prize is a numeric string; null, empty or "0" counts as no win, which dims the
        // number strip to 30% and hides the prize views. A value such as "0.00" passes this test
        // and shows as "Rs. 0".
        if (myTicket.getPrize() != null && !myTicket.getPrize().isEmpty() && !myTicket.getPrize().equals("0")) {
            holder.llGSContainer.setAlpha(1F);
            holder.tvPriceBreakdown.setVisibility(View.VISIBLE);
            holder.tvWinningPrize.setVisibility(View.VISIBLE);
            holder.rlClaimPrize.setVisibility(View.VISIBLE);
            NumberFormat formatter = new DecimalFormat("#,##0");
            // e.g. "250000" is parsed to 250000.0 and shown as "Rs. 250,000"; a non-numeric string
            // makes parseDouble throw.
            holder.tvWinningPrize.setText(String.format("Rs. %s", formatter.format(Double.parseDouble(myTicket.getPrize()))));
        } else {
            holder.llGSContainer.setAlpha(0.3F);
            holder.tvPriceBreakdown.setVisibility(View.GONE);
            holder.tvWinningPrize.setVisibility(View.GONE);
            holder.rlClaimPrize.setVisibility(View.GONE);
        }

        // Hidden on every bind and shown again only when some special number turns out to be
        // letters, so a recycled row never keeps an earlier zodiac image visible.
        holder.imageView.setVisibility(View.GONE);
        // The panel appears only when the game carries both a prize amount and a prize type;
        // getSpecialNumbers() is then expected to be non-null. A list size other than 1, 2 or 3
        // matches no case, and the three slots keep whatever a recycled row last showed.
        if (myTicket.getGame() != null && myTicket.getGame().getPrizeAmount() != null && myTicket.getGame().getPrizeType() != null) {
            holder.rlSpecialDraw.setVisibility(View.VISIBLE);
            Game game = myTicket.getGame();
            switch (game.getSpecialNumbers().size()) {
                case 1:
                    // Each special number is made bold and 1.2 times larger with spans over its
                    // whole length; String.format("%s", ...) turns a null element into the text
                    // "null".
                    Spannable spannableString1 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.clear();
                    builder.append(spannableString1);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    // a purely alphabetic special number is a zodiac sign, shown as an image
                    if(holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$")){
                        // The test reads the text back from the view, so it checks the string as
                        // displayed: "Aries" matches, while "A1" does not and stays as text.
                        String name = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(name);
                        holder.imageView.setVisibility(View.VISIBLE);

                        // The name is mapped to a drawable resource id, which setImageView loads
                        // through Glide. The text is then blanked so the image is the only thing
                        // shown for that slot.
                        int image = Values.getZodiacImageIdFromName(name);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                    }

                    // With a single special number only the first slot is used.
                    holder.tvSpecialDraw2.setVisibility(View.GONE);
                    holder.tvSpecialDraw3.setVisibility(View.GONE);
                    break;

                // There is only one zodiac ImageView per row, so if both entries are letters the
                // second one's image replaces the first one's.
                case 2:
                    Spannable spannableString2 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableString3 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    spannableString3.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString3.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.clear();
                    builder.append(spannableString2);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    if(holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$")){
                        String name = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(name);

                        int image = Values.getZodiacImageIdFromName(name);

                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    }

                    builder.clear();
                    builder.append(spannableString3);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);

                    if(holder.tvSpecialDraw2.getText().toString().matches("^[a-zA-Z]+$")){
                        String name = holder.tvSpecialDraw2.getText().toString();
                        Values.getZodiacIconName(name);
                        holder.imageView.setVisibility(View.VISIBLE);

                        int image = Values.getZodiacImageIdFromName(name);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw2.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                    }

                    // The second slot is shown whether or not it holds an image name, and the
                    // third is hidden.
                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw3.setVisibility(View.GONE);
                    break;

                case 3:
                    // Slots two and three are shown before filling. A letter entry in any of the
                    // three slots loads its image into the single shared ImageView and blanks that
                    // slot's text, so the last letter entry decides the image.
                    holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    Spannable spannableString4 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(0)));
                    spannableString4.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString4.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableString5 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(1)));
                    spannableString5.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString5.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable spannableString6 = new SpannableString(String.format("%s", game.getSpecialNumbers().get(2)));
                    spannableString6.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString6.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.clear();
                    builder.append(spannableString4);
                    holder.tvSpecialDraw1.setText(builder, TextView.BufferType.SPANNABLE);

                    if(holder.tvSpecialDraw1.getText().toString().matches("^[a-zA-Z]+$")){
                        String name = holder.tvSpecialDraw1.getText().toString();
                        Values.getZodiacIconName(name);
                        int image = Values.getZodiacImageIdFromName(name);
                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw1.setText("");
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    }

                    builder.clear();
                    builder.append(spannableString5);
                    holder.tvSpecialDraw2.setText(builder, TextView.BufferType.SPANNABLE);

                    if(holder.tvSpecialDraw2.getText().toString().matches("^[a-zA-Z]+$")){
                        String name = holder.tvSpecialDraw2.getText().toString();
                        Values.getZodiacIconName(name);
                        int image = Values.getZodiacImageIdFromName(name);
                        holder.imageView.setVisibility(View.VISIBLE);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw2.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw3.setVisibility(View.VISIBLE);
                    }

                    builder.clear();
                    builder.append(spannableString6);
                    holder.tvSpecialDraw3.setText(builder, TextView.BufferType.SPANNABLE);

                    if(holder.tvSpecialDraw3.getText().toString().matches("^[a-zA-Z]+$")){
                        String name = holder.tvSpecialDraw3.getText().toString();
                        Values.getZodiacIconName(name);
                        holder.imageView.setVisibility(View.VISIBLE);

                        int image = Values.getZodiacImageIdFromName(name);
                        setImageView(image,holder.imageView);
                        holder.tvSpecialDraw3.setText("");
                        holder.tvSpecialDraw1.setVisibility(View.VISIBLE);
                        holder.tvSpecialDraw2.setVisibility(View.VISIBLE);
                    }

                    break;
            }

            // Only a winning special draw of prize type "1" adds an amount to strPrize. The
            // trailing space lets the remainder appended later read as one line, e.g. "Rs. 5,000 +
            // Rs. 1,000".
            if (game.hasWinning()) {
                if (game.getWinningPrizeAmount() != null && game.getWinningPrizeType() != null &&
                        game.getWinningPrizeType().equals("1")) {
                    holder.tvPriceBreakdown.setVisibility(View.VISIBLE);
                    strPrize = String.format("Rs. %s ", numberFormat.format(Double.parseDouble(game.getWinningPrizeAmount())));
                }
            } else {
                // This only sets the starting state; the prize block below decides the final
                // visibility of the breakdown.
                holder.tvPriceBreakdown.setVisibility(View.GONE);
            }
        } else {
            holder.rlSpecialDraw.setVisibility(View.GONE);
        }

        // Chooses between two breakdown forms. If no type-"1" special winning applies, the whole
        // prize is shown on its own. Otherwise the prize beyond the special amount is appended: a
        // prize of "6000" with a winning amount of "5000" gives 6000 - 5000 = 1000, so the text
        // reads "Rs. 5,000 + Rs. 1,000".
        if (myTicket.getPrize() != null) {
            if (strPrize.isEmpty() && (!(myTicket.getGame() != null && myTicket.getGame().hasWinning() &&
                    "1".equals(myTicket.getGame().getWinningPrizeType())))) {

                if (myTicket.getPrize() != null && !myTicket.getPrize().isEmpty() && !myTicket.getPrize().equals("0")) {
                    holder.tvPriceBreakdown.setVisibility(View.VISIBLE);
                    strPrize = String.format("Rs. %s", numberFormat.format(Double.parseDouble(myTicket.getPrize())));
                } else {
                    holder.tvPriceBreakdown.setVisibility(View.GONE);
                }

            } else {
                // show the rest of the prize on top of the special draw winning
                if (!myTicket.getGame().getWinningPrizeAmount().equals(myTicket.getPrize())) {
                    holder.tvPriceBreakdown.setVisibility(View.VISIBLE);
                    double prize = Double.parseDouble(myTicket.getPrize()) - Double.parseDouble(myTicket.getGame().getWinningPrizeAmount());
                    strPrize = strPrize + "+ " + String.format("Rs. %s", numberFormat.format(prize));
                } else {
                    holder.tvPriceBreakdown.setVisibility(View.GONE);
                }
            }
            // Text is set even when the view is hidden, so a recycled row does not keep the
            // previous ticket's breakdown.
            holder.tvPriceBreakdown.setText(strPrize);
        } else {
            holder.tvPriceBreakdown.setVisibility(View.GONE);
        }

        // Each entry of the lottery numbers array becomes one wrapper LinearLayout holding a
        // bubble or an image; the array of wrappers exists only while this bind runs.
        List<String> numberList = Arrays.asList(myTicket.getLottery_numbers());
        LinearLayout[] mLlNumberView = new LinearLayout[numberList.size()];


        // A recycled row still holds the previous ticket's bubbles; without clearing, numbers from
        // several tickets would pile up in one strip.
        holder.llGSContainer.removeAllViews();

        int bubbleWidth = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int bubbleHeight = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);
        // Zodiac images in the strip are 45dp square, converted to pixels through Values.dpToPx.
        int imgHeight = Values.dpToPx(context,45);
        int imgWidth = Values.dpToPx(context,45);

        // A single params object is shared by every wrapper in this bind. Weight 1 makes the
        // wrappers split the strip's width evenly.
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        linLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linLayoutParam.gravity = Gravity.CENTER;
        linLayoutParam.weight = 1;

        // Shared by every bubble in this bind, with the same margin on all four sides.
        LinearLayout.LayoutParams linLayoutParamWrText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linLayoutParamWrText.gravity = Gravity.CENTER;
        linLayoutParamWrText.setMargins(margin, margin, margin, margin);

        for (int i = 0; i < mLlNumberView.length; i++) {
            mLlNumberView[i] = new LinearLayout(context);

            if (mLlNumberView[i] != null) {
                mLlNumberView[i].setOrientation(LinearLayout.HORIZONTAL);
                mLlNumberView[i].setLayoutParams(linLayoutParam);

                // The first character decides the kind: a digit gives a number bubble, a letter
                // gives a zodiac image when the entry is longer than one character and a special
                // bubble otherwise. Entries starting with anything else are skipped, and an empty
                // entry makes charAt(0) throw.
                if (Character.isDigit(numberList.get(i).charAt(0))) {
                    textView = null;
                    textView = new TextView(context);
                    textView.setWidth(bubbleWidth);
                    textView.setHeight(bubbleHeight);
                    textView.setText(numberList.get(i));
                    textView.setTypeface(typeface);
                    textView.setTextSize(textSize);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                    textView.setLayoutParams(linLayoutParamWrText);

                    // the bonus number gets the special bubble and is placed first
                    if (myTicket.getBonus_no().equals("YES") && Integer.parseInt(myTicket.getBonus_pos()) - 1 == i) {
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                        mLlNumberView[i].addView(textView);
                        holder.llGSContainer.addView(mLlNumberView[i], 0);
                        holder.llGSContainer.invalidate();
                    } else {
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_normal_bubble));
                        mLlNumberView[i].addView(textView);
                        holder.llGSContainer.addView(mLlNumberView[i]);
                    }
                } else if (Character.isLetter(numberList.get(i).charAt(0))) {
                    // Letter entries are also inserted at index 0, so whichever front-inserted
                    // entry comes later in the list ends up leftmost. For example ["A","12","34"]
                    // with bonus position 2 yields the order 12, A, 34.
                    if(numberList.get(i).length() > 1){
                        String name = numberList.get(i);
                        Values.getZodiacIconName(name);
                        int image = Values.getZodiacImageIdFromName(name);
                        ImageView imgHoroscope = new ImageView(context);
                        // This image is set directly from resources as the view's background
                        // rather than loaded through setImageView.
                        imgHoroscope.setBackground(context.getResources().getDrawable(image));
                        imgHoroscope.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                        // The params are copied so the height and width set next change only this
                        // image, not the shared bubble params used by every other entry.
                        imgHoroscope.setLayoutParams(new LinearLayout.LayoutParams(linLayoutParamWrText));
                        imgHoroscope.getLayoutParams().height = imgHeight;
                        imgHoroscope.getLayoutParams().width = imgWidth;
                        mLlNumberView[i].addView(imgHoroscope);
                        holder.llGSContainer.addView(mLlNumberView[i], 0);
                    }else {
                        textView = null;
                        textView = new TextView(context);
                        textView.setWidth(bubbleWidth);
                        textView.setHeight(bubbleHeight);
                        textView.setTypeface(typeface);
                        textView.setText(numberList.get(i));
                        textView.setTextSize(textSize);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(context.getResources().getColor(R.color.black));
                        textView.setLayoutParams(linLayoutParamWrText);
                        mLlNumberView[i].addView(textView);
                        textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                        holder.llGSContainer.addView(mLlNumberView[i], 0);
                    }
                    holder.llGSContainer.invalidate();
                }
            }
        }
        // Both dates arrive as "yyyy-MM-dd HH:mm:ss". The draw date becomes weekday, two-digit
        // day, short month and year; the purchase date gets a short form, a long form and a
        // 12-hour time with an AM/PM marker.
        holder.tv_draw_date.setText(DateTime.convertDateTimeFormat(myTicket.getDraw_date(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        holder.tv_draw_number.setText(String.format("Draw No %s", Values.nullCheck(myTicket.getDraw_number())));
        holder.tv_lottery_name.setText(Values.nullCheck(myTicket.getTicket_name()));
        holder.tv_purchase_date.setText(DateTime.convertDateTimeFormat(myTicket.getPurchase_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
        holder.tvdrawdate2.setText(DateTime.convertDateTimeFormat(myTicket.getDraw_date(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        holder.tvpurchasedate2.setText(DateTime.convertDateTimeFormat(myTicket.getPurchase_date(), "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"));
        holder.tvdrawno2.setText(Values.nullCheck(myTicket.getDraw_number()));
        holder.tvpurchasetime2.setText(DateTime.convertDateTimeFormat(myTicket.getPurchase_date(), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));

        // The status text is shown as supplied, and only when it is non-empty.
        if(myTicket.getClaimStatus() != null && !myTicket.getClaimStatus().isEmpty()){
            holder.tvClaimStatus.setText(myTicket.getClaimStatus());
            holder.tvClaimStatus.setVisibility(View.VISIBLE);
        }else {
            holder.tvClaimStatus.setVisibility(View.GONE);
        }
        if(isFromWinFragment){
            // win status 26: claim is being processed, ticket cannot be selected
            if(myTicketList.get(position).getWin_status() == 26){
                holder.chkSelectTicket.setVisibility(View.GONE);
                holder.rl_processing_status.setVisibility(View.VISIBLE);
            }else {
                // Restores the checkbox from the model on every bind, because a recycled row may
                // still show another ticket's tick.
                if(myTicketList.get(position).isChecked()){
                    holder.chkSelectTicket.setChecked(true);
                }else {
                    holder.chkSelectTicket.setChecked(false);
                }
                holder.chkSelectTicket.setVisibility(View.VISIBLE);
                // The banner and the checkbox are toggled in both branches so a recycled row never
                // keeps the other state.
                holder.rl_processing_status.setVisibility(View.GONE);
            }

            // A tap anywhere on the row flips the ticket's isChecked flag and the checkbox in the
            // same step, keeping them equal, then calls onTickettouched so the host can update its
            // select-all state. Rows with status 26 ignore taps.
            holder.itemView.setOnClickListener(view -> {
                if(myTicketList.get(position).getWin_status() != 26){
                    myTicketList.get(position).setChecked(!myTicketList.get(position).isChecked());
                    holder.chkSelectTicket.setChecked(!holder.chkSelectTicket.isChecked());
                    onSelectALLCheckedListener.onTickettouched();
                }
            });

            // Same toggle as the whole-row handler, for taps that land on the checkbox area.
            holder.chkLayout.setOnClickListener(view -> {
                if(myTicketList.get(position).getWin_status() != 26){
                    myTicketList.get(position).setChecked(!myTicketList.get(position).isChecked());
                    holder.chkSelectTicket.setChecked(!holder.chkSelectTicket.isChecked());
                    onSelectALLCheckedListener.onTickettouched();
                }
            });

        }else {
            // Plain mode hides the selection controls and sets no click handlers;
            // rl_processing_status keeps whatever the layout or an earlier bind left.
            holder.chkLayout.setVisibility(View.GONE);
            holder.chkSelectTicket.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so after changing that list the owner must notify the
        // adapter before the next layout.
        return myTicketList.size();
    }

    /**
     * Called after each accepted toggle with no arguments; the host reads the checked flags back
     * from the list it passed in.
     */
    public interface OnSelectALLCheckedListener {
        void onTickettouched();
    }

    /**
     * Loads a drawable resource id into the given view through Glide, bound to the adapter's
     * context. Memory caching is skipped and every disk-cache strategy is allowed. Both listener
     * callbacks return false, so Glide still delivers the result or the error to the view as
     * usual. An exception while building the request is printed and the view is left unchanged.
     */
    public final void setImageView(int image,ImageView imageView){
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);

            Glide.with(context)
                    .load(image)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Looks up each view of view_my_lottery once per inflated row; onBindViewHolder only changes
     * their content and visibility. An id missing from the layout would leave its field null and
     * make binding throw.
     */
    public class PurchaseHistoryHolder extends RecyclerView.ViewHolder {

        public final TextView tv_purchase_date, tv_draw_date, tv_draw_number, tv_lottery_name;
        public final LinearLayout llGSContainer;
        public final TextView tvWinningPrize, tvPriceBreakdown;
        public final AppCompatCheckBox chkSelectTicket;
        public final RelativeLayout chkLayout;
        public final RelativeLayout rlSpecialDraw, rlClaimPrize;
        public final TextView tvSpecialDraw1, tvSpecialDraw2, tvSpecialDraw3;
        public final TextView tvdrawdate2,tvpurchasedate2,tvdrawno2,tvpurchasetime2;
        public final ImageView imageView;
        public final TextView tvClaimStatus ;
        public final RelativeLayout rl_latest_result_container,rl_processing_status;

        public PurchaseHistoryHolder(@NonNull View itemView) {
            super(itemView);

            tv_lottery_name = itemView.findViewById(R.id.tv_lottery_name);
            tv_purchase_date = itemView.findViewById(R.id.tv_purchase_date);
            tv_draw_date = itemView.findViewById(R.id.tv_draw_date);
            tv_draw_number = itemView.findViewById(R.id.tv_draw_number);
            llGSContainer = itemView.findViewById(R.id.ll_gs_container);
            tvWinningPrize = itemView.findViewById(R.id.tv_winning_price);
            tvClaimStatus = itemView.findViewById(R.id.tv_claim_status);
            chkSelectTicket = itemView.findViewById(R.id.chkSelectTicket);
            chkLayout = itemView.findViewById(R.id.chkLayout);
            rlClaimPrize = itemView.findViewById(R.id.rl_claim_prize);
            tvPriceBreakdown = itemView.findViewById(R.id.tv_price_breakdown);

            rlSpecialDraw = itemView.findViewById(R.id.rl_special_draw);
            tvSpecialDraw1 = itemView.findViewById(R.id.tv_special_draw_1);
            tvSpecialDraw2 = itemView.findViewById(R.id.tv_special_draw_2);
            tvSpecialDraw3 = itemView.findViewById(R.id.tv_special_draw_3);

            imageView = itemView.findViewById(R.id.iv_zodiac);

            tvdrawdate2 = itemView.findViewById(R.id.tv_draw_date2);
            tvpurchasedate2 = itemView.findViewById(R.id.tv_purchase_date2);
            tvdrawno2 = itemView.findViewById(R.id.tv_draw_no2);
            tvpurchasetime2 = itemView.findViewById(R.id.tv_purchase_time2);
            rl_latest_result_container = itemView.findViewById(R.id.rl_latest_result_container);
            rl_processing_status = itemView.findViewById(R.id.rl_processing_status);
        }
    }
}
