package app.resources.argument;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.os.BundleKt;

import java.io.Serializable;

import kotlin.Pair;

/** Puts an argument into a Bundle and reads it back; {@link #of} gives {@link NullArgumentCodec} for a type a Bundle cannot hold. */
public class ArgumentCodec {

    public static ArgumentCodec of(Class<?> type) {
        boolean held = type != null && (type.isPrimitive()
                || Parcelable.class.isAssignableFrom(type) || Serializable.class.isAssignableFrom(type));
        return held ? new ArgumentCodec() : new NullArgumentCodec();
    }

    public void put(Bundle bundle, String name, Object value) {
        bundle.putAll(BundleKt.bundleOf(new Pair<>(name, value)));
    }

    public Object get(Bundle bundle, String name) {
        return bundle.get(name);
    }
}
