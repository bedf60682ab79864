/*
 * Builder for ProtoMessage that always starts from the message's default instance.
 */
package unnamed;

public final class ProtoRequestBuilder extends MessageBuilder2<ProtoMessage, ProtoRequestBuilder>
        implements ProtoMessageOrBuilder {

  public ProtoRequestBuilder(AppInfoDescriptor other) {
    super(ProtoMessage.getDefaultInstance());
  }
}
