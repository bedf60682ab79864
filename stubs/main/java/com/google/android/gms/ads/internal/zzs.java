// Stand-in for the ad SDK's service registry (zzs): only the accessors the library internals call.
package com.google.android.gms.ads.internal;

import android.util.Log;

import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzr;

public final class zzs {
    private static final ExceptionLogger EXCEPTIONS = new ExceptionLogger();
    private static final zzr UTIL = new zzr();
    private static final TaskRegistry TASKS = new TaskRegistry();
    private static final WallClock CLOCK = new WallClock();

    private zzs() {
    }

    public static ExceptionLogger zzg() {
        return EXCEPTIONS;
    }

    public static zzr zzc() {
        return UTIL;
    }

    public static TaskRegistry zzy() {
        return TASKS;
    }

    public static WallClock zzj() {
        return CLOCK;
    }

    /** Logs exceptions reported by the ad internals. */
    public static final class ExceptionLogger {
        public void logException(Throwable tr, String tag) {
            Log.w(tag, tr);
        }
    }

    /** Starts background tasks (c) and is told when they are done (d). */
    public static final class TaskRegistry {
        public void c(zzb task) {
            new Thread(task::zza).start();
        }

        public void d(zzb task) {
        }
    }

    /** Wall-clock time in milliseconds. */
    public static final class WallClock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
