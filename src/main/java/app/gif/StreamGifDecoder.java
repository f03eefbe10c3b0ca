/*
 * Decodes a GIF from an InputStream source. The check method accepts the stream only when the
 * option read from j is false and the header check over the parser list reports GIF. The decode
 * method reads the whole stream into a byte array and hands it, wrapped as a ByteBuffer, to the
 * held decoder together with the two int arguments and options. Both methods use the parser list,
 * pool and decoder passed to the constructor.
 */
package app.gif;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ByteBufferGifDecoder decoder;
    public final ArrayPool byteArrayPool;
    public final ArrayList parsers;

    public StreamGifDecoder(ArrayList arrayList, ByteBufferGifDecoder decoder, ArrayPool byteArrayPool) {
        this.parsers = arrayList;
        this.decoder = decoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final boolean handles(Object o, Options j) throws IOException {
        InputStream inputStream = (InputStream) o;
        // The option is tested first, so getType is never called when the option is true.
        return !((Boolean) j.get(GifOptions.DISABLE_ANIMATION)).booleanValue() && ImageHeaderParserUtils.getType(this.parsers, inputStream, this.byteArrayPool) == ImageType.GIF;
    }

    @Override
    public final Resource decode(Object o, int i, int n, Options j) {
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
        Resource resource = null;
        if (array != null) {
            // ByteBuffer.wrap shares the array rather than copying it.
            resource = this.decoder.decode(ByteBuffer.wrap(array), i, n, j);
        }
        return resource;
    }
}
