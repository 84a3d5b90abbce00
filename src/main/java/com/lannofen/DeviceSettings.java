/*
 * Holds a device's settings: a ratio, a mode code, a label, a name, an enabled flag, a presence
 * bitmask and a nested list of further DeviceSettings. One shared default instance is built in the
 * static block and registered with the class. The dispatch method returns it for request 6.
 * Accessors return fields directly, except getMode, which turns the stored code into a DeviceMode.
 * The dispatch method answers the numbered requests of q23 as its comment lists.
 */
package com.lannofen;

import java.util.List;

public final class DeviceSettings extends
        q23<DeviceSettings, DeviceSettingsBuilder>
        implements v63 {

    private double ratio;

    private int modeCode;

    private String label = "";

    private String name = "";

    private boolean enabled;

    /**
     * Presence bitmask: hasFlagC tests value 4, hasFlagA tests 8 and hasFlagB tests 16; for
     * example bits 12 makes A and C true and B false.
     */
    private int bits;

    private q33<DeviceSettings> items = xQqW1O6klm1oNyGcq8zk();

    private static final DeviceSettings DEFAULT_INSTANCE;

    static {
        // The instance must exist before registration, so the registered default and
        // getDefaultInstance are the same object.
        DEFAULT_INSTANCE = new DeviceSettings();
        kbmLkgAAz9rF0hAPAIwL(DeviceSettings.class, DEFAULT_INSTANCE);
    }

    public static DeviceSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasFlagA() {
        return (this.bits & 8) != 0;
    }

    public final boolean hasFlagB() {
        return (this.bits & 16) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasFlagC() {
        return (this.bits & 4) != 0;
    }

    public final double getRatio() {
        return this.ratio;
    }

    public final DeviceMode getMode() {
        // forNumber yields null for an unrecognised code.
        DeviceMode result = DeviceMode.forNumber(this.modeCode);

        // Any unrecognised code therefore reads as UNKNOWN rather than null, so callers never get
        // null here.
        return result == null ? DeviceMode.UNKNOWN : result;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List<DeviceSettings> getItems() {
        return this.items;
    }

    // 1: initialized flag, 3: message info, 4: new instance, 5: new builder, 6: default instance
    @Override
    public final Object aU6UwoFmftYbfDoTJTEk(int method, Object arg,
                                             Object extra) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 3: {
                // The descriptor array pairs string entries with the DeviceMode verifier and
                // DeviceSettings.class, and is built on each request 3 call.
                Object[] fieldInfo = new Object[]{
                        "",
                        "",
                        DeviceMode.getVerifier(),
                        "",
                        DeviceSettings.class,
                        "",
                        "",
                        "",
                        ""};
                return Bru08lEx7306afaJ4kOV(
                        DEFAULT_INSTANCE,
                        "",
                        fieldInfo);
            }
            case 4:
                return new DeviceSettings();
            case 5:
                return new DeviceSettingsBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Any code not listed, including 2, yields null.
                return null;
        }
    }

    public DeviceSettings() {
    }
}
