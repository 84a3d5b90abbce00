/*
 * Callback through which a listener receives the chosen lottery type's LotteryBuy.
 */
package com.brivitra.dlbSweep.fragment.event;

import com.brivitra.dlbSweep.modal.LotteryBuy;

public interface BuyLotteryEvents {
    public void onLotteryTypeSelected(LotteryBuy lotteryBuy);
}
