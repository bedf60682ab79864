/*
 * Builder for AppInfo messages that starts from the default instance; before the first write after
 * a build, setName calls copyOnWrite and clears isBuilt, then writes the name into the current
 * instance.
 */
package unnamed;

public final class AppInfoBuilder extends LiteMessageBuilder<AppInfo, AppInfoBuilder> implements LiteMessageType {
    public AppInfoBuilder() {
        super(AppInfo.defaultInstance());
    }

    public final AppInfoBuilder setName(String value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        AppInfo.setName((AppInfo) instance, value);
        return this;
    }

    public AppInfoBuilder(AppInfoBuilderAccess access) {
        super(AppInfo.defaultInstance());
    }
}
