package app.shell.retail;

import android.content.Context;

import app.shell.core.prefs.store.RetailStoreChannelStore;
import kotlin.jvm.functions.Function0;

/** Helpers of the retail store channels. */
public final class RetailStoreHelper {

    private RetailStoreHelper() {
    }

    /** Makes the channel store of {@code context}, for a lazy value. */
    public static class StoreProvider implements Function0<RetailStoreChannelStore> {
        private final Context context;

        public StoreProvider(Context context) {
            this.context = context;
        }

        @Override
        public RetailStoreChannelStore invoke() {
            return new RetailStoreChannelStore(context);
        }
    }
}
