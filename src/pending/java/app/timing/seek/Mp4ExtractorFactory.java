/*
 * Stateless singleton: a() returns the array from ExtractorIndex.access$800, and b(uri, map) hands
 * itself and both arguments to n_2.a.
 */
package app.timing.seek;

import android.net.Uri;

import e.f.a.b.d2.j_2;
import e.f.a.b.d2.n_2;
import e.f.a.b.d2.o_2;

import java.util.Map;

public final class Mp4ExtractorFactory implements o_2 {
    public static final Mp4ExtractorFactory INSTANCE = new Mp4ExtractorFactory();

    private Mp4ExtractorFactory() {
    }

    @Override
    public final j_2[] a() {
        return ExtractorIndex.access$800();
    }

    @Override
    public j_2[] b(Uri uri, Map map) {
        return n_2.a(this, uri, map);
    }
}
