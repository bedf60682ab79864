/*
 * Builds NestedConfig messages, starting from NestedConfig's default instance.
 */
package unnamed;

public final class MessageBuilder extends MessageBuilder2<NestedConfig, MessageBuilder> implements eu4 {
    public MessageBuilder(AppInfoDescriptor appInfoDescriptor) {
        super(NestedConfig.getDefaultInstance());
    }
}
