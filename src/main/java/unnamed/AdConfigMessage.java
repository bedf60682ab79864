/*
 * Defines a message type on top of ys4 with one shared default instance, which is registered with
 * ys4.C when the class loads. The ys4 base calls E with an operation code. E answers with a marker
 * byte, field metadata, a new empty message, a new builder or the default instance.
 */
package unnamed;

public final class AdConfigMessage extends ys4<AdConfigMessage, AdConfigBuilder> implements eu4
{
    private static final AdConfigMessage DEFAULT_INSTANCE = new AdConfigMessage();
    private int zzb;
    private int zzg;
    private int zzh;
    private int zzi;
    private int zzj;
    private int zzk;
    private int zzl;
    private int zzm;
    private int zzn;
    private NestedConfig zzo;
    /**
     * zze and zzf start at 1000 in every new instance, while the other int fields start at 0 and
     * zzo at null.
     */
    private int zze = 1000, zzf = 1000;

    @Override
    public final Object E( int type, Object replace, Object currentConfig )
    {
        // Codes are shifted down by one. Type 1 yields the byte 1, type 3 the metadata from ys4.D,
        // type 4 a new message, type 5 a new AdConfigBuilder and type 6 the default instance. Type
        // 2 and any other code return null.
        switch (type-1)
        {
            case 0:
                return (byte) 1;
            case 2:
                return ys4.D( DEFAULT_INSTANCE, "", new Object[] {
                     "",  "", RingtoneConstants.VERIFIER,  "",  RingtoneConstants.VERIFIER,  "",  "",  "",  "",  "",  "",  "",  "",  ""
                });
            case 3:
                return new AdConfigMessage();
            case 4:
                return new AdConfigBuilder( null );
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static AdConfigMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static
    {
        ys4.C( AdConfigMessage.class, DEFAULT_INSTANCE );
    }
}
