/*
 * Adds hasFlagE and hasFlagD queries to the f90 contract.
 */
package com.lannofen;

public interface DeviceSettingsOrBuilder extends f90 {

    public boolean hasFlagE();

    public boolean hasFlagD();
}
