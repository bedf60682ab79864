/*
 * Handles the String result of a future. When offline signals are enabled in the ad configuration,
 * it wraps the value with a timestamp, the response ID and a numeric flag, and sends it through
 * ReportSender. Otherwise it passes the string straight to ReportSink.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zzr;
import com.google.common.util.concurrent.FutureCallback;
import com.google.android.gms.ads.internal.zzs;

public final class ReportSignalSender implements FutureCallback<Object> {
    public final ReportSender reportSender;
    public final AdWebView adContext;
    public final ReportSink reportSink;

    @Override
    public final void onSuccess(Object obj) {
        // The future must yield a String; any other type throws ClassCastException here.
        String str = (String) obj;
        if (adContext.getAdConfiguration().offlineSignalsEnabled) {
            long timestamp = zzs.zzj().a();
            String responseId = this.adContext.getAdResponse().responseId;
            zzs.zzc();
            // The last argument is 2 when zzr.zzI returns true for the ad's context, and 1
            // otherwise.
            reportSender.send(new TimestampedSignal(timestamp, responseId, str, zzr.zzI(this.adContext.getContext()) ? 2 : 1));
            return;
        }
        reportSink.report(str);
    }

    public ReportSignalSender(AdWebView adWebView, ReportSink reportSink, ReportSender reportSender) {
        adContext = adWebView;
        this.reportSink = reportSink;
        this.reportSender = reportSender;
    }

    @Override
    public final void onFailure(Throwable th) {
    }
}
