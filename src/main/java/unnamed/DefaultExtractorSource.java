package unnamed;

public final class DefaultExtractorSource implements ExtractorSource {
    public static final ExtractorSource INSTANCE = new DefaultExtractorSource();

    @Override
    public final ContainerExtractor[] createExtractors() {
        // Reads a static value that is not used afterwards.
        int flags = ExtractorDefaults.flags;
        return new ContainerExtractor[]{new DefaultExtractor(), new FlaggedExtractor(0), new ConfigurableExtractor(0, null, null)};
    }
}
