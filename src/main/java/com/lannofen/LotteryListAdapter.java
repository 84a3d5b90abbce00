/*
 * Renders each SingleLottery as a card inflated from view_lottery, showing a logo, name, draw
 * number, dates, the next jackpot, a row of result balls and up to three special-prize lines.
 * getView reads the entry's results JSONObject and pulls out the LM, EL and ZS keys. It draws one
 * bubble column per remaining key, appends a zodiac icon and the EL and LM bubbles, and writes
 * those keys back into the same object. The fields spanBuilder, lotteryJson and ballTextView are
 * shared by every getView call and overwritten on each one. setLotteries swaps the list that
 * getCount and getView read. Each card's purchase button opens BuyLotteriesActivity and finishes
 * the hosting activity.
 */
package com.lannofen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brivitra.dlbSweep.BuyLotteriesActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.modal.SingleLottery;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.ui.CircleTransform;
import com.brivitra.dlbSweep.util.DateTime;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryListAdapter extends ArrayAdapter<SingleLottery> {

    /**
     * The list that getCount and getView read. setLotteries replaces the reference and does not
     * change the list given to the superclass.
     */
    public List<SingleLottery> lotteries;
    public Context context;
    public LayoutInflater inflater = null;
    /**
     * Used for special-prize amounts. It groups thousands and drops decimals, so "150000" parsed
     * as 150000.0 prints as "150,000".
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");
    public Typeface typeface;
    /**
     * A single builder reused for every special-prize line. It is cleared before each line is
     * built so text from the previous line does not carry over.
     */
    public SpannableStringBuilder spanBuilder;
    /**
     * Holds the same object that the current entry's getResults() returns. Removing keys through
     * getResults() therefore also shrinks this object.
     */
    public JSONObject lotteryJson;
    /**
     * Overwritten for every bubble that getView creates, so after a call it holds only the last
     * bubble added.
     */
    public TextView ballTextView;
    /**
     * When true, each card's purchase button is set to GONE and takes no space. Its click listener
     * is still attached.
     */
    public boolean hidePurchaseButton;


    /**
     * Hands the same list and the view_lottery layout to ArrayAdapter. The typeface is loaded once
     * here and reused for every bubble.
     */
    public LotteryListAdapter(Context _context, List<SingleLottery> lotteries, boolean hidePurchaseButton) {
        super(_context, R.layout.view_lottery, lotteries);
        context = _context;
        this.lotteries = lotteries;
        this.hidePurchaseButton = hidePurchaseButton;

        // Resources.getFont exists only from API 26 (O), so older devices load the font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = _context.getResources().getFont(R.font.poppins_semibold);
        } else {
            typeface = ResourcesCompat.getFont(_context, R.font.poppins_semibold);
        }
        spanBuilder = new SpannableStringBuilder();
        inflater = LayoutInflater.from(_context);
    }

    /**
     * notifyDataSetChanged makes the list rebind through getCount and getView, which both read the
     * new reference. The superclass keeps the list it received in the constructor.
     */
    public void setLotteries(List<SingleLottery> lotteries) {
        this.lotteries = lotteries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Overridden so the row count follows the lotteries field rather than ArrayAdapter's own
        // store. A null list would throw here.
        return lotteries.size();
    }

    /**
     * Inflates a new card on every call and ignores convertView. The ball container therefore
     * always starts empty, and bubbles from an earlier binding never pile up in a reused row.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.view_lottery, parent, false);
        try {
            // An empty string here means the key was absent, and later blocks use that to decide
            // whether to draw and restore the key.
            String zs = "", lm = "", el = "";
            lotteryJson = lotteries.get(position).getResults();

            // LM, EL and ZS are taken out so the loop below only draws the numbered balls; they are put back afterwards
            if (lotteries.get(position).getResults().has("LM")) {
                lm = lotteries.get(position).getResults().get("LM").toString();
                lotteries.get(position).getResults().remove("LM");
            }

            if (lotteries.get(position).getResults().has("EL")) {
                el = lotteries.get(position).getResults().get("EL").toString();
                lotteries.get(position).getResults().remove("EL");
            }

            // ZS is later drawn as an image rather than a text bubble, so it is held back with LM
            // and EL.
            if (lotteries.get(position).getResults().has("ZS")) {
                zs = lotteries.get(position).getResults().get("ZS").toString();
                lotteries.get(position).getResults().remove("ZS");
            }

            LinearLayout[] linearLayouts;
            // Counted after the removals above, so it covers only the keys that become plain
            // bubbles. For example, results with keys 1 to 5 plus LM and ZS give 5 columns.
            int columnCount = lotteryJson.length();
            linearLayouts = new LinearLayout[columnCount];

            // The 45dp square is used only for the zodiac icon, which is larger than the ball
            // bubbles.
            int ll_w = LotteryLookup.dpToPx(context, 45), ll_h = LotteryLookup.dpToPx(context, 45);

            // Resource dimensions come back in pixels for this screen. The bubble is square
            // because height and width use the same dimension.
            int normalBubbleHeight = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
            int normalBubbleWidth = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
            int ballTextSize = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
            int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

            // One params object is shared by every column. Weight 1 with centred gravity splits
            // the container width equally among all the columns added below.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.gravity = Gravity.CENTER;
            linearLayoutParams.weight = 1;
            // This one instance is shared by every ball, so any change to it applies to all of
            // them. The symbol image gets its own copy.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(margin, margin, margin, margin);

            LinearLayout ll_gs_container = vi.findViewById(R.id.ll_gs_container);
            ImageView logo = vi.findViewById(R.id.ivLogo);
            TextView lotteryName = vi.findViewById(R.id.tv_lottery_name);
            TextView drawNumber = vi.findViewById(R.id.tv_draw_number);
            TextView date = vi.findViewById(R.id.tv_date);
            TextView nextDrawView = vi.findViewById(R.id.tv_next_draw);
            TextView jackpot = vi.findViewById(R.id.tv_jackpot);
            LinearLayout ll_nj_container = vi.findViewById(R.id.ll_next_jackpot_container);
            LinearLayout nextDrawContainer = vi.findViewById(R.id.ll_next_draw_container);
            Button buyButton = vi.findViewById(R.id.btn_purchase);

            // Hiding happens per card, because each call inflates a fresh button that starts in
            // the layout's default visibility.
            if (hidePurchaseButton) {
                buyButton.setVisibility(View.GONE);
            }
            buyButton.setOnClickListener(this::onPurchaseClick);

            // The logo is fetched, scaled to 200×200, centre-cropped and clipped to a circle. If
            // building the request throws, a local missing-file drawable is loaded at 50×50 with
            // the same circle transform instead.
            try {
                Picasso.get().load(lotteries.get(position).getLogo()).resize(200, 200).centerCrop()
                        .placeholder(R.drawable.progress_anim).transform(new CircleTransform()).into(logo);
            } catch (Exception e) {
                Picasso.get().load(R.drawable.ic_file_missing).error(R.drawable.ic_file_missing).resize(50, 50).centerCrop()
                        .placeholder(R.drawable.progress_anim).transform(new CircleTransform()).into(logo);
            }
            lotteryName.setText(lotteries.get(position).getProduct());
            // The draw number goes through emptyToDash before it is inserted into "Draw No %s".
            drawNumber.setText(String.format("Draw No %s", LotteryLookup.emptyToDash(lotteries.get(position).getDrawNumber())));
            // Each container is hidden when its source value is empty. The text views inside are
            // still filled below.
            if (lotteries.get(position).getNextDate().isEmpty()) {
                nextDrawContainer.setVisibility(View.GONE);
            }

            if (lotteries.get(position).getNextJackpot().isEmpty()) {
                ll_nj_container.setVisibility(View.GONE);
            }

            // Reformats the next-draw date from month/day/year to day, short month name and year.
            // If conversion throws, the raw string is shown instead.
            try {
                nextDrawView.setText(LotteryLookup.emptyToDash(DateTime.convertDateTimeFormat(lotteries.get(position).getNextDate(), "MM/dd/yyyy", "dd MMM yyyy")));
            } catch (Exception e) {
                nextDrawView.setText(LotteryLookup.emptyToDash(lotteries.get(position).getNextDate()));
            }

            // The amount is formatted only when the helper's result differs from "-". A value such
            // as "25000000" becomes "Rs. 25,000,000". Non-numeric text throws
            // NumberFormatException, which neither catch at the end of getView handles.
            String nextJackpotText = LotteryLookup.emptyToDash(lotteries.get(position).getNextJackpot());
            if (!nextJackpotText.equals("-")) {
                double jackpotAmount = Double.parseDouble(nextJackpotText);
                DecimalFormat decimal = new DecimalFormat("#,###");
                String jp = decimal.format(jackpotAmount);
                jackpot.setText(String.format("Rs. %s", jp));
            }

            // Reformats the draw date from an ISO-style year-month-day string to a full weekday
            // name plus day, short month and year. It falls back to the raw text if conversion
            // throws.
            try {
                date.setText(LotteryLookup.emptyToDash(DateTime.convertDateTimeFormat(lotteries.get(position).getDate(), "yyyy-MM-dd", "EEEE, dd MMM yyyy")));
            } catch (Exception e) {
                date.setText(LotteryLookup.emptyToDash(lotteries.get(position).getDate()));
            }

            // One vertical column per remaining results key, in the order lotteryJson.names()
            // returns. Each column holds a single bubble showing that key's value.
            for (int i = 0; i < columnCount; i++) {
                linearLayouts[i] = new LinearLayout(context);
                if (linearLayouts[i] != null) {
                    linearLayouts[i].setOrientation(LinearLayout.VERTICAL);
                    linearLayouts[i].setLayoutParams(linearLayoutParams);
                    try {
                        // The two branches build identical bubbles. addView with no index and
                        // addView at getChildCount() both append, so keys "1" to "7" and any other
                        // key end up placed the same way.
                        switch (Objects.requireNonNull(lotteryJson.names()).get(i).toString()) {
                            case "1":
                            case "2":
                            case "3":
                            case "4":
                            case "5":
                            case "6":
                            case "7":
                                ballTextView = new TextView(context);
                                ballTextView.setWidth(normalBubbleWidth);
                                ballTextView.setHeight(normalBubbleHeight);
                                ballTextView.setTypeface(typeface);
                                ballTextView.setText(lotteryJson.get(Objects.requireNonNull(lotteryJson.names()).getString(i)).toString());
                                ballTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_normal_bubble));
                                ballTextView.setTextSize(ballTextSize);
                                ballTextView.setGravity(Gravity.CENTER);
                                ballTextView.setTextColor(context.getResources().getColor(R.color.black));
                                ballTextView.setLayoutParams(layoutParams);
                                linearLayouts[i].addView(ballTextView);
                                ll_gs_container.addView(linearLayouts[i]);
                                break;
                            default:
                                ballTextView = new TextView(context);
                                ballTextView.setWidth(normalBubbleWidth);
                                ballTextView.setHeight(normalBubbleHeight);
                                ballTextView.setTypeface(typeface);
                                ballTextView.setText(lotteryJson.get(Objects.requireNonNull(lotteryJson.names()).getString(i)).toString());
                                ballTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_normal_bubble));
                                ballTextView.setTextSize(ballTextSize);
                                ballTextView.setGravity(Gravity.CENTER);
                                ballTextView.setTextColor(context.getResources().getColor(R.color.black));
                                ballTextView.setLayoutParams(layoutParams);
                                linearLayouts[i].addView(ballTextView);
                                ll_gs_container.addView(linearLayouts[i], ll_gs_container.getChildCount());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //*********** LOOP ENDS HERE **********************//
            if (!zs.isEmpty()) {
                // Putting the key back keeps the shared results object whole, so the next getView
                // for this row finds ZS again. The same holds for EL and LM below.
                lotteries.get(position).getResults().put("ZS", zs);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(linearLayoutParams);

                String symbol = zs.toUpperCase();
                LotteryLookup.zodiacIconName(symbol);

                // The symbol is upper-cased before the lookup, so a lower-case code resolves to
                // the same drawable.
                int symbolDrawable = LotteryLookup.zodiacIconRes(symbol);

                ImageView imageView = new ImageView(context);
                imageView.setBackground(context.getResources().getDrawable(symbolDrawable));
                imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                // A copy of the shared params is used here. Setting the 45dp height and width on
                // it leaves every ball bubble at its own size.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
                imageView.getLayoutParams().height = ll_h;
                imageView.getLayoutParams().width = ll_w;
                linearLayout.addView(imageView);
                ll_gs_container.addView(linearLayout, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }

            if (!el.isEmpty()) {
                lotteries.get(position).getResults().put("EL", el);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(linearLayoutParams);
                ballTextView = new TextView(context);
                ballTextView.setWidth(normalBubbleWidth);
                ballTextView.setHeight(normalBubbleHeight);
                ballTextView.setText(el);
                ballTextView.setTypeface(typeface);
                // The special-bubble background sets EL apart from the numbered balls. LM below
                // uses the same background.
                ballTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_special_bubble));
                ballTextView.setTextSize(ballTextSize);
                ballTextView.setGravity(Gravity.CENTER);
                ballTextView.setTextColor(context.getResources().getColor(R.color.black));
                ballTextView.setLayoutParams(layoutParams);
                linearLayout.addView(ballTextView);
                ll_gs_container.addView(linearLayout, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }

            if (!lm.isEmpty()) {
                lotteries.get(position).getResults().put("LM", lm);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(linearLayoutParams);
                ballTextView = new TextView(context);
                ballTextView.setWidth(normalBubbleWidth);
                ballTextView.setHeight(normalBubbleHeight);
                ballTextView.setTypeface(typeface);
                ballTextView.setText(lm);
                ballTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_background_special_bubble));
                ballTextView.setTextSize(ballTextSize);
                ballTextView.setGravity(Gravity.CENTER);
                ballTextView.setTextColor(context.getResources().getColor(R.color.black));
                ballTextView.setLayoutParams(layoutParams);
                linearLayout.addView(ballTextView);
                ll_gs_container.addView(linearLayout, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }

            // The special section is shown only when the entry has a game and that game's
            // winning-number list is not null. Otherwise it is set to GONE.
            RelativeLayout special_draw = vi.findViewById(R.id.rl_special_draw);

            if (lotteries.get(position).getGame() != null && lotteries.get(position).getGame().getWinningSpecialNumber() != null) {
                special_draw.setVisibility(View.VISIBLE);

                SpecialWin spw = lotteries.get(position).getGame();

                TextView draw1 = vi.findViewById(R.id.tv_special_draw_1);
                TextView draw2 = vi.findViewById(R.id.tv_special_draw_2);
                TextView draw3 = vi.findViewById(R.id.tv_special_draw_3);

                // The list size picks how many of the three lines are filled, and the unused lines
                // are hidden. Any size other than 1, 2 or 3 leaves all three lines as the layout
                // defines them. Each line reads "For Rs.<amount> Price " and then the winning
                // number, drawn in bold at 1.2 times the size.
                switch (spw.getWinningSpecialNumber().size()) {
                    case 3:
                        // Worked case: number "A123" with amount "100000" gives "For Rs.100,000
                        // Price A123", where only "A123" is bold and enlarged.
                        Spannable spannable1 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(0)));
                        spannable1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable1.setSpan(new RelativeSizeSpan(1.2f), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String p1_1 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(0))) + " Price ";
                        spanBuilder.clear();
                        spanBuilder.append(p1_1);
                        spanBuilder.append(spannable1);
                        draw1.setVisibility(View.VISIBLE);
                        draw1.setText(spanBuilder, TextView.BufferType.SPANNABLE);

                        Spannable spannable2 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(1)));
                        spannable2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable2.setSpan(new RelativeSizeSpan(1.2f), 0, spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String p1_2 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(1))) + " Price ";
                        spanBuilder.clear();
                        spanBuilder.append(p1_2);
                        spanBuilder.append(spannable2);
                        draw2.setVisibility(View.VISIBLE);
                        draw2.setText(spanBuilder, TextView.BufferType.SPANNABLE);

                        Spannable spannable3 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(2)));
                        spannable3.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable3.setSpan(new RelativeSizeSpan(1.2f), 0, spannable3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // When the prize type at index 2 is "1", the amount is parsed and grouped
                        // like the first two lines. Any other type places the amount text as it is
                        // after "For ", with no space before the number.
                        if (spw.getWinningPrizeType().get(2).equals("1")) {
                            String p1_3 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(2))) + " Price ";
                            spanBuilder.clear();
                            spanBuilder.append(p1_3);
                        } else {
                            String p1_3 = "For " + spw.getWinningPrizeAmount().get(2);
                            spanBuilder.clear();
                            spanBuilder.append(p1_3);
                        }

                        spanBuilder.append(spannable3);
                        draw3.setVisibility(View.VISIBLE);
                        draw3.setText(spanBuilder, TextView.BufferType.SPANNABLE);
                        break;
                    case 2:
                        // Same layout as the first two lines of the three-line case. The third
                        // line is set to GONE because the card is freshly inflated and nothing
                        // else hides it.
                        Spannable spannable21 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(0)));
                        spannable21.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable21.setSpan(new RelativeSizeSpan(1.2f), 0, spannable21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String p2_1 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(0))) + " Price ";
                        spanBuilder.clear();
                        spanBuilder.append(p2_1);
                        spanBuilder.append(spannable21);
                        draw1.setVisibility(View.VISIBLE);
                        draw1.setText(spanBuilder, TextView.BufferType.SPANNABLE);

                        Spannable spannable22 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(1)));
                        spannable22.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable22.setSpan(new RelativeSizeSpan(1.2f), 0, spannable22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String p2_2 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(1))) + " Price ";
                        spanBuilder.clear();
                        spanBuilder.append(p2_2);
                        spanBuilder.append(spannable22);
                        draw2.setVisibility(View.VISIBLE);
                        draw2.setText(spanBuilder, TextView.BufferType.SPANNABLE);

                        draw3.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Only the first line is filled, and lines two and three are hidden.
                        Spannable spannable31 = new SpannableString(String.format("%s", spw.getWinningSpecialNumber().get(0)));
                        spannable31.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable31.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable31.setSpan(new RelativeSizeSpan(1.2f), 0, spannable31.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String p3_1 = "For Rs." + numberFormat.format(Double.parseDouble(spw.getWinningPrizeAmount().get(0))) + " Price ";
                        spanBuilder.clear();
                        spanBuilder.append(p3_1);
                        spanBuilder.append(spannable31);
                        draw1.setVisibility(View.VISIBLE);
                        draw1.setText(spanBuilder, TextView.BufferType.SPANNABLE);

                        draw2.setVisibility(View.GONE);
                        draw3.setVisibility(View.GONE);
                        break;
                }

            } else special_draw.setVisibility(View.GONE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * The adapter's context must be an AppCompatActivity, or the cast below fails. Finishing it after
     * the start means Back does not return to this list.
     */
    private void onPurchaseClick(View v) {
        // The intent carries no extras, so every card's button opens the same screen without
        // saying which lottery was tapped.
        Intent intent = new Intent(context, BuyLotteriesActivity.class);
        context.startActivity(intent);
        ((AppCompatActivity) context).finish();
    }
}
