/*
 * Serializable holder for a terms text; because no serialVersionUID is declared, Java computes one
 * from the class shape.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

public class JustPayTerms implements Serializable {

    private String justpayTerms;

    public String getJustpayTerms() {
        return justpayTerms;
    }
}
