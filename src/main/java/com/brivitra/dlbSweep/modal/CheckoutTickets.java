/*
 * Wraps a read-only list of ticket strings exposed through getCheckoutTickets.
 */
package com.brivitra.dlbSweep.modal;

import java.util.List;

public class CheckoutTickets {

    private List<String> checkoutTickects;

    public List<String> getCheckoutTickets() {
        return checkoutTickects;
    }
}
