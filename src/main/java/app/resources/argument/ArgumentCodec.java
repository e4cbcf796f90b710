package app.resources.argument;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** Puts an argument of one type into a Bundle and reads it back; {@link #of} picks the codec for a type. */
public abstract class ArgumentCodec {

    public abstract void put(Bundle bundle, String name, Object value);

    public abstract Object get(Bundle bundle, String name);

    public static ArgumentCodec of(Class<?> type) {
        if (type == null) {
            return new NullArgumentCodec();
        }
        if (type == String.class) {
            return new StringCodec();
        }
        if (type == CharSequence.class) {
            return new CharSequenceCodec();
        }
        if (type == int.class || type == Integer.class) {
            return new IntCodec();
        }
        if (type == long.class || type == Long.class) {
            return new LongCodec();
        }
        if (type == boolean.class || type == Boolean.class) {
            return new BooleanCodec();
        }
        if (type == float.class || type == Float.class) {
            return new FloatCodec();
        }
        if (type == double.class || type == Double.class) {
            return new DoubleCodec();
        }
        if (Bundle.class.isAssignableFrom(type)) {
            return new BundleCodec();
        }
        if (Parcelable.class.isAssignableFrom(type)) {
            return new ParcelableCodec();
        }
        if (Serializable.class.isAssignableFrom(type)) {
            return new SerializableCodec();
        }
        return new NullArgumentCodec();
    }

    /** Present arguments only: a missing key reads as null rather than a type's default. */
    private abstract static class PresentOnlyCodec extends ArgumentCodec {

        abstract void putValue(Bundle bundle, String name, Object value);

        abstract Object getValue(Bundle bundle, String name);

        @Override
        public void put(Bundle bundle, String name, Object value) {
            if (value == null) {
                bundle.remove(name);
            } else {
                putValue(bundle, name, value);
            }
        }

        @Override
        public Object get(Bundle bundle, String name) {
            return bundle.containsKey(name) ? getValue(bundle, name) : null;
        }
    }

    private static final class StringCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putString(name, (String) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getString(name);
        }
    }

    private static final class CharSequenceCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putCharSequence(name, (CharSequence) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getCharSequence(name);
        }
    }

    private static final class IntCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putInt(name, ((Number) value).intValue());
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getInt(name);
        }
    }

    private static final class LongCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putLong(name, ((Number) value).longValue());
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getLong(name);
        }
    }

    private static final class BooleanCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putBoolean(name, (Boolean) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getBoolean(name);
        }
    }

    private static final class FloatCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putFloat(name, ((Number) value).floatValue());
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getFloat(name);
        }
    }

    private static final class DoubleCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putDouble(name, ((Number) value).doubleValue());
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getDouble(name);
        }
    }

    private static final class BundleCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putBundle(name, (Bundle) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getBundle(name);
        }
    }

    @SuppressWarnings("deprecation")
    private static final class ParcelableCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putParcelable(name, (Parcelable) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getParcelable(name);
        }
    }

    @SuppressWarnings("deprecation")
    private static final class SerializableCodec extends PresentOnlyCodec {
        @Override
        void putValue(Bundle bundle, String name, Object value) {
            bundle.putSerializable(name, (Serializable) value);
        }

        @Override
        Object getValue(Bundle bundle, String name) {
            return bundle.getSerializable(name);
        }
    }
}
