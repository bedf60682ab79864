/*
 * A lite message with two enum-like fields, type and mode, each stored as a raw int plus a
 * presence bit in bitField. The static setters store the given value minus one and set the field's
 * bit. The getters map the raw int back through the value tables and report 1 in place of 0.
 * dynamicMethod answers the message runtime's numbered requests with the schema info, new
 * instances, builders or the shared default instance.
 */
package unnamed;

public final class DeviceSettingsMessage extends LiteMessage<DeviceSettingsMessage, DeviceSettingsMessageBuilder> implements LiteMessageType {
    /**
     * Presence bits: 1 is set by setType and 2 by setMode; hasType and hasMode test them.
     */
    private int bitField;
    private int typeRaw;
    private int modeRaw;

    private static final DeviceSettingsMessage DEFAULT_INSTANCE;

    static {
        DeviceSettingsMessage instance = new DeviceSettingsMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(DeviceSettingsMessage.class, instance);
    }

    public static DeviceSettingsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same shared instance as defaultInstance.
     */
    public static DeviceSettingsMessage emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeviceSettingsMessageBuilder createBuilder() {
        return (DeviceSettingsMessageBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public final int getMode() {
        int value = ModeValues.fromRaw(modeRaw);
        // A 0 from fromRaw comes back as 1, so this getter never returns 0; getType does the same.
        return value == 0 ? 1 : value;
    }

    public static void setMode(DeviceSettingsMessage deviceSettingsMessage, int i) {
        // Stored one lower than passed: setMode(m, 3) puts 2 in modeRaw and sets bit 2.
        deviceSettingsMessage.modeRaw = i - 1;
        deviceSettingsMessage.bitField |= 2;
    }

    public final int getType() {
        int value = TypeValues.fromRaw(typeRaw);
        return value == 0 ? 1 : value;
    }

    public static void setType(DeviceSettingsMessage deviceSettingsMessage, int i) {
        deviceSettingsMessage.typeRaw = i - 1;
        deviceSettingsMessage.bitField |= 1;
    }

    public final boolean hasMode() {
        return (bitField & 2) != 0;
    }

    public final boolean hasType() {
        return (bitField & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int i, Object first, Object second) {
        // The request number is one-based: i=1 returns byte 1, i=3 the message info naming the
        // type and mode verifiers, i=4 a fresh message, i=5 a new builder and i=6 the default
        // instance; i=2 and any other value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", TypeVerifier.INSTANCE, "", ModeVerifier.INSTANCE});
            case 3:
                return new DeviceSettingsMessage();
            case 4:
                return new DeviceSettingsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
