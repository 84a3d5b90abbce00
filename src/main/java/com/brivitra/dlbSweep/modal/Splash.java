package com.brivitra.dlbSweep.modal;

/**
 * Declares no members, so instances carry no state.
 */
public class Splash {
}
