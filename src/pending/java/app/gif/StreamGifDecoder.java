/*
 * Decodes a GIF from an InputStream source. The check method accepts the stream only when the
 * option read from j is false and the header check over the parser list reports GIF. The decode
 * method reads the whole stream into a byte array and hands it, wrapped as a ByteBuffer, to the
 * held decoder together with the two int arguments and options. Both methods use the parser list,
 * pool and decoder passed to the constructor.
 */
package app.gif;

import Q3.j_2;
import Q3.l_2;

import S3.A_2;

import T3.f_2;

import android.util.Log;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import app.gif.a_2;
import app.gif.i_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements l_2 {
    public final a_2 decoder;
    public final f_2 byteArrayPool;
    public final ArrayList parsers;

    public StreamGifDecoder(ArrayList arrayList, a_2 decoder, f_2 byteArrayPool) {
        this.parsers = arrayList;
        this.decoder = decoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final boolean a(Object o, j_2 j) throws IOException {
        InputStream inputStream = (InputStream) o;
        // The option is tested first, so d_2.k is never called when the option is true.
        return !((Boolean) j.c(i_2.b)).booleanValue() && d_2.k(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser$ImageType.GIF;
    }

    @Override
    public final A_2 b(Object o, int i, int n, j_2 j) {
        InputStream inputStream = (InputStream) o;
        // 16384 is both the starting capacity and the chunk size per read; the output stream grows
        // past it for larger inputs.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] array;
        try {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            array = byteArrayOutputStream.toByteArray();
        }
        catch (IOException ex) {
            // Level 5 is Log.WARN. A read failure is logged only when that level is enabled, and
            // it never propagates: the array becomes null and the method returns null.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", (Throwable)ex);
            }
            array = null;
        }
        A_2 resource = null;
        if (array != null) {
            // ByteBuffer.wrap shares the array rather than copying it.
            resource = this.decoder.b(ByteBuffer.wrap(array), i, n, j);
        }
        return resource;
    }
}
