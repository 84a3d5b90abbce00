/*
 * An ArrayAdapter that draws each SingleLottery as a result card. The card shows a logo, name,
 * draw number, dates and jackpot, then a row of number bubbles built from the item's results
 * JSONObject, then optional zodiac, letter and lucky-number bubbles, then an optional special-draw
 * section. getView first takes the LM, EL and ZS keys out of the results so the main bubble loop
 * draws only the remaining keys. It then appends each non-empty extra as its own bubble and puts
 * that key back into the results. The fields results, textView and builder are scratch state that
 * every getView call overwrites. filterList swaps the list that getCount and getView read.
 */
package com.brivitra.dlbSweep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.brivitra.dlbSweep.BuyLotteriesActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.modal.SingleLottery;
import com.brivitra.dlbSweep.modal.SpecialWin;
import com.brivitra.dlbSweep.ui.CircleTransform;
import com.brivitra.dlbSweep.util.DateTime;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestResultAdapter extends ArrayAdapter<SingleLottery> {
    /**
     * Created once in the constructor and used by every getView call to inflate a new row.
     */
    public LayoutInflater mLayoutInflater = null;
    /**
     * Groups thousands and keeps at least one integer digit, so a prize amount of 1500000.0
     * formats as "1,500,000". Used only for the special-draw prize lines.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,##0");
    public Context context;
    /**
     * The list that getCount and getView read. The constructor sets it, and filterList replaces it
     * with a new reference without copying.
     */
    public List<SingleLottery> lotteries;
    public boolean isFromLogin;
    public Typeface typeface;
    /**
     * Scratch reference to whichever bubble is being built. Each new bubble overwrites it, so it
     * only ever points at the last one created.
     */
    public TextView textView;
    /**
     * One builder shared by all special-draw lines. It is cleared before each line so text from
     * the previous line or row does not carry over.
     */
    public SpannableStringBuilder builder;
    /**
     * The results object of the row currently being drawn. It is reassigned at the start of each
     * getView call.
     */
    public JSONObject results;

    /**
     * The font and the inflater are loaded once here and reused for every row. When isFromLogin is
     * true, the purchase button is hidden.
     */
    public LatestResultAdapter(Context context, List<SingleLottery> lotteries, boolean isFromLogin) {
        // The same list goes to ArrayAdapter, but getView inflates its own layout and getCount
        // reads this class's field instead.
        super(context, R.layout.view_lottery, lotteries);
        this.context = context;
        this.lotteries = lotteries;
        this.isFromLogin = isFromLogin;
        // Resources.getFont exists only from API 26 (O). Older devices load the same font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.typeface = context.getResources().getFont(R.font.poppins_semibold);
        } else {
            this.typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold);
        }
        this.builder = new SpannableStringBuilder();
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. The bubbles added to
        // ll_gs_container therefore never stack on top of those from an earlier binding.
        View row = mLayoutInflater.inflate(R.layout.view_lottery, parent, false);
        // An empty string means the extra is absent. The later isEmpty checks decide whether each
        // one gets a bubble and is put back.
        String luckyNumber = "";
        String enLetter = "";
        String zodiacSign = "";
        try {
            // Each get is guarded by has, so it finds its key. The catch mainly covers a position
            // outside the list, and in that case the bare inflated row is returned.
            results = lotteries.get(position).getResults();
            // Take the special entries out of the results; they are drawn separately and put back afterwards
            if (lotteries.get(position).getResults().has("LM")){
                // toString turns any stored value into text, so a numeric 7 is held as "7". A
                // string is what gets put back later.
                luckyNumber = lotteries.get(position).getResults().get("LM").toString();
                lotteries.get(position).getResults().remove("LM");
            }
            if (lotteries.get(position).getResults().has("EL")){
                enLetter = lotteries.get(position).getResults().get("EL").toString();
                lotteries.get(position).getResults().remove("EL");
            }
            if (lotteries.get(position).getResults().has("ZS")){
                zodiacSign = lotteries.get(position).getResults().get("ZS").toString();
                lotteries.get(position).getResults().remove("ZS");
            }
        } catch (IndexOutOfBoundsException | JSONException e) {
            e.printStackTrace();
            return row;
        }
        // The zodiac image is 45 dp on each side, converted to pixels for this device through
        // Values.dpToPx.
        int ry = 45;
        int rx = 45;
        // One wrapper layout per key still in results. The length is read after the removals, so
        // it counts the special keys only if getResults returns a different object from the one
        // held in results.
        LinearLayout[] linearLayout = new LinearLayout[results.length()];
        int imgWidth = Values.dpToPx(context, rx);
        int imgHeight = Values.dpToPx(context, ry);
        // Text bubbles are 27sdp squares with a 2sdp margin on every side and text sized from the
        // 5ssp dimension.
        final int sizeX = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        final int sizeY = context.getResources().getDimensionPixelSize(R.dimen._27sdp);
        final int textSizeX = context.getResources().getDimensionPixelSize(R.dimen._5ssp);
        final int margin = context.getResources().getDimensionPixelSize(R.dimen._2sdp);

        // One params object shared by every wrapper in the row. With weight 1 on each, the
        // wrappers split spare space along the container's axis equally.
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        parentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parentLayoutParams.gravity = Gravity.CENTER;
        parentLayoutParams.weight = 1f;

        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayoutParams.gravity = Gravity.CENTER;
        // This one params object is shared by every bubble in the row. Changing its
        // fields changes every view that uses it.
        childLayoutParams.setMargins(margin, margin, margin, margin);

        LinearLayout ll_gs_container = row.findViewById(R.id.ll_gs_container);
        ImageView ivLogo = row.findViewById(R.id.ivLogo);
        TextView tv_lottery_name = row.findViewById(R.id.tv_lottery_name);
        TextView tv_draw_number = row.findViewById(R.id.tv_draw_number);
        TextView tv_date = row.findViewById(R.id.tv_date);
        TextView tv_next_draw = row.findViewById(R.id.tv_next_draw);
        TextView tv_jackpot = row.findViewById(R.id.tv_jackpot);
        LinearLayout ll_next_jackpot_container = row.findViewById(R.id.ll_next_jackpot_container);
        LinearLayout ll_next_draw_container = row.findViewById(R.id.ll_next_draw_container);
        Button btn_purchase = row.findViewById(R.id.btn_purchase);
        try {
            // When opened from login, the button is hidden but still gets its click listener
            // below.
            if (this.isFromLogin) {
                btn_purchase.setVisibility(View.GONE);
            }
            // A click starts BuyLotteriesActivity and finishes the current screen. The cast
            // requires the adapter's Context to be an AppCompatActivity, or the click throws
            // ClassCastException.
            btn_purchase.setOnClickListener(view->{
                Intent pay = new Intent(context, BuyLotteriesActivity.class);
                context.startActivity(pay);
                ((AppCompatActivity) context).finish();
            });
            // Network and decode errors from Picasso arrive later and do not reach this catch. The
            // catch only handles errors thrown while building the request, such as Picasso
            // rejecting an empty path, and then a local missing-file icon is shown instead.
            try {
                Picasso.get()
                        .load(lotteries.get(position).getLogo())
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(R.drawable.progress_anim)
                        .transform(new CircleTransform())
                        .into(ivLogo);
            } catch (Exception e) {
                Picasso.get()
                        .load(R.drawable.ic_file_missing)
                        .error(R.drawable.ic_file_missing)
                        .resize(50, 50)
                        .centerCrop()
                        .placeholder(R.drawable.progress_anim)
                        .transform(new CircleTransform())
                        .into(ivLogo);
            }
            tv_lottery_name.setText(lotteries.get(position).getProduct());
            tv_draw_number.setText(String.format("Draw No %s",
                    Values.nullCheck(lotteries.get(position).getDrawNumber())));
            // An empty next date or next jackpot hides its whole container. The text views are
            // still filled below.
            if (lotteries.get(position).getNextDate().isEmpty())
                ll_next_draw_container.setVisibility(View.GONE);
            if (lotteries.get(position).getNextJackpot().isEmpty())
                ll_next_jackpot_container.setVisibility(View.GONE);

            // Reformats the next draw date from month/day/year into day, short month, year. If
            // conversion throws, the raw string is shown.
            try {
                tv_next_draw.setText(Values.nullCheck(DateTime.convertDateTimeFormat(
                        lotteries.get(position).getNextDate(),
                        "MM/dd/yyyy", "dd MMM yyyy")));
            } catch (Exception e) {
                tv_next_draw.setText(Values.nullCheck(lotteries.get(position).getNextDate()));
            }
            String nextJackpotText = Values.nullCheck(lotteries.get(position).getNextJackpot());
            // The value "-" is left out of number formatting. Any other value is parsed as a
            // double, and a non-numeric one throws NumberFormatException, which the outer catch
            // does not list.
            if (!nextJackpotText.equals("-")) {
                double jackpot = Double.parseDouble(nextJackpotText);
                // "#,###" drops decimals and groups thousands, so "125000000" shows as "Rs.
                // 125,000,000".
                tv_jackpot.setText(String.format("Rs. %s", new DecimalFormat("#,###").format(jackpot)));
            }

            // Reformats the draw date from year-month-day into a full weekday name followed by
            // day, short month and year. On failure the raw date string is used.
            try {
                tv_date.setText(Values.nullCheck(DateTime.convertDateTimeFormat(
                        lotteries.get(position).getDate(),
                        "yyyy-MM-dd", "EEEE, dd MMM yyyy")));
            } catch (Exception e) {
                tv_date.setText(Values.nullCheck(lotteries.get(position).getDate()));
            }
            // Bubbles are added in the order results.names() returns the keys.
            for (int i = 0; i < linearLayout.length; i++) {
                linearLayout[i] = new LinearLayout(context);
                if (linearLayout[i] != null) {
                    linearLayout[i].setOrientation(LinearLayout.VERTICAL);
                    linearLayout[i].setLayoutParams(parentLayoutParams);
                    try {
                        // Both branches build the same bubble and append it at the end of the
                        // container, because addView with getChildCount as the index is also an
                        // append. Keys "1" to "7" and all other keys therefore render alike.
                        switch (results.names().get(i).toString()) {
                            case "1":
                            case "2":
                            case "3":
                            case "4":
                            case "5":
                            case "6":
                            case "7":
                                textView = null;
                                textView = new TextView(context);
                                textView.setWidth(sizeX);
                                textView.setHeight(sizeY);
                                textView.setTypeface(typeface);
                                // Each bubble shows its key's value as text, so key "3" holding 24
                                // shows "24".
                                textView.setText(results.get(results.names().getString(i)).toString());
                                textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_normal_bubble));
                                textView.setTextSize(textSizeX);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(context.getResources().getColor(R.color.black));
                                textView.setLayoutParams(childLayoutParams);
                                linearLayout[i].addView(textView);
                                ll_gs_container.addView(linearLayout[i]);
                                break;
                            default:
                                textView = null;
                                textView = new TextView(context);
                                textView.setWidth(sizeX);
                                textView.setHeight(sizeY);
                                textView.setTypeface(typeface);
                                textView.setText(results.get(results.names().getString(i)).toString());
                                textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_normal_bubble));
                                textView.setTextSize(textSizeX);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(context.getResources().getColor(R.color.black));
                                textView.setLayoutParams(childLayoutParams);
                                linearLayout[i].addView(textView);
                                ll_gs_container.addView(linearLayout[i], ll_gs_container.getChildCount());
                                break;
                        }
                    } catch (JSONException e) {
                        // A key that fails here is skipped and its wrapper is never added. The
                        // loop still goes on to the next key.
                        e.printStackTrace();
                    }
                }
            }
            // Zodiac sign
            if (!zodiacSign.isEmpty()) {
                // Puts the key back so a later getView for this item can find and remove it again.
                // The value is stored as the string taken earlier.
                lotteries.get(position).getResults().put("ZS", zodiacSign);
                LinearLayout linearLayoutZs = new LinearLayout(context);
                linearLayoutZs.setOrientation(LinearLayout.VERTICAL);
                linearLayoutZs.setLayoutParams(parentLayoutParams);
                String mZodiacName = zodiacSign.toUpperCase();
                Values.getZodiacIconName(mZodiacName);
                // The image resource is looked up from the upper-cased sign name, so input in any
                // letter case maps to the same entry.
                int imgId = Values.getZodiacImageIdFromName(mZodiacName);
                ImageView imageViewZs = new ImageView(context);
                imageViewZs.setBackground(context.getResources().getDrawable(imgId));
                imageViewZs.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                // The copy keeps the shared margins and gravity. Setting width and height below
                // then cannot resize the text bubbles that use the shared object.
                imageViewZs.setLayoutParams(new LinearLayout.LayoutParams(childLayoutParams));
                // This sets the size on the image's own copy of childLayoutParams.
                imageViewZs.getLayoutParams().height = imgHeight;
                imageViewZs.getLayoutParams().width = imgWidth;
                linearLayoutZs.addView(imageViewZs);
                ll_gs_container.addView(linearLayoutZs, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }
            // English letter
            if (!enLetter.isEmpty()) {
                // Restores the EL key in the same way, as the string read before drawing.
                lotteries.get(position).getResults().put("EL", enLetter);
                LinearLayout linearLayoutLetter = new LinearLayout(context);
                linearLayoutLetter.setOrientation(LinearLayout.VERTICAL);
                linearLayoutLetter.setLayoutParams(parentLayoutParams);
                textView = null;
                textView = new TextView(context);
                textView.setWidth(sizeX);
                textView.setHeight(sizeY);
                textView.setText(enLetter);
                textView.setTypeface(this.typeface);
                // The letter and lucky-number bubbles use the special bubble background, which
                // sets them apart from the regular result bubbles.
                textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                textView.setTextSize(textSizeX);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                textView.setLayoutParams(childLayoutParams);
                linearLayoutLetter.addView(textView);
                ll_gs_container.addView(linearLayoutLetter, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }
            // Lucky number
            if (!luckyNumber.isEmpty()) {
                // Restores the LM key, which finishes undoing the removals made at the top for
                // this item.
                lotteries.get(position).getResults().put("LM", luckyNumber);
                LinearLayout linearLayoutNumber = new LinearLayout(context);
                linearLayoutNumber.setOrientation(LinearLayout.VERTICAL);
                linearLayoutNumber.setLayoutParams(parentLayoutParams);
                textView = null;
                textView = new TextView(context);
                textView.setWidth(sizeX);
                textView.setHeight(sizeY);
                textView.setTypeface(typeface);
                textView.setText(luckyNumber);
                textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_background_special_bubble));
                textView.setTextSize(textSizeX);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                textView.setLayoutParams(childLayoutParams);
                linearLayoutNumber.addView(textView);
                ll_gs_container.addView(linearLayoutNumber, ll_gs_container.getChildCount());
                ll_gs_container.invalidate();
            }
            RelativeLayout rl_special_draw = row.findViewById(R.id.rl_special_draw);
            // The special-draw section is shown only when both the game object and its
            // winning-number list are non-null. Otherwise it is hidden.
            if (lotteries.get(position).getGame()!=null&&lotteries.get(position).getGame().getWinningSpecialNumber()!=null) {
                rl_special_draw.setVisibility(View.VISIBLE);
                SpecialWin specialDrawWin;
                specialDrawWin = lotteries.get(position).getGame();
                TextView tv_special_draw_1 = row.findViewById(R.id.tv_special_draw_1);
                TextView tv_special_draw_2 = row.findViewById(R.id.tv_special_draw_2);
                TextView tv_special_draw_3 = row.findViewById(R.id.tv_special_draw_3);

                // The number of winning numbers picks how many lines are filled. Any other count,
                // including 0 or more than 3, returns the row at once with the section visible but
                // its lines left as the layout defines them.
                switch (specialDrawWin.getWinningSpecialNumber().size()) {
                    default:
                        return row;
                    case 3:
                        // Each winning number becomes a span-styled string in bold at 1.2 times
                        // the surrounding text size, with the spans covering the whole number.
                        Spannable a = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(0)));
                        a.setSpan(new StyleSpan(Typeface.BOLD), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        a.setSpan(new RelativeSizeSpan(1.2f), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Spannable b = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(1)));
                        b.setSpan(new StyleSpan(Typeface.BOLD), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        b.setSpan(new RelativeSizeSpan(1.2f), 0, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Spannable c = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(2)));
                        c.setSpan(new StyleSpan(Typeface.BOLD), 0, c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        c.setSpan(new RelativeSizeSpan(1.2f), 0, c.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The prize at the same index is parsed and grouped, so "50000" gives "For
                        // Rs.50,000 Price " followed by the bold number. A prize list shorter than
                        // the number list throws IndexOutOfBoundsException, which the outer catch
                        // handles.
                        String txt1 = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(0))) + " Price ";
                        builder.clear();
                        builder.append(txt1);
                        builder.append(a);
                        tv_special_draw_1.setVisibility(View.VISIBLE);
                        tv_special_draw_1.setText(builder, TextView.BufferType.SPANNABLE);

                        String txt2 = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(1))) + " Price ";
                        builder.clear();
                        builder.append(txt2);
                        builder.append(b);
                        tv_special_draw_2.setVisibility(View.VISIBLE);
                        tv_special_draw_2.setText(builder, TextView.BufferType.SPANNABLE);

                        // Only prize type "1" gets the "Rs." amount formatting. Any other type
                        // shows the amount string as it is after "For ", with no space before the
                        // bold number.
                        if (specialDrawWin.getWinningPrizeType().get(2).equals("1")) {
                            String txt3 = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(2))) + " Price ";
                            builder.clear();
                            builder.append(txt3);
                            builder.append(c);
                        } else {
                            String txt3 = "For " + specialDrawWin.getWinningPrizeAmount().get(2);
                            builder.clear();
                            builder.append(txt3);
                            builder.append(c);
                        }
                        tv_special_draw_3.setVisibility(View.VISIBLE);
                        tv_special_draw_3.setText(builder, TextView.BufferType.SPANNABLE);
                        break;
                    case 2:
                        Spannable aA = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(0)));
                        aA.setSpan(new StyleSpan(Typeface.BOLD), 0, aA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        aA.setSpan(new RelativeSizeSpan(1.2f), 0, aA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Spannable bB = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(1)));
                        bB.setSpan(new StyleSpan(Typeface.BOLD), 0, bB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bB.setSpan(new RelativeSizeSpan(1.2f), 0, bB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String txtA = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(0))) + " Price ";
                        builder.clear();
                        builder.append(txtA);
                        builder.append(aA);
                        tv_special_draw_1.setVisibility(View.VISIBLE);
                        tv_special_draw_1.setText(builder, TextView.BufferType.SPANNABLE);

                        String txtB = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(1))) + " Price ";
                        builder.clear();
                        builder.append(txtB);
                        builder.append(bB);
                        tv_special_draw_2.setVisibility(View.VISIBLE);
                        tv_special_draw_2.setText(builder, TextView.BufferType.SPANNABLE);
                        // With two numbers, the third line is hidden so nothing from the layout
                        // default shows.
                        tv_special_draw_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        Spannable sp = new SpannableString(String.format("%s", specialDrawWin.getWinningSpecialNumber().get(0)));
                        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new RelativeSizeSpan(1.2f), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String txt = "For Rs." + numberFormat.format(Double.parseDouble(specialDrawWin.getWinningPrizeAmount().get(0))) + " Price ";
                        builder.clear();
                        builder.append(txt);
                        builder.append(sp);
                        tv_special_draw_1.setVisibility(View.VISIBLE);
                        tv_special_draw_1.setText(builder, TextView.BufferType.SPANNABLE);
                        // With one number, only the first line stays visible.
                        tv_special_draw_2.setVisibility(View.GONE);
                        tv_special_draw_3.setVisibility(View.GONE);
                        break;
                }

            } else {
                rl_special_draw.setVisibility(View.GONE);
            }
        } catch (IndexOutOfBoundsException | JSONException e) {
            // On a JSON or index error the row is returned as far as it was filled. Keys removed
            // at the top but not yet restored stay out of that item's results.
            e.printStackTrace();
        }
        return row;
    }

    @Override
    public int getCount() {
        // Counts the current list field, so after filterList the count follows the filtered list
        // and not the list given to ArrayAdapter.
        return lotteries.size();
    }

    public void filterList(List<SingleLottery> filterNames) {
        this.lotteries = filterNames;
        // notifyDataSetChanged makes the attached list view ask for the count and rows again from
        // the new list.
        notifyDataSetChanged();
    }
}
