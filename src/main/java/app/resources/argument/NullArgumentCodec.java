package app.resources.argument;

import android.os.Bundle;

/** The codec of a type a Bundle cannot hold: it stores nothing and reads null. */
public class NullArgumentCodec extends ArgumentCodec {

    @Override
    public void put(Bundle bundle, String name, Object value) {
    }

    @Override
    public Object get(Bundle bundle, String name) {
        return null;
    }
}
