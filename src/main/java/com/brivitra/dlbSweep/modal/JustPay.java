/*
 * Holds only a challenge ID, which has no setter or constructor.
 */
package com.brivitra.dlbSweep.modal;

public class JustPay {

    private String challengeId;

    public String getChallengeId() {
        return challengeId;
    }
}
