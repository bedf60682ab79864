/*
 * Builds a pz0 message, starting from pz0.G(). Each setter first calls k() and clears e if e is
 * set. It then writes its int through pz0's static setter and returns the builder for chaining.
 */
package unnamed;

public final class ParamsBuilder extends MessageBuilder2<pz0, ParamsBuilder> implements eu4 {
    public ParamsBuilder() {
        super(pz0.G());
    }

    public final ParamsBuilder setPrimary(int i) {
        if (this.e) {
            k();
            this.e = false;
        }
        pz0.H((pz0) this.d, i);
        return this;
    }

    public final ParamsBuilder setSecondary(int i) {
        if (this.e) {
            k();
            this.e = false;
        }
        pz0.I((pz0) this.d, i);
        return this;
    }

    public final ParamsBuilder setTertiary(int i) {
        if (this.e) {
            k();
            this.e = false;
        }
        pz0.J((pz0) this.d, i);
        return this;
    }

    public ParamsBuilder(yw0 marker) {
        super(pz0.G());
    }
}
