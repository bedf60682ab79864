// Stand-ins for the protobuf-lite runtime and messages that the internals' message classes name.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Marker for message types (eu4). */
interface eu4 {
}

/** Marker for message types (LiteMessageType). */
interface LiteMessageType {
}

/** Marker for builders that read like messages. */
interface ProtoMessageOrBuilder {
}

/** Checks an enum number found in a message. */
interface ValueVerifier {
    boolean accepts(int number);
}

/** Base of the generated messages (ys4); E is the dynamic method. */
abstract class ys4<M, B> {
    static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<>();

    static void C(Class<?> type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    static Object D(Object defaultInstance, String info, Object[] objects) {
        // protobuf-lite wraps these three values in a message-info object that parses the info
        // string. This stub only packs them into a plain array and reads nothing from them.
        return new Object[]{defaultInstance, info, objects};
    }

    public abstract Object E(int type, Object first, Object second);
}

/** Base of the generated messages (LiteMessage); dynamicMethod(5, ..) makes a builder. */
abstract class LiteMessage<M, B> {
    static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<>();

    static void registerDefaultInstance(Class<?> type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    static Object newMessageInfo(Object defaultInstance, String info, Object[] objects) {
        // Like D above, this only packs the values into an array, where protobuf-lite builds a
        // message-info object from them.
        return new Object[]{defaultInstance, info, objects};
    }

    public abstract Object dynamicMethod(int type, Object first, Object second);

    final Object newBuilderInstance() {
        return dynamicMethod(5, null, null);
    }
}

/** Builder base (LiteMessageBuilder): writes go to instance. */
abstract class LiteMessageBuilder<M, B> {
    protected M instance;
    protected boolean isBuilt;

    LiteMessageBuilder(M defaultInstance) {
        // Writes in this stub land in the shared default instance itself. protobuf-lite's builder
        // starts from a new mutable instance made from the default, so its default is never
        // changed.
        this.instance = defaultInstance;
    }

    /** Not rebuilt: the library copies instance here before a write. */
    protected void copyOnWrite() {
    }
}

/** Builder base (MessageBuilder2): d is the message being built, e tells it was built. */
abstract class MessageBuilder2<M, B> {
    protected M d;
    protected boolean e;

    MessageBuilder2(M defaultInstance) {
        // As in LiteMessageBuilder, d here is the shared default instance itself, not a fresh
        // mutable copy as protobuf-lite makes. Writes made through this builder change that
        // default.
        this.d = defaultInstance;
    }

    /** Not rebuilt: the library copies d here before a write. */
    protected void k() {
    }
}

final class AdConfigBuilder extends MessageBuilder2<AdConfigMessage, AdConfigBuilder> {
    AdConfigBuilder(Object unused) {
        super(AdConfigMessage.getDefaultInstance());
    }
}

final class DeviceSettingsMessageBuilder extends LiteMessageBuilder<DeviceSettingsMessage, DeviceSettingsMessageBuilder> {
    DeviceSettingsMessageBuilder(Object unused) {
        super(DeviceSettingsMessage.defaultInstance());
    }
}

final class NestedConfig {
    private static final NestedConfig DEFAULT_INSTANCE = new NestedConfig();

    static NestedConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

final class ProtoMessage {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

final class AppInfo {
    private static final AppInfo DEFAULT_INSTANCE = new AppInfo();
    private String name;

    static AppInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setName(AppInfo appInfo, String name) {
        appInfo.name = name;
    }
}

/** Three int parameters (pz0): G() is the default, H/I/J set them. */
final class pz0 {
    private static final pz0 DEFAULT_INSTANCE = new pz0();
    private int primary;
    private int secondary;
    private int tertiary;

    static pz0 G() {
        return DEFAULT_INSTANCE;
    }

    static void H(pz0 params, int value) {
        params.primary = value;
    }

    static void I(pz0 params, int value) {
        params.secondary = value;
    }

    static void J(pz0 params, int value) {
        params.tertiary = value;
    }
}

final class yw0 {
}

final class AppInfoDescriptor {
}

final class AppInfoBuilderAccess {
}

/** Enum number lookups: a stored raw value maps to raw + 1, and 0 means unknown. */
final class TypeValues {
    static int fromRaw(int raw) {
        return raw >= 0 ? raw + 1 : 0;
    }
}

final class ModeValues {
    static int fromRaw(int raw) {
        return raw >= 0 ? raw + 1 : 0;
    }
}

final class Flags {
    static int fromNumber(int number) {
        return number >= 0 ? number + 1 : 0;
    }
}

final class TypeVerifier {
    static final ValueVerifier INSTANCE = number -> TypeValues.fromRaw(number) != 0;
}

final class ModeVerifier {
    static final ValueVerifier INSTANCE = number -> ModeValues.fromRaw(number) != 0;
}

final class RingtoneConstants {
    static final ValueVerifier VERIFIER = number -> number >= 0;
}
